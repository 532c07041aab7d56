/*
 * Queued by MainView.onResume onto the GL thread; switches to continuous frame rendering.
 */
package com.evrotia.goscreenlock.theme.transformers;

import android.opengl.GLSurfaceView;

final class RenderModeOn implements Runnable {

	private MainView view;

	RenderModeOn(MainView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		view.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
	}

}
