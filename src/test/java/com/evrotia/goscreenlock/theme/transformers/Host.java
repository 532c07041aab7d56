package com.evrotia.goscreenlock.theme.transformers;

import android.view.LayoutInflater;
import android.view.View;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** Plays the lock-screen host app's part, and reads what reached the engine stand-in. */
public final class Host {
    public static MainView lockscreen() {
        MainView view = (MainView) LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(R.layout.lockscreen, null);
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
        ShadowLog.clear();
        return view;
    }

    public static List<String> engineCalls() {
        List<String> calls = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("RGE")) {
            calls.add(item.msg);
        }
        return calls;
    }
}
