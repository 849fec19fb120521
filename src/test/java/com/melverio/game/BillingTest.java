/*
 * Robolectric tests of billing through a launched GameActivity: purchase results, results that are
 * not purchases, the dialog shown when billing is unavailable, and prices from a fake billing
 * service. Effects are read from log tags and from captured standard output.
 */
package com.melverio.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.android.vending.billing.IInAppBillingService;
import com.melverio.game.allstar.enhd.R;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import sdk.platform.android.billing.PurchaseOnlineManager;

public class BillingTest extends GameTestBase {

	/**
	 * The real System.out, put back after each test because some tests redirect output into
	 * printed.
	 */
	final PrintStream out = System.out;
	final ByteArrayOutputStream printed = new ByteArrayOutputStream();

	@After
	public void restoreOut() {
		System.setOut(out);
	}

	/**
	 * The signature is built from the order id, so the assertions can tie the two together.
	 */
	static Intent purchase(String sku, String orderId) {
		return new Intent().putExtra("RESPONSE_CODE", 0).putExtra("INAPP_DATA_SIGNATURE", "sig-" + orderId)
				.putExtra("INAPP_PURCHASE_DATA", "{\"orderId\":\"" + orderId + "\",\"productId\":\"" + sku + "\"}");
	}

	@Test
	public void purchaseReachesNativeAndTracker() throws Exception {
		GameActivity game = launch().get();
		// The first purchase names a catalogue SKU; the second names one that is not in
		// SdkClientImpl._priceMap.
		game.onActivityResult(10002, Activity.RESULT_OK, purchase("gems_medium", "GPA.1"));
		game.onActivityResult(10002, Activity.RESULT_OK, purchase("gems_unknown", "GPA.2"));
		shadowOf(Looper.getMainLooper()).idle();

		// Index 1 is used because the launch itself logs the first native line.
		String line = nativeLog().get(1);
		assertTrue(line.startsWith("nativeOnBuyResult 11001 "));
		JSONObject result = new JSONObject(line.substring("nativeOnBuyResult 11001 ".length()));
		assertEquals("SUCCESS", result.getString("code"));
		assertEquals("gems_medium", new JSONObject(result.getString("originalJson")).getString("productId"));
		assertEquals("sig-GPA.1", result.getString("signature"));

		List<String> hits = log("Tracker");
		// Two purchases, each with a transaction hit and an item hit, give four hits.
		assertEquals(4, hits.size());
		// tr=5.0 is the gems_medium price of 5 from the catalogue.
		assertTrue(hits.get(0), hits.get(0).matches("UA-XXXXXXXX-1 \\{.*t=transaction, ta=In-app Store, ti=GPA.1, tr=5.0.*"));
		assertTrue(hits.get(1), hits.get(1).matches(".*ic=gems_medium, in=gems_medium, ip=5.0, iq=1, .*t=item, ti=GPA.1.*"));
		// The unknown SKU has no catalogue price, so its transaction and item both carry 0.0.
		assertTrue(hits.get(2), hits.get(2).contains("tr=0.0"));
		assertTrue(hits.get(3), hits.get(3).contains("ip=0.0"));
	}

	@Test
	public void otherResultsAreNotPurchases() throws Exception {
		GameActivity game = launch().get();
		assertFalse(PurchaseOnlineManager.getInstance().handleActivityResult(1, Activity.RESULT_OK, purchase("gems_small", "GPA.3")));
		// A cancelled result with the billing code is still claimed as billing's.
		assertTrue(PurchaseOnlineManager.getInstance().handleActivityResult(10002, Activity.RESULT_CANCELED, purchase("gems_small", "GPA.4")));
		// A null intent counts as a failed purchase.
		game.onActivityResult(10002, Activity.RESULT_OK, null);
		shadowOf(Looper.getMainLooper()).idle();
		// Only the launch's own native line is present, so no purchase reached native code.
		assertEquals(1, nativeLog().size());
		assertTrue(log("Tracker").isEmpty());
	}

	@Test
	public void withoutBillingServiceTheDialogLeadsToHelp() throws Exception {
		System.setOut(new PrintStream(printed, true));
		GameActivity game = launch().get();
		// The dialog comes from posted work, so the test polls until it exists.
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(game.getString(R.string.billing_not_supported_title), shadowOf(dialog).getTitle());
		// The positive button is the learn-more one, which opens the help address.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent help = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, help.getAction());
		assertEquals(game.getString(R.string.help_url), help.getDataString());
		// The not-supported path also reports a failed inventory, which the game prints.
		assertTrue(printed.toString().contains("queryInventoryFinished: false"));
	}

	@Test
	public void billingServiceGivesThePrices() throws Exception {
		IInAppBillingService.Stub playStore = new IInAppBillingService.Stub() {
			@Override
			public int isBillingSupported(int apiVersion, String packageName, String type) {
				// Only API 3 in-app items are supported; any other request gets 3, which the
				// manager treats as unsupported.
				return apiVersion == 3 && "inapp".equals(type) ? 0 : 3;
			}

			@Override
			public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skus) {
				ArrayList<String> details = new ArrayList<String>();
				for (String sku : skus.getStringArrayList("ITEM_ID_LIST")) {
					// The price text encodes the SKU's length, so gems_medium, which has 11
					// letters, gets $11.99.
					details.add("{\"productId\":\"" + sku + "\",\"price\":\"$" + sku.length() + ".99\"}");
				}
				Bundle answer = new Bundle();
				answer.putInt("RESPONSE_CODE", 0);
				answer.putStringArrayList("DETAILS_LIST", details);
				return answer;
			}
		};
		// Routes the exact bind intent that the manager sends to this fake service.
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
				new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
				new ComponentName("com.android.vending", "InAppBillingService"), playStore);
		System.setOut(new PrintStream(printed, true));
		GameActivity game = launch().get();
		await(() -> printed.toString().contains("queryInventoryFinished: true"));
		HashMap<String, String> prices = new HashMap<String, String>();
		prices.put("gems_small", "$10.99");
		prices.put("gems_medium", "$11.99");
		// gems_small and gems_large both have 10 letters, hence $10.99 twice.
		prices.put("gems_large", "$10.99");
		assertEquals(prices, game._idPriceMap);
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
	}
}
