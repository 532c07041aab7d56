/*
 * Robolectric tests that drive MainView as the lock-screen host does and check which engine calls
 * it makes, read back as log lines through Host. Start and monitor bundles, resume and pause, time
 * broadcasts, touches, accelerometer samples and renderer callbacks each go in. Each test then
 * compares the exact strings that were logged. Tests that depend on the clock move the default
 * time zone so that the local hour is known, and restoreZone puts the original zone back after
 * each test.
 */
package com.evrotia.goscreenlock.theme.transformers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.evrotia.rge.RGE;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class MainViewTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Captured when the test instance is made, before any localHour call, so restoreZone can put
     * it back and no later test inherits a shifted zone.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /** Moves the default time zone so that the local hour is the given one. */
    private static void localHour(int hour) {
        // For example, with UTC at 9, hour 14 gives (14 - 9 + 24) % 24 = 5, so GMT+5. Hour 0 gives
        // 15, because the added 24 keeps the offset from going negative.
        int utc = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+" + (hour - utc + 24) % 24));
    }

    /** The time update that the resume after this start sends. */
    private static String timeAfterStart(MainView view, Bundle data) {
        view.onStart(data);
        view.onResume();
        // The log is not cleared between calls, so reading from the end still finds this start's
        // update when a test calls this several times.
        List<String> calls = Host.engineCalls();
        // The next-to-last line is the time update, because the resume logs one more call after
        // it.
        return calls.get(calls.size() - 2);
    }

    private static Bundle timeSettings(String dateFormat, int is24Hour) {
        Bundle data = new Bundle();
        data.putString("dateformat", dateFormat);
        // A negative value leaves istime24 out, so the view must fall back to the system 12/24
        // setting.
        if (is24Hour >= 0) {
            data.putInt("istime24", is24Hour);
        }
        return data;
    }

    @Test
    public void lockscreenLayoutBuildsTheViewAsUnlockListenerAndDestroyReachesTheEngine() {
        // Clears any listener an earlier test set, so the broadcast below can only come from the
        // newly built view registering itself.
        RGE.setUnlockListener(null);
        MainView view = Host.lockscreen();
        RGE.sendUnlock(null, null, null);
        assertEquals("com.evrotia.goscreenlock.unlock", shadowOf(app).getBroadcastIntents().get(0).getAction());

        view.onDestroy();
        assertEquals(Collections.singletonList("onDestroy"), Host.engineCalls());
    }

    @Test
    public void onStartSendsInfoAndShapesTheNextTimeUpdate() {
        localHour(14);
        MainView view = Host.lockscreen();
        Bundle data = timeSettings("default", 1);
        data.putInt("call", 2);
        data.putInt("sms", 3);
        data.putInt("batterystate", RGE.BATTERY_STATE_IN_CHARGE);
        data.putInt("batterylevel", 80);
        data.putBoolean("isdisplaydate", true);
        String date = DateFormat.format("yyyy-MM-dd", new Date()).toString();
        // The expected updateTime fields are: date shown, the date text, hour and minute as one
        // number (14 then two minute digits), 1 for 24-hour, isAm true even at 14 in 24-hour mode,
        // and a one-digit day of week.
        assertTrue(timeAfterStart(view, data).matches("updateTime true " + date + " 14\\d\\d 1 true \\d"));
        // Info types 0 to 3 are call, sms, battery state and battery level.
        // RGE.BATTERY_STATE_IN_CHARGE arrives as 1, and all four come before the time update.
        assertEquals(Arrays.asList("updateInfo 0 2", "updateInfo 1 3", "updateInfo 2 1", "updateInfo 3 80"),
                Host.engineCalls().subList(0, 4));
    }

    @Test
    public void shortDateFormatsArePaddedAndAMissingHourSettingFollowsTheSystem() {
        localHour(14);
        MainView view = Host.lockscreen();
        // A format shorter than yyyy-MM-dd reaches the engine behind two # signs. Display date is
        // false because isdisplaydate is not set.
        String shortDate = DateFormat.format("MM-dd", new Date()).toString();
        // With istime24 missing, the system value "24" gives 24-hour mode (is24Hour 1).
        Settings.System.putString(app.getContentResolver(), Settings.System.TIME_12_24, "24");
        assertTrue(timeAfterStart(view, timeSettings("MM-dd", -1))
                .matches("updateTime false ##" + shortDate + " 14\\d\\d 1 true \\d"));
        Settings.System.putString(app.getContentResolver(), Settings.System.TIME_12_24, "12");
        // In 12-hour mode, hour 14 is sent as 2 with isAm false, so the time has three digits,
        // such as 230 for 2:30.
        assertTrue(timeAfterStart(view, timeSettings(null, -1)).matches("updateTime .* 2\\d\\d 0 false \\d"));
        // Midnight is sent as 12 with isAm true, and noon as 12 with isAm false.
        localHour(0);
        assertTrue(timeAfterStart(view, timeSettings(null, -1)).matches("updateTime .* 12\\d\\d 0 true \\d"));
        localHour(12);
        assertTrue(timeAfterStart(view, timeSettings(null, -1)).matches("updateTime .* 12\\d\\d 0 false \\d"));
    }

    @Test
    public void onMonitorSendsEachInfoType() {
        MainView view = Host.lockscreen();
        // Every bundle carries the same param, so only the type decides the info number 0 to 3.
        for (String type : new String[] {"call", "sms", "batterystate", "batterylevel"}) {
            Bundle data = new Bundle();
            data.putString("type", type);
            data.putInt("param", 7);
            view.onMonitor(data);
        }
        assertEquals(Arrays.asList("updateInfo 0 7", "updateInfo 1 7", "updateInfo 2 7", "updateInfo 3 7"),
                Host.engineCalls());
    }

    @Test
    public void nullBundlesAndUnknownMonitorTypesAreIgnored() {
        MainView view = Host.lockscreen();
        // Null bundles and an unknown type must give no engine call and must not throw.
        view.onStart(null);
        view.onMonitor(null);
        Bundle data = new Bundle();
        data.putString("type", "wifi");
        view.onMonitor(data);
        assertEquals(Collections.emptyList(), Host.engineCalls());
    }

    @Test
    public void clockUpdatesOnResumeAndOnEachTimeBroadcastUntilPause() {
        MainView view = Host.lockscreen();
        view.onResume();
        for (String action : new String[] {Intent.ACTION_TIME_TICK, Intent.ACTION_TIME_CHANGED,
                Intent.ACTION_TIMEZONE_CHANGED}) {
            app.sendBroadcast(new Intent(action));
        }
        // Receivers run on the main looper, so idling it delivers the three broadcasts while the
        // view is still resumed.
        shadowOf(Looper.getMainLooper()).idle();
        view.onPause();
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        shadowOf(Looper.getMainLooper()).idle();

        // One update from onResume plus one per broadcast makes 4. The tick after onPause must add
        // none.
        assertEquals(4, Host.engineCalls().stream().filter(call -> call.startsWith("updateTime ")).count());
    }

    private static MotionEvent touch(int action, float... xy) {
        // Takes x,y pairs, and pointer i gets id i; an odd trailing value is ignored.
        int count = xy.length / 2;
        int[] ids = new int[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            ids[i] = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // After the coordinates come: no meta state, precision 1 on both axes, and device, edge
        // flags, source and flags all 0.
        return MotionEvent.obtain(0, 0, action, count, ids, coords, 0, 1, 1, 0, 0, 0, 0);
    }

    /** What a missing second pointer (-1, -1) becomes once scaled to the 480x800 view. */
    private static final String NO_SECOND_POINTER = " " + -1 * (1f / 480) + " " + -1 * (1f / 800);

    @Test
    public void touchSendsOneOrTwoPointersScaledToTheViewSize() {
        MainView view = Host.lockscreen();
        view.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 240, 400));
        // ACTION_POINTER_DOWN is 5, and pointer index 1 shifted into the action adds 256, making
        // 261. The engine still gets 5, so the index bits are masked off.
        view.onTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                120, 200, 240, 400));
        // Coordinates are divided by the view size: 240/480 and 400/800 give 0.5, while 120/480
        // and 200/800 give 0.25. A lone pointer sends -1, -1 as its second pair, scaled the same
        // way.
        assertEquals(Arrays.asList("onTouch 0 0.5 0.5" + NO_SECOND_POINTER,
                "onTouch 5 0.25 0.25 0.5 0.5"), Host.engineCalls());
    }

    @Test
    public void movesSmallerThanTheTouchSlopAreSwallowedUntilTheyAddUp() {
        MainView view = Host.lockscreen();
        int slop = ViewConfiguration.get(app).getScaledTouchSlop();
        view.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 0, 0));
        // A move one pixel short of the slop from the down point is not sent. The move that
        // reaches exactly the slop is sent as action 2, ACTION_MOVE.
        view.onTouchEvent(touch(MotionEvent.ACTION_MOVE, slop - 1, 0));
        view.onTouchEvent(touch(MotionEvent.ACTION_MOVE, slop, 0));
        assertEquals(Arrays.asList("onTouch 0 0.0 0.0" + NO_SECOND_POINTER,
                "onTouch 2 " + slop * (1f / 480) + " 0.0" + NO_SECOND_POINTER), Host.engineCalls());
    }

    private MainView resumedWithAccelerometer() {
        // The sensor is added before the view exists, so that resume finds an accelerometer to
        // listen to.
        shadowOf(app.getSystemService(SensorManager.class))
                .addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        MainView view = Host.lockscreen();
        view.onResume();
        // Clears what resume logged, so the tests compare only sensor-driven calls.
        ShadowLog.clear();
        return view;
    }

    private void accelerate(long millis, float x, float y, float z) {
        SensorManager sensors = app.getSystemService(SensorManager.class);
        // Sensor timestamps are in nanoseconds, so milliseconds are multiplied by 1,000,000.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
                .setValues(new float[] {x, y, z}).setTimestamp(millis * 1000000).build());
    }

    @Test
    public void accelerometerTiltAndShakeReachTheEngineWhileResumed() {
        MainView view = resumedWithAccelerometer();
        // The first sample sets the baseline. The second, 120 ms later, tilts to x 5, y 5. Its
        // change, 5 + 5 + 0 = 10, over 120 ms times 10000 gives about 833, which is past 800, so a
        // shake is sent too. After onPause, the third sample reaches nothing.
        accelerate(1000, 0, 0, 0);
        accelerate(1120, 5, 5, 0);
        view.onPause();
        accelerate(1240, 0, 0, 0);
        assertEquals(Arrays.asList("onSensorChanged 5.0 5.0", "onShake " + 10f / 120 * 10000, "onPause"),
                Host.engineCalls());
    }

    @Test
    public void tiltMustPassTheThresholdAndShakeMustPass800WithSamples100msApart() {
        resumedWithAccelerometer();
        accelerate(1000, 0, 0, 0);
        // x 0.2 alone is under the tilt threshold. At 50 ms after the baseline, it is also too
        // soon for a shake check.
        accelerate(1050, 0.2f, 0, 0);
        // Adding y 0.5 passes the tilt threshold. This sample is 100 ms after the baseline, so a
        // shake check runs, but 0.7 / 100 * 10000 = 70 is far under 800.
        accelerate(1100, 0.2f, 0.5f, 0);
        accelerate(1120, 0.2f, 0.5f, 8.3f);
        // These come 20 and 60 ms after the sample at 1100 ms, so even z jumping to 90 makes no
        // shake. The unchanged x and y send no new tilt.
        accelerate(1160, 0.2f, 0.5f, 90);
        assertEquals(Arrays.asList("onSensorChanged 0.2 0.5"), Host.engineCalls());
    }

    private static void awaitRenderMode(GLSurfaceView view, int mode) throws InterruptedException {
        // The render mode may not change at once, so this polls up to 500 times at 10 ms each,
        // about five seconds, before the final check.
        for (int i = 0; i < 500 && view.getRenderMode() != mode; i++) {
            Thread.sleep(10);
        }
        assertEquals(mode, view.getRenderMode());
    }

    @Test
    public void rendererDrawsTheContentViewAsSpriteOneAndResumeSwitchesTheRenderMode() throws Exception {
        MainView view = Host.lockscreen();
        Host.newConverterCanvas();
        // The renderer is private, so the test takes it by reflection and calls it directly. The
        // GL arguments are null because no GL context exists here.
        GLSurfaceView.Renderer renderer = ReflectionHelpers.getField(view, "mRenderer");
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, 480, 800);
        renderer.onDrawFrame(null);
        // The content view is uploaded whole as sprite 1 at 0,0, not mirrored, between resize and
        // draw.
        assertEquals(Arrays.asList("initOpenGL", "resize 480 800", "texBitmap 480x800 0.0 0.0 1 false", "draw"),
                Host.engineCalls());

        view.onResume();
        // Pause must switch rendering to on-request, and resume must switch it back to continuous.
        view.onPause();
        awaitRenderMode(view, GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        view.onResume();
        awaitRenderMode(view, GLSurfaceView.RENDERMODE_CONTINUOUSLY);
    }
}
