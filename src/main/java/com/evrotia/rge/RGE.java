/*
 * Bridges Java to a native library that is loaded when the class initializes. Most methods are
 * native entry points for lifecycle, drawing, input, time and status updates. The Java side keeps
 * an asset manager and an unlock listener in static fields. sendUnlock uses the listener's context
 * to broadcast an unlock request that describes what to launch.
 */
package com.evrotia.rge;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;

public class RGE {
	/**
	 * Supplies the context that sendUnlock uses for the package name and for sending its
	 * broadcast.
	 */
	public static interface UnlockListener{

		public Context getContext();
	}
    static {
        // Runs once on class load, so the class fails to initialize if this library cannot be
        // loaded.
        System.loadLibrary("transformer");
    }
    public static int INFO_TYPE_CALL_COUNT = 0;
    public static int INFO_TYPE_SMS_COUNT = 1;
    public static int INFO_TYPE_BATTERY_STATE = 2;
    public static int INFO_TYPE_BATTERY_LEVEL = 3;

    public static int BATTERY_STATE_NORMAL = 0;
    public static int BATTERY_STATE_IN_CHARGE = 1;
    public static int BATTERY_STATE_LOW = 2;
    public static int BATTERY_STATE_FULL = 3;
    static AssetManager mManager;
    static UnlockListener mListener;
    public static native void initOpenGL();
    public static native void resize(int w, int h);
    public static native void setApkPath(String str);
    public static native void onStart(int id, String localizedAppName, Boolean useOpenGL,
            Boolean isPortrait, Boolean isOS1);
    public static native void onTouch(int action, float x1, float y1, float x2, float y2);
    public static native void onDestroy();
    public static native void onCreate();
    public static native void onPause();
    public static native void onResume();
    public static native void onLongPress();
    public static native void onScroll(float x1, float y1, float x2, float y2);
    public static native void onSensorChanged(float x, float y);
    public static native void onShake(float len);
    public static native void updateTime(boolean displayDate, String date, int time, int is24Hour, boolean isAm, int dayOfWeek);
    public static native void updateInfo(int infotype, int count);
    public static native void setLaunchNormally(boolean launchNormally);
    public static void setAssetManager(AssetManager manager) {
        mManager = manager;
    }
    public static void setUnlockListener(UnlockListener listener) {
        mListener = listener;
    }
    /**
     * Does nothing until setUnlockListener has been given a non-null listener.
     */
    public static void sendUnlock(String action, String pkgname , String classname) {
        if (mListener != null) {
            Context context = mListener.getContext();
            Intent intent = new Intent("com.evrotia.goscreenlock.unlock");
            intent.putExtra("theme", context.getPackageName());
            // The type is 2 when only a package and class are given, 1 whenever an action is
            // given, and 0 otherwise; for example, a null action with only pkgname set gives 0.
            if (action == null && pkgname != null && classname != null) {
                intent.putExtra("type", 2);  
            }else if (action != null) { 
                intent.putExtra("type", 1);
            }else {
                intent.putExtra("type", 0);
            }
            // All three extras are added even when null, and the type extra says which of them
            // apply.
            intent.putExtra("action", action);
            intent.putExtra("pkgname", pkgname);
            intent.putExtra("classname", classname);
            context.sendBroadcast(intent);

        }
    }
    public static native void draw();
}
