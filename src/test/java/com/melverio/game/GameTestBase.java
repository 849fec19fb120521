/*
 * Each test gets the application, an obb file named as GameLoader expects, a launch helper that
 * goes through GameLoader first, log readers by tag, and a polling wait for work done on other
 * threads.
 */
package com.melverio.game;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

/** What the tests and the start share: the launch as the program does it, and the log. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {

	final Application app = RuntimeEnvironment.getApplication();
	/** The device's shared storage, which holds the app's obb folder. */
	final File sharedStorage = ShadowEnvironment.addExternalDir("sdcard");
	/**
	 * Named for version code 1, which matches the path GameLoader builds under Robolectric.
	 */
	final File obb = new File(app.getObbDir(), "main.1." + app.getPackageName() + ".obb");

	/** GameLoader with the expansion file in place, then the GameActivity that it starts, not yet created. */
	ActivityController<GameActivity> game() throws IOException {
		// The file must exist before the loader runs, or the loader starts a download instead of
		// the game.
		obb.createNewFile();
		// setup takes the loader through create, start and resume; the intent it started is
		// reused, so GameActivity gets the same extras.
		Intent started = shadowOf(Robolectric.buildActivity(GameLoader.class).setup().get()).getNextStartedActivity();
		return Robolectric.buildActivity(GameActivity.class, started);
	}

	ActivityController<GameActivity> launch() throws IOException {
		return game().setup();
	}

	static List<String> log(String tag) {
		List<String> lines = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) lines.add(item.msg);
		return lines;
	}

	/** The lines that the native game's stand-in logged. */
	static List<String> nativeLog() {
		return log("sanguo");
	}

	/** Runs the main looper until the condition holds, while other threads work. */
	static void await(BooleanSupplier condition) throws InterruptedException {
		// At most 500 rounds of 10 ms each, about five seconds, before the final assertion fails.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue(condition.getAsBoolean());
	}
}
