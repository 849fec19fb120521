// Stand-in for Play services' Google+ API: the person and account name of the client's account.
package com.google.android.gms.plus;

import android.accounts.Account;
import android.accounts.AccountManager;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.model.people.Person;

public class Plus {

	/**
	 * Strings here, not the library's Api and Scope objects.
	 */
	public static final String API = "plus";
	public static final String SCOPE_PLUS_LOGIN = "https://www.googleapis.com/auth/plus.login";
	public static final People PeopleApi = new People();
	public static final Accounts AccountApi = new Accounts();

	public static class People {
		/** The connected account's person: its user data "displayName" and its name as the id; null when not connected. */
		public Person getCurrentPerson(GoogleApiClient client) {
			Account account = client.getAccount();
			if (account == null) return null;
			String displayName = AccountManager.get(client.getContext()).getUserData(account, "displayName");
			return new Person(displayName, account.name);
		}
	}

	public static class Accounts {
		public String getAccountName(GoogleApiClient client) {
			return client.getAccount().name;
		}
	}
}
