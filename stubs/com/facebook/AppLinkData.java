// Stand-in for the Facebook SDK's AppLinkData: Facebook's server is not here, so there is no
// deferred app link.
package com.facebook;

import android.content.Context;

public class AppLinkData {

	public interface CompletionHandler {
		void onDeferredAppLinkDataFetched(AppLinkData appLinkData);
	}

	public static void fetchDeferredAppLinkData(Context context, CompletionHandler completionHandler) {
		// Always null and called back at once, unlike the SDK, which fetches later.
		completionHandler.onDeferredAppLinkDataFetched(null);
	}
}
