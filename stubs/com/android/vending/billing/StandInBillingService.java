// Stand-in for the Play Store's in-app billing service (v3), bound in this process. It lists the
// products of com/symenia/iap/catalogue.json and never takes a payment: every buy intent answers
// BILLING_UNAVAILABLE. getPurchases lists the purchases it holds (none as shipped) and
// consumePurchase consumes them.
package com.android.vending.billing;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import android.os.Bundle;

import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.JsonWriter;

public class StandInBillingService extends IInAppBillingService.Stub {
	public static final int RESULT_OK = 0, RESULT_BILLING_UNAVAILABLE = 3, RESULT_ITEM_NOT_OWNED = 8;

	/** The purchases held, as INAPP_PURCHASE_DATA JSON, by purchase token. */
	protected final Map<String, String> purchases = new LinkedHashMap<String, String>();

	@Override
	public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
		ArrayList<String> skus = skusBundle.getStringArrayList("ITEM_ID_LIST");
		ArrayList<String> details = new ArrayList<String>();
		JsonValue catalogue = new JsonReader().parse(StandInBillingService.class.getResourceAsStream("/com/symenia/iap/catalogue.json"));
		for (JsonValue product = catalogue.child; product != null; product = product.next) {
			if (skus.contains(product.getString("productId")))
				details.add(product.toJson(JsonWriter.OutputType.json));
		}
		Bundle answer = new Bundle();
		answer.putInt("RESPONSE_CODE", RESULT_OK);
		answer.putStringArrayList("DETAILS_LIST", details);
		return answer;
	}

	@Override
	public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
		Bundle answer = new Bundle();
		answer.putInt("RESPONSE_CODE", RESULT_BILLING_UNAVAILABLE);
		return answer;
	}

	@Override
	public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
		Bundle answer = new Bundle();
		answer.putInt("RESPONSE_CODE", RESULT_OK);
		answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>(purchases.values()));
		return answer;
	}

	@Override
	public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
		return purchases.remove(purchaseToken) != null ? RESULT_OK : RESULT_ITEM_NOT_OWNED;
	}
}
