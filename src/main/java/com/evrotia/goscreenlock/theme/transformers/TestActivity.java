/*
 * Standalone full-screen activity that runs the theme outside a lock-screen host, creating
 * MainView and forwarding pause and resume to it.
 */
package com.evrotia.goscreenlock.theme.transformers;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.evrotia.rge.RGE;

public class TestActivity extends Activity {
	private MainView mainView;

	@Override
	protected void onStart() {
		super.onStart();
		Log.i("TestHome", "onStart");
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.i("TestHome", "onStop");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Log.i("TestHome", "onCreate");

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
		                          WindowManager.LayoutParams.FLAG_FULLSCREEN);

		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// Uses the programmatic constructor, so no unlock listener is registered, with an opaque
		// surface, 16-bit depth and no stencil.
		mainView = new MainView(getApplication(), false, 16, 0);
		// Set after construction because configure sets this to false.
		RGE.setLaunchNormally(true);
		addContentView(mainView, params);
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.i("TestHome", "onPause");
		mainView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.i("TestHome", "onResume");
		mainView.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.i("TestHome", "onDestroy");
		Log.i("TestActivity", "onDestroy.");
	}
}
