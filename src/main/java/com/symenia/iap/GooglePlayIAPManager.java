/*
 * Implements in-app purchases through Google Play's in-app billing service, version 3, for "inapp"
 * items. init binds the service asynchronously, and iapService is set only in onServiceConnected,
 * so querySkus, the purchase methods, getPurchases and consumeProduct depend on that callback
 * having run first. A purchase stores its listener, consumable flag and a generated payload, then
 * launches the Play purchase screen. The host activity must pass its result to onActivityResult,
 * which checks the payload and, for consumables, consumes the purchase before reporting success.
 * Reply bundles hold JSON strings, which libGDX Json parses into ProductGO or PurchaseDataGO.
 */
package com.symenia.iap;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;
import com.badlogic.gdx.utils.Json;

import java.util.ArrayList;
import java.util.List;

public class GooglePlayIAPManager implements ServiceConnection, IAPInterface{
	
	IInAppBillingService iapService;
	IAPInitListener initListener;
	/**
	 * These three fields describe the one purchase in progress. Each purchase call overwrites
	 * them, so only the latest call's result is matched and reported.
	 */
	IAPPurchaseListener iapPurchaseListener;
	boolean purchaseConsumable;
	String purchasePayload;

	Json json;
	
    /**
     * Ties the purchase screen's result back to onActivityResult, which ignores any other request
     * code.
     */
    private final static int REQUEST_CODE = 1001;
	
	Activity activity;
	public GooglePlayIAPManager(Activity p_activity) {
		activity = p_activity;
		json = new Json();
	}

