/*
 * Handles the time broadcasts MainView registers and posts a TimeTickTask to the view's handler.
 */
package com.evrotia.goscreenlock.theme.transformers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class TimeTickReceiver extends BroadcastReceiver {

	final MainView view;

	TimeTickReceiver(MainView view) {
		this.view = view;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		view.handler.post(new TimeTickTask(this));
	}

}
