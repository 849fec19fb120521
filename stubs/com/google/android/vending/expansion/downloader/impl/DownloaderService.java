// Stand-in for Google's APK expansion downloader service. Its licence check asks Google Play's
// licensing server, whose stand-in always refuses, so nothing is downloaded.
package com.google.android.vending.expansion.downloader.impl;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public abstract class DownloaderService extends Service {

	private static final String TAG = "DownloaderService";

	public abstract String getPublicKey();

	public abstract byte[] getSALT();

	public abstract String getAlarmReceiverClassName();

	/** The licensing server's stand-in: every check is refused. */
	private boolean checkLicence(String publicKey, byte[] salt) {
		return false;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (!checkLicence(getPublicKey(), getSALT())) {
			Log.w(TAG, "licence refused: no expansion file is downloaded");
		}
		stopSelf();
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Null in this stub, unlike the library's service, which returns the binder of its
		// Messenger.
		return null;
	}
}
