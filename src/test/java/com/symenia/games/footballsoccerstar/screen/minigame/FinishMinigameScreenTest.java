/*
 * Plays tap the face rounds in a headless game and checks how the finish screen handles the
 * results. The checks cover best score, medals and trophies, money, experience and level-ups, the
 * rate-us and special-character popups, and the retry and home buttons. Each test sets save data
 * fields directly, plays a round through the Rounds helpers and lets finish count the results up.
 * It then taps popups by their button keys. Most tests then start again on the same prefs folder
 * to show the changes were saved.
 */
package com.symenia.games.footballsoccerstar.screen.minigame;

import static com.symenia.games.footballsoccerstar.screen.minigame.Rounds.button;
import static com.symenia.games.footballsoccerstar.screen.minigame.Rounds.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.symenia.games.footballsoccerstar.HeadlessGame;
import com.symenia.games.footballsoccerstar.go.character.CharacterGO;
import com.symenia.games.footballsoccerstar.go.savedata.MinigameSaveDataGO;
import com.symenia.games.footballsoccerstar.go.savedata.SpecialCharacterPiecesGO;
import com.symenia.games.footballsoccerstar.screen.minigame.taptheface.TapTheFaceScreen;
import com.symenia.games.footballsoccerstar.screen.minigameselect.MinigameSelectScreen;
import com.symenia.games.footballsoccerstar.ui.popup.LevelUpWindow;
import com.symenia.games.footballsoccerstar.ui.popup.OutOfEnergyPopup;
import com.symenia.games.footballsoccerstar.ui.popup.RateUsWindow;
import com.symenia.games.footballsoccerstar.ui.popup.SpecialCharacterUnlockedPopup;

public class FinishMinigameScreenTest {
	/**
	 * One folder per test instance, deleted after the test.
	 */
	String prefs = HeadlessGame.newPrefsFolder();

	@After
	public void tearDown() {
		HeadlessGame.deletePrefsFolder(prefs);
	}

	/** Plays a round of tap the face scoring the given number of faces, and counts up its results. */
	FinishMinigameScreen finish(HeadlessGame run, TapTheFaceScreen round, int faces) {
		// Each face scores one point and, as the level-up test works out from 15 faces making 150,
		// ten experience.
		for (int i = 0; i < faces; i++)
			Rounds.tapFace(run, round);
		FinishMinigameScreen finish = Rounds.finish(run, round);
		// Nine seconds lets the finish screen count everything up before the caller reads its
		// labels.
		run.seconds(9);
		return finish;
	}

	@Test
	public void aFinishedRoundSavesBestScoreMedalsTrophiesMoneyAndExperienceAndLevelsUp() {
		HeadlessGame run = Rounds.title(prefs);
		// 190 plus this round's 15 makes 205, past the trophy at 200.
		run.game.minigamesData.tapTheFaceSaveData.cummulativeScore = 190;
		TapTheFaceScreen round = Rounds.round(run);
		// 15 faces: bronze and silver but not gold, the golden ball and shoe of tap the face, the
		// trophy at 200 in all, and 150 experience, past the 100 of level 1.
		FinishMinigameScreen finish = finish(run, round, 15);
		// Start money 500, plus the round's earnings, plus the reward of level-config entry 2 for
		// reaching level 2.
		long money = 500 + round.money + run.game.saveDataManager.levelConfig.levels.get(2).reward;

		assertEquals("15", finish.bestScoreLabel.getText().toString());
		assertEquals("" + round.money, finish.moneyButton.getText().toString());
		assertTrue(run.shows(run.find(LevelUpWindow.class)));
		// The share button stays hidden while the level-up window is up.
		assertFalse(run.shows(finish.shareButton));
		run.tap(button(run, "levelupwindow.greatbutton"));
		run.seconds(1);
		assertFalse(run.shows(run.find(LevelUpWindow.class)));
		run.dispose();

		run = HeadlessGame.start(prefs);
		MinigameSaveDataGO saved = run.game.minigamesData.tapTheFaceSaveData;
		assertEquals(15, saved.highScore);
		assertEquals(205, saved.cummulativeScore);
		assertTrue(saved.bronzeMedalObtained && saved.silverMedalObtained);
		assertFalse(saved.goldMedalObtained);
		assertTrue(saved.goldenBallObtained && saved.goldenShoeObtained && saved.thropheeObtained);
		assertEquals(money, run.game.money.money);
		assertEquals(2, run.game.saveData.characterLevel);
		// 150 experience less level 1's 100 leaves 50 toward level 2.
		assertEquals(50, run.game.saveData.levelExperience);
		assertEquals(150, run.game.saveData.totalExperience);
		assertEquals(run.game.saveDataManager.levelConfig.levels.get(2).experience, run.game.saveData.levelMaxExperience);
	}

