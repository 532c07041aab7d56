/*
 * Updates MainView's shared sensor fields and drives two RGE events: tilt, when X or Y moves more
 * than tiltThreshold since the previous event, and shake, sampled at most every 100 ms.
 */
package com.evrotia.goscreenlock.theme.transformers;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.evrotia.rge.RGE;

final class ShakeSensorListener implements SensorEventListener {

	private MainView view;

	ShakeSensorListener(MainView view) {
		this.view = view;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	@Override
	public final void onSensorChanged(SensorEvent event) {
		view.sensorX = event.values[0];
		view.sensorY = event.values[1];
		view.sensorZ = event.values[2];
		if (Math.abs(view.sensorX - view.lastSensorX) > MainView.tiltThreshold 
				|| Math.abs(view.sensorY - view.lastSensorY) > MainView.tiltThreshold) {
			RGE.onSensorChanged(view.sensorX, view.sensorY);
		}

		view.lastSensorX = view.sensorX;
		view.lastSensorY = view.sensorY;

		// Sensor timestamps are nanoseconds; this converts them to milliseconds.
		long time = event.timestamp / 1000000;
		if (view.lastShakeTime == 0) {
			view.lastShakeTime = time;
			view.lastShakeX = view.sensorX;
			view.lastShakeY = view.sensorY;
			view.lastShakeZ = view.sensorZ;
		} else {
			long dTime = time - view.lastShakeTime;
			if (time - view.lastShakeTime > 100) {
				view.lastShakeTime = time;
				float deltaX = view.sensorX - view.lastShakeX;
				float deltaY = view.sensorY - view.lastShakeY;
				float deltaZ = view.sensorZ - view.lastShakeZ;
				// Summed axis change per ms, scaled: a change of 12 over 120 ms gives 1000 and
				// fires onShake, while 2.5 over 125 ms gives 200 and does not.
				float speed = (Math.abs(deltaX) + Math.abs(deltaY) + Math.abs(deltaZ)) / dTime * 10000;
				if (speed > 800) {
					RGE.onShake(speed);
				}
				view.lastShakeX = view.sensorX;
				view.lastShakeY = view.sensorY;
				view.lastShakeZ = view.sensorZ;
			}
		}
	}
}
