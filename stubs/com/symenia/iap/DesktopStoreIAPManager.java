// Stand-in for the platform store on the desktop, which has none. It lists the products of
// catalogue.json beside it and never takes a payment: every purchase answers purchaseError.
package com.symenia.iap;

import java.util.ArrayList;
import java.util.List;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Json;

public class DesktopStoreIAPManager implements IAPInterface {

	@Override
	public void init(IAPInitListener p_initListener) {
		p_initListener.connected();
	}

	@Override
	@SuppressWarnings("unchecked")
	public void querySkus(ArrayList<String> skuList, IAPSKUQueryListener listener) {
		List<ProductGO> catalogue = new Json().fromJson(ArrayList.class, ProductGO.class, Gdx.files.classpath("com/symenia/iap/catalogue.json"));
		List<ProductGO> products = new ArrayList<ProductGO>();
		for (ProductGO product : catalogue) {
			if (skuList.contains(product.productId))
				products.add(product);
		}
		listener.queryOk(products);
	}

	@Override
	public void purchaseConsumable(String sku, IAPPurchaseListener listener) {
		listener.purchaseError();
	}

	@Override
	public void purchase(String sku, IAPPurchaseListener listener) {
		listener.purchaseError();
	}

	@Override
	public List<PurchaseDataGO> getPurchases() {
		return new ArrayList<PurchaseDataGO>();
	}

	@Override
	public boolean consumeProduct(PurchaseDataGO purchase) {
		return false;
	}
}
