package com.symenia.iap;

/**
 * Product details, with fields filled by matching name from the billing service's JSON product
 * strings.
 */
public class ProductGO {

	public String productId;
	public String type;
	public String price;
	public String title;
	public String description;
	public String price_currency_code;
	public long price_amount_micros;
	public boolean purchased;

}
