/*
 * Posted by TimeTickReceiver; refreshes RGE's time through MainView.updateTime.
 */
package com.evrotia.goscreenlock.theme.transformers;

final class TimeTickTask implements Runnable {

	private TimeTickReceiver receiver;

	TimeTickTask(TimeTickReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public final void run() {
		receiver.view.updateTime();
	}
}
