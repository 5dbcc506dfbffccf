package com.symenia.games.footballsoccerstar.android;

import static com.symenia.games.footballsoccerstar.HeadlessGame.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;

import com.android.vending.billing.StandInBillingService;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;
import com.symenia.games.footballsoccerstar.iap.IAPManager;
import com.symenia.games.footballsoccerstar.screen.characterselect.CharacterSelectScreen;
import com.symenia.games.footballsoccerstar.screen.characterselect.LoadAssetsCharacterSelectScreen;
import com.symenia.games.footballsoccerstar.screen.minigame.MinigameScreen;
import com.symenia.games.footballsoccerstar.screen.minigame.freekick.FreeKickScreen;
import com.symenia.games.footballsoccerstar.screen.minigame.freekick.LoadAssetsFreeKickScreen;
import com.symenia.games.footballsoccerstar.screen.minigameselect.LoadAssetsMinigameSelectScreen;
import com.symenia.games.footballsoccerstar.screen.minigameselect.MinigameSelectScreen;
import com.symenia.games.footballsoccerstar.screen.shop.LoadAssetsShopScreen;
import com.symenia.games.footballsoccerstar.screen.shop.ShopScreen;
import com.symenia.games.footballsoccerstar.ui.shopwindow.ItemButton;
import com.symenia.games.footballsoccerstar.ui.shopwindow.ShopWindow;
import com.symenia.iap.ProductGO;
import com.symenia.iap.PurchaseDataGO;
import com.unity3d.ads.android.UnityAds;

/** Purchases from the game's shop and popups, through GooglePlayIAPManager and the billing service it binds. */
public class InAppPurchaseTest extends AndroidStart {

	/**
	 * A billing service that takes every payment: it lives here, among the tests, alone. Each buy
	 * intent holds the purchase, as the Play Store does once paid; the test then answers the buy
	 * screen's result itself.
	 */
	static class PaidBillingService extends StandInBillingService {
		/** The purchase data of the last purchase. */
		String paid;

