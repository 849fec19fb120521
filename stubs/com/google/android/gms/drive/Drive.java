// Stand-in for Play services' Drive API: its name and scope.
package com.google.android.gms.drive;

public class Drive {

	/**
	 * A String here, not the library's Api object.
	 */
	public static final String API = "drive";
	public static final String SCOPE_FILE = "https://www.googleapis.com/auth/drive.file";
}
