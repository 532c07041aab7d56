/*
 * Stand-in for the native engine, the library "transformer" (a renderer), which is not rebuilt here.
 * This Robolectric shadow of RGE logs each native call that Java code makes as one line with tag
 * "RGE": the method's name, then its arguments in order, separated by single spaces.
 */
package com.evrotia.rge;

import android.util.Log;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(RGE.class)
public class ShadowRGE {
    static void log(String method, Object... args) {
        StringBuilder line = new StringBuilder(method);
        for (Object arg : args) {
            line.append(' ').append(arg);
        }
        Log.i("RGE", line.toString());
    }

    @Implementation
    protected static void initOpenGL() {
        log("initOpenGL");
    }

    @Implementation
    protected static void resize(int w, int h) {
        log("resize", w, h);
    }

    @Implementation
    protected static void setApkPath(String str) {
        log("setApkPath", str);
    }

    @Implementation
    protected static void onTouch(int action, float x1, float y1, float x2, float y2) {
        log("onTouch", action, x1, y1, x2, y2);
    }

    @Implementation
    protected static void onDestroy() {
        log("onDestroy");
    }

    @Implementation
    protected static void onCreate() {
        log("onCreate");
    }

    @Implementation
    protected static void onPause() {
        log("onPause");
    }

    @Implementation
    protected static void onResume() {
        log("onResume");
    }

    @Implementation
    protected static void onSensorChanged(float x, float y) {
        log("onSensorChanged", x, y);
    }

    @Implementation
    protected static void onShake(float len) {
        log("onShake", len);
    }

    @Implementation
    protected static void updateTime(boolean displayDate, String date, int time, int is24Hour,
            boolean isAm, int dayOfWeek) {
        log("updateTime", displayDate, date, time, is24Hour, isAm, dayOfWeek);
    }

    @Implementation
    protected static void updateInfo(int infotype, int count) {
        log("updateInfo", infotype, count);
    }

    @Implementation
    protected static void setLaunchNormally(boolean launchNormally) {
        log("setLaunchNormally", launchNormally);
    }

    @Implementation
    protected static void draw() {
        log("draw");
    }
}
