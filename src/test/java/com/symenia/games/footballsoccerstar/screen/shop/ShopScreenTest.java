/*
 * Tests the shop screen, which is opened from the title's shop button using either the plain
 * desktop store or PaidStore, which reports every purchase as paid. Item tiles are found by the
 * text of their labels. Prices are checked against the catalogue on the classpath, money and drink
 * credits against the shop item config, one-time packs for being disabled after purchase, and free
 * money for its limit of three per day. Persistence is checked by starting a second game on the
 * same preferences folder. Tiles are looked up again after each tab change, because only the shown
 * table is searched.
 */
package com.symenia.games.footballsoccerstar.screen.shop;

import static com.symenia.games.footballsoccerstar.HeadlessGame.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Json;
import com.symenia.games.footballsoccerstar.HeadlessGame;
import com.symenia.games.footballsoccerstar.go.common.TimesListGO;
import com.symenia.games.footballsoccerstar.go.shopscreengo.ShopItemConfigGO;
import com.symenia.games.footballsoccerstar.screen.title.TitleScreen;
import com.symenia.games.footballsoccerstar.ui.shopwindow.ItemButton;
import com.symenia.games.footballsoccerstar.ui.shopwindow.ShopWindow;
import com.symenia.iap.DesktopStoreIAPManager;
import com.symenia.iap.IAPPurchaseListener;
import com.symenia.iap.ProductGO;

public class ShopScreenTest {
	/**
	 * Prefix of catalogue product ids. assertPrices adds an item name such as money1 to it.
	 */
	static final String IAP = "com.symenia.games.footballsoccerstar.iap.";

	/** A store that takes every payment: it lives here, among the tests, alone. */
	static class PaidStore extends DesktopStoreIAPManager {
		@Override
		public void purchaseConsumable(String sku, IAPPurchaseListener listener) {
			// Reports success at once with the same sku, so credits apply within the tap.
			listener.purchaseOk(sku);
		}

		@Override
		public void purchase(String sku, IAPPurchaseListener listener) {
			listener.purchaseOk(sku);
		}
	}

	String prefs = HeadlessGame.newPrefsFolder();
	HeadlessGame run;
	ShopItemConfigGO config;
	/**
	 * Tile amounts are matched as grouped numbers. Under a locale that groups with commas, 12000
	 * becomes "12,000".
	 */
	DecimalFormat amount = new DecimalFormat("###,###");

	@After
	public void tearDown() {
		HeadlessGame.deletePrefsFolder(prefs);
	}

	@Test
	@SuppressWarnings("unchecked")
	public void theShopListsEveryPackWithTheCataloguePrice() {
		start(new DesktopStoreIAPManager());
		// Reads the store catalogue as a list of ProductGO, for the price each paid tile is
		// expected to show.
		List<ProductGO> catalogue = new Json().fromJson(ArrayList.class, ProductGO.class, Gdx.files.classpath("com/symenia/iap/catalogue.json"));
		String free = run.game.textManager.getText("shopscreen.free");

		// The money tab holds five packs, double money and the free tile, in that order. Names
		// with no catalogue entry, such as the free text, are expected to appear on the tile
		// unchanged.
		assertPrices(catalogue, "money1", "money2", "money3", "money4", "money5", "money2x", free);
		tab("energyDrinkButton");
		assertPrices(catalogue, "energy1", "energy2", "energy3", "energy4");
		tab("isotonicDrinkButton");
		assertPrices(catalogue, "isotonic1", "isotonic2", "isotonic3");
	}

	@Test
	public void aPaidItemCreditsNothingWithTheDesktopStore() {
		start(new DesktopStoreIAPManager());
		long money = run.game.money.money;
		run.tap(tile(amount.format(config.moneySku1)));
		// On the money tab, the unlimited tile is the double money offer.
		run.tap(tile(unlimited()));

		assertEquals(money, run.game.money.money);
		assertFalse(run.game.saveData.doubleMoneyPurchased);
		run.dispose();
		HeadlessGame second = HeadlessGame.start(prefs);
		// A fresh game also shows the money unchanged and double money not bought, so nothing was
		// saved.
		assertEquals(money, second.game.money.money);
		assertFalse(second.game.saveData.doubleMoneyPurchased);
	}

	@Test
	public void paidPacksCreditMoneyAndDrinksAndSaveThem() {
		start(new PaidStore());
		long money = run.game.money.money;
		int energyDrinks = run.game.energyDrinks.energyDrinks, isotonicDrinks = run.game.isotonicDrinks.isotonicDrinks;
		run.tap(tile(amount.format(config.moneySku2)));
		tab("energyDrinkButton");
		run.tap(tile(amount.format(config.energySku3)));
		tab("isotonicDrinkButton");
		run.tap(tile(amount.format(config.isotonicSku1)));

		assertEquals(money + config.moneySku2, run.game.money.money);
		assertEquals(energyDrinks + config.energySku3, run.game.energyDrinks.energyDrinks);
		assertEquals(isotonicDrinks + config.isotonicSku1, run.game.isotonicDrinks.isotonicDrinks);
		run.dispose();
		HeadlessGame second = HeadlessGame.start(prefs);
		assertEquals(money + config.moneySku2, second.game.money.money);
		assertEquals(energyDrinks + config.energySku3, second.game.energyDrinks.energyDrinks);
		assertEquals(isotonicDrinks + config.isotonicSku1, second.game.isotonicDrinks.isotonicDrinks);
	}

