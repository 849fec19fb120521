/*
 * Parses the purchase data once, keeping the raw text and signature to pass on.
 */
package sdk.platform.android.billing;

import org.json.JSONException;
import org.json.JSONObject;

/** A purchase as Google Play reports it: its INAPP_PURCHASE_DATA JSON and that data's signature. */
public class Purchase {

	final String originalJson;
	final String signature;
	private final String orderId;
	private final String sku;

	public Purchase(String originalJson, String signature) throws JSONException {
		this.originalJson = originalJson;
		this.signature = signature;
		// Throws JSONException when the data is not a JSON object; a missing field becomes an
		// empty string through optString.
		JSONObject json = new JSONObject(originalJson);
		orderId = json.optString("orderId");
		sku = json.optString("productId");
	}

	public String getOrderId() {
		return orderId;
	}

	public String getSku() {
		return sku;
	}
}
