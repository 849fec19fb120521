// Stand-in for Play services' GoogleApiClient (sign-in is not rebuilt): the client's account is
// the device's Google account from AccountManager, and callbacks come on the main thread.
package com.google.android.gms.common.api;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {

	public interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);

		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	public static class Builder {
		private final Context context;
		private final List<ConnectionCallbacks> callbacks = new ArrayList<ConnectionCallbacks>();
		private final List<OnConnectionFailedListener> failedListeners = new ArrayList<OnConnectionFailedListener>();

		public Builder(Context context) {
			this.context = context;
		}

		/** The APIs and scopes are those of the device's account, so they are only named here. */
		public Builder addApi(String api) {
			return this;
		}

		public Builder addScope(String scope) {
			return this;
		}

		public Builder addConnectionCallbacks(ConnectionCallbacks listener) {
			callbacks.add(listener);
			return this;
		}

		public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
			failedListeners.add(listener);
			return this;
		}

		public GoogleApiClient build() {
			return new GoogleApiClient(this);
		}
	}

	public static final String ACCOUNT_TYPE = "com.google";
	private final Builder builder;
	private final Handler main = new Handler(Looper.getMainLooper());
	private volatile Account account;

	private GoogleApiClient(Builder builder) {
		this.builder = builder;
	}

	/** Connects with the device's Google account, or fails with SIGN_IN_REQUIRED when it has none. */
	public void connect() {
		// Only a finished connection is checked, so a second call before the posted run connects
		// twice, unlike the library, which does nothing while connecting.
		if (isConnected()) return;
		main.post(new Runnable() {
			@Override
			public void run() {
				Context context = builder.context;
				Account[] accounts = AccountManager.get(context).getAccountsByType(ACCOUNT_TYPE);
				if (accounts.length > 0) {
					account = accounts[0];
					for (ConnectionCallbacks callback : builder.callbacks) callback.onConnected(null);
				} else {
					PendingIntent chooser = PendingIntent.getActivity(context, 0, AccountManager.newChooseAccountIntent(
							null, null, new String[] { ACCOUNT_TYPE }, null, null, null, null), PendingIntent.FLAG_IMMUTABLE);
					ConnectionResult result = new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED, chooser);
					for (OnConnectionFailedListener listener : builder.failedListeners) listener.onConnectionFailed(result);
				}
			}
		});
	}

	public void disconnect() {
		account = null;
	}

	public boolean isConnected() {
		return account != null;
	}

	/** Forgets the connection's account. */
	public void clearDefaultAccountAndReconnect() {
		// No reconnect follows, unlike the library, so isConnected() stays false until connect()
		// is called again.
		account = null;
	}

	/** The connected account, or null. */
	public Account getAccount() {
		return account;
	}

	public Context getContext() {
		return builder.context;
	}
}
