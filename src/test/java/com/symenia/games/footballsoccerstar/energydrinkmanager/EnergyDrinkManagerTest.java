/*
 * Checks that spent energy comes back one point per recovery period, both while the game runs and
 * for the time it was closed. closedFor() fakes a closing: it writes the energy and a last-given
 * time that many periods back, saves, disposes the run and starts a new one up to the title
 * screen. Each test works in its own preferences folder, which tearDown() deletes, so saved state
 * carries between runs of one test only.
 */
package com.symenia.games.footballsoccerstar.energydrinkmanager;

import static com.symenia.games.footballsoccerstar.screen.minigame.Rounds.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

import com.symenia.games.footballsoccerstar.HeadlessGame;
import com.symenia.games.footballsoccerstar.screen.minigame.Rounds;
import com.symenia.games.footballsoccerstar.screen.minigame.taptheface.TapTheFaceScreen;
import com.symenia.games.footballsoccerstar.screen.minigameselect.MinigameSelectScreen;
import com.symenia.games.footballsoccerstar.ui.statusbar.EnergyBar;

public class EnergyDrinkManagerTest {
	/**
	 * JUnit makes a new instance for each test method, so each test gets a folder of its own.
	 */
	String prefs = HeadlessGame.newPrefsFolder();

	@After
	public void tearDown() {
		HeadlessGame.deletePrefsFolder(prefs);
	}

	/** As if the game had last been closed this many recovery periods ago, with this energy. */
	HeadlessGame closedFor(HeadlessGame run, int energy, float periods) {
		run.game.saveData.energy = energy;
		// For 2.5 periods the time is set 2.5 × energyDrinksRecoveryTime × 1000 milliseconds back.
		// The cast to long drops any fraction of a millisecond.
		run.game.saveDataManager.setLastEnergyGivenTime(System.currentTimeMillis()
				- (long) (periods * run.game.initialParameters.energyDrinksRecoveryTime * 1000));
		// The values are saved before dispose(), so the next run reads the changed values.
		run.game.saveDataManager.setSaveData(run.game.saveData, null);
		run.dispose();
		return Rounds.title(prefs);
	}

	@Test
	public void energySpentByARoundComesBackAfterTheRecoveryTimeAndTheStatusBarShowsIt() {
		HeadlessGame run = Rounds.title(prefs);
		TapTheFaceScreen round = Rounds.round(run);
		Rounds.finish(run, round);
		run.key(com.badlogic.gdx.Input.Keys.ESCAPE);
		until(run, MinigameSelectScreen.class);
		// The round takes energy from 10 to 9, and the status bar shows the same value.
		assertEquals(9, run.game.saveData.energy);
		assertEquals(9, run.find(EnergyBar.class).getValue(), 0);

		// Thirty seconds short of a full period nothing comes back, and the last 30 seconds
		// complete it.
		run.seconds(run.game.initialParameters.energyDrinksRecoveryTime - 30);
		assertEquals(9, run.game.saveData.energy);
		run.seconds(30);
		assertEquals(10, run.game.saveData.energy);
		assertEquals(10, run.find(EnergyBar.class).getValue(), 0);
	}

	@Test
	public void energyComesBackForTheTimeTheGameWasClosedOnceAndUpToTheFullBar() {
		HeadlessGame run = closedFor(HeadlessGame.start(prefs), 5, 2.5f);
		// Closed for 2.5 periods at 5 energy: the two whole periods give 7, and the half period
		// left over is kept in energyTime.
		assertEquals(7, run.game.saveData.energy);
		float half = run.game.initialParameters.energyDrinksRecoveryTime / 2f;
		// Give or take the seconds the starts take to load up to the title screen.
		assertEquals(half, run.game.energyDrinkManager.energyTime, 30);

		// A second start at once owes nothing more, and keeps the half period already counted.
		run.dispose();
		// The run is restarted at once.
		run = Rounds.title(prefs);
		assertEquals(7, run.game.saveData.energy);
		assertEquals(half, run.game.energyDrinkManager.energyTime, 30);

		// Back from the background, as after a restart.
		run.game.saveDataManager.setLastEnergyGivenTime(System.currentTimeMillis() - (long) (half * 3000));
		run.game.resume();
		assertEquals(8, run.game.saveData.energy);

		// A hundred periods would give more than the bar holds, so energy stops at
		// energyBarMaxValue and the timer stays below one period.
		run = closedFor(run, 8, 100);
		assertEquals(run.game.initialParameters.energyBarMaxValue, run.game.saveData.energy);
		assertTrue(run.game.energyDrinkManager.energyTime < run.game.initialParameters.energyDrinksRecoveryTime);
	}
}