		@Override
		public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
			String token = "token" + purchases.size();
			paid = purchaseData(packageName, sku, developerPayload, token);
			purchases.put(token, paid);
			Bundle answer = new Bundle();
			answer.putInt("RESPONSE_CODE", RESULT_OK);
			answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0,
					new Intent(), PendingIntent.FLAG_IMMUTABLE));
			return answer;
		}

		/** The purchase data of the purchases held, oldest first. */
		List<String> purchases() {
			return new ArrayList<String>(purchases.values());
		}

		static String purchaseData(String packageName, String sku, String developerPayload, String token) {
			PurchaseDataGO purchase = new PurchaseDataGO();
			purchase.orderId = "order-" + token;
			purchase.packageName = packageName;
			purchase.productId = sku;
			purchase.purchaseTime = System.currentTimeMillis();
			purchase.developerPayload = developerPayload;
			purchase.purchaseToken = token;
			return new Json(JsonWriter.OutputType.json).toJson(purchase);
		}
	}

	PaidBillingService paidBilling = new PaidBillingService();

	ShopWindow openShop() {
		game.setScreen(new LoadAssetsShopScreen(game));
		renderUntil(ShopScreen.class);
		return all(game.hudStage.getRoot(), ShopWindow.class).get(0);
	}

	/** The item tiles of the shop's open tab, in their order: money1 to money5, money2x and free money first. */
	List<ItemButton> tiles(ShopWindow shop) {
		return all(shop, ItemButton.class);
	}

	/** The Play Store's buy screen answers the purchase it was started for. */
	void answerPurchase(int resultCode, Intent data) {
		shadowOf(launcher).callOnActivityResult(shadowOf(launcher).getLastIntentSenderRequest().requestCode, resultCode, data);
	}

	static Intent purchaseResult(String purchaseData) {
		return new Intent().putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA", purchaseData);
	}

	@Test
	public void theProductsAreQueriedAtStartAndTheShopShowsTheirPrices() throws Exception {
		startGame();
		assertEquals(13, game.iapManager.productsMap.size());
		List<String> shown = new ArrayList<String>(), queried = new ArrayList<String>();
		for (String sku : Arrays.asList("money1", "money2", "money3", "money4", "money5", "money2x")) {
			ProductGO product = game.iapManager.getProduct("com.symenia.games.footballsoccerstar.iap." + sku);
			assertTrue(product.price_amount_micros > 0);
			queried.add(product.price_amount_micros / 1000000 + " " + product.price_currency_code);
		}
		for (ItemButton tile : tiles(openShop()).subList(0, 6))
			shown.add(((Label) field(tile, "valueLabel")).getText().toString());
		assertEquals(queried, shown);
	}

	@Test
	public void theFreeMoneyVideoCreditsItsMoneyOnlyOnceItHasPlayed() throws Exception {
		startGame();
		long money = game.money.money;
		ItemButton free = tiles(openShop()).get(6);
		click(free);
		assertEquals(money, game.money.money);
		ShadowLooper.idleMainLooper();
		assertEquals(money + game.iapManager.shopItemsConfig.freeMoney, game.money.money);

		// With no video ready, a press plays none and credits nothing.
		UnityAds.ready = false;
		click(free);
		ShadowLooper.idleMainLooper();
		assertEquals(money + game.iapManager.shopItemsConfig.freeMoney, game.money.money);
	}

	@Test
	public void withTheStandInAsShippedAPurchaseFromEachPlaceEndsInErrorAndCreditsNothing() throws Exception {
		startGame();
		long money = game.money.money;
		List<ItemButton> tiles = tiles(openShop());
		click(tiles.get(0));
		click(tiles.get(5));
		assertEquals(money, game.money.money);
		assertFalse(game.saveData.doubleMoneyPurchased);

		// Out of energy and drinks, a minigame card opens the popup that sells energy drinks.
		game.saveData.energy = 0;
		game.energyDrinks.energyDrinks = 0;
		game.setScreen(new LoadAssetsMinigameSelectScreen(game));
		MinigameSelectScreen minigames = renderUntil(MinigameSelectScreen.class);
		click(field(minigames, "freeKickButton"));
		Actor popup = field(minigames, "outOfEnergyPopup");
		assertTrue(popup.hasParent());
		click(field(popup, "buyEnergyButton"));
		assertEquals(0, game.energyDrinks.energyDrinks);

		// Time up with no isotonic drink left: the window offers to buy some.
		game.saveData.energy = game.initialParameters.energyBarMaxValue;
		game.isotonicDrinks.isotonicDrinks = 0;
		game.setScreen(new LoadAssetsFreeKickScreen(game));
		MinigameScreen minigame = renderUntil(FreeKickScreen.class);
		minigame.timeUp();
		Actor drinkWindow = field(minigame, "useIsotonicDrinkWindow");
		for (int i = 0; i < 300 && !drinkWindow.hasParent(); i++)
			frame();
		assertTrue(drinkWindow.hasParent());
		click(field(drinkWindow, "useDrinkButton"));
		assertEquals(0, game.isotonicDrinks.isotonicDrinks);

		// Too poor for an item: the window sells the first money pack.
		game.money.money = 0;
		game.setScreen(new LoadAssetsCharacterSelectScreen(game));
		CharacterSelectScreen characters = renderUntil(CharacterSelectScreen.class);
		Actor getMoneyButton = field(field(characters, "notEnoughMoneyWindow"), "purchaseButton");
		assertTrue(getMoneyButton.hasParent());
		click(getMoneyButton);
		assertEquals(0, game.money.money);

		// No buy screen was ever opened.
		assertNull(shadowOf(launcher).getLastIntentSenderRequest());
	}

	@Test
	public void aPaidPackIsCreditedOnceAndConsumed() throws Exception {
		bindBilling(paidBilling);
		startGame();
		long money = game.money.money;
		click(tiles(openShop()).get(0));
		answerPurchase(Activity.RESULT_OK, purchaseResult(paidBilling.paid));
		assertEquals(money + game.iapManager.shopItemsConfig.moneySku1, game.money.money);
		assertTrue(paidBilling.purchases().isEmpty());

		// The same result again: the purchase is consumed already.
		answerPurchase(Activity.RESULT_OK, purchaseResult(paidBilling.paid));
		assertEquals(money + game.iapManager.shopItemsConfig.moneySku1, game.money.money);
	}

	@Test
	public void doubleMoneyAndUnlimitedEnergyStayPurchasedAndAreRestoredAtTheNextStart() throws Exception {
		bindBilling(paidBilling);
		startGame();
		ShopWindow shop = openShop();
		click(tiles(shop).get(5));
		answerPurchase(Activity.RESULT_OK, purchaseResult(paidBilling.paid));
		String doubleMoney = paidBilling.paid;
		click(field(shop, "energy4Button"));
		answerPurchase(Activity.RESULT_OK, purchaseResult(paidBilling.paid));
		String unlimitedEnergy = paidBilling.paid;
		assertTrue(game.saveData.doubleMoneyPurchased && game.saveData.unlimitedEnergyPurchased);
		assertEquals(Arrays.asList(doubleMoney, unlimitedEnergy), paidBilling.purchases());
		// A money pack paid for whose result never came back.
		click(tiles(shop).get(0));

		startGame();
		assertTrue(game.iapManager.getProduct(IAPManager.MONEY_2X_SKU).purchased);
		assertTrue(game.iapManager.getProduct(IAPManager.ENERGY_4_SKU).purchased);
		// The pack is consumed at the start; the two unlocks stay, and so do their saved flags.
		assertEquals(Arrays.asList(doubleMoney, unlimitedEnergy), paidBilling.purchases());
		assertTrue(game.saveData.doubleMoneyPurchased && game.saveData.unlimitedEnergyPurchased);
	}

	@Test
	public void aResultWithoutDataOrWithAnotherPayloadCreditsNothing() throws Exception {
		bindBilling(paidBilling);
		startGame();
		long money = game.money.money;
		click(tiles(openShop()).get(0));
		answerPurchase(Activity.RESULT_OK, null);
		PurchaseDataGO purchase = new Json().fromJson(PurchaseDataGO.class, paidBilling.paid);
		answerPurchase(Activity.RESULT_OK, purchaseResult(PaidBillingService.purchaseData(purchase.packageName,
				purchase.productId, purchase.developerPayload + "0", purchase.purchaseToken)));

		assertEquals(money, game.money.money);
		assertEquals(Arrays.asList(paidBilling.paid), paidBilling.purchases());
	}

	/** A finished click on the button: its click listeners run. */
	static void click(Actor button) {
		for (EventListener listener : button.getListeners())
			if (listener instanceof ClickListener)
				((ClickListener) listener).clicked(new InputEvent(), 0, 0);
	}
}
