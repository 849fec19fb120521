/*
 * A static slot for the activity; FacebookHelper.onCreate reads it, so init must run first.
 */
package com.game.facebook;

import android.app.Activity;

/** Keeps the activity that the Facebook calls run on. */
public class FacebookJNIHelper {

	static Activity activity;

	public static void init(Activity act) {
		activity = act;
	}
}
