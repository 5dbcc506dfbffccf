package com.symenia.games.footballsoccerstar.screen.minigame;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.symenia.games.footballsoccerstar.HeadlessGame;
import com.symenia.games.footballsoccerstar.screen.Screen;
import com.symenia.games.footballsoccerstar.screen.minigame.taptheface.LoadAssetsTapTheFaceScreen;
import com.symenia.games.footballsoccerstar.screen.minigame.taptheface.TapTheFaceScreen;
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

	/** Loads tap the face as retry does, and taps past the instructions and the tap-to-start window. */
	public static TapTheFaceScreen round(HeadlessGame run) {
		run.game.setScreen(new LoadAssetsTapTheFaceScreen(run.game));
		return play(run);
	}

	public static TapTheFaceScreen play(HeadlessGame run) {
		TapTheFaceScreen screen = until(run, TapTheFaceScreen.class);
		while (screen.state != MinigameScreen.STATE_IN_PLAY)
			run.tapStage(10, 400);
		return screen;
	}

	/** Taps the face the grid hides, through the minigame's input, and waits for the next grid. */
	public static void tapFace(HeadlessGame run, TapTheFaceScreen screen) {
		Vector3 face = screen.camera.project(new Vector3(run.game.characterFaceManager.mainCharacterSkeleton.getX(),
				run.game.characterFaceManager.mainCharacterSkeleton.getY(), 0));
		InputProcessor input = Gdx.input.getInputProcessor();
		input.touchDown((int) face.x, HeadlessGame.HEIGHT - (int) face.y, 0, 0);
		input.touchUp((int) face.x, HeadlessGame.HEIGHT - (int) face.y, 0, 0);
		run.seconds(0.4f);
	}

	/** Plays until the time is up and the isotonic drink is offered. */
	public static void timeUp(HeadlessGame run, MinigameScreen screen) {
		while (!run.game.hudStage.getActors().contains(screen.useIsotonicDrinkWindow, true) && screen.state != MinigameScreen.STATE_GAME_OVER)
			run.frame();
		run.seconds(1);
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
