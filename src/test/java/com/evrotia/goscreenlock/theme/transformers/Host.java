/*
 * Builds the lock-screen view the host app would show and reads back engine calls. lockscreen
 * inflates the lockscreen layout into a MainView at a fixed 480x800 and clears the log.
 * engineCalls then returns, in order, the lines logged under tag RGE, so a test sees only the
 * calls made after the view was built.
 */
package com.evrotia.goscreenlock.theme.transformers;

import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;

import com.evrotia.rge.ViewSpriteConverter;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** Plays the lock-screen host app's part, and reads what reached the engine stand-in. */
public final class Host {
    public static MainView lockscreen() {
        MainView view = (MainView) LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(R.layout.lockscreen, null);
        // Fixed exact sizes make touch scaling predictable: x 240 becomes 0.5 of the 480 width.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
        // Drops what inflation and layout logged, so a test's engineCalls starts empty.
        ShadowLog.clear();
        return view;
    }

    /**
     * ViewSpriteConverter keeps one canvas for the life of the process, but Robolectric frees every
     * canvas between tests: a test that converts views gives it a new one first.
     */
    public static void newConverterCanvas() {
        ReflectionHelpers.setStaticField(ViewSpriteConverter.class, "sCanvas", new Canvas());
    }

    /**
     * Builds a new list on each call, so a list already returned never gains later calls.
     */
    public static List<String> engineCalls() {
        List<String> calls = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("RGE")) {
            calls.add(item.msg);
        }
        return calls;
    }
}
