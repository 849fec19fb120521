// Stand-in for Play services' GoogleAuthUtil: the token is the one AccountManager holds for the
// account and scope; without one, the exception holds the intent of the consent screen.
package com.google.android.gms.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.io.IOException;

public class GoogleAuthUtil {

	public static String getToken(Context context, String accountName, String scope) throws IOException, GoogleAuthException {
		// No network call or main-thread check here, unlike the library, which throws
		// IllegalStateException on the main thread.
		String token = AccountManager.get(context).peekAuthToken(new Account(accountName, GoogleApiClient.ACCOUNT_TYPE), scope);
		if (token == null) {
			throw new UserRecoverableAuthException("no token for " + scope + " granted to " + accountName,
					new Intent("com.google.android.gms.auth.GRANT").putExtra(AccountManager.KEY_ACCOUNT_NAME, accountName).putExtra("scope", scope));
		}
		return token;
	}
}
