/*
 * Checks a running tap the face round in a headless game. It covers instructions shown only once,
 * the isotonic drink offered when time runs out, and pausing with its resume, restart and exit
 * buttons. It also covers the out-of-energy popup that a restart can open. Tests drive the round
 * through the Rounds helpers and the local pause helper and read the round's state, timer and
 * score. They restart on the same prefs folder to check saved energy and drinks.
 */
package com.symenia.games.footballsoccerstar.screen.minigame;

import static com.symenia.games.footballsoccerstar.screen.minigame.Rounds.button;
import static com.symenia.games.footballsoccerstar.screen.minigame.Rounds.pauseButton;
import static com.symenia.games.footballsoccerstar.screen.minigame.Rounds.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.symenia.games.footballsoccerstar.HeadlessGame;
import com.symenia.games.footballsoccerstar.screen.minigame.taptheface.TapTheFaceScreen;
import com.symenia.games.footballsoccerstar.screen.minigameselect.MinigameSelectScreen;
import com.symenia.games.footballsoccerstar.screen.title.TitleScreen;
import com.symenia.iap.DesktopStoreIAPManager;
import com.symenia.iap.IAPPurchaseListener;

public class MinigameScreenTest {
	String prefs = HeadlessGame.newPrefsFolder();

	@After
	public void tearDown() {
		HeadlessGame.deletePrefsFolder(prefs);
	}

	void pause(HeadlessGame run, MinigameScreen round) {
		// A popup still closing from the last step takes the tap, as it would a player's.
		run.seconds(0.5f);
		// Taps the Button that find locates in the status bar, which pauses the round; the second
		// wait lets the pause window open.
		run.tap(HeadlessGame.find(round.statusBar, Button.class));
		run.seconds(1);
	}

	@Test
	public void theInstructionsShowOnceAndATapStartsTheRound() {
		HeadlessGame run = Rounds.title(prefs);
		// Loading assets this way starts the first round, which still has the instructions to
		// show.
		run.game.setScreen(new com.symenia.games.footballsoccerstar.screen.minigame.taptheface.LoadAssetsTapTheFaceScreen(run.game));
		TapTheFaceScreen round = until(run, TapTheFaceScreen.class);
		assertEquals(MinigameScreen.STATE_INSTRUCTIONS, round.state);
		// A tap during the instructions brings up the tap-to-start window, and the timer holds at
		// maxTime while it shows.
		run.tapStage(10, 400);
		assertTrue(run.shows(round.tapToStartWindow));
		run.seconds(5);
		assertEquals(round.maxTime, round.timer, 0);
		// A second tap starts the round; 5 seconds later the timer is 5 lower, within 0.1.
		run.tapStage(10, 400);
		assertFalse(run.shows(round.tapToStartWindow));
		run.seconds(5);
		assertEquals(round.maxTime - 5, round.timer, 0.1f);

		// The next round skips the instructions.
		round = Rounds.round(run);
		// The flag is saved once shown, so later rounds skip the instructions.
		assertTrue(run.game.minigamesData.tapTheFaceSaveData.instructionsShown);
	}

	@Test
	public void timeUpOffersAnIsotonicDrinkThatAddsTimeAndIsSpent() {
		HeadlessGame run = Rounds.title(prefs);
		TapTheFaceScreen round = Rounds.round(run);
		Rounds.timeUp(run, round);
		assertTrue(run.shows(round.useIsotonicDrinkWindow));

		run.tap(button(run, "minigame.useisotonicdrinkpopup.use"));
		// Using a drink leaves 2 and sets the timer to half of maxTime, after which the round
		// counts down again.
		assertEquals(2, run.game.isotonicDrinks.isotonicDrinks);
		assertEquals(round.maxTime / 2, round.timer, 0);
		run.seconds(4);
		assertEquals(MinigameScreen.STATE_IN_PLAY, round.state);
		assertTrue(round.timer < round.maxTime / 2);

		// The drink is offered once a round: the second time up ends it.
		Rounds.timeUp(run, round);
		// The second time up goes straight to the finish screen.
		assertFalse(run.shows(round.useIsotonicDrinkWindow));
		until(run, FinishMinigameScreen.class);
		run.dispose();
		assertEquals(2, HeadlessGame.start(prefs).game.isotonicDrinks.isotonicDrinks);
	}

