/*
 * Fetches the featured game's info off the main thread and posts it as a notification that opens
 * the game's link. retrieveFeaturedInfo picks the address on the calling thread. A new thread then
 * reads and parses the JSON and hands it to show. Any failure is only logged, so nothing is
 * posted.
 */
package com.game.featured;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONObject;

/**
 * Shows the featured game as a notification. Its info ({"title", "text", "url"}) comes from the
 * address in the string featured_url, or from the preference "url" in "featured" where one is set.
 */
public class FeaturedHelper {

	private static final String TAG = "FeaturedHelper";
	private static final String CHANNEL = "featured";
	private static final FeaturedHelper instance = new FeaturedHelper();

	public static FeaturedHelper getInstance() {
		return instance;
	}

	public void retrieveFeaturedInfo(final Activity activity, final int iconId) {
		// A stored preference wins over the string resource, which is only the fallback.
		final String address = activity.getSharedPreferences("featured", Context.MODE_PRIVATE)
				.getString("url", activity.getString(R.string.featured_url));
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					URL url = new URL(address);
					JSONObject info;
					try (InputStream in = url.openStream()) {
						// The \A delimiter makes next() return the whole body as one token; an
						// empty body throws and lands in the catch.
						info = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
					}
					// optString gives an empty string for a missing url, so info without a link is
					// logged and never shown.
					if (info.optString("url").isEmpty()) {
						Log.w(TAG, "featured info without url: " + info);
					} else {
						show(activity, iconId, info);
					}
				} catch (Exception e) {
					Log.w(TAG, "featured info not fetched from " + address + ": " + e);
				}
			}
		}).start();
	}

	@SuppressWarnings("deprecation")
	private void show(Activity activity, int iconId, JSONObject info) {
		NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		// From API 26 a notification must name a channel, so the channel is created before the
		// builder uses its id.
		if (Build.VERSION.SDK_INT >= 26) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL, "Featured games",
					NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(activity, CHANNEL);
		} else {
			builder = new Notification.Builder(activity);
		}
		Intent open = new Intent(Intent.ACTION_VIEW, Uri.parse(info.optString("url")));
		// The fixed tag and id 0 make each new featured notification replace the previous one.
		manager.notify(CHANNEL, 0, builder.setSmallIcon(iconId).setContentTitle(info.optString("title"))
				.setContentText(info.optString("text")).setAutoCancel(true)
				.setContentIntent(PendingIntent.getActivity(activity, 0, open,
						PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT))
				.build());
	}
}
