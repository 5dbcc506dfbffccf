/*
 * Tests the title screen through a headless run of the game: the navigation buttons each open
 * their screen, the back key opens a quit popup, and the status bar shows the stored save data.
 * Each test starts its own HeadlessGame on the prefs folder made for it and drives it by taps, key
 * presses and rendering until a screen shows. Buttons are found on the HUD stage by the name of
 * their skin style, so the test does not depend on their layout.
 */
package com.symenia.games.footballsoccerstar.screen.title;

import static com.symenia.games.footballsoccerstar.HeadlessGame.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import org.junit.After;
import org.junit.Test;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.symenia.games.footballsoccerstar.HeadlessGame;
import com.symenia.games.footballsoccerstar.screen.Screen;
import com.symenia.games.footballsoccerstar.screen.achievements.AchievementScreen;
import com.symenia.games.footballsoccerstar.screen.characterselect.CharacterSelectScreen;
import com.symenia.games.footballsoccerstar.screen.minigameselect.MinigameSelectScreen;
import com.symenia.games.footballsoccerstar.screen.settings.SettingsScreen;
import com.symenia.games.footballsoccerstar.screen.shop.ShopScreen;
import com.symenia.games.footballsoccerstar.ui.statusbar.EnergyBar;
import com.symenia.games.footballsoccerstar.ui.statusbar.EnergyDrinkLabel;
import com.symenia.games.footballsoccerstar.ui.statusbar.LevelProgressBar;
import com.symenia.games.footballsoccerstar.ui.statusbar.MoneyLabel;
import com.symenia.games.footballsoccerstar.ui.statusbar.WaterLabel;
import com.symenia.games.footballsoccerstar.ui.titlescreen.QuitPopupWindow;

public class TitleScreenTest {
	/**
	 * JUnit builds a new instance for each test method, so every test gets its own empty prefs
	 * folder and no save data leaks between tests.
	 */
	String prefs = HeadlessGame.newPrefsFolder();
	HeadlessGame run;

	@After
	public void tearDown() {
		HeadlessGame.deletePrefsFolder(prefs);
	}

	/** The title screen's button whose skin style has that name. */
	Button button(String style) {
		Skin skin = run.game.assetManager.get("skin/titlescreenui.json", Skin.class);
		for (Actor actor : run.game.hudStage.getActors())
			if (actor instanceof Button && style.equals(skin.find(((Button) actor).getStyle())))
				return (Button) actor;
		return null;
	}

	@Test
	public void eachNavigationButtonOpensItsScreen() {
		run = HeadlessGame.start(prefs);
		Object[][] targets = { { "play", MinigameSelectScreen.class }, { "edit_character", CharacterSelectScreen.class },
				{ "settings", SettingsScreen.class }, { "google_play", AchievementScreen.class }, { "shop", ShopScreen.class } };
		for (Object[] target : targets) {
			// The loop must begin on the title screen, so each pass waits for it, taps one button
			// and then waits for the target screen.
			run.renderUntil(TitleScreen.class);
			run.tap(button((String) target[0]));
			run.renderUntil(((Class<?>) target[1]).asSubclass(Screen.class));
			// Sends the game back through the asset-loading title screen, which is how the next
			// pass gets a title screen again.
			run.game.setScreen(new LoadAssetsTitleScreen(run.game));
		}
	}

	@Test
	public void backOpensTheQuitPopupWhoseCancelClosesItAndWhoseOkQuits() {
		run = HeadlessGame.start(prefs);
		TitleScreen title = run.renderUntil(TitleScreen.class);
		QuitPopupWindow popup = field(title, "quitPopupWindow");
		// Runs twice to check that the popup opens again after a cancel.
		for (int i = 0; i < 2; i++) {
			run.key(Input.Keys.ESCAPE);
			run.seconds(1);
			assertTrue(run.shows(popup));
			run.tap(field(popup, "cancelButton"));
			run.seconds(0.5f);
			assertFalse(run.shows(popup));
		}
		// Both cancels must leave the game running; only the OK button below may set exited.
		assertFalse(run.exited);

		run.key(Input.Keys.ESCAPE);
		run.seconds(1);
		run.tap(field(popup, "okButton"));
		assertTrue(run.exited);
	}

	@Test
	public void statusBarShowsTheSaveDataAndWithoutALoginThereIsNoWheel() {
		run = HeadlessGame.start(prefs);
		// These values are saved, and then the game is disposed and started again on the same
		// prefs, so the second run must read them back from storage.
		run.game.saveData.characterLevel = 7;
		run.game.saveData.levelExperience = 40;
		run.game.saveData.energy = 6;
		run.game.saveDataManager.setSaveData(run.game.saveData, null);
		// Adds the difference from the current balance so that the total lands on exactly 1234
		// whatever the start; for a balance of 100 it adds 1134. The drink counts below work the
		// same way.
		run.game.saveDataManager.addMoney(1234 - (int) run.game.money.money, null);
		run.game.saveDataManager.addEnergyDrinks(9 - run.game.energyDrinks.energyDrinks, null);
		run.game.saveDataManager.addIsotonicDrinks(4 - run.game.isotonicDrinks.isotonicDrinks, null);
		run.dispose();

		run = HeadlessGame.start(prefs);
		run.renderUntil(TitleScreen.class);
		LevelProgressBar level = run.find(LevelProgressBar.class);
		assertEquals("Lv. 7", ((Label) field(level, "levelLabel")).getText().toString());
		assertEquals(40, level.getValue(), 0);
		assertEquals(6, run.find(EnergyBar.class).getValue(), 0);
		// The expected text uses the same grouping pattern under the default locale, giving
		// "1,234" under a US locale.
		assertEquals(new java.text.DecimalFormat("###,###").format(1234), run.find(MoneyLabel.class).getText().toString());
		assertEquals("9", run.find(EnergyDrinkLabel.class).getText().toString());
		assertEquals("4", run.find(WaterLabel.class).getText().toString());

		// The wheel's state comes from the cloud, under the Facebook login; the desktop has neither,
		// so neither the wheel nor the Facebook buttons show.
		assertFalse(button("daily_spin").isVisible());
		TitleScreen title = (TitleScreen) run.screen();
		// A null stage means the button was never added to the HUD.
		assertNull(((Actor) field(title, "facebookConnectButton")).getStage());
		assertNull(((Actor) field(title, "requestsButton")).getStage());
	}
}
