// Stand-in for Play services' UserRecoverableAuthException: the user has yet to grant the token.
package com.google.android.gms.auth;

public class UserRecoverableAuthException extends GoogleAuthException {

	public UserRecoverableAuthException(String message) {
		super(message);
	}
}
