/*
 * Callbacks from PurchaseOnlineManager; price and inventory results arrive on the UI thread, and a
 * purchase calls logPurchase, sendPurchaseTracker, then buyItemFinished.
 */
package sdk.platform.android.billing;

import java.util.HashMap;

public interface PurchaseOnlineCallback {

	void buyItemFinished(String originalJson, String signature);

	void queryInventoryStarted();

	void queryInventoryFinished(boolean success);

	void logPurchase(String itemId, String orderId);

	void sendPurchaseTracker(Purchase purchase);

	/** productId to the price text that Google Play gives. */
	void onProductItemPriceLoaded(HashMap<String, String> infos);
}
