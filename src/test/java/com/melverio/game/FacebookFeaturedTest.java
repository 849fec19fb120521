/*
 * Checks that GameActivity forwards its life cycle to the Facebook helper in order. It also checks
 * that the featured notification is built from a local HTTP server's info, and that nothing is
 * posted when the server can't be reached.
 */
package com.melverio.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNotificationManager;

public class FacebookFeaturedTest extends GameTestBase {

	@Test
	public void lifeCycleReachesFacebook() throws Exception {
		Bundle saved = new Bundle();
		saved.putString("level", "3");
		// The saved bundle reaches onCreate, so the first logged call shows its contents.
		ActivityController<GameActivity> controller = game().create(saved).start().resume();
		// Calling onActivityResult directly between resume and pause fixes its place in the
		// expected order.
		controller.get().onActivityResult(64206, Activity.RESULT_OK, null);
		controller.pause().saveInstanceState(new Bundle()).stop().destroy();
		List<String> calls = log("UiLifecycleHelper");
		assertTrue(calls.get(0), calls.get(0).startsWith("onCreate Bundle[{level=3}]"));
		// The -1 in the expected line is Activity.RESULT_OK.
		assertEquals(Arrays.asList("onResume GameActivity", "onActivityResult 64206 -1 GameActivity", "onPause GameActivity",
				"onSaveInstanceState GameActivity", "onStop GameActivity", "onDestroy GameActivity"), calls.subList(1, calls.size()));
	}

	void featuredAt(String url) {
		// commit writes synchronously, so the preference is in place before the launch reads it.
		app.getSharedPreferences("featured", Context.MODE_PRIVATE).edit().putString("url", url).commit();
	}

	@Test
	public void featuredGameIsNotified() throws Exception {
		// Port 0 lets the system pick a free loopback port, which is read back below to build the
		// address.
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/featured.json", exchange -> {
			byte[] body = "{\"title\":\"Hero Wars\",\"text\":\"Play now\",\"url\":\"https://example.com/hero\"}"
					.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		try {
			featuredAt("http://localhost:" + server.getAddress().getPort() + "/featured.json");
			launch();
			ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
			// The fetch runs on its own thread, so the test polls the main looper until the
			// notification appears.
			await(() -> notifications.size() == 1);
			Notification shown = notifications.getAllNotifications().get(0);
			assertEquals(com.game.featured.R.drawable.self, shown.getSmallIcon().getResId());
			assertEquals("Hero Wars", shown.extras.getString(Notification.EXTRA_TITLE));
			assertEquals("Play now", shown.extras.getString(Notification.EXTRA_TEXT));
			// Tapping the notification opens an ACTION_VIEW intent on the info's url.
			assertEquals("https://example.com/hero", shadowOf(shown.contentIntent).getSavedIntent().getDataString());
		} finally {
			// Stopped in finally so that a failed assertion does not leave the server running.
			server.stop(0);
		}
	}

	@Test
	public void unreachableFeaturedServerPostsNothing() throws Exception {
		// The fetch to this port is expected to fail.
		featuredAt("http://localhost:1/featured.json");
		launch();
		// Waiting for FeaturedHelper's warning, which names the address, shows that the fetch has
		// finished before notifications are counted.
		await(() -> log("FeaturedHelper").stream().anyMatch(line -> line.contains("localhost:1")));
		assertEquals(0, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
	}
}
