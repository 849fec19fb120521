/*
 * Talks to Google Play's in-app billing service through one process-wide instance. init stores the
 * activity, callback and dialog resources. initPurchase binds the service; once it connects, a
 * background thread checks support, loads the catalogue's prices and posts the results to the UI
 * thread. Purchase flows end in handleActivityResult, and dispose unbinds.
 */
package sdk.platform.android.billing;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import sdk.platform.SdkClientImpl;

/** In-app billing (API 3) through Google Play's billing service. */
public class PurchaseOnlineManager {

	private static final String TAG = "PurchaseOnlineManager";
	private static final int API_VERSION = 3;
	private static final String ITEM_TYPE_INAPP = "inapp";
	private static final PurchaseOnlineManager instance = new PurchaseOnlineManager();

	/**
	 * handleActivityResult claims only results that carry this code.
	 */
	private int requestCode;
	private Activity activity;
	private PurchaseOnlineCallback callback;
	private int helpUrlId, notSupportedTitleId, notSupportedMessageId, learnMoreId;
	/**
	 * Non-null only while a bind succeeded, so dispose knows whether to unbind.
	 */
	private ServiceConnection connection;

	public static PurchaseOnlineManager getInstance() {
		return instance;
	}

	/** base64PublicKey is not kept: purchases are not verified on the device (GameActivity passes null). */
	public void init(String base64PublicKey, int requestCode, Activity activity, PurchaseOnlineCallback callback,
			int helpUrlId, int notSupportedTitleId, int notSupportedMessageId, int learnMoreId) {
		this.requestCode = requestCode;
		this.activity = activity;
		this.callback = callback;
		this.helpUrlId = helpUrlId;
		this.notSupportedTitleId = notSupportedTitleId;
		this.notSupportedMessageId = notSupportedMessageId;
		this.learnMoreId = learnMoreId;
	}

	/** Binds the billing service and loads the prices of the catalogue's products. */
	public void initPurchase() {
		// init must have run, since callback and activity are read here; the start report goes out
		// before the bind is tried.
		callback.queryInventoryStarted();
		connection = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder binder) {
				final IInAppBillingService service = IInAppBillingService.Stub.asInterface(binder);
				// onServiceConnected runs on the main thread and the billing calls are blocking
				// IPC, so the query gets its own thread.
				new Thread(new Runnable() {
					@Override
					public void run() {
						queryPrices(service);
					}
				}).start();
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
			}
		};
		Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		intent.setPackage("com.android.vending");
		// A false result means the bind failed, so the connection is forgotten, dispose will not
		// unbind and the player gets the dialog.
		if (!activity.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
			connection = null;
			notSupported();
		}
	}

	private void queryPrices(IInAppBillingService service) {
		String packageName = activity.getPackageName();
		try {
			// Any nonzero code counts as unsupported, and the dialog path then reports
			// queryInventoryFinished(false).
			if (service == null || service.isBillingSupported(API_VERSION, packageName, ITEM_TYPE_INAPP) != 0) {
				notSupported();
				return;
			}
			Bundle skus = new Bundle();
			// Only the SKUs in SdkClientImpl._priceMap are asked about.
			skus.putStringArrayList("ITEM_ID_LIST", new ArrayList<String>(SdkClientImpl._priceMap.keySet()));
			Bundle details = service.getSkuDetails(API_VERSION, packageName, ITEM_TYPE_INAPP, skus);
			ArrayList<String> list = details.getStringArrayList("DETAILS_LIST");
			// A bad code or a missing list is thrown, so it ends in the catch below like any other
			// failure.
			if (details.getInt("RESPONSE_CODE") != 0 || list == null) {
				throw new IllegalStateException("sku details response " + details.getInt("RESPONSE_CODE"));
			}
			final HashMap<String, String> prices = new HashMap<String, String>();
			for (String item : list) {
				JSONObject json = new JSONObject(item);
				// A detail lacking productId or price makes getString throw and fails the whole
				// query; a repeated productId keeps the last price.
				prices.put(json.getString("productId"), json.getString("price"));
			}
			// Prices are delivered before the success report, both on the UI thread.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					callback.onProductItemPriceLoaded(prices);
					callback.queryInventoryFinished(true);
				}
			});
		} catch (Exception e) {
			Log.w(TAG, "querying the products failed", e);
			// Every failure, unreadable JSON included, reports false without showing a dialog.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					callback.queryInventoryFinished(false);
				}
			});
		}
	}

	/** Tells the player that this device can't buy, with a button to the help page. */
	private void notSupported() {
		// This is reached from both the main thread and the query thread, and dialogs need the UI
		// thread, so the work is posted there.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new AlertDialog.Builder(activity).setTitle(notSupportedTitleId).setMessage(notSupportedMessageId)
						.setPositiveButton(learnMoreId, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(helpUrlId))));
							}
						})
						.setNegativeButton(android.R.string.ok, null).show();
				// The inventory report goes out as soon as the dialog is shown, not after the
				// player answers it.
				callback.queryInventoryFinished(false);
			}
		});
	}

	/** Takes the result of a purchase flow; false when the request is not billing's. */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != this.requestCode) {
			return false;
		}
		// A null intent gives -1, a nonzero code; an intent without RESPONSE_CODE counts as 0.
		int response = data == null ? -1 : data.getIntExtra("RESPONSE_CODE", 0);
		String purchaseData = data == null ? null : data.getStringExtra("INAPP_PURCHASE_DATA");
		String signature = data == null ? null : data.getStringExtra("INAPP_DATA_SIGNATURE");
		// Cancelled, failed or incomplete results lead to no callback, only a log line.
		if (resultCode != Activity.RESULT_OK || response != 0 || purchaseData == null || signature == null) {
			Log.w(TAG, "purchase cancelled or failed: result " + resultCode + ", response " + response);
			// Returning true still tells the caller that the result was billing's.
			return true;
		}
		try {
			Purchase purchase = new Purchase(purchaseData, signature);
			// The purchase is logged and tracked before buyItemFinished hands it on; unreadable
			// data reaches none of the three.
			callback.logPurchase(purchase.getSku(), purchase.getOrderId());
			callback.sendPurchaseTracker(purchase);
			callback.buyItemFinished(purchase.originalJson, purchase.signature);
		} catch (Exception e) {
			Log.w(TAG, "purchase data unreadable: " + purchaseData, e);
		}
		return true;
	}

	public void dispose() {
		// The null check and reset make a second dispose, or one after a failed bind, do nothing.
		if (connection != null) {
			activity.unbindService(connection);
			connection = null;
		}
	}
}