	@Test
	public void experienceLandingExactlyOnTheMaximumMovesUpOneLevelAndPaysItsReward() {
		HeadlessGame run = Rounds.title(prefs);
		// 90 plus one face's 10 lands on exactly 100.
		run.game.saveData.levelExperience = 90;
		// Zeroing the last rating time makes the window due, so its absence below comes from the
		// level-up.
		run.game.saveData.lastRateUsWindowTime = 0;
		TapTheFaceScreen round = Rounds.round(run);
		finish(run, round, 1);
		// A round that levels up asks for no rating.
		assertFalse(run.shows(run.find(RateUsWindow.class)));
		run.dispose();

		run = HeadlessGame.start(prefs);
		assertEquals(2, run.game.saveData.characterLevel);
		// Landing exactly on the cap gives level 2 with 0 carried over.
		assertEquals(0, run.game.saveData.levelExperience);
		assertEquals(run.game.saveDataManager.levelConfig.levels.get(2).experience, run.game.saveData.levelMaxExperience);
		assertEquals(500 + round.money + run.game.saveDataManager.levelConfig.levels.get(2).reward, run.game.money.money);
	}

	@Test
	public void passingTheLastLevelsMaximumMovesPastTheTableOnItsLastCapAndTheSaveStillLoads() {
		HeadlessGame run = Rounds.title(prefs);
		int last = run.game.saveDataManager.levelConfig.levels.size() - 1;
		// Puts the character on the last table entry, 10 short of its cap, so one face's 10
		// reaches it.
		run.game.saveData.characterLevel = last;
		run.game.saveData.levelMaxExperience = run.game.saveDataManager.levelConfig.levels.get(last).experience;
		run.game.saveData.levelExperience = run.game.saveData.levelMaxExperience - 10;
		finish(run, Rounds.round(run), 1);
		run.dispose();

		run = HeadlessGame.start(prefs);
		// The level moves to one past the table's last index while the cap stays the last entry's,
		// and the save still loads.
		assertEquals(last + 1, run.game.saveData.characterLevel);
		assertEquals(run.game.saveDataManager.levelConfig.levels.get(last).experience, run.game.saveData.levelMaxExperience);
	}

	@Test
	public void aLowerScoreKeepsTheBestAndDoubleMoneyDoublesWhatTheRoundEarned() {
		HeadlessGame run = Rounds.title(prefs);
		run.game.minigamesData.tapTheFaceSaveData.highScore = 50;
		// With double money, the round pays 2 * round.money on top of the starting 500.
		run.game.saveData.doubleMoneyPurchased = true;
		TapTheFaceScreen round = Rounds.round(run);
		FinishMinigameScreen finish = finish(run, round, 2);
		assertEquals("50", finish.bestScoreLabel.getText().toString());
		// 2 faces are below 50, so the best of 50 is kept and shown.
		assertEquals(50, run.game.minigamesData.tapTheFaceSaveData.highScore);
		assertEquals(500 + 2 * round.money, run.game.money.money);

		// The double money video, watched at once without a video interface, adds as much again.
		run.tap(finish.doubleMoneyButton);
		// The video adds the doubled earnings again, giving 500 + 4 * round.money, and the money
		// button shows 4 * round.money.
		assertEquals(500 + 4 * round.money, run.game.money.money);
		assertEquals("" + 4 * round.money, finish.moneyButton.getText().toString());
		run.dispose();
		assertEquals(500 + 4 * round.money, HeadlessGame.start(prefs).game.money.money);
	}

