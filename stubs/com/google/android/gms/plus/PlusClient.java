// Stand-in for Play services' old PlusClient: the listener that GameActivity implements.
package com.google.android.gms.plus;

import com.google.android.gms.common.ConnectionResult;

public class PlusClient {

	public interface OnAccessRevokedListener {
		void onAccessRevoked(ConnectionResult status);
	}
}
