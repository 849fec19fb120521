// Stand-in for the Facebook SDK's UiLifecycleHelper: each life-cycle call logs one line under the
// tag "UiLifecycleHelper".
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class UiLifecycleHelper {

	private static final String TAG = "UiLifecycleHelper";
	private final Activity activity;

	public UiLifecycleHelper(Activity activity) {
		this.activity = activity;
	}

	private void log(String call) {
		Log.i(TAG, call + " " + activity.getClass().getSimpleName());
	}

	public void onCreate(Bundle savedInstanceState) {
		log("onCreate " + savedInstanceState);
	}

	public void onResume() {
		log("onResume");
	}

	public void onPause() {
		log("onPause");
	}

	public void onSaveInstanceState(Bundle outState) {
		log("onSaveInstanceState");
	}

	public void onStop() {
		log("onStop");
	}

	public void onDestroy() {
		log("onDestroy");
	}

	/**
	 * Only logs, unlike the SDK's helper, which passes the result on to the active Session.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		log("onActivityResult " + requestCode + " " + resultCode);
	}
}
