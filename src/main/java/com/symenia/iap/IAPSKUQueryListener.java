package com.symenia.iap;

import java.util.List;

/**
 * Receives either the parsed products from a SKU lookup or a bare failure.
 */
public interface IAPSKUQueryListener {
	public void queryOk(List<ProductGO> productsList);
	public void queryError();
}