	@Test
	public void doubleMoneyAndUnlimitedEnergyAreSavedAndCannotBeBoughtAgain() {
		start(new PaidStore());
		ItemButton doubleMoney = tile(unlimited());
		run.tap(doubleMoney);
		tab("energyDrinkButton");
		// On the energy tab, the unlimited tile is unlimited energy.
		ItemButton unlimitedEnergy = tile(unlimited()), energyPack = tile(amount.format(config.energySku1));
		assertFalse(energyPack.disabled);
		run.tap(unlimitedEnergy);

		assertTrue(run.game.saveData.doubleMoneyPurchased && run.game.saveData.unlimitedEnergyPurchased);
		// Buying unlimited energy disables the ordinary energy packs as well as both one-time
		// offers.
		assertTrue(doubleMoney.disabled && unlimitedEnergy.disabled && energyPack.disabled);
		int energyDrinks = run.game.energyDrinks.energyDrinks;
		run.tap(energyPack);
		// Tapping a disabled pack adds no drinks.
		assertEquals(energyDrinks, run.game.energyDrinks.energyDrinks);

		run.dispose();
		// start replaces run, and the tiles are then rebuilt from the saved purchases.
		start(new PaidStore());
		assertTrue(run.game.saveData.doubleMoneyPurchased && run.game.saveData.unlimitedEnergyPurchased);
		assertTrue(tile(unlimited()).disabled);
		tab("energyDrinkButton");
		assertTrue(tile(amount.format(config.energySku1)).disabled);
	}

	@Test
	public void freeMoneyIsCreditedThreeTimesADay() {
		start(new DesktopStoreIAPManager());
		String free = run.game.textManager.getText("shopscreen.free");
		long money = run.game.money.money;
		for (int i = 1; i <= 3; i++) {
			run.tap(tile(free));
			// Each tap adds freeMoney once more. After the second tap, for example, money equals
			// the start plus 2 × freeMoney.
			assertEquals(money + i * config.freeMoney, run.game.money.money);
		}
		// After three claims the free tile is gone, so tile finds nothing and returns null.
		assertNull(tile(free));
		run.dispose();

		start(new DesktopStoreIAPManager());
		assertEquals(money + 3 * config.freeMoney, run.game.money.money);
		assertNull(tile(free));

		// The oldest of the three views is a day and an hour old: one more is allowed.
		TimesListGO times = run.game.saveDataManager.getFreeMoneyTimes();
		// 25 × 3600 × 1000 ms is 90,000,000 ms, or 25 hours, which is more than a day ago.
		times.times.set(0, System.currentTimeMillis() - 25 * 3600 * 1000L);
		// The edited list is written straight into the save manager's Preferences, under the key
		// held in its FREE_MONEY_TIMES_LIST field, and flushed so the game reads it back.
		Preferences store = field(run.game.saveDataManager, "prefs");
		store.putString(field(run.game.saveDataManager, "FREE_MONEY_TIMES_LIST"), new Json().toJson(times));
		store.flush();
		// The back key leaves the shop. Opening it again rebuilds the tiles from the edited times.
		run.key(Input.Keys.ESCAPE);
		openShop();
		run.tap(tile(free));
		assertEquals(money + 4 * config.freeMoney, run.game.money.money);
		assertNull(tile(free));
	}

	void start(DesktopStoreIAPManager store) {
		run = HeadlessGame.start(prefs, store);
		// The config is read again on every start, because each start creates a new game.
		config = run.game.iapManager.shopItemsConfig;
		openShop();
	}

	void openShop() {
		// Waits for the title screen, taps the actor in its shopButton field, then waits for the
		// shop.
		run.tap(field(run.renderUntil(TitleScreen.class), "shopButton"));
		run.renderUntil(ShopScreen.class);
	}

	void tab(String name) {
		run.tap(field(run.find(ShopWindow.class), name));
	}

	String unlimited() {
		return run.game.textManager.getText("shopscreen.amount.unlimited");
	}

	/** The shown item tile that carries the text. */
	ItemButton tile(String text) {
		// Only direct Label children of each tile are compared, and the first match wins.
		for (ItemButton button : tiles())
			for (Actor actor : button.getChildren())
				if (actor instanceof Label && ((Label) actor).getText().toString().equals(text))
					return button;
		return null;
	}

	List<ItemButton> tiles() {
		List<ItemButton> tiles = new ArrayList<ItemButton>();
		// Finds any shown ItemButton and takes its parent as the item table. Every child of that
		// table is taken as a tile, in the table's order.
		Group table = HeadlessGame.find(run.find(ShopWindow.class), ItemButton.class).getParent();
		for (Actor actor : table.getChildren())
			tiles.add((ItemButton) actor);
		return tiles;
	}

	void assertPrices(List<ProductGO> catalogue, String... items) {
		List<ItemButton> tiles = tiles();
		// The shown tab must hold exactly as many tiles as names given, in the same order.
		assertEquals(items.length, tiles.size());
		for (int i = 0; i < items.length; i++) {
			String price = items[i];
			for (ProductGO product : catalogue)
				if (product.productId.equals(IAP + items[i]))
					price = product.price_amount_micros / 1000000 + " " + product.price_currency_code;
			// The price is read from each tile's valueLabel field.
			assertEquals(price, ((Label) field(tiles.get(i), "valueLabel")).getText().toString());
		}
	}
}
