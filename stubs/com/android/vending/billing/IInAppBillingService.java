// Stand-in for what an app compiles from Google Play's billing AIDL (IInAppBillingService.aidl),
// with only the calls that PurchaseOnlineManager makes. The Play Store's service is not here: a
// test binds its own Stub.
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

public interface IInAppBillingService {

	int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException;

	Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) throws RemoteException;

	abstract class Stub extends Binder implements IInAppBillingService {

		/** The service in this process: the binder is the Stub itself. */
		public static IInAppBillingService asInterface(IBinder binder) {
			// A binder from another process throws ClassCastException in this stub, unlike the
			// AIDL Stub, which wraps it in a proxy.
			return (IInAppBillingService) binder;
		}
	}
}
