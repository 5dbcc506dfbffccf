/*
 * Sends character-select input to the HUD stage, and lets the back keys step out by one level. In
 * the main selection state, back saves the main characters and returns to the title screen. With
 * the customize window open, back closes only that window. In any other state, back does nothing
 * beyond the stage. All handlers return false.
 */
package com.symenia.games.footballsoccerstar.input;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.symenia.games.footballsoccerstar.screen.characterselect.CharacterSelectScreen;
import com.symenia.games.footballsoccerstar.screen.title.LoadAssetsTitleScreen;

public class CharacterSelectScreenInputProcessor implements InputProcessor {
	private CharacterSelectScreen screen;
	
	public CharacterSelectScreenInputProcessor(CharacterSelectScreen screen){
		this.screen = screen;
	}
	
	@Override
	public boolean keyDown(int keycode) {
		screen.game.hudStage.keyDown(keycode);
		// The key goes to hudStage first and is acted on after that; the same key press that
		// closes the customize window does not also leave the screen, because the two states are
		// checked in one if/else chain.
		if(keycode == Keys.ESCAPE || keycode == Keys.BACKSLASH || keycode == Keys.BACK){
			// state 0: main selection, state 5: customize window open
			if(screen.state == CharacterSelectScreen.STATE_STILL){
				// Main characters are saved here, ahead of the setScreen call that follows.
				new Thread(new Runnable() {
					@Override
					public void run() {
						screen.game.characterManager.saveMainCharacters();
					}
				}).run();
				screen.game.setScreen(new LoadAssetsTitleScreen(screen.game));
			}else if(screen.state == CharacterSelectScreen.STATE_CUSTOMIZE){
				// The true argument is passed through unchanged to closeCustomizeWindowAction.
				screen.closeCustomizeWindowAction(true);
			}			
			
		}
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
