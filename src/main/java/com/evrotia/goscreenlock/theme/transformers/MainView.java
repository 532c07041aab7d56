/*
 * Hosts the RGE engine for a lock-screen theme inside a GLSurfaceView. configure hands assets,
 * sounds and the APK path to RGE, then sets the renderer, creates the sensor listener, the handler
 * and the time receiver, and inflates the border layout into the static contentView. Touches are
 * filtered by slop and forwarded to RGE in size-normalized coordinates, and onStart and onMonitor
 * push call, SMS, battery and date or time settings into RGE. onResume registers the time
 * broadcasts and the accelerometer and switches to continuous rendering on the GL thread; onPause
 * undoes these, and contentView is shared with RgeRenderer.
 */
package com.evrotia.goscreenlock.theme.transformers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.PixelFormat;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.evrotia.rge.JavaService;
import com.evrotia.rge.PngManager;
import com.evrotia.rge.RGE;

import java.util.Calendar;
import java.util.Date;

public class MainView extends GLSurfaceView implements RGE.UnlockListener {

	/**
	 * Used by ShakeSensorListener: a tilt reaches RGE only when the X or Y acceleration changes by
	 * more than this since the previous event.
	 */
	static float tiltThreshold = 0.2f;

	/**
	 * Paired by index with soundNames; the loading loop in configure is bounded by
	 * soundIds.length, so soundNames must be at least as long.
	 */
	private static int[] soundIds = new int[] { 
	};
	private static String[] soundNames = new String[] { 
			"access" 
	};

	private Context context;

	/**
	 * MOVE events whose Manhattan distance from the last forwarded position is below this are
	 * dropped.
	 */
	private int touchSlop;

	/**
	 * Position of the first pointer at the last event forwarded to RGE, not the last one received.
	 */
	private float lastTouchX;

	private float lastTouchY;

	/**
	 * Reciprocal of the view width set in onSizeChanged, so x times scaleX lies in 0..1, e.g. x
	 * 240 on a 480-wide view gives 0.5; it is 0 until the first size change.
	 */
	private float scaleX;

	private float scaleY;

	private BroadcastReceiver timeReceiver;

	private IntentFilter timeFilter;

	private SensorManager sensorManager;

	private SensorEventListener sensorListener;

	private Sensor accelerometer;

	/**
	 * Created on the thread that runs configure; TimeTickReceiver posts TimeTickTask here so
	 * updateTime runs on that thread.
	 */
	Handler handler;

	private SoundPool soundPool;

	/**
	 * Readings from the previous sensor event, compared against tiltThreshold.
	 */
	float lastSensorX = 0;

	float lastSensorY = 0;
	
	/**
	 * Readings at the last shake sample, which is refreshed at most every 100 ms.
	 */
	float lastShakeX = 0;

	float lastShakeY = 0;

	float sensorX;

	float sensorY; 

	float sensorZ = 0;
	
	float lastShakeZ = 0;

	/**
	 * Milliseconds; 0 means no shake sample taken yet.
	 */
	long lastShakeTime = 0;
	
	/**
	 * 1 for 24-hour display, 0 for 12-hour; onStart briefly holds -1 before resolving it from the
	 * system setting.
	 */
	private int is24Hour = 0;

	/**
	 * Static so RgeRenderer can reach it; each configure call replaces it.
	 */
	static ViewGroup contentView ;
	
	/**
	 * onStart may left-pad this with '#' characters.
	 */
	private String dateFormat = "yyyy-MM-dd";

	private boolean displayDate = true;

	/**
	 * Programmatic constructor used by TestActivity; unlike the XML constructor it does not
	 * register this view as RGE's unlock listener.
	 */
	public MainView(Context context, boolean translucent, int depth, int stencil) {
		super(context);
		this.context = context;

		configure(translucent, depth, stencil);
	}
	public MainView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		// Defaults for XML inflation: opaque surface, 16-bit depth, no stencil.
		boolean translucent = false;
		int depth = 16;
		int stencil = 0;

