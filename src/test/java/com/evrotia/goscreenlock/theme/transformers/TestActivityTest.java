/*
 * Launches the app as the launcher would and checks that TestActivity is the target and that its
 * window is full screen with no title. It also checks that the engine is told, in order: the APK
 * path, creation, launch flag false then true, the time, resume and pause.
 */
package com.evrotia.goscreenlock.theme.transformers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.Window;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {

    @Test
    public void launcherStartsFullScreenAndPassesResumeAndPauseToTheEngine() {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        assertEquals(TestActivity.class.getName(), launch.getComponent().getClassName());

        // setup runs create, start and resume, so the engine has already seen onResume when pause
        // is called.
        ActivityController<TestActivity> controller = Robolectric.buildActivity(TestActivity.class, launch).setup();
        Window window = controller.get().getWindow();
        assertTrue(window.hasFeature(Window.FEATURE_NO_TITLE));
        assertTrue((window.getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        controller.pause();

        String apk = RuntimeEnvironment.getApplication().getApplicationInfo().sourceDir;
        assertEquals(Arrays.asList("setApkPath " + apk, "onCreate", "setLaunchNormally false",
                "setLaunchNormally true"), Host.engineCalls().subList(0, 4));
        // The time update depends on the clock, so only its name is checked.
        assertTrue(Host.engineCalls().get(4).startsWith("updateTime "));
        assertEquals(Arrays.asList("onResume", "onPause"), Host.engineCalls().subList(5, 7));
    }
}
