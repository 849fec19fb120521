/*
 * A fixed table of product SKUs and prices; billing asks Google Play about exactly these keys.
 */
package sdk.platform;

import java.util.HashMap;

public class SdkClientImpl {

	/** The product catalogue: SKU to price in whole US dollars. Placeholder SKUs. */
	public static final HashMap<String, Integer> _priceMap = new HashMap<String, Integer>();
	static {
		_priceMap.put("gems_small", 1);
		_priceMap.put("gems_medium", 5);
		_priceMap.put("gems_large", 20);
	}
}
