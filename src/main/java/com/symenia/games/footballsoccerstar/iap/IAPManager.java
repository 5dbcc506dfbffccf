/*
 * Keeps the game's in-app purchase catalogue and routes buy requests to a store interface passed
 * in at construction. When that interface is present, the constructor connects, asks for details
 * on the fixed SKU list and fills productsMap from the reply. It then walks existing purchases:
 * two SKUs are flagged as owned and every other one is consumed. With no interface, no products
 * are loaded and purchaseProduct reports success straight away. The shop item layout is loaded
 * separately by init() from a bundled JSON file.
 */
package com.symenia.games.footballsoccerstar.iap;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;
import com.symenia.games.footballsoccerstar.go.shopscreengo.ShopItemConfigGO;
import com.symenia.iap.IAPInitListener;
import com.symenia.iap.IAPInterface;
import com.symenia.iap.IAPPurchaseListener;
import com.symenia.iap.IAPSKUQueryListener;
import com.symenia.iap.ProductGO;
import com.symenia.iap.PurchaseDataGO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class IAPManager {
	public static final String MONEY_1_SKU = "com.symenia.games.footballsoccerstar.iap.money1";
	public static final String MONEY_2_SKU = "com.symenia.games.footballsoccerstar.iap.money2";
	public static final String MONEY_3_SKU = "com.symenia.games.footballsoccerstar.iap.money3";
	public static final String MONEY_4_SKU = "com.symenia.games.footballsoccerstar.iap.money4";
	public static final String MONEY_5_SKU = "com.symenia.games.footballsoccerstar.iap.money5";
	public static final String MONEY_FREE_SKU = "com.symenia.games.footballsoccerstar.iap.moneyfree";
	public static final String MONEY_2X_SKU = "com.symenia.games.footballsoccerstar.iap.money2x";
	public static final String ENERGY_1_SKU = "com.symenia.games.footballsoccerstar.iap.energy1";
	public static final String ENERGY_2_SKU = "com.symenia.games.footballsoccerstar.iap.energy2";
	public static final String ENERGY_3_SKU = "com.symenia.games.footballsoccerstar.iap.energy3";
	public static final String ENERGY_4_SKU = "com.symenia.games.footballsoccerstar.iap.energy4";
	public static final String ISOTONIC_1_SKU = "com.symenia.games.footballsoccerstar.iap.isotonic1";
	public static final String ISOTONIC_2_SKU = "com.symenia.games.footballsoccerstar.iap.isotonic2";
	public static final String ISOTONIC_3_SKU = "com.symenia.games.footballsoccerstar.iap.isotonic3";
	/**
	 * SKUs sent to querySkus; MONEY_FREE_SKU is not in it, so the query never asks for that SKU.
	 */
	private final ArrayList<String> skuList = new ArrayList<String>() {
		private static final long serialVersionUID = 1L;

		{
			add(MONEY_1_SKU);
			add(MONEY_2_SKU);
			add(MONEY_3_SKU);
			add(MONEY_4_SKU);
			add(MONEY_5_SKU);
			add(MONEY_2X_SKU);
			add(ENERGY_1_SKU);
			add(ENERGY_2_SKU);
			add(ENERGY_3_SKU);
			add(ENERGY_4_SKU);
			add(ISOTONIC_1_SKU);
			add(ISOTONIC_2_SKU);
			add(ISOTONIC_3_SKU);
		}
	};
	
	Json json;
	/**
	 * Filled only inside queryOk, keyed by each returned productId, so it stays empty until the
	 * query succeeds and stays empty for good on queryError or without a store interface.
	 */
	public HashMap<String, ProductGO> productsMap;
	private IAPInterface iapInterface;
	
	public ShopItemConfigGO shopItemsConfig;
	
	/**
	 * Everything after init runs only from the listener callbacks, so productsMap may still be
	 * empty when the constructor returns.
	 */
	public IAPManager(IAPInterface iapInterface) {
		this.iapInterface = iapInterface;
		productsMap = new HashMap<String, ProductGO>();
        json = new Json();
		json.setOutputType(JsonWriter.OutputType.json);
		
		if(iapInterface != null)
			iapInterface.init(new IAPInitListener() {
				@Override
				public void connected() {
					iapInterface.querySkus(skuList, new IAPSKUQueryListener() {
						@Override
						public void queryOk(List<ProductGO> productList) {
							// A later entry with the same productId replaces an earlier one in the
							// map.
							for(int i = 0; i < productList.size(); i++){
								productsMap.put(productList.get(i).productId, productList.get(i));
							}
							List<PurchaseDataGO> purchases = iapInterface.getPurchases();
							
							if(purchases != null){
								// non-consumable products are marked as purchased, everything else is consumed
								for(int i = 0; i < purchases.size(); i++){
									// A purchase of MONEY_2X_SKU or ENERGY_4_SKU is marked owned
									// only if the query returned that product; if it is missing
									// from productsMap, the purchase falls through to
									// consumeProduct like any other.
									if(purchases.get(i).productId.equals(MONEY_2X_SKU) && productsMap.containsKey(MONEY_2X_SKU))
										productsMap.get(MONEY_2X_SKU).purchased = true;
									else if(purchases.get(i).productId.equals(ENERGY_4_SKU) && productsMap.containsKey(ENERGY_4_SKU))
										productsMap.get(ENERGY_4_SKU).purchased = true;
									else
										iapInterface.consumeProduct(purchases.get(i));
								}
							}
						}
						
						@Override
						public void queryError() { }
					});
				}
				
				@Override
				public void disconnected() { }
			});
	}
	
	/**
	 * Must be called before shopItemsConfig is read; the constructor leaves that field null.
	 */
	public void init(){
		Json json = new Json();
		shopItemsConfig = json.fromJson(ShopItemConfigGO.class, Gdx.files.internal("data/shopitemsconfig.json"));
	}
	
	/**
	 * Returns null for an SKU that was not loaded, including every SKU before the query has
	 * finished.
	 */
	public ProductGO getProduct(String sku){
		return productsMap.get(sku);
	}
	
	/**
	 * The consumable flag picks purchaseConsumable or purchase; the listener is handed to the
	 * store, which decides when to call it.
	 */
	public void purchaseProduct(String sku, boolean consumable, IAPPurchaseListener listener){
		if(iapInterface != null){
			if(consumable)
				iapInterface.purchaseConsumable(sku, listener);
			else
				iapInterface.purchase(sku, listener);
		}else{
			// With no store interface the listener hears purchaseOk at once, with no store round
			// trip.
			listener.purchaseOk(sku);
		}
	}
}
