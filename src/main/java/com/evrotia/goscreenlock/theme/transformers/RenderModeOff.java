/*
 * Queued by MainView.onPause onto the GL thread; renders only when requested afterwards.
 */
package com.evrotia.goscreenlock.theme.transformers;

import android.opengl.GLSurfaceView;

final class RenderModeOff implements Runnable {

	private MainView view;

	RenderModeOff(MainView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		view.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
	}

}
