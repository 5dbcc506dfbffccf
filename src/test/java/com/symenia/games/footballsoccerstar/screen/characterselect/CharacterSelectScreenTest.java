/*
 * Drives the character select screen through a headless game and checks save data and character
 * skeletons, both in memory and after a restart on the same prefs folder. Tests tap the screen's
 * buttons and the customize window's items by field name. Each test reaches the screen through
 * open. customize keeps the window it opens so later taps can reach into its tables. A restart
 * disposes run and starts a new HeadlessGame on prefs, so run is a field that tests reassign. The
 * helpers slot and items look up the saved slots and item buttons that the asserts read.
 */
package com.symenia.games.footballsoccerstar.screen.characterselect;

import static com.symenia.games.footballsoccerstar.HeadlessGame.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.After;
import org.junit.Test;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.symenia.games.footballsoccerstar.HeadlessGame;
import com.symenia.games.footballsoccerstar.go.character.CharacterSlotGO;
import com.symenia.games.footballsoccerstar.go.common.ColorGO;
import com.symenia.games.footballsoccerstar.go.savedata.SpecialCharacterPiecesGO;
import com.symenia.games.footballsoccerstar.screen.title.TitleScreen;
import com.symenia.games.footballsoccerstar.ui.customizecharacterwindow.ColorPalleteWindow;
import com.symenia.games.footballsoccerstar.ui.customizecharacterwindow.CustomizeCharacterWindow;
import com.symenia.games.footballsoccerstar.ui.customizecharacterwindow.ItemNotPurchasedWindow;
import com.symenia.games.footballsoccerstar.ui.customizecharacterwindow.NotEnoughMoneyWindow;
import com.symenia.games.footballsoccerstar.ui.customizecharacterwindow.UnlockItemWindow;
import com.symenia.iap.DesktopStoreIAPManager;
import com.symenia.iap.IAPPurchaseListener;

public class CharacterSelectScreenTest {
	/** A store that takes every payment: it lives here, among the tests, alone. */
	static class PaidStore extends DesktopStoreIAPManager {
		@Override
		public void purchaseConsumable(String sku, IAPPurchaseListener listener) {
			listener.purchaseOk(sku);
		}
	}

	/**
	 * JUnit builds a fresh instance for each test, so each test gets its own prefs folder, and a
	 * restart within a test reads back only what that test saved.
	 */
	String prefs = HeadlessGame.newPrefsFolder();
	/**
	 * Replaced whenever a test restarts the game on the same prefs.
	 */
	HeadlessGame run;
	CharacterSelectScreen screen;
	/**
	 * Set by customize and null until it runs, so tests that read it call customize first.
	 */
	CustomizeCharacterWindow window;

	@After
	public void tearDown() {
		// Removes the saved data so no later test starts from this one's.
		HeadlessGame.deletePrefsFolder(prefs);
	}

	@Test
	public void theCharacterBrowsedToIsSelectedAndTheTitleScreenShowsIt() {
		open(HeadlessGame.start(prefs));
		// Two scroll-rights from character 0 reach index 2, and opening and closing the customize
		// window between them must not reset the browsing.
		tap(screen, "scrollRightButton");
		run.seconds(1);
		tap(screen, "customizeButton");
		run.seconds(1);
		tap(window(), "closeButton");
		run.seconds(1);
		tap(screen, "scrollRightButton");
		run.seconds(1);
		tap(screen, "backButton");
		// The asserts run only once the title screen renders after going back.
		run.renderUntil(TitleScreen.class);

		assertEquals(2, run.game.saveData.selectedMainCharacter);
		// The active skeleton is the very instance held for character 2.
		assertSame(run.game.characterManager.mainCharacterSkeletons[2], run.game.characterManager.mainCharacterSkeleton);
		run.dispose();
		// A new game on the same folder loads index 2, so the choice was saved.
		assertEquals(2, HeadlessGame.start(prefs).game.characterManager.selectedMainCharacterIndex);
	}

