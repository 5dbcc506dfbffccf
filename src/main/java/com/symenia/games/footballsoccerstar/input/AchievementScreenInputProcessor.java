/*
 * Sends input from the achievements screen to the game's HUD stage. Two keys get extra handling:
 * the back keys leave for the title screen, and any touch first closes an open description window.
 * Every handler returns false, so each event is reported as unhandled to whatever dispatches it.
 */
package com.symenia.games.footballsoccerstar.input;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.symenia.games.footballsoccerstar.screen.achievements.AchievementScreen;
import com.symenia.games.footballsoccerstar.screen.title.LoadAssetsTitleScreen;

public class AchievementScreenInputProcessor implements InputProcessor {
	private AchievementScreen screen;
	
	public AchievementScreenInputProcessor(AchievementScreen screen){
		this.screen = screen;
	}
	@Override
	public boolean keyDown(int keycode) {
		// The title screen is set before the key reaches hudStage, so the stage still receives the
		// back key after the screen switch has been asked for.
		if(keycode == Keys.ESCAPE || keycode == Keys.BACKSLASH || keycode == Keys.BACK)
			screen.game.setScreen(new LoadAssetsTitleScreen(screen.game));
		screen.game.hudStage.keyDown(keycode);
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		screen.game.hudStage.keyUp(keycode);
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		screen.game.hudStage.keyTyped(character);
		return false;
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		// The touch that closes the window is still forwarded below, so it can also hit a HUD
		// actor under the window.
		if(screen.descriptionWindow.active)
			screen.descriptionWindow.end();
		screen.game.hudStage.touchDown(screenX, screenY, pointer, button);
		return false;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		screen.game.hudStage.touchUp(screenX, screenY, pointer, button);
		return false;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		screen.game.hudStage.touchDragged(screenX, screenY, pointer);
		return false;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		screen.game.hudStage.mouseMoved(screenX, screenY);
		return false;
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		screen.game.hudStage.scrolled(amountX, amountY);
		return false;
	}
	
}
