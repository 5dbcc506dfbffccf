/*
 * Contract for an in-app purchase provider: connect, look up products, buy consumable or kept
 * items, list owned purchases, and consume one.
 */
package com.symenia.iap;

import java.util.ArrayList;
import java.util.List;

public interface IAPInterface {
	public void init(IAPInitListener p_initListener);
	public void querySkus(ArrayList<String> skuList, IAPSKUQueryListener listener);
	public void purchaseConsumable(String sku, IAPPurchaseListener listener);
	public void purchase(String sku, IAPPurchaseListener listener);
	public List<PurchaseDataGO> getPurchases();
	public boolean consumeProduct(PurchaseDataGO purchase);
}
