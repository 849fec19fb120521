/*
 * Hosts the Cocos2d-x game view and ties the Android lifecycle to the native library and to the
 * billing, Facebook, Google+ and analytics helpers. onCreate either hands off to GameLoader while
 * SdkHelper still needs init, or registers this activity, starts the purchase manager, goes full
 * screen and starts the third-party helpers. Lifecycle and activity-result callbacks are forwarded
 * to those helpers. Purchase results are packed as JSON and passed to native code on the GL
 * thread, and finished purchases are reported to the application's analytics Tracker.
 */
package com.melverio.game;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;

import com.melverio.framework.RateUtil;
import com.melverio.game.allstar.enhd.R;
import com.facebook.AppLinkData;
import com.game.facebook.FacebookHelper;
import com.game.facebook.FacebookJNIHelper;
import com.game.featured.FeaturedHelper;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.PlusClient;
import com.umeng.mobclickcpp.MobClickCppHelper;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.cpp.GooglePlusHelper;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;

import sdk.platform.JsonParamUtil;
import sdk.platform.SdkClientImpl;
import sdk.platform.SdkHelper;
import sdk.platform.android.billing.Purchase;
import sdk.platform.android.billing.PurchaseOnlineCallback;
import sdk.platform.android.billing.PurchaseOnlineManager;