	@Test
	public void aPurchaseSpendsThePriceAndKeepsTheItemAfterARestart() {
		open(HeadlessGame.start(prefs));
		long money = run.game.money.money;
		// Price of shirt item 1, read before buying so the expected balance is money minus price.
		int price = run.game.characterManager.characterAssets.getItemPrice("shirt", 1);
		customize();
		tap(window, "clothesTabButton");
		Actor shirt1 = items(field(window, "clothesTable"), "shirtItemsTable").get(1);
		// The first tap tries the shirt on and the second asks to buy it, which opens the unlock
		// window.
		run.tap(shirt1);
		run.tap(shirt1);
		run.seconds(1);
		tap(run.find(UnlockItemWindow.class), "okButton");
		run.seconds(1);

		assertEquals(money - price, run.game.money.money);
		assertTrue(run.game.purchasedItems.shirt.get(1));
		tap(window, "closeButton");
		run.seconds(1);
		// A bought item left on raises no unbought warning when the window closes.
		assertNull(run.find(ItemNotPurchasedWindow.class));
		tap(screen, "backButton");
		run.renderUntil(TitleScreen.class);
		run.dispose();

		run = HeadlessGame.start(prefs);
		assertEquals(money - price, run.game.money.money);
		assertTrue(run.game.purchasedItems.shirt.get(1));
		// Slot shirtLayer1 of character 0 kept attachment 1 through the restart.
		assertEquals(1, slot(0, "shirtLayer1").getAttachmentIndex());
	}

	@Test
	public void aPurchaseWithTooLittleMoneyOpensNotEnoughMoneyAndChangesNothing() {
		open(HeadlessGame.start(prefs));
		buyHairWith40();

		NotEnoughMoneyWindow notEnough = run.find(NotEnoughMoneyWindow.class);
		assertNotNull(notEnough);
		assertNull(run.find(UnlockItemWindow.class));
		// The desktop store sells no money, so its button changes nothing either.
		tap(notEnough, "purchaseButton");
		run.seconds(1);
		// Balance and hair item 1 stay as they were, in memory and again after the restart.
		assertEquals(40, run.game.money.money);
		assertFalse(run.game.purchasedItems.hair.get(1));
		run.dispose();
		assertFalse(HeadlessGame.start(prefs).game.purchasedItems.hair.get(1));
	}

	@Test
	public void moneyBoughtFromNotEnoughMoneyOffersTheItemAgain() {
		// PaidStore approves the money pack, so the purchase button here really adds money.
		open(HeadlessGame.start(prefs, new PaidStore()));
		buyHairWith40();
		tap(run.find(NotEnoughMoneyWindow.class), "purchaseButton");
		run.seconds(1);

		// The balance becomes the 40 set by buyHairWith40 plus the amount of moneySku1.
		assertEquals(40 + run.game.iapManager.shopItemsConfig.moneySku1, run.game.money.money);
		// Once the money arrives, the item is offered again through the not-purchased window, and
		// buying from it goes on to the unlock window.
		tap(run.find(ItemNotPurchasedWindow.class), "purchaseButton");
		run.seconds(1);
		tap(run.find(UnlockItemWindow.class), "okButton");
		run.seconds(1);
		assertTrue(run.game.purchasedItems.hair.get(1));
		assertEquals("hair1", run.game.characterManager.mainCharacterSkeletons[0].findSlot("hair").getAttachment().getName());
	}

