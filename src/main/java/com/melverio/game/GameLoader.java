/*
 * The launcher activity: it records where the main expansion file should be and asks the
 * downloader library whether a download is needed. Only when none is needed does it hand SdkHelper
 * this activity and start GameActivity.
 */
package com.melverio.game;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;

import sdk.platform.SdkHelper;

/**
 * The launcher: the game starts only once the main expansion file is in place; until then the
 * download service fetches it and this activity stays.
 */
public class GameLoader extends Activity {

	/** The main expansion file: main.<versionCode>.<package>.obb in the app's obb folder. */
	public static String obbPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			int versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
			// With version code 1 and package p this gives <obbDir>/main.1.p.obb; the path is
			// recorded even when a download follows.
			obbPath = getObbDir() + "/main." + versionCode + "." + getPackageName() + ".obb";
			// Any other result means the download service was started, so the loader stays open.
			if (DownloaderClientMarshaller.startDownloadServiceIfRequired(this, getIntent(),
					GameDownloaderService.class) == DownloaderClientMarshaller.NO_DOWNLOAD_REQUIRED) {
				// Setting the SDK activity before GameActivity starts is what lets that activity
				// pass its needInit check.
				SdkHelper.changeActivity(this);
				startActivity(new Intent(this, GameActivity.class));
				finish();
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
}
