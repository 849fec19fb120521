/*
 * Tests the launch sequence: loader to GameActivity with the expansion file, then window and audio
 * setup, the id handed to native code and focus handling. It also covers the download paths taken
 * while the file is missing.
 */
package com.melverio.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import sdk.platform.SdkHelper;

public class GameLaunchTest extends GameTestBase {

	/**
	 * The flags that hide the bars in sticky immersive mode; checks mask with them because other
	 * flags may be set as well.
	 */
	static final int HIDDEN = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
			| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

	@Test
	public void launchStartsTheGameWithTheExpansionFile() throws Exception {
		Settings.System.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
		GameActivity game = launch().get();
		// The loader must have registered an activity with SdkHelper, and the game must not have
		// bounced back to it.
		assertFalse(SdkHelper.needInit() || game.isFinishing());
		assertTrue((game.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		assertEquals(AudioManager.STREAM_MUSIC, game.getVolumeControlStream());
		assertEquals(HIDDEN, game.mGLSurfaceView.getSystemUiVisibility() & HIDDEN);
		// The expected native line is the ANDROID_ID with an aid- prefix.
		assertTrue(nativeLog().contains("nativeSetUUID aid-a1b2"));
		assertEquals(obb.getPath(), GameLoader.obbPath);
	}

	@Test
	public void gameCreatedBeforeSdkInitGoesToLoader() {
		// Clearing the SDK activity makes GameActivity act as if it had started without the
		// loader.
		SdkHelper.changeActivity(null);
		ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).create();
		GameActivity game = controller.get();
		// It finishes at once and starts GameLoader again.
		assertTrue(game.isFinishing());
		assertEquals(GameLoader.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
		controller.destroy();
		// Destroying it afterwards must not reach native code.
		assertTrue(nativeLog().isEmpty());
	}

	@Test
	public void uuidPrefersImeiThenAndroidIdThenDefault() throws Exception {
		// The permission lets the IMEI be read, and the expected order puts it first.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
		Settings.System.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
		launch();
		// With no device id, the next launch falls back to ANDROID_ID.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(null);
		launch();
		// An empty ANDROID_ID leaves only the default.
		Settings.System.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "");
		launch();
		assertEquals(Arrays.asList("nativeSetUUID imei-356938035643809", "nativeSetUUID aid-a1b2",
				"nativeSetUUID [android-default]"), nativeLog());
	}

	@Test
	public void focusGoesToNativeAndHidesTheBarsLater() throws Exception {
		ActivityController<GameActivity> controller = launch();
		GameActivity game = controller.get();
		game.mGLSurfaceView.setSystemUiVisibility(0);
		// Focus reaches native code at once, but the bars are hidden only after a delay.
		game.onWindowFocusChanged(true);
		assertEquals("nativeOnWindowFocusChanged true", nativeLog().get(nativeLog().size() - 1));
		// At 499 ms the flags are still cleared; one more millisecond, 500 in all, hides the bars.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(499));
		assertEquals(0, game.mGLSurfaceView.getSystemUiVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
		assertEquals(HIDDEN, game.mGLSurfaceView.getSystemUiVisibility() & HIDDEN);

		// Resuming while focused sends focus true to native code again.
		controller.pause().resume();
		assertEquals("nativeOnWindowFocusChanged true", nativeLog().get(nativeLog().size() - 1));
		game.onWindowFocusChanged(false);
		int lines = nativeLog().size();
		controller.pause().resume();
		// Once focus is lost, a pause and resume log nothing to native code.
		assertEquals(lines, nativeLog().size());
	}

	@Test
	public void loaderWithoutExpansionFileStartsTheDownloadOnly() {
		// Without the expansion file, the loader only starts the download service and stays on
		// screen.
		obb.delete();
		GameLoader loader = Robolectric.buildActivity(GameLoader.class).setup().get();
		assertEquals(GameDownloaderService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertNull(shadowOf(loader).getNextStartedActivity());
		assertFalse(loader.isFinishing());
	}

	@Test
	public void downloadServiceIsRefusedTheLicenceAndStops() {
		// The service is started directly, and the test expects its licence check to be refused
		// and the service to stop itself.
		GameDownloaderService service = Robolectric.buildService(GameDownloaderService.class).create().startCommand(0, 1).get();
		assertTrue(log("DownloaderService").get(0).contains("licence refused"));
		assertTrue(shadowOf(service).isStoppedBySelf());
	}

	@Test
	public void alarmStartsTheDownloadOnlyWhileTheFileIsMissing() throws Exception {
		obb.delete();
		// The alarm receiver should start the download service only while the file is missing, so
		// it is checked before and after the file is recreated.
		app.sendBroadcast(new Intent(app, GameAlarmReceiver.class));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(GameDownloaderService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		obb.createNewFile();
		app.sendBroadcast(new Intent(app, GameAlarmReceiver.class));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(app).getNextStartedService());
	}
}
