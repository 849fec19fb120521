/*
 * Not a check but a runnable start: the game is launched, given focus and run for two simulated
 * seconds, with the log sent to standard output.
 */
package com.melverio.game;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** The start: Robolectric hosts the game as a device would, and the log shows what it does. */
public class GameStart extends GameTestBase {

	@Test
	public void run() throws Exception {
		ShadowLog.stream = System.out;
		GameActivity game = launch().get();
		game.onWindowFocusChanged(true);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}
}
