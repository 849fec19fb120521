/*
 * needInit reports whether any activity has been set yet, and the native method carries purchase
 * results into the game's native code.
 */
package sdk.platform;

import android.app.Activity;

/** Keeps the activity that SDK calls run on; GameLoader sets it first, GameActivity takes it over. */
public class SdkHelper {

	private static Activity activity;

	public static boolean needInit() {
		return activity == null;
	}

	public static void changeActivity(Activity act) {
		activity = act;
	}

	public static native void nativeOnBuyResult(int code, String param);
}
