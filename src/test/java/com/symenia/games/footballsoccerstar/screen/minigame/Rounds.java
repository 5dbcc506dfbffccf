package com.symenia.games.footballsoccerstar.screen.minigame;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.symenia.games.footballsoccerstar.HeadlessGame;
import com.symenia.games.footballsoccerstar.enums.MinigameEnum;
import com.symenia.games.footballsoccerstar.go.savedata.SpecialCharacterPiecesGO;
import com.symenia.games.footballsoccerstar.screen.Screen;
import com.symenia.games.footballsoccerstar.screen.minigame.taptheface.LoadAssetsTapTheFaceScreen;
import com.symenia.games.footballsoccerstar.screen.minigame.taptheface.TapTheFaceScreen;
import com.symenia.games.footballsoccerstar.screen.minigameselect.MinigameSelectScreen;
import com.symenia.games.footballsoccerstar.screen.title.TitleScreen;

/**
 * Drives rounds of the minigame frame the way a player does, with tap the face as the minigame:
 * screens are waited for in real time too, as the asset manager loads on a thread of its own.
 */
public class Rounds {

	public static <T extends Screen> T until(HeadlessGame run, Class<T> screen) {
		for (int i = 0; i < 2000; i++) {
			if (screen.isInstance(run.screen()) && run.screen().screenState == Screen.ScreenState.STATE_IN_PLAY)
				break;
			run.frame();
			try {
				Thread.sleep(2);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		return run.renderUntil(screen);
	}

	public static HeadlessGame title(String prefs) {
		HeadlessGame run = HeadlessGame.start(prefs);
		until(run, TitleScreen.class);
		return run;
	}

	/** A level whose next one is far off, so no level-up reward adds to the money. */
	public static void farLevel(HeadlessGame run) {
		run.game.saveData.characterLevel = 20;
		run.game.saveData.levelMaxExperience = run.game.saveDataManager.levelConfig.levels.get(20).experience;
	}

	/** From the title's play button, with the minigame's card in view as after playing it, taps the card. */
	public static void card(HeadlessGame run, MinigameEnum minigame, String card) {
		run.game.saveData.lastMinigamePlayed = minigame.name();
		run.tap(button(run, "titlescreen.playbutton"));
		run.tap(HeadlessGame.<Actor>field(until(run, MinigameSelectScreen.class), card));
	}

	/** Loads tap the face as retry does, and taps past the instructions and the tap-to-start window. */
	public static TapTheFaceScreen round(HeadlessGame run) {
		run.game.setScreen(new LoadAssetsTapTheFaceScreen(run.game));
		return play(run);
	}

	public static TapTheFaceScreen play(HeadlessGame run) {
		return play(run, TapTheFaceScreen.class, 10, 400);
	}

	/** Waits for the minigame's screen, and taps the HUD point past the instructions and the tap-to-start window. */
	public static <T extends MinigameScreen> T play(HeadlessGame run, Class<T> screen, float x, float y) {
		return start(run, until(run, screen), x, y);
	}

	public static <T extends MinigameScreen> T start(HeadlessGame run, T round, float x, float y) {
		while (round.state != MinigameScreen.STATE_IN_PLAY)
			run.tapStage(x, y);
		return round;
	}

	/** Taps the face the grid hides, through the minigame's input, and waits for the next grid. */
	public static void tapFace(HeadlessGame run, TapTheFaceScreen screen) {
		touch(screen, run.game.characterFaceManager.mainCharacterSkeleton.getX(), run.game.characterFaceManager.mainCharacterSkeleton.getY());
		run.seconds(0.4f);
	}

	/** Touches a world point through the minigame's input processor, as a finger does. */
	public static void touch(MinigameScreen round, float x, float y) {
		Vector3 point = round.camera.project(new Vector3(x, y, 0));
		InputProcessor input = Gdx.input.getInputProcessor();
		input.touchDown((int) point.x, HeadlessGame.HEIGHT - (int) point.y, 0, 0);
		input.touchUp((int) point.x, HeadlessGame.HEIGHT - (int) point.y, 0, 0);
	}

	/** Plays until the time is up and the isotonic drink is offered. */
	public static void timeUp(HeadlessGame run, MinigameScreen screen) {
		while (!run.shows(screen.useIsotonicDrinkWindow) && screen.state != MinigameScreen.STATE_GAME_OVER)
			run.frame();
		run.seconds(1);
	}

	/** Plays until the time is up, turns the isotonic drink down and waits for the finish screen. */
	public static FinishMinigameScreen finish(HeadlessGame run, MinigameScreen round) {
		timeUp(run, round);
		run.tap(button(run, "minigame.useisotonicdrinkpopup.nothanks"));
		return until(run, FinishMinigameScreen.class);
	}

	/** The pause window's buttons, in the order it lays them out: resume, restart, menu, home. */
	public static Actor pauseButton(MinigameScreen round, int index) {
		for (Actor actor : round.pauseWindow.getChildren())
			if (actor instanceof Button && index-- == 0)
				return actor;
		return null;
	}

	/** Restarts from the pause window and taps past the tap-to-start window. */
	public static void restart(HeadlessGame run, MinigameScreen round) {
		// Each restart spends energy; the test keeps the player's energy up.
		run.game.saveData.energy = 10;
		run.key(Keys.ESCAPE);
		run.seconds(1);
		run.tap(pauseButton(round, 1));
		start(run, round, 10, 400);
	}

	/** The special character pieces obtained, of every character. */
	public static int pieces(HeadlessGame run) {
		int count = 0;
		for (SpecialCharacterPiecesGO p : run.game.specialCharacterPieces.specialCharacterPieces)
			for (boolean obtained : new boolean[] { p.piece1Obtained, p.piece2Obtained, p.piece3Obtained, p.piece4Obtained, p.piece5Obtained, p.piece6Obtained })
				count += obtained ? 1 : 0;
		return count;
	}

	/** The button showing the text of the key, anywhere on the HUD. */
	public static TextButton button(HeadlessGame run, String key) {
		return find(run.game.hudStage.getRoot(), run.game.textManager.getText(key));
	}

	static TextButton find(Group group, String text) {
		for (Actor actor : group.getChildren()) {
			if (actor instanceof TextButton && text.contentEquals(((TextButton) actor).getText()))
				return (TextButton) actor;
			if (actor instanceof Group) {
				TextButton found = find((Group) actor, text);
				if (found != null)
					return found;
			}
		}
		return null;
	}
}
