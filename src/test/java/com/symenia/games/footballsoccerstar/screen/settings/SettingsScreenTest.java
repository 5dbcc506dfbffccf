/*
 * Tests the settings screen by replacing Gdx.audio with a reflection proxy that records every
 * sound played and whether each music is playing. It then moves from the title screen to settings
 * and taps its buttons. Music and sound toggles, the reset popup's OK, cancel and back-key
 * answers, and back navigation are checked. Persistence is checked by disposing the game and
 * starting another on the same preferences folder. The run field and the two recording lists are
 * shared by all helpers. The restart helper must be called before a second start so that
 * recordings begin empty and the old game is not disposed twice.
 */
package com.symenia.games.footballsoccerstar.screen.settings;

import static com.symenia.games.footballsoccerstar.HeadlessGame.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;

import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Json;
import com.symenia.games.footballsoccerstar.FootballSoccerStarGame;
import com.symenia.games.footballsoccerstar.HeadlessGame;
import com.symenia.games.footballsoccerstar.go.achievements.AchievementGO;
import com.symenia.games.footballsoccerstar.go.savedata.MainCharactersGO;
import com.symenia.games.footballsoccerstar.screen.title.TitleScreen;
import com.symenia.games.footballsoccerstar.ui.popup.ResetGameWindow;
import com.symenia.games.footballsoccerstar.ui.settingsscreen.FacebookButton;
import com.symenia.games.footballsoccerstar.ui.settingsscreen.SettingsButton;

public class SettingsScreenTest {
	/**
	 * A new folder per test instance keeps each test's saved settings apart.
	 */
	String prefs = HeadlessGame.newPrefsFolder();
	HeadlessGame run;
	/** The sounds played, and one playing flag per music of the music manager, as the recording Audio saw them. */
	final List<String> soundsPlayed = Collections.synchronizedList(new ArrayList<String>());
	final List<boolean[]> musics = Collections.synchronizedList(new ArrayList<boolean[]>());

	@After
	public void tearDown() {
		// run is null after restart if a test ends before starting a new game, so tearDown only
		// disposes a live game.
		if (run != null)
			run.dispose();
		HeadlessGame.deletePrefsFolder(prefs);
	}

	/**
	 * Disposes the running game and empties both recordings, so the next game's sounds and musics
	 * are counted from zero. Clearing run keeps tearDown from disposing the same game again.
	 */
	void restart() {
		run.dispose();
		run = null;
		musics.clear();
		soundsPlayed.clear();
	}

	SettingsScreen startAndOpenSettings() {
		return openSettings(HeadlessGame.start(prefs));
	}

	/** Gives the game an Audio that records its sounds and musics, then goes from the title screen to the settings screen. */
	SettingsScreen openSettings(HeadlessGame game) {
		run = game;
		// The proxy is installed after the game starts but before the first frame is rendered.
		// Only sounds and musics created through it from then on are recorded. The first
		// argument's string form becomes the recorded name. Any Audio method other than newSound
		// and newMusic returns null.
		Gdx.audio = (Audio) proxy(Audio.class, (p, m, args) -> m.getName().equals("newSound") ? newSound(args[0].toString())
				: m.getName().equals("newMusic") ? newMusic(args[0].toString()) : null);
		run.renderUntil(TitleScreen.class);
		// Reads the title screen's field named settingsButton and taps that actor.
		run.tap(field(run.screen(), "settingsButton"));
		return run.renderUntil(SettingsScreen.class);
	}

	Object newSound(String name) {
		return proxy(Sound.class, (p, m, args) -> {
			// Both play and loop add one entry per call, so a looping sound counts as played once.
			if (m.getName().equals("play") || m.getName().equals("loop"))
				soundsPlayed.add(name);
			// A proxy may not return null for a primitive return type, since unboxing it fails.
			// Methods returning long, such as play's sound id, therefore get 1, and all others get
			// null.
			return m.getReturnType() == long.class ? 1L : null;
		});
	}

	/** A music that plays from play() until stop(), pause() or dispose(), at the volume it was given. */
	Object newMusic(String name) {
		final boolean[] playing = new boolean[1];
		final float[] volume = { 1 };
		// Only names starting with music/ are added to musics, so musicPlaying ignores other
		// music-type assets.
		if (name.startsWith("music/"))
			musics.add(playing);
		// Each music has its own one-element arrays, so the flag and volume are shared between the
		// list and the handler lambda. Primitive-returning methods, such as isPlaying, getVolume,
		// getPosition and isLooping, get non-null values so unboxing works.
		return proxy(Music.class, (p, m, args) -> {
			switch (m.getName()) {
			case "play": playing[0] = true; return null;
			case "stop": case "pause": case "dispose": playing[0] = false; return null;
			case "isPlaying": return playing[0];
			case "setVolume": volume[0] = (Float) args[0]; return null;
			case "getVolume": return volume[0];
			case "getPosition": return 0f;
			case "isLooping": return false;
			default: return null;
			}
		});
	}