	@Test
	public void theRateUsWindowComesOnItsScheduleAndOpensTheStorePage() {
		final List<String> opened = new ArrayList<String>();
		HeadlessGame run = Rounds.title(prefs);
		// Swaps Gdx.net for a proxy that records the argument of every openURI call and does
		// nothing else.
		Gdx.net = (Net) Proxy.newProxyInstance(Net.class.getClassLoader(), new Class<?>[] { Net.class },
				(proxy, method, args) -> method.getName().equals("openURI") && opened.add((String) args[0]));
		// A last rating time of 0 makes the window due after this round.
		run.game.saveData.lastRateUsWindowTime = 0;
		finish(run, Rounds.round(run), 1);
		assertTrue(run.shows(run.find(RateUsWindow.class)));

		run.tap(button(run, "rateuspopup.yesbutton"));
		// Yes opens exactly one URI, the store page.
		assertEquals(1, opened.size());
		assertTrue(opened.get(0).startsWith("market://details?id="));
		run.dispose();
		// The rated flag is saved.
		assertTrue(HeadlessGame.start(prefs).game.saveData.gameRated);
	}

	@Test
	public void aSpecialCharacterCompletedInTheRoundShowsItsPopupWhichEquipsIt() {
		HeadlessGame run = Rounds.title(prefs);
		TapTheFaceScreen round = Rounds.round(run);
		// As the minigames do when their special piece is grabbed.
		while (round.unlockedCharacter < 0)
			round.unlockedCharacter = run.game.specialPiecesManager.unlockPiece(run.game.hudStage, round.popupSkin);
		int special = round.unlockedCharacter;
		finish(run, round, 1);
		assertTrue(run.shows(run.find(SpecialCharacterUnlockedPopup.class)));

		// Equip makes the selected main character the special one just unlocked.
		run.tap(button(run, "specialplayerunlockedpopup.equip"));
		CharacterGO character = run.game.characterManager.mainCharacters.getMainCharacters().get(run.game.characterManager.selectedMainCharacterIndex);
		assertTrue(character.isSpecialCharacter());
		assertEquals(special, character.getSpecialCharacterIndex());
		run.dispose();

		SpecialCharacterPiecesGO pieces = HeadlessGame.start(prefs).game.specialCharacterPieces.specialCharacterPieces.get(special);
		// All six pieces of that character were saved.
		assertTrue(pieces.piece1Obtained && pieces.piece2Obtained && pieces.piece3Obtained && pieces.piece4Obtained
				&& pieces.piece5Obtained && pieces.piece6Obtained);
	}

	@Test
	public void retryPlaysAgainWhileThereIsEnergyAndTheMenuLeavesForTheMinigameSelect() {
		HeadlessGame run = Rounds.title(prefs);
		// A round with no faces still reaches the finish screen, and retry starts another while
		// energy lasts.
		FinishMinigameScreen finish = finish(run, Rounds.round(run), 0);
		run.tap(finish.retryButton);
		TapTheFaceScreen round = Rounds.play(run);

		// With 1 energy left, finishing spends it and leaves 0.
		run.game.saveData.energy = 1;
		finish = finish(run, round, 0);
		assertEquals(0, run.game.saveData.energy);
		run.tap(finish.retryButton);
		// Retrying at 0 energy opens the out-of-energy popup instead of a round.
		OutOfEnergyPopup popup = run.find(OutOfEnergyPopup.class);
		assertTrue(run.shows(popup));
		// Escape closes the popup and keeps the finish screen.
		run.key(Keys.ESCAPE);
		run.seconds(1);
		assertFalse(run.shows(popup));
		assertEquals(finish, run.screen());

		// Home leaves for the minigame select.
		run.tap(finish.homeButton);
		until(run, MinigameSelectScreen.class);
	}
}
