/*
 * Forwards GL-thread callbacks to RGE: GL setup on surface creation, resize on size change and one
 * RGE.draw per frame.
 */
package com.evrotia.goscreenlock.theme.transformers;

import android.opengl.GLSurfaceView;

import com.evrotia.rge.RGE;
import com.evrotia.rge.ViewSpriteConverter;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

final class RgeRenderer implements GLSurfaceView.Renderer {
	RgeRenderer() {
	}

	@Override
	public final void onDrawFrame(GL10 unused) {
		RGE.draw();
	}

	@Override
	public final void onSurfaceChanged(GL10 unused, int width, int height) {
		RGE.resize(width, height);
		// Re-renders the static contentView into a sprite after each resize.
		ViewSpriteConverter.convertView(MainView.contentView, null, 0, 0, 1, false);
	}

	@Override
	public final void onSurfaceCreated(GL10 unused, EGLConfig config) {
		RGE.initOpenGL();
	}
}
