/*
 * Tests Google+ sign-in through GooglePlusHelper against accounts in Robolectric's AccountManager.
 * Success reports name, token and id to native code, and a missing token fails. A missing account
 * starts a resolution whose result reconnects, and logout, revoke and stop each disconnect.
 */
package com.melverio.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

import java.lang.reflect.Field;

import org.cocos2dx.cpp.GooglePlusHelper;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

public class GooglePlusTest extends GameTestBase {

	/**
	 * Tokens are stored under this scope, and the tests expect the helper to ask for it.
	 */
	static final String SCOPE = "oauth2:https://www.googleapis.com/auth/plus.login";
	final Account account = new Account("ann@example.com", "com.google");

	/**
	 * A null token stores none, which the sign-in test expects to fail.
	 */
	void addAccount(String token) {
		Bundle data = new Bundle();
		data.putString("displayName", "Ann Lee");
		AccountManager.get(app).addAccountExplicitly(account, null, data);
		AccountManager.get(app).setAuthToken(account, SCOPE, token);
	}

	static GoogleApiClient client() throws Exception {
		// mPlusClient is private and static, so reflection reads it with a null receiver.
		Field field = GooglePlusHelper.class.getDeclaredField("mPlusClient");
		field.setAccessible(true);
		return (GoogleApiClient) field.get(null);
	}

	static void awaitNative(String prefix) throws InterruptedException {
		// Sign-in work finishes on other threads, so the native log is polled by prefix.
		await(() -> nativeLog().stream().anyMatch(line -> line.startsWith(prefix)));
	}

	@Test
	public void signInGivesNameTokenAndId() throws Exception {
		addAccount("token-1");
		launch();
		GooglePlusHelper.login();
		awaitNative("nativeOnSignInSuccess");
		// The last native line holds the success JSON after its prefix.
		String line = nativeLog().get(nativeLog().size() - 1);
		JSONObject info = new JSONObject(line.substring("nativeOnSignInSuccess ".length()));
		assertEquals("Ann Lee", info.getString("name"));
		assertEquals("token-1", info.getString("token"));
		assertEquals("ann@example.com", info.getString("id"));
	}

	@Test
	public void signInWithoutTokenFails() throws Exception {
		addAccount(null);
		launch();
		GooglePlusHelper.login();
		awaitNative("nativeOnSignInFailed");
	}

	@Test
	public void withoutAccountTheResolutionIsStartedAndItsResultConnects() throws Exception {
		GameActivity game = launch().get();
		GooglePlusHelper.login();
		awaitNative("nativeOnConnectionFailed");
		// With no account, the helper starts the resolution intent with request code 9000.
		assertEquals(9000, shadowOf(game).getLastIntentSenderRequest().requestCode);
		addAccount("token-2");
		// Feeding that request code back, now with an account present, must connect again.
		game.onActivityResult(9000, Activity.RESULT_OK, null);
		awaitNative("nativeOnSignInSuccess");
	}

	@Test
	public void logoutRevokeAndStopDisconnect() throws Exception {
		addAccount("token-3");
		ActivityController<GameActivity> controller = launch();
		GooglePlusHelper.login();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(client().isConnected());
		GooglePlusHelper.logout();
		assertFalse(client().isConnected());

		GooglePlusHelper.login();
		shadowOf(Looper.getMainLooper()).idle();
		// Revoking access disconnects the client and reports nativeOnDisconnected.
		controller.get().onAccessRevoked(null);
		assertFalse(client().isConnected());
		awaitNative("nativeOnDisconnected");

		GooglePlusHelper.login();
		shadowOf(Looper.getMainLooper()).idle();
		// Pausing and stopping the activity disconnects the client too.
		controller.pause().stop();
		assertFalse(client().isConnected());
	}
}
