/*
 * Gives static helpers for a short vibration and for playing sounds from a SoundPool. setContext,
 * and setSoundPool for sounds, must be called first, because both actions read those shared static
 * fields.
 */
package com.evrotia.rge;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Vibrator;
import android.util.Log;

import java.util.HashMap;

public class JavaService {
	public static HashMap mSoundsHash = new HashMap();
	private static Context context;
	private static SoundPool soundPool;

	public static void Vibrate() {
		try {
			Vibrator vib = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
			// The pattern waits 0 ms, then vibrates for 150 ms, and the -1 repeat index plays it
			// only once.
			long pattern[] = { 0, 150 };
			vib.vibrate(pattern, -1);
		}
		catch (Throwable e) {
			Log.e("Vibrator error", " in showCancelDefaultLauncher");
		}
	}
	public static void setContext(Context c) {
		context = c;
	}
	public static void setSoundPool(SoundPool sp) {
		soundPool = sp;
	}

	public static void Sound(String key) {
		AudioManager mgr = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
		// The volume follows the music stream: current 5 of max 15 gives 0.333 on both channels.
		float streamVolumeCurrent = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
		float streamVolumeMax = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

		//play sound file
		float volume = (streamVolumeCurrent / streamVolumeMax);
		// The key must already map to an Integer sound id, since the value is unboxed directly.
		int id = (Integer) mSoundsHash.get(key);
		soundPool.play(id, volume, volume, 1, 0, 1f);
	}

}
