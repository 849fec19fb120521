// Stand-in for Google Analytics' hit builders: a hit is its Measurement Protocol parameters.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

	@SuppressWarnings("unchecked")
	public static class HitBuilder<T extends HitBuilder<T>> {
		private final Map<String, String> params = new HashMap<String, String>();

		HitBuilder(String type) {
			// Keys lack the "&" that the library's hit keys carry, so "t" here is "&t" there.
			params.put("t", type);
		}

		/**
		 * Package-private and takes any Object in this stub, unlike the library's set, which is
		 * public and takes a String.
		 */
		T set(String key, Object value) {
			params.put(key, String.valueOf(value));
			return (T) this;
		}

		public T setTransactionId(String id) {
			return set("ti", id);
		}

		public T setCurrencyCode(String code) {
			return set("cu", code);
		}

		public Map<String, String> build() {
			return new HashMap<String, String>(params);
		}
	}

	public static class TransactionBuilder extends HitBuilder<TransactionBuilder> {
		public TransactionBuilder() {
			super("transaction");
		}

		public TransactionBuilder setAffiliation(String affiliation) {
			return set("ta", affiliation);
		}

		public TransactionBuilder setRevenue(double revenue) {
			return set("tr", revenue);
		}

		public TransactionBuilder setTax(double tax) {
			return set("tt", tax);
		}

		public TransactionBuilder setShipping(double shipping) {
			return set("ts", shipping);
		}
	}

	public static class ItemBuilder extends HitBuilder<ItemBuilder> {
		public ItemBuilder() {
			super("item");
		}

		public ItemBuilder setName(String name) {
			return set("in", name);
		}

		public ItemBuilder setSku(String sku) {
			return set("ic", sku);
		}

		public ItemBuilder setCategory(String category) {
			return set("iv", category);
		}

		public ItemBuilder setPrice(double price) {
			return set("ip", price);
		}

		public ItemBuilder setQuantity(long quantity) {
			return set("iq", quantity);
		}
	}
}