	@Test
	public void leavingWithAnUnboughtItemOnWarnsAndLeaveTakesItOff() {
		open(HeadlessGame.start(prefs));
		customize();
		tap(field(window, "faceTable"), "hairButton");
		// A single tap only tries hair 1 on; nothing is bought.
		run.tap(items(field(window, "faceTable"), "hairItemsTable").get(1));
		assertEquals("hair1", run.game.characterManager.mainCharacterSkeletons[0].findSlot("hair").getAttachment().getName());
		tap(window, "closeButton");
		run.seconds(1);

		// Leave strips the unbought hair: the saved slot goes back to attachment 0, the skeleton
		// to hair0, the window closes and the screen returns to STATE_STILL.
		tap(run.find(ItemNotPurchasedWindow.class), "leaveButton");
		run.seconds(1);
		assertEquals(0, slot(0, "hair").getAttachmentIndex());
		assertEquals("hair0", run.game.characterManager.mainCharacterSkeletons[0].findSlot("hair").getAttachment().getName());
		assertNull(run.find(CustomizeCharacterWindow.class));
		assertEquals(CharacterSelectScreen.STATE_STILL, screen.state);
	}

	@Test
	public void aChosenAttachmentAndColourAreSavedOnTheSkeletonAndAfterARestart() {
		open(HeadlessGame.start(prefs));
		customize();
		Object clothes = field(window, "clothesTable");
		tap(window, "clothesTabButton");
		tap(clothes, "playerNumberButton");
		// Number item 7 is picked so the saved attachment index can be checked as 7 after the
		// restart.
		run.tap(items(clothes, "playerNumberItemsTable").get(7));
		tap(clothes, "shirtButton");
		// The palette opens again after it was closed.
		for (int colour = 1; colour <= 2; colour++) {
			tap(clothes, "color1Button");
			// Picks palette child 1, then 2, and the stage tap at 5,5 closes the palette each
			// time, so the last pick, 2, is the colour kept.
			run.tap(((Table) field(run.find(ColorPalleteWindow.class), "scrollTable")).getChildren().get(colour));
			run.tapStage(5, 5);
		}

		assertNull(run.find(ColorPalleteWindow.class));
		assertEquals("number7", run.game.characterManager.mainCharacterSkeletons[0].findSlot("one_number").getAttachment().getName());
		ColorGO colour = run.game.characterManager.characterColorsMap.get("shirt")[2];
		// Only the red channel is compared, within 0.001, against entry 2 of the shirt colour
		// list.
		assertEquals(colour.getR(), run.game.characterManager.mainCharacterSkeletons[0].findSlot("shirt").getColor().r, 0.001f);
		tap(window, "closeButton");
		run.seconds(1);
		tap(screen, "backButton");
		run.renderUntil(TitleScreen.class);
		run.dispose();

		run = HeadlessGame.start(prefs);
		assertEquals(7, slot(0, "one_number").getAttachmentIndex());
		assertEquals(2, slot(0, "shirt").getColorIndex());
	}

