/*
 * A static activity holder; init simply replaces whatever was set before, and nothing here clears
 * it.
 */
package com.melverio.framework;

import android.app.Activity;

public class RateUtil {

	/** The activity that the rating prompt opens from. */
	static Activity activity;

	public static void init(Activity act) {
		activity = act;
	}
}
