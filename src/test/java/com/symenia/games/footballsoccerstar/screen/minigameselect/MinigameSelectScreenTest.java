/*
 * Tests the minigame select screen by driving a headless game from the title's play button with a
 * chosen character level and energy, then tapping cards and out-of-energy popup buttons. Each test
 * checks energy, drink counts, which screen is shown and which popup is shown. It then starts a
 * second game on the same preferences folder to check that the values were saved. The select
 * helper must run while the title screen is shown, since it taps the title's play button.
 */
package com.symenia.games.footballsoccerstar.screen.minigameselect;

import static com.symenia.games.footballsoccerstar.screen.minigame.Rounds.button;
import static com.symenia.games.footballsoccerstar.screen.minigame.Rounds.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.symenia.games.footballsoccerstar.HeadlessGame;
import com.symenia.games.footballsoccerstar.enums.MinigameEnum;
import com.symenia.games.footballsoccerstar.screen.minigame.Rounds;
import com.symenia.games.footballsoccerstar.screen.minigame.taptheface.TapTheFaceScreen;
import com.symenia.games.footballsoccerstar.screen.title.TitleScreen;
import com.symenia.games.footballsoccerstar.ui.minigameselectscreen.ComingSoonButton;
import com.symenia.games.footballsoccerstar.ui.minigameselectscreen.FollowUsButton;
import com.symenia.games.footballsoccerstar.ui.minigameselectscreen.MinigameButton;
import com.symenia.games.footballsoccerstar.ui.popup.OutOfEnergyPopup;
import com.symenia.iap.DesktopStoreIAPManager;
import com.symenia.iap.IAPPurchaseListener;

public class MinigameSelectScreenTest {
	/**
	 * JUnit 4 builds a new instance for each test method, so every test gets its own fresh
	 * preferences folder and no saved data leaks between tests.
	 */
	String prefs = HeadlessGame.newPrefsFolder();

	@After
	public void tearDown() {
		HeadlessGame.deletePrefsFolder(prefs);
	}

	/** From the title's play button, with the tap the face card in view, as after playing it. */
	MinigameSelectScreen select(HeadlessGame run, int level, int energy) {
		// The values are written into the save data and stored through the save manager before the
		// play button is tapped, so the select screen is built after they are in place.
		run.game.saveData.characterLevel = level;
		run.game.saveData.energy = energy;
		run.game.saveData.lastMinigamePlayed = MinigameEnum.MINIGAME_TAP_THE_FACE.name();
		run.game.saveDataManager.setSaveData(run.game.saveData, null);
		run.tap(button(run, "titlescreen.playbutton"));
		return until(run, MinigameSelectScreen.class);
	}

	/**
	 * Counts matching actors through the whole tree, depth first. A matching Group counts once and
	 * its children are searched as well. A group with two matching children and one sub-group
	 * holding one more gives 3.
	 */
	int count(Group group, Class<?> type) {
		int count = 0;
		for (Actor actor : group.getChildren())
			count += (type.isInstance(actor) ? 1 : 0) + (actor instanceof Group ? count((Group) actor, type) : 0);
		return count;
	}

	@Test
	public void aCardStartsItsMinigameAndTheRoundSpendsOneEnergy() {
		HeadlessGame run = Rounds.title(prefs);
		MinigameSelectScreen select = select(run, 4, 10);
		// The HUD tree holds ten minigame cards, one follow-us button and one coming-soon button.
		assertEquals(10, count(run.game.hudStage.getRoot(), MinigameButton.class));
		assertEquals(1, count(run.game.hudStage.getRoot(), FollowUsButton.class));
		assertEquals(1, count(run.game.hudStage.getRoot(), ComingSoonButton.class));

		run.tap(select.tapTheFaceButton);
		TapTheFaceScreen round = Rounds.play(run);
		Rounds.tapFace(run, round);
		Rounds.finish(run, round);
		// One finished round takes energy from 10 to 9.
		assertEquals(9, run.game.saveData.energy);
		run.dispose();

		// A fresh game on the same folder reads 9, so the spent energy was saved, not just held in
		// memory.
		assertEquals(9, HeadlessGame.start(prefs).game.saveData.energy);
	}