		configure(translucent, depth, stencil);
		RGE.setUnlockListener(this);
	}
	
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		Surface surface = holder.getSurface();
		// Fails early on an invalid surface instead of passing it to GLSurfaceView.
		if(!surface.isValid()){
			throw new RuntimeException("Unable to CreateWindowSurface");
		}
		super.surfaceCreated(holder);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// contentView is inflated without a parent, so it is measured and laid out here to this
		// view's size before ViewSpriteConverter renders it.
		contentView.measure(r - l, b - t);  
		contentView.layout(0, 0, r - l, b - t);  
	}

	private void configure(boolean translucent, int depth, int stencil) {
		// Order matters: RGE gets its asset manager, context, sound pool and APK path before
		// RGE.onCreate, and the EGL config chooser must be set before setRenderer.
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

		/*
		 * RGE stuff starts here
		 */

		AssetManager assets = context.getAssets();
		PngManager.setAssetManager(assets);
		JavaService.setContext(context);

		// Up to 10 simultaneous streams on the music stream.
		soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 100);
		JavaService.setSoundPool(soundPool);
		for (int i = 0; i < soundIds.length; i++) {
			// RGE looks sounds up by name in mSoundsHash, mapped to the SoundPool ids.
			JavaService.mSoundsHash.put(soundNames[i], soundPool.load(context, soundIds[i], 1));
		}

		/*
		 * === 注意 ===
		 * 如果subpackage是com.evrotia.rge，那么这里要把包名改成自己的包名。
		 * 能跟getPackageInfo获取的包名一致。
		 */
		PackageManager packageManager = context.getPackageManager();
		ApplicationInfo appInfo = null;
		try {
			// Looks up this package by its fixed name to get sourceDir, the APK path RGE reads;
			// failure aborts construction.
			appInfo = packageManager.getApplicationInfo("com.evrotia.goscreenlock.theme.transformers", 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			throw new RuntimeException("Unable to locate assets, aborting...");
		}
		RGE.setApkPath(appInfo.sourceDir);
		RGE.setAssetManager(assets);

		if (translucent) {
			// RGBA 8888 is needed for a translucent surface.
			setEGLConfigChooser(8, 8, 8, 8, depth, stencil);
			getHolder().setFormat(PixelFormat.TRANSLUCENT);
		}

		RGE.onCreate();

		setRenderer(new RgeRenderer());

		/*
		 * RGE stuff ends here
		 */

		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		sensorListener = new ShakeSensorListener(this);

		handler = new Handler();
		timeReceiver = new TimeTickReceiver(this);

		timeFilter = new IntentFilter();
		timeFilter.addAction(Intent.ACTION_TIME_TICK);
		timeFilter.addAction(Intent.ACTION_TIME_CHANGED);
		timeFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
		
		// TestActivity sets this back to true after construction.
		RGE.setLaunchNormally(false);
		
		LayoutInflater inflater = LayoutInflater.from(getContext());
		contentView  = (LinearLayout)inflater.inflate(R.layout.border, null);
	}

	/**
	 * 刷新时间
	 */
	final void updateTime() {
		String dateString = DateFormat.format(dateFormat, new Date()).toString();

		Calendar calendar = Calendar.getInstance();
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int day = calendar.get(Calendar.DAY_OF_WEEK);

		boolean isAm;
		// In 12-hour mode hours 0 to 11 count as AM and 12 to 23 as PM, shown as 12, 1 to 11. Example:
		// 14:05 gives 205 with isAm false in 12-hour mode, and 1405 in 24-hour mode.
		if (is24Hour == 1) {
			isAm = true;
		} else {
			isAm = hour < 12;
			hour = (hour + 11) % 12 + 1;
		}
		int time = (hour*100) + calendar.get(Calendar.MINUTE);
		// day is Calendar's DAY_OF_WEEK, 1 for Sunday through 7 for Saturday.
		RGE.updateTime(displayDate, dateString, time, is24Hour, isAm, day);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Masking strips the pointer index, so pointer down and up events compare by type alone.
		int action = event.getAction() & MotionEvent.ACTION_MASK;

		int pointerCount = event.getPointerCount();

		float x1 = event.getX(0);
		float y1 = event.getY(0);
		// -1 marks a missing second pointer; after scaling it stays negative.
		float x2 = -1, y2 = -1;

		if (pointerCount >= 2) {
			x2 = event.getX(1);
			y2 = event.getY(1);
		}

		if (action == MotionEvent.ACTION_MOVE) {
			// With slop 16, a move from (100,100) to (105,108) gives 13 and is dropped; lastTouch
			// is not updated, so small moves add up until they pass the slop.
			float manhattanDistance = Math.abs(x1 - lastTouchX) + Math.abs(y1 - lastTouchY);
			if (manhattanDistance < touchSlop) {
				return true;
			}
		}

		lastTouchX = x1;
		lastTouchY = y1;
		RGE.onTouch(action, x1 * scaleX, y1 * scaleY, x2 * scaleX, y2 * scaleY);

		return true;
	}

	/**
	 * Returns times copies; 0 gives an empty string and a negative count gives one copy.
	 */
	private static String repeat(String string, int times) {
		if (times == 0) {
			return "";
		}
		String result = string;
		while (--times > 0) {
			result += string;
		}
		return result;
	}
	private static String[] FORMATS = {"hh:mm","kk:mm"};

	public void onStart(Bundle data) {
		// A null bundle leaves all state unchanged.
		if (data != null) {
			int callCount = data.getInt("call", 0);
			int smsCount = data.getInt("sms", 0);
			int batteryState = data.getInt("batterystate");
			int batteryLevel = data.getInt("batterylevel");
			displayDate = data.getBoolean("isdisplaydate", false);
			dateFormat = data.getString("dateformat");
			// -1 means follow the system 12/24-hour setting.
			is24Hour = data.getInt("istime24", -1);
			int lockbg = data.getInt("lockbg");
			if (dateFormat == null || dateFormat.equals("default")) {
				dateFormat = "yyyy-MM-dd";
			}

			String defDate = "yyyy-MM-dd";

			// Centers shorter formats against the default width: "MM-dd" is 5 shorter than 10, so
			// padding 2 gives "##MM-dd"; longer formats are left alone.
			int lengthDiff = defDate.length() - dateFormat.length();
			if (lengthDiff > 0) {
				int padding = lengthDiff / 2;
				dateFormat = repeat("#", padding) + dateFormat;
			}

			// 读取时间格式（12小时、24小时制）
			if (-1 == is24Hour) {
				// The value "24" gives 24-hour mode; anything else, including null, gives 12-hour.
				String timeFormat = Settings.System.getString(context.getContentResolver(),
						Settings.System.TIME_12_24);
				if (timeFormat != null && timeFormat.equals("24"))
					is24Hour = 1;
				else
					is24Hour = 0;
			}

			RGE.updateInfo(RGE.INFO_TYPE_CALL_COUNT, callCount);
			RGE.updateInfo(RGE.INFO_TYPE_SMS_COUNT, smsCount);
			RGE.updateInfo(RGE.INFO_TYPE_BATTERY_STATE, batteryState);
			RGE.updateInfo(RGE.INFO_TYPE_BATTERY_LEVEL, batteryLevel);
		}
	}

	public void onMonitor(Bundle data) {
		if (data != null) {
			String type = data.getString("type");
			int param = data.getInt("param");
			// Unknown types are ignored.
			if (type.equals("call")) {
				RGE.updateInfo(RGE.INFO_TYPE_CALL_COUNT, param);
			} else if (type.equals("sms")) {
				RGE.updateInfo(RGE.INFO_TYPE_SMS_COUNT, param);
			} else if (type.equals("batterystate")) {
				RGE.updateInfo(RGE.INFO_TYPE_BATTERY_STATE, param);
			} else if (type.equals("batterylevel")) {
				RGE.updateInfo(RGE.INFO_TYPE_BATTERY_LEVEL, param);
			}
		}
	}

	public void onStop() {

	}

	@Override
	public void onResume() {
		// The receiver is registered before updateTime so ticks after the initial refresh are not
		// missed; the render mode change runs on the GL thread via queueEvent.
		context.registerReceiver(timeReceiver, timeFilter);
		updateTime();
		sensorManager.registerListener(sensorListener, accelerometer, SensorManager.SENSOR_DELAY_FASTEST);
		queueEvent(new RenderModeOn(this));
		RGE.onResume();
	}

	@Override
	public void onPause() {
		try {
			// Unregistering a receiver that was never registered throws, for example on pause
			// without a prior resume; that is logged and ignored.
			context.unregisterReceiver(timeReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		sensorManager.unregisterListener(sensorListener, accelerometer);
		queueEvent(new RenderModeOff(this));
		RGE.onPause();
	}

	public void onDestroy() {
		RGE.onDestroy();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		scaleX = 1f / w;
		scaleY = 1f / h;
	}

}