	@Override
	public void init(IAPInitListener p_initListener) {
		initListener = p_initListener;
		Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		serviceIntent.setPackage("com.android.vending");
		// Binding reports its outcome later through onServiceConnected or onServiceDisconnected,
		// both of which call initListener.
		activity.bindService(serviceIntent, this, Context.BIND_AUTO_CREATE);
	}
	
	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		iapService = IInAppBillingService.Stub.asInterface(service);
		initListener.connected();
	}
	
	@Override
	public void onServiceDisconnected(ComponentName name) {
		iapService = null;
		initListener.disconnected();
	}
	
	public void destroy() {
		if (iapService != null) {
			activity.unbindService(this);
		}
	}

	@Override
	public void querySkus(ArrayList<String> skuList, IAPSKUQueryListener listener) {
		Bundle querySkus = new Bundle();
		querySkus.putStringArrayList("ITEM_ID_LIST", skuList);
		try {
			Bundle skuDetails = iapService.getSkuDetails(3, activity.getPackageName(), "inapp", querySkus);
			// A response code of 0 means success; a nonzero code or a RemoteException both end in
			// queryError.
			int response = skuDetails.getInt("RESPONSE_CODE");
			if (response == 0) {
				ArrayList<String> responseList = skuDetails.getStringArrayList("DETAILS_LIST");
				List<ProductGO> productsList = new ArrayList<ProductGO>();
				for (int i=0; i < responseList.size(); i++) {
					ProductGO product = json.fromJson(ProductGO.class, responseList.get(i));
					productsList.add(product);
				}
				listener.queryOk(productsList);
			} else {
				listener.queryError();
			}
		} catch (RemoteException e) {
			listener.queryError();
		}
	}
	
	@Override
	public void purchaseConsumable(String sku, IAPPurchaseListener listener) {
		try {
			iapPurchaseListener = listener;
			purchaseConsumable = true;
			// Joins the sku, package name and current millisecond time with dashes.
			// onActivityResult compares this value with the returned developer payload.
			purchasePayload = sku + "-" + activity.getPackageName() + "-" + System.currentTimeMillis();
            Bundle buyIntentBundle = iapService.getBuyIntent(3, activity.getPackageName(), sku, "inapp", purchasePayload);
            // A nonzero code ends the attempt here, but the listener, flag and payload set above
            // stay in place.
            if (buyIntentBundle.getInt("RESPONSE_CODE") != 0) { listener.purchaseError(); return; }
            PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
            // Opens the Play purchase screen; its result comes back through the host activity's
            // onActivityResult with REQUEST_CODE.
            activity.startIntentSenderForResult(pendingIntent.getIntentSender(), REQUEST_CODE, new Intent(), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0));
		} catch ( RemoteException e ) {
			listener.purchaseError();
		} catch ( IntentSender.SendIntentException e ) {
			listener.purchaseError();
		}
	}

	@Override
	public void purchase (String sku, IAPPurchaseListener listener) {
		// Follows the same flow as purchaseConsumable, except that a successful purchase is
		// reported without being consumed.
		try {
			iapPurchaseListener = listener;
			purchaseConsumable = false;
			purchasePayload = sku + "-" + activity.getPackageName() + "-" + System.currentTimeMillis();
            Bundle buyIntentBundle = iapService.getBuyIntent(3, activity.getPackageName(), sku, "inapp", purchasePayload);
            if (buyIntentBundle.getInt("RESPONSE_CODE") != 0) { listener.purchaseError(); return; }
            PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
            activity.startIntentSenderForResult(pendingIntent.getIntentSender(), REQUEST_CODE, new Intent(), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0));
		} catch ( RemoteException e ) {
			listener.purchaseError();
		} catch ( IntentSender.SendIntentException e ) {
			listener.purchaseError();
		}
	}
	
	/**
	 * The host activity has to forward its own activity results here; iapPurchaseListener gets the
	 * outcome.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_CODE) {
			String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
			if (resultCode == Activity.RESULT_OK) {
				PurchaseDataGO purchaseDataGO = json.fromJson(PurchaseDataGO.class, purchaseData);
				// Only a result whose payload equals the one from the latest purchase call counts;
				// any other payload is reported as an error.
				if (purchaseDataGO.developerPayload.equals(purchasePayload)) {
					// Consumable items are consumed at once so they can be bought again, and
					// success is reported only if consumption returns 0.
					if (purchaseConsumable) {
						try {
							int response = iapService.consumePurchase(3, activity.getPackageName(), purchaseDataGO.purchaseToken);
							if (response == 0) {
								iapPurchaseListener.purchaseOk(purchaseDataGO.productId);
							} else {
								iapPurchaseListener.purchaseError();
							}
						} catch (RemoteException e) {
							e.printStackTrace();
							iapPurchaseListener.purchaseError();
						}
					} else {
						iapPurchaseListener.purchaseOk(purchaseDataGO.productId);
					}
				} else {
					iapPurchaseListener.purchaseError();
				}
			} else {
				iapPurchaseListener.purchaseError();
			}
		}
	}

	@Override
	public List<PurchaseDataGO> getPurchases() {
		// Stays null, not an empty list, when the service returns a nonzero code or the call
		// throws.
		List<PurchaseDataGO> list = null;
		try {
			Bundle ownedItems = iapService.getPurchases(3, activity.getPackageName(), "inapp", null);
			int response = ownedItems.getInt("RESPONSE_CODE");
			if (response == 0) {
				List<String> purchaseDataList = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
				list = new ArrayList<PurchaseDataGO>();
				for (int i=0; i < purchaseDataList.size(); i++) {
					PurchaseDataGO purchase = json.fromJson(PurchaseDataGO.class, purchaseDataList.get(i));
					list.add(purchase);
				}
			}
		} catch ( RemoteException e) {
			e.printStackTrace();
		}
		
		return list;
	}

	@Override
	public boolean consumeProduct(PurchaseDataGO purchase) {
		// True only when the service answers 0; a RemoteException is printed and yields false.
		boolean isOk = false;
		try {
			int response = iapService.consumePurchase(3, activity.getPackageName(), purchase.purchaseToken);
			if (response == 0) {
				isOk = true;
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		
		return isOk;
	}

}
