/*
 * Starts the game headless on a preferences folder of its own and checks three things: the screens
 * from the splash to the title screen, the first-run save values, and that a second start on the
 * same folder reads back what the first saved.
 */
package com.symenia.games.footballsoccerstar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Json;
import com.symenia.games.footballsoccerstar.go.savedata.InitialParametersGO;
import com.symenia.games.footballsoccerstar.go.savedata.MainCharactersGO;
import com.symenia.games.footballsoccerstar.screen.LoadStaticAssetsScreen;
import com.symenia.games.footballsoccerstar.screen.SymeNiaScreen;
import com.symenia.games.footballsoccerstar.screen.title.TitleScreen;

public class StartTest {
	/**
	 * JUnit makes a new instance for each test, so each test has its own folder, deleted after it
	 * whether it passes or fails.
	 */
	String prefs = HeadlessGame.newPrefsFolder();
	HeadlessGame run;

	@After
	public void tearDown() {
		HeadlessGame.deletePrefsFolder(prefs);
	}

	@Test
	public void startGoesFromTheSplashThroughLoadingToTheTitleScreen() {
		run = HeadlessGame.start(prefs);
		// Checked before any frame is rendered, right after the game's create() has run.
		assertTrue(run.game.getScreen() instanceof SymeNiaScreen);
		run.renderUntil(LoadStaticAssetsScreen.class);
		TitleScreen title = run.renderUntil(TitleScreen.class);
		assertTrue(run.game.hudStage.getActors().size > 0);
		assertTrue(run.game.characterManager.mainCharacterSkeleton != null);
		// Thirty frames of 1/30 s, one second of play, leave the title screen in place.
		run.frames(30);
		assertEquals(title, run.game.getScreen());
	}

	@Test
	public void firstRunSaveDataComesFromTheInitialParametersAndDefaultCharacters() {
		run = HeadlessGame.start(prefs);
		Json json = new Json();
		InitialParametersGO initial = json.fromJson(InitialParametersGO.class, Gdx.files.internal("data/initialparameters.json"));
		MainCharactersGO defaults = json.fromJson(MainCharactersGO.class, Gdx.files.internal("data/defaultcharacters.json"));

		assertEquals(initial.initCurrency, run.game.money.money);
		assertEquals(initial.initEnergy, run.game.saveData.energy);
		assertEquals(initial.initEnergyDrinks, run.game.energyDrinks.energyDrinks);
		assertEquals(initial.initIsotonicDrinks, run.game.isotonicDrinks.isotonicDrinks);
		assertEquals(initial.initLevel, run.game.saveData.characterLevel);
		assertEquals(defaults.getMainCharacters().size(), run.game.characterManager.mainCharacters.getMainCharacters().size());
		// Index 1 is compared, so the default file must hold at least two characters.
		assertEquals(defaults.getMainCharacters().get(1).getCharacterName(), run.game.characterManager.mainCharacters.getMainCharacters().get(1).getCharacterName());
	}

	@Test
	public void aSecondStartReadsBackWhatTheFirstSaved() {
		run = HeadlessGame.start(prefs);
		long money = run.game.money.money;
		run.game.saveDataManager.addMoney(250, null);
		run.game.saveData.selectedMainCharacter = 2;
		run.game.saveData.characterLevel = 3;
		run.game.saveDataManager.setSaveData(run.game.saveData, null);
		run.game.characterManager.mainCharacters.getMainCharacters().get(2).setCharacterName("Renamed");
		run.game.characterManager.saveMainCharacters();
		// The first game is disposed before the second starts, and both use the same folder.
		run.dispose();

		HeadlessGame second = HeadlessGame.start(prefs);
		// The money read before adding, plus the 250 added.
		assertEquals(money + 250, second.game.money.money);
		assertEquals(2, second.game.saveData.selectedMainCharacter);
		assertEquals(3, second.game.saveData.characterLevel);
		// The character manager's selected index is set from the saved selectedMainCharacter of 2.
		assertEquals(2, second.game.characterManager.selectedMainCharacterIndex);
		assertEquals("Renamed", second.game.characterManager.mainCharacters.getMainCharacters().get(2).getCharacterName());
	}
}