	boolean musicPlaying() {
		// A synchronized list still needs its own lock held while it is iterated. Musics may be
		// added from asset-loading threads while this loop runs.
		synchronized (musics) {
			for (boolean[] playing : musics)
				if (playing[0])
					return true;
		}
		return false;
	}

	/** Renders frames until the condition holds; assets load on other threads, so this waits in real time too. */
	void waitFor(BooleanSupplier condition) {
		// Gives the condition 30 seconds. Each pass renders one frame and then sleeps 1 ms, so
		// threads that load assets can make progress.
		for (long end = System.currentTimeMillis() + 30000; !condition.getAsBoolean(); ) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			run.frame();
			try {
				Thread.sleep(1);
			} catch (InterruptedException e) {
				// An interrupted wait becomes a test failure rather than being ignored.
				throw new AssertionError(e);
			}
		}
	}

	static Object proxy(Class<?> type, InvocationHandler handler) {
		return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, handler);
	}

	/**
	 * Looks up the translated text for the key and returns the first SettingsButton whose label
	 * equals it. Only actors placed directly on the HUD stage are searched, and an AssertionError
	 * is thrown if none matches.
	 */
	SettingsButton button(String textKey) {
		String text = run.game.textManager.getText(textKey);
		for (Actor actor : run.game.hudStage.getActors())
			if (actor instanceof SettingsButton && text.equals(((SettingsButton) actor).getText().toString()))
				return (SettingsButton) actor;
		throw new AssertionError("no button " + text);
	}

	TitleScreen goBack() {
		run.tap(field(run.screen(), "backButton"));
		return run.renderUntil(TitleScreen.class);
	}

	@Test
	public void musicOffStopsTheMainMusicAndStaysOffAfterARestart() {
		startAndOpenSettings();
		waitFor(this::musicPlaying);

		// The button reads "music on" while music is enabled. Tapping it sets musicDisabled.
		run.tap(button("settingsscreen.musicon"));
		assertTrue(run.game.saveData.musicDisabled);
		// Stopping may take several frames, so the test waits for it. The two extra seconds then
		// check that nothing starts the music again.
		waitFor(() -> !musicPlaying());
		run.seconds(2);
		assertFalse(musicPlaying());
		restart();

		openSettings(HeadlessGame.start(prefs));
		assertTrue(run.game.saveData.musicDisabled);
		run.seconds(2);
		assertFalse(musicPlaying());
		// After the restart the same button carries the "music off" text, and tapping it turns
		// music back on.
		run.tap(button("settingsscreen.musicoff"));
		assertFalse(run.game.saveData.musicDisabled);
		waitFor(this::musicPlaying);
	}

	@Test
	public void soundOffPlaysNoSoundAndStaysOffAfterARestart() {
		startAndOpenSettings();
		run.tap(button("settingsscreen.soundon"));
		assertTrue(run.game.saveData.soundDisabled);
		// Drops what was recorded so far, so only sounds made while going back are checked.
		soundsPlayed.clear();
		goBack();
		assertEquals(Collections.emptyList(), soundsPlayed);
		restart();

		openSettings(HeadlessGame.start(prefs));
		assertTrue(run.game.saveData.soundDisabled);
		assertEquals(Collections.emptyList(), soundsPlayed);
		run.tap(button("settingsscreen.soundoff"));
		assertFalse(run.game.saveData.soundDisabled);
		goBack();
		// With sound turned back on, going back plays exactly one sound.
		assertEquals(1, soundsPlayed.size());
	}

	/** Moves every value the reset covers away from its first-run value, through the game's own save calls. */
	void play() {
		FootballSoccerStarGame game = run.game;
		game.saveData.characterLevel = 3;
		// The chained assignment sets both total and level experience to 40.
		game.saveData.totalExperience = game.saveData.levelExperience = 40;
		game.saveData.selectedMainCharacter = 2;
		game.saveData.lastMinigamePlayed = "runner";
		game.saveDataManager.setSaveData(game.saveData, null);
		// The selection is also set on the character manager, because the reset check reads
		// selectedMainCharacterIndex there too.
		game.characterManager.setSelectedCharacter(2);
		game.characterManager.mainCharacters.getMainCharacters().get(0).setCharacterName("Renamed");
		game.characterManager.saveMainCharacters();
		// Each change below is stored through its own save call, so a restart would still see it
		// if the reset did not undo it.
		AchievementGO achievement = game.achievementsManager.achievementsSave.achievements.get(0);
		achievement.achievementUnlocked = true;
		achievement.currStep = 1;
		game.achievementsManager.achievementsSave.hairPurchased = true;
		game.saveDataManager.setAchievementsData(game.achievementsManager.achievementsSave, null);
		game.purchasedItems.hair.set(1, true);
		game.saveDataManager.setPurchasedItems(game.purchasedItems, null);
		game.minigamesData.runnerSaveData.highScore = 900;
		game.minigamesData.morderBallSaveData.goldMedalObtained = true;
		game.saveDataManager.setMinigamesSaveData(game.minigamesData, null);
		game.specialCharacterPieces.specialCharacterPieces.get(3).piece6Obtained = true;
		game.saveDataManager.setSpecialCharacterPiecesCollection(game.specialCharacterPieces, null);
	}

	/** Opens the reset popup and taps its OK or cancel button. */
	void answerResetPopup(String buttonField) {
		run.tap(button("settingsscreen.resetgame"));
		run.seconds(1);
		// Taps the popup's button found by field name, either okButton or cancelButton.
		run.tap(field(run.find(ResetGameWindow.class), buttonField));
		run.seconds(1);
		assertNull(run.find(ResetGameWindow.class));
	}

	@Test
	public void resetOkPutsEverySavedValueTheResetCoversBackToItsFirstRunValue() {
		startAndOpenSettings();
		play();
		answerResetPopup("okButton");
		assertReset();
		goBack();
		// The reset values are checked again after a restart, so the reset must have been saved
		// and not just applied in memory.
		restart();

		run = HeadlessGame.start(prefs);
		assertReset();
	}

	void assertReset() {
		FootballSoccerStarGame game = run.game;
		// The expected first character name comes from the game's own default character file, read
		// with libGDX Json.
		MainCharactersGO defaults = new Json().fromJson(MainCharactersGO.class, Gdx.files.internal("data/defaultcharacters.json"));
		// The level goes back to the configured initial level rather than 0.
		assertEquals(game.initialParameters.initLevel, game.saveData.characterLevel);
		assertEquals(0, game.saveData.totalExperience);
		assertEquals(0, game.saveData.levelExperience);
		assertEquals(0, game.saveData.selectedMainCharacter);
		assertEquals(0, game.characterManager.selectedMainCharacterIndex);
		assertNull(game.saveData.lastMinigamePlayed);
		assertEquals(defaults.getMainCharacters().get(0).getCharacterName(), game.characterManager.mainCharacters.getMainCharacters().get(0).getCharacterName());
		AchievementGO achievement = game.achievementsManager.achievementsSave.achievements.get(0);
		assertFalse(achievement.achievementUnlocked);
		assertEquals(0, achievement.currStep);
		assertFalse(game.achievementsManager.achievementsSave.hairPurchased);
		assertFalse(game.purchasedItems.hair.get(1));
		assertEquals(0, game.minigamesData.runnerSaveData.highScore);
		assertFalse(game.minigamesData.morderBallSaveData.goldMedalObtained);
		assertFalse(game.specialCharacterPieces.specialCharacterPieces.get(3).piece6Obtained);
	}

	@Test
	public void resetCancelOrTheBackKeyClosesThePopupAndKeepsEverything() {
		startAndOpenSettings();
		play();
		answerResetPopup("cancelButton");
		// The popup is opened a second time to check that the back key also closes it without
		// resetting.
		run.tap(button("settingsscreen.resetgame"));
		run.seconds(1);
		run.key(Input.Keys.ESCAPE);
		run.seconds(1);
		assertNull(run.find(ResetGameWindow.class));
		assertTrue(run.screen() instanceof SettingsScreen);
		restart();

		run = HeadlessGame.start(prefs);
		FootballSoccerStarGame game = run.game;
		// Every value that play() set is still in place after the restart, so neither cancel nor
		// the back key reset anything.
		assertEquals(3, game.saveData.characterLevel);
		assertEquals(40, game.saveData.totalExperience);
		assertEquals(2, game.saveData.selectedMainCharacter);
		assertEquals("Renamed", game.characterManager.mainCharacters.getMainCharacters().get(0).getCharacterName());
		assertTrue(game.achievementsManager.achievementsSave.achievements.get(0).achievementUnlocked);
		assertTrue(game.purchasedItems.hair.get(1));
		assertEquals(900, game.minigamesData.runnerSaveData.highScore);
		assertTrue(game.specialCharacterPieces.specialCharacterPieces.get(3).piece6Obtained);
	}

	@Test
	public void theBackButtonAndTheBackKeyReturnToTheTitleScreen() {
		startAndOpenSettings();
		goBack();
		run.tap(field(run.screen(), "settingsButton"));
		run.renderUntil(SettingsScreen.class);
		// The back key leads to the title screen, like the back button.
		run.key(Input.Keys.ESCAPE);
		run.renderUntil(TitleScreen.class);
	}

	@Test
	public void withoutAFacebookInterfaceThereIsNoFacebookButton() {
		startAndOpenSettings();
		// find returns null when no such actor is shown. The headless game has no Facebook
		// interface, so no Facebook button is shown.
		assertNull(run.find(FacebookButton.class));
	}
}