	@Test
	public void withoutEnergyACardOpensTheOutOfEnergyPopupAndADrinkLetsThePlayerPlay() {
		HeadlessGame run = Rounds.title(prefs);
		// With energy 0, tapping an unlocked card opens the popup instead of starting a round.
		MinigameSelectScreen select = select(run, 4, 0);
		run.tap(select.tapTheFaceButton);
		OutOfEnergyPopup popup = run.find(OutOfEnergyPopup.class);
		assertNotNull(popup);
		run.seconds(1);
		// A second later the select screen is still current, so the tap did not start the minigame
		// behind the popup.
		assertEquals(select, run.screen());

		// The back key closes the popup first, then leaves for the title screen.
		run.key(Keys.ESCAPE);
		run.seconds(1);
		assertFalse(run.shows(popup));
		assertEquals(select, run.screen());
		// The popup is opened again so that its drink and play buttons can be tested.
		run.tap(select.tapTheFaceButton);
		run.seconds(1);

		run.tap(button(run, "outofenergypopup.drink"));
		// Drinking moves energy from 0 to 5 and leaves two drinks.
		assertEquals(5, run.game.saveData.energy);
		assertEquals(2, run.game.energyDrinks.energyDrinks);
		run.tap(button(run, "outofenergypopup.play"));
		Rounds.play(run);
		run.dispose();

		HeadlessGame again = HeadlessGame.start(prefs);
		assertEquals(5, again.game.saveData.energy);
		assertEquals(2, again.game.energyDrinks.energyDrinks);
	}

	@Test
	public void withoutDrinksThePopupBuysUnpaidWatchesAVideoAndRests() {
		HeadlessGame run = Rounds.title(prefs);
		// Zero drinks are stored before the select screen opens, so the popup shows no drink
		// button.
		run.game.energyDrinks.energyDrinks = 0;
		run.game.saveDataManager.setEnergyDrinks(run.game.energyDrinks);
		MinigameSelectScreen select = select(run, 4, 0);
		run.tap(select.tapTheFaceButton);
		run.seconds(1);
		assertNull(button(run, "outofenergypopup.drink"));

		// The desktop store answers unpaid: nothing is added, and the offers come back.
		run.tap(button(run, "outofenergypopup.buyenergy"));
		assertEquals(0, run.game.energyDrinks.energyDrinks);
		assertNotNull(button(run, "outofenergypopup.buyenergy"));
		assertNotNull(button(run, "outofenergypopup.watchvideo"));

		// Resting leaves for the title screen, so the select helper is run again, storing energy 0
		// again, to reach the popup a second time.
		run.tap(button(run, "outofenergypopup.rest"));
		until(run, TitleScreen.class);
		select = select(run, 4, 0);
		run.tap(select.tapTheFaceButton);
		run.seconds(1);

		// Without a video interface the video counts as watched: 2 energy, saved.
		run.tap(button(run, "outofenergypopup.watchvideo"));
		assertEquals(2, run.game.saveData.energy);
		run.tap(button(run, "outofenergypopup.play"));
		until(run, TapTheFaceScreen.class);
		run.dispose();
		assertEquals(2, HeadlessGame.start(prefs).game.saveData.energy);
	}

	@Test
	public void aPaidPurchaseInThePopupAddsTheDrinksOfTheOffer() {
		// Store that answers every consumable purchase as paid by calling purchaseOk at once with
		// the same sku.
		HeadlessGame run = HeadlessGame.start(prefs, new DesktopStoreIAPManager() {
			@Override
			public void purchaseConsumable(String sku, IAPPurchaseListener listener) {
				listener.purchaseOk(sku);
			}
		});
		until(run, TitleScreen.class);
		run.game.energyDrinks.energyDrinks = 0;
		run.game.saveDataManager.setEnergyDrinks(run.game.energyDrinks);
		MinigameSelectScreen select = select(run, 4, 0);
		run.tap(select.tapTheFaceButton);
		run.seconds(1);

		run.tap(button(run, "outofenergypopup.buyenergy"));
		// The buy-energy button buys the first energy offer, so drinks go from 0 to exactly
		// energySku1.
		assertEquals(run.game.iapManager.shopItemsConfig.energySku1, run.game.energyDrinks.energyDrinks);
		run.tap(button(run, "outofenergypopup.drink"));
		// Starting from 0 energy, one drink leaves energy equal to energyDrinksRecovery.
		assertEquals(run.game.initialParameters.energyDrinksRecovery, run.game.saveData.energy);
	}

	@Test
	public void aCardBelowItsRequiredLevelIsLocked() {
		HeadlessGame run = Rounds.title(prefs);
		MinigameSelectScreen select = select(run, 3, 10);
		// At level 3 the tap the face card is locked while the free kick card is not. At level 4
		// it opens, as checked further down.
		assertTrue(select.tapTheFaceButton.locked);
		assertFalse(select.freeKickButton.locked);
		run.tap(select.tapTheFaceButton);
		run.seconds(1);
		assertEquals(select, run.screen());
		// The locked card neither changes the screen nor opens the out-of-energy popup, even with
		// 10 energy.
		assertNull(run.find(OutOfEnergyPopup.class));

		run.tap(select.backButton);
		until(run, TitleScreen.class);
		select = select(run, 4, 10);
		assertFalse(select.tapTheFaceButton.locked);
		run.tap(select.tapTheFaceButton);
		until(run, TapTheFaceScreen.class);
	}
}
