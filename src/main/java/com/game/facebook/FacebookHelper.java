/*
 * Forwards the activity's life-cycle events to a Facebook UiLifecycleHelper held by one
 * process-wide instance. onCreate builds the helper on the activity that FacebookJNIHelper keeps,
 * and the other calls are guarded on that helper. After onDestroy, a later onCreate builds a fresh
 * helper.
 */
package com.game.facebook;

import android.content.Intent;
import android.os.Bundle;

import com.facebook.UiLifecycleHelper;

/** Hands the activity's life cycle to the Facebook SDK; before onCreate each call does nothing. */
public class FacebookHelper {

	private static final FacebookHelper instance = new FacebookHelper();
	private UiLifecycleHelper uiHelper;

	public static FacebookHelper getInstance() {
		return instance;
	}

	public void onCreate(Bundle savedInstanceState) {
		// FacebookJNIHelper.init must have set the activity before this runs, and each onCreate
		// replaces any earlier helper.
		uiHelper = new UiLifecycleHelper(FacebookJNIHelper.activity);
		uiHelper.onCreate(savedInstanceState);
	}

	public void onResume() {
		if (uiHelper != null) uiHelper.onResume();
	}

	public void onPause() {
		if (uiHelper != null) uiHelper.onPause();
	}

	public void onSaveInstanceState(Bundle outState) {
		if (uiHelper != null) uiHelper.onSaveInstanceState(outState);
	}

	public void onStop() {
		if (uiHelper != null) uiHelper.onStop();
	}

	/** The helper belongs to the destroyed activity, so it is dropped here. */
	public void onDestroy() {
		if (uiHelper != null) uiHelper.onDestroy();
		uiHelper = null;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (uiHelper != null) uiHelper.onActivityResult(requestCode, resultCode, data);
	}
}
