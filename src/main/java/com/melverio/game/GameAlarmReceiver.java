/*
 * A broadcast receiver for the downloader's alarms. It asks DownloaderClientMarshaller to start
 * GameDownloaderService if the expansion download still needs it, and prints a package-lookup
 * failure instead of letting it propagate.
 */
package com.melverio.game;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;

public class GameAlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			DownloaderClientMarshaller
					.startDownloadServiceIfRequired(context, intent,GameDownloaderService.class);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
}