	@Test
	public void aLockedSpecialCharacterCannotBeSelectedAndAnUnlockedOneCan() {
		open(HeadlessGame.start(prefs));
		customize();
		tap(window, "starTabButton");
		List<?> stars = field(field(window, "starTable"), "buttons");
		// Star 2 starts locked, so tapping it leaves character 0 ordinary.
		run.tap((Actor) stars.get(2));
		assertFalse(run.game.characterManager.mainCharacters.getMainCharacters().get(0).isSpecialCharacter());

		SpecialCharacterPiecesGO pieces = run.game.specialCharacterPieces.specialCharacterPieces.get(2);
		// With all six pieces of star 2 obtained, the same tap now makes character 0 special.
		pieces.piece1Obtained = pieces.piece2Obtained = pieces.piece3Obtained = true;
		pieces.piece4Obtained = pieces.piece5Obtained = pieces.piece6Obtained = true;
		tap(window, "faceTabButton");
		tap(window, "starTabButton");
		run.tap((Actor) stars.get(2));
		assertTrue(run.game.characterManager.mainCharacters.getMainCharacters().get(0).isSpecialCharacter());
		tap(window, "closeButton");
		run.seconds(1);
		tap(screen, "backButton");
		run.renderUntil(TitleScreen.class);

		// Back on the title screen, the active skeleton is entry 0 of the special skeletons.
		assertSame(run.game.characterManager.specialMainCharacterSkeletons[0], run.game.characterManager.mainCharacterSkeleton);
		run.dispose();
		run = HeadlessGame.start(prefs);
		assertTrue(run.game.characterManager.mainCharacters.getMainCharacters().get(0).isSpecialCharacter());
		// Both the special flag and index 2 survive the restart.
		assertEquals(2, run.game.characterManager.mainCharacters.getMainCharacters().get(0).getSpecialCharacterIndex());

		// Leaving with an unbought item on undoes the item and keeps the special character.
		open(run);
		customize();
		tap(window, "faceTabButton");
		tap(field(window, "faceTable"), "hairButton");
		run.tap(items(field(window, "faceTable"), "hairItemsTable").get(1));
		tap(window, "closeButton");
		run.seconds(1);
		tap(run.find(ItemNotPurchasedWindow.class), "leaveButton");
		run.seconds(1);
		assertEquals(0, slot(0, "hair").getAttachmentIndex());
		assertTrue(run.game.characterManager.mainCharacters.getMainCharacters().get(0).isSpecialCharacter());
		assertEquals(2, run.game.characterManager.mainCharacters.getMainCharacters().get(0).getSpecialCharacterIndex());
	}

	@Test
	public void withoutADialogOnTheDesktopTheNameStays() {
		open(HeadlessGame.start(prefs));
		// Name read before the tap so it can be compared afterwards.
		String name = run.game.characterManager.mainCharacters.getMainCharacters().get(0).getCharacterName();
		customize();
		tap(window, "clothesTabButton");
		// The desktop opens no text dialog for the name label, so the name is left as it was.
		tap(field(window, "clothesTable"), "nameLabel");
		assertEquals(name, run.game.characterManager.mainCharacters.getMainCharacters().get(0).getCharacterName());
	}

	/** From the title screen's edit button to the character select screen. */
	void open(HeadlessGame game) {
		// Keeps the game for the other helpers, waits for the title screen, taps its edit button
		// and keeps the screen that renderUntil returns.
		run = game;
		run.renderUntil(TitleScreen.class);
		tap(run.screen(), "editCharacterButton");
		screen = run.renderUntil(CharacterSelectScreen.class);
	}

	void customize() {
		// One second lets the window open before it is looked up.
		tap(screen, "customizeButton");
		run.seconds(1);
		window = window();
	}

	/** With 40 money, chooses the first paid hair and taps it again to buy it. */
	void buyHairWith40() {
		// 40 is set directly; the not-enough-money test shows it is too little for hair 1.
		run.game.money.money = 40;
		customize();
		tap(field(window, "faceTable"), "hairButton");
		Actor hair1 = items(field(window, "faceTable"), "hairItemsTable").get(1);
		run.tap(hair1);
		run.tap(hair1);
		run.seconds(1);
	}

	CustomizeCharacterWindow window() {
		// find gives null when no such window is on the stage, which the asserts on closed windows
		// rely on.
		return run.find(CustomizeCharacterWindow.class);
	}

	CharacterSlotGO slot(int character, String name) {
		// Scans the character's saved slots in order and returns the first whose name matches, or
		// null if none does.
		for (CharacterSlotGO slot : run.game.characterManager.mainCharacters.getMainCharacters().get(character).getCharacterSlots())
			if (slot.getSlotName().equals(name))
				return slot;
		return null;
	}

	List<Actor> items(Object table, String itemsTable) {
		// Reads the itemButtons list of the named items table inside table; index 1 is the first
		// paid item.
		return field(field(table, itemsTable), "itemButtons");
	}

	void tap(Object owner, String name) {
		// Taps whatever field owner has under name, so renaming a field breaks these tests.
		run.tap(field(owner, name));
	}
}
