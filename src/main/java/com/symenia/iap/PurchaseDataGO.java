package com.symenia.iap;

/**
 * One purchase as the store returns it in INAPP_PURCHASE_DATA. Every key of that JSON is here,
 * because the parser rejects unknown ones.
 */
public class PurchaseDataGO {

	public String orderId;
	public String packageName;
	public String productId;
	public long purchaseTime;
	public int purchaseState;
	public String developerPayload;
	public String purchaseToken;

}
