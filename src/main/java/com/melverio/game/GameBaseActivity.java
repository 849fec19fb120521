/*
 * The base activity for the Cocos2d-x game: onCreate asks the subclass for its GL surface view and
 * makes it the whole content. Later work can be queued onto that view's GL thread.
 */
package com.melverio.game;

import android.app.Activity;
import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public abstract class GameBaseActivity extends Activity {

	protected Cocos2dxGLSurfaceView mGLSurfaceView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mGLSurfaceView = onCreateView();
		setContentView(mGLSurfaceView);
	}

	public abstract Cocos2dxGLSurfaceView onCreateView();

	/** Runs the runnable on the engine's GL thread, where native callbacks expect to run. */
	public void runOnGLThread(Runnable runnable) {
		// mGLSurfaceView is set only in onCreate, so this works only after that has run.
		mGLSurfaceView.queueEvent(runnable);
	}
}
