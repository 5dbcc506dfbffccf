/*
 * Callbacks for a purchase's outcome: its SKU on success, nothing on error.
 */
package com.symenia.iap;

public interface IAPPurchaseListener {
	public void purchaseOk(String sku);
	public void purchaseError();
}
