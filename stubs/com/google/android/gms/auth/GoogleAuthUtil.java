// Stand-in for Play services' GoogleAuthUtil: the token is the one AccountManager holds for the
// account and scope.
package com.google.android.gms.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import com.google.android.gms.common.api.GoogleApiClient;

import java.io.IOException;

public class GoogleAuthUtil {

	public static String getToken(Context context, String accountName, String scope) throws IOException, GoogleAuthException {
		String token = AccountManager.get(context).peekAuthToken(new Account(accountName, GoogleApiClient.ACCOUNT_TYPE), scope);
		if (token == null) {
			throw new UserRecoverableAuthException("no token for " + scope + " granted to " + accountName);
		}
		return token;
	}
}