	@Test
	public void withoutIsotonicDrinksTheWindowBuysThemUnpaidOrPaid() {
		HeadlessGame run = Rounds.title(prefs);
		// Takes 3 drinks through the save manager and sets the count to 0, so the round has none
		// to use.
		run.game.saveDataManager.addIsotonicDrinks(-3, null);
		run.game.isotonicDrinks.isotonicDrinks = 0;
		TapTheFaceScreen round = Rounds.round(run);
		Rounds.timeUp(run, round);
		// The plain desktop store completes no purchase, so the count stays 0 and the window stays
		// up.
		run.tap(button(run, "minigame.useisotonicdrinkpopup.purchase"));
		assertEquals(0, run.game.isotonicDrinks.isotonicDrinks);
		assertTrue(run.shows(round.useIsotonicDrinkWindow));
		run.tap(button(run, "minigame.useisotonicdrinkpopup.nothanks"));
		until(run, FinishMinigameScreen.class);
		run.dispose();

		// This store approves every purchase at once.
		run = HeadlessGame.start(prefs, new DesktopStoreIAPManager() {
			@Override
			public void purchaseConsumable(String sku, IAPPurchaseListener listener) {
				listener.purchaseOk(sku);
			}
		});
		until(run, TitleScreen.class);
		round = Rounds.round(run);
		Rounds.timeUp(run, round);
		run.tap(button(run, "minigame.useisotonicdrinkpopup.purchase"));
		// A paid purchase adds 5 to the empty count, and using one leaves 4.
		assertEquals(5, run.game.isotonicDrinks.isotonicDrinks);
		run.tap(button(run, "minigame.useisotonicdrinkpopup.use"));
		assertEquals(4, run.game.isotonicDrinks.isotonicDrinks);
		assertEquals(round.maxTime / 2, round.timer, 0);
	}

	@Test
	public void pauseHoldsTheRoundAndResumesRestartsOrLeaves() {
		HeadlessGame run = Rounds.title(prefs);
		TapTheFaceScreen round = Rounds.round(run);
		Rounds.tapFace(run, round);
		pause(run, round);
		assertEquals(MinigameScreen.STATE_PAUSE, round.state);
		// Timer noted at pause; three seconds later it has not moved.
		float timer = round.timer;
		run.seconds(3);
		assertEquals(timer, round.timer, 0);
		// Pause button 0 resumes, 1 restarts, 2 leaves for the minigame select and 3 for the
		// title.
		run.tap(pauseButton(round, 0));
		assertEquals(MinigameScreen.STATE_IN_PLAY, round.state);

		// The back key pauses and resumes too.
		run.key(Keys.ESCAPE);
		assertTrue(run.shows(round.pauseWindow));
		run.key(Keys.ESCAPE);
		assertEquals(MinigameScreen.STATE_IN_PLAY, round.state);
		run.seconds(1);

		// Each way out of a round spends its energy.
		pause(run, round);
		run.tap(pauseButton(round, 1));
		// The restart spent one energy, reset score and timer, and left the round not yet in play.
		assertEquals(9, run.game.saveData.energy);
		assertEquals(0, round.score);
		assertEquals(round.maxTime, round.timer, 0);
		assertNotEquals(MinigameScreen.STATE_IN_PLAY, round.state);

		round = Rounds.play(run);
		pause(run, round);
		run.tap(pauseButton(round, 2));
		until(run, MinigameSelectScreen.class);
		assertEquals(8, run.game.saveData.energy);

		round = Rounds.round(run);
		pause(run, round);
		run.tap(pauseButton(round, 3));
		until(run, TitleScreen.class);
		// One energy per exit gives 9, 8, then 7, and 7 is what the save holds.
		assertEquals(7, run.game.saveData.energy);
		run.dispose();
		assertEquals(7, HeadlessGame.start(prefs).game.saveData.energy);
	}

	@Test
	public void restartingWithTheLastEnergyOpensTheOutOfEnergyPopup() {
		HeadlessGame run = Rounds.title(prefs);
		// Only 1 energy, so the restart below spends the last of it.
		run.game.saveData.energy = 1;
		TapTheFaceScreen round = Rounds.round(run);
		pause(run, round);
		run.tap(pauseButton(round, 1));
		run.seconds(1);
		assertTrue(run.shows(round.outOfEnergyPopup));
		assertEquals(0, run.game.saveData.energy);

		run.tap(button(run, "outofenergypopup.drink"));
		// A drink refills energy to energyDrinksRecovery, and play resumes the same round.
		assertEquals(run.game.initialParameters.energyDrinksRecovery, run.game.saveData.energy);
		run.tap(button(run, "outofenergypopup.play"));
		run.seconds(1);
		assertFalse(run.shows(round.outOfEnergyPopup));
		assertEquals(round, Rounds.play(run));

		// Without energy and drinks the back key leaves the popup for the minigame select.
		run.game.energyDrinks.energyDrinks = 0;
		run.game.saveData.energy = 1;
		pause(run, round);
		run.tap(pauseButton(round, 1));
		run.seconds(1);
		run.key(Keys.ESCAPE);
		until(run, MinigameSelectScreen.class);
	}
}
