/*
 * An Application subclass that owns the app's single Google Analytics tracker, built lazily.
 */
package com.melverio.game;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.melverio.game.allstar.enhd.R;

public class GameApp extends Application {

	private Tracker tracker;

	/** The one analytics tracker, made on first use with the tracking id of ga_tracking_id. */
	public synchronized Tracker getTracker() {
		// The lock on getTracker keeps two threads from each building a tracker on first use.
		if (tracker == null) {
			tracker = GoogleAnalytics.getInstance(this).newTracker(getString(R.string.ga_tracking_id));
		}
		return tracker;
	}
}
