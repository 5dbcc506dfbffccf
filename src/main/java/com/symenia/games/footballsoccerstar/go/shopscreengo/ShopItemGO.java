package com.symenia.games.footballsoccerstar.go.shopscreengo;

/**
 * One shop tile: the store SKU, the item type (0 money, 1 energy drinks, 2 isotonic drinks), the
 * amount given, and the store price.
 */
public class ShopItemGO {
	private String sku;
	private int type;
	private int amount;
	private String formattedPrice;
	private String currencyCode;
	private long priceMicros;
	private boolean purchased;
	
	public ShopItemGO(String sku, int type, int amount, String formattedPrice, String currencyCode, long priceMicros, boolean purchased) {
		this.sku = sku;
		this.type = type;
		this.amount = amount;
		this.formattedPrice = formattedPrice;
		this.currencyCode = currencyCode;
		this.priceMicros = priceMicros;
		this.purchased = purchased;
	}
	
	public String getSku() {
		return sku;
	}
	public int getType() {
		return type;
	}
	public int getAmount() {
		return amount;
	}
	public String getFormattedPrice() {
		return formattedPrice;
	}
	public String getCurrencyCode() {
		return currencyCode;
	}
	public long getPriceMicros() {
		return priceMicros;
	}
}
