/*
 * Sets up the expansion-file DownloaderService with a licensing public key, a salt and
 * GameAlarmReceiver as its alarm receiver, so that alarms restart this service through that
 * receiver.
 */
package com.melverio.game;

import com.google.android.vending.expansion.downloader.impl.DownloaderService;

public class GameDownloaderService extends DownloaderService {
	
	@Override
    public String getPublicKey() {
		return "YOUR_BASE64_PUBLIC_KEY";
	}
	
	@Override
	public byte[] getSALT() {
		return SALT;
	}

	@Override
	public String getAlarmReceiverClassName() {
		return GameAlarmReceiver.class.getName();
	}

	// placeholder salt, 20 bytes
	private static final byte[] SALT = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
}