@SuppressLint("NewApi")
public class GameActivity extends GameBaseActivity implements PurchaseOnlineCallback, GooglePlayServicesClient.ConnectionCallbacks,
			GooglePlayServicesClient.OnConnectionFailedListener, PlusClient.OnAccessRevokedListener,GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

	private static final int RC_REQUEST = 10002; // request code for billing

	/**
	 * Set in onCreate only on the branch that is not redirected to GameLoader.
	 */
	private static GameActivity gameActivity = null;
	private Handler handler = null;
	static {
		// Runs when the class loads, before onCreate, so the native methods declared below are
		// bound before initUUID or any focus change calls them.
		System.loadLibrary("sanguo");
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Done before either branch, so the engine knows the expansion file path kept by
		// GameLoader.
		Cocos2dxHelper.setApkPath(GameLoader.obbPath);

		// On this branch the activity finishes at once, so handler and the helpers below are never
		// set up for this instance.
		if (SdkHelper.needInit()) {
			Intent intent = new Intent(this, GameLoader.class);
			startActivity(intent);
			finish();
		} else {
			gameActivity = this;
			SdkHelper.changeActivity(this);
			handler = new Handler();

			// Keeps the screen awake for as long as this window is shown.
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

			this.setVolumeControlStream(AudioManager.STREAM_MUSIC);

			// Needs the native library loaded, and gives the device id to native code early in
			// startup.
			initUUID();

			RateUtil.init(this);

			hideSystemUI();
			// This activity is passed as both host and callback, with RC_REQUEST, so that
			// onActivityResult can route the billing result back through handleActivityResult;
			// initPurchase follows init.
			PurchaseOnlineManager.getInstance().init(null,  RC_REQUEST, this, this, R.string.help_url, R.string.billing_not_supported_title,
					R.string.billing_not_supported_message, R.string.learn_more);
			PurchaseOnlineManager.getInstance().initPurchase();

			// Only on API 19 exactly: when the hide-navigation or sticky flag is cleared, the view
			// is hidden again after 1000 ms. Removing the pending callback first keeps at most one
			// hide queued.
			if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
				mGLSurfaceView
						.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
							@Override
							public void onSystemUiVisibilityChange(
									int visibility) {
								if ((visibility
										& (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
										| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)) == 0) {
									hideSystemUiHandler
											.removeCallbacks(hideSystemUiCallback);
									hideSystemUiHandler.postDelayed(
											hideSystemUiCallback, 1000);
								}
							}
						});
			}
			MobClickCppHelper.init(this);
			FacebookJNIHelper.init(this);
			FacebookHelper.getInstance().onCreate(savedInstanceState);
			AppLinkData.fetchDeferredAppLinkData(this, new AppLinkData.CompletionHandler(){

				@Override
				public void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {
				} 
			});

			// g+
			GooglePlusHelper.getInstance();
			GooglePlusHelper.init(this);
			
		}
	}

	public Cocos2dxGLSurfaceView onCreateView() {
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// The arguments are red, green, blue, alpha, depth and stencil sizes: RGB565 colour with
		// no alpha, a 16-bit depth buffer and an 8-bit stencil.
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

		return glSurfaceView;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			// Hides the system bars again 500 ms after focus comes back.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					hideSystemUI();
				}
			}, 500);
		}
		// Every focus change goes to native code, and _hasFocus keeps the last value for onResume.
		this.nativeOnWindowFocusChanged(hasFocus);
		_hasFocus = hasFocus;
	}

	@Override
	public void onResume() {
		super.onResume();
		FacebookHelper.getInstance().onResume();
		// Tells native code again that the window has focus once the activity resumes, if it still
		// had focus.
		if (_hasFocus) {
			this.nativeOnWindowFocusChanged(true);
		}
		FeaturedHelper.getInstance().retrieveFeaturedInfo(this,
				com.game.featured.R.drawable.self);
	}

	@Override
	protected void onPause() {
		super.onPause();
		FacebookHelper.getInstance().onPause();

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		FacebookHelper.getInstance().onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		FacebookHelper.getInstance().onDestroy();
		PurchaseOnlineManager.getInstance().dispose();
	}

	@Override
	protected void onStop() {
		super.onStop();
		FacebookHelper.getInstance().onStop();
		GooglePlusHelper.getInstance().onStop();
	}

	native void nativeOnWindowFocusChanged(boolean hasFocus);

	native void nativeSetUUID(String uuid);

	/**
	 * Prefers "imei-" plus the device id. Any throwable, including a null id, leaves the default.
	 * It then tries "aid-" plus the Android id, and if that is null or empty native code gets
	 * "[android-default]". For example, if no device id is found and the Android id is "abc",
	 * native code gets "aid-abc".
	 */
	private void initUUID() {
		String default_uuid = "[android-default]";
		String uuid = default_uuid;
		try {
			TelephonyManager tm = (TelephonyManager) this
					.getApplicationContext().getSystemService(
							Context.TELEPHONY_SERVICE);
			String imei = tm.getDeviceId();
			if (imei == null) {
				throw new RuntimeException();
			}
			uuid = "imei-" + imei;
		} catch (Throwable t) {

		}

		// uuid still equals the default only when the IMEI step failed, because it is reassigned
		// only after a non-null id.
		if (uuid.equals(default_uuid)) {
			String aid = Settings.System.getString(getContentResolver(),
					Settings.Secure.ANDROID_ID);
			if (aid != null && aid.length() > 0) {
				uuid = "aid-" + aid;
			}
		}

		this.nativeSetUUID(uuid);
	}

	boolean _hasFocus = false;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Exceptions from the Facebook and Google+ handlers are only printed, so the billing
		// manager still sees the result. super runs only when billing did not handle it.
		try {
			FacebookHelper.getInstance().onActivityResult(requestCode,
					resultCode, data);
			GooglePlusHelper.getInstance().onActivityResult(requestCode, resultCode, data);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if (!PurchaseOnlineManager.getInstance().handleActivityResult(requestCode,
				resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	Handler hideSystemUiHandler = new Handler();
	private final Runnable hideSystemUiCallback = new Runnable() {
		@Override
		public void run() {
			hideSystemUI();
		}
	};

	@SuppressLint("NewApi")
	private void hideSystemUI() {
		// On API 14 to 18 this only dims the bars. From API 19 the second call replaces these
		// flags with the full immersive sticky set.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			mGLSurfaceView
					.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			mGLSurfaceView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_FULLSCREEN
					| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		}
	}

	@Override
	public void buyItemFinished(final String originalJson, final String signature) {
		System.out.println("buyItemFinished");
		// The JSON is built from alternating key and value pairs. It is sent on the GL thread with
		// code 11001, because native code runs on that thread.
		final String param = JsonParamUtil.create(new Object[] { "code",
				"SUCCESS", "originalJson", originalJson, "signature",
				signature });
		this.runOnGLThread(new Runnable() {

			@Override
			public void run() {
				SdkHelper.nativeOnBuyResult(11001, param);
			}

		});
	}

	@Override
	public void queryInventoryStarted() {
		// 开始查询商品数据
		System.out.println("queryInventoryStarted");
	}

	@Override
	public void queryInventoryFinished(boolean success) {
		// 结束查询商品数据
		System.out.println("queryInventoryFinished: " + success);
	}

	@Override
	public void logPurchase(String itemId, String orderId) {
		// 打印日志
		System.out.println("logPurchase: " + itemId + ", " + orderId);
	}

	@Override
	public void sendPurchaseTracker(Purchase purchase) {
		// 第三方统计
		System.out.println("sendPurchaseTracker: " + purchase.getOrderId());
		// price stays 0 when the SKU is missing from _priceMap. That value is sent both as the
		// transaction revenue and as the item price, with quantity 1, USD, and no tax or shipping.
		String sku = purchase.getSku();
		int price = 0;
		if (SdkClientImpl._priceMap.containsKey(sku))
			price = SdkClientImpl._priceMap.get(sku);
		sendDataToTracker(new HitBuilders.TransactionBuilder()
				.setTransactionId(purchase.getOrderId())
				.setAffiliation("In-app Store").setRevenue(price).setTax(0)
				.setShipping(0).setCurrencyCode("USD").build());

		sendDataToTracker(new HitBuilders.ItemBuilder()
				.setTransactionId(purchase.getOrderId())
				.setName(purchase.getSku()).setSku(purchase.getSku())
				.setCategory("Game expansions").setPrice(price).setQuantity(1)
				.setCurrencyCode("USD").build());
	}

	/**
	 * Replaced as a whole, not merged, each time onProductItemPriceLoaded runs.
	 */
	HashMap<String, String> _idPriceMap = new HashMap<String, String>();

	@Override
	public void onProductItemPriceLoaded(HashMap<String, String> infos) {
		// 商品数据
		_idPriceMap = infos;
	}

	private void sendDataToTracker(Map<String, String> params) {
		// Casts the application to GameApp, so this throws ClassCastException if the app class is
		// different.
		Tracker t = ((GameApp) getApplication()).getTracker();
		t.send(params);
	}

	@Override
	public void onAccessRevoked(ConnectionResult status) {
		try {
			GooglePlusHelper.getInstance().onAccessRevoked(status);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * One method with this signature serves both OnConnectionFailedListener interfaces. Errors
	 * from the helper are printed, not thrown.
	 */
	@Override
	public void onConnectionFailed(ConnectionResult result) {
		try {
			GooglePlusHelper.getInstance().onConnectionFailed(result);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		try {
			GooglePlusHelper.getInstance().onConnected(connectionHint);
		} catch (Exception e) {
			e.printStackTrace();
		}
	
	}

	@Override
	public void onDisconnected() {
		try {
			GooglePlusHelper.getInstance().onDisconnected();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	@Override
	public void onConnectionSuspended(int cause) {
		System.err.print("onConnectionSuspended");
	}

}
