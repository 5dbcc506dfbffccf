/*
 * Forwards jump stairs minigame input to the HUD stage and maps A and S to the one-step and
 * two-step jump actions. Touches move the screen from the instructions to waiting, then from
 * waiting to play, one step per touch. The back keys call backButtonPressed. Each handler returns
 * false.
 */
package com.symenia.games.footballsoccerstar.input;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.symenia.games.footballsoccerstar.screen.minigame.jumpstairs.JumpStairsScreen;

public class JumpStairsScreenInputProcessor implements InputProcessor {
	private JumpStairsScreen screen;
	
	public JumpStairsScreenInputProcessor(JumpStairsScreen screen){
		this.screen = screen;
	}
	@Override
	public boolean keyDown(int keycode) {
		screen.game.hudStage.keyDown(keycode);
		if(keycode == Keys.ESCAPE || keycode == Keys.BACKSLASH || keycode == Keys.BACK){
			screen.backButtonPressed();
		}else if(keycode == Keys.A){
			screen.jumpOneAction();
		}else if(keycode == Keys.S){
			screen.jumpTwoAction();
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
		// The touch is not claimed by the stage check, so tapping a HUD control also counts as a
		// tap for the transitions below.
		screen.game.hudStage.touchDown(screenX, screenY, pointer, button);
		
		// 0: instructions shown, 1: waiting for tap to start
		if(screen.state == JumpStairsScreen.STATE_INSTRUCTIONS){
			// State is set before instructionsShown here, but nothing is read in between, so the
			// order makes no difference.
			screen.state = JumpStairsScreen.STATE_STILL;
			screen.game.minigamesData.jumpStairsSaveData.instructionsShown = true;
			// The same touch never also starts play, because the if/else chain runs at most one
			// branch.
			screen.game.hudStage.addActor(screen.tapToStartWindow);
		}else if(screen.state == JumpStairsScreen.STATE_STILL){
			screen.state = JumpStairsScreen.STATE_IN_PLAY;
			// In the in-play state touches have no minigame effect; jumps come from the keys.
			screen.tapToStartWindow.remove();
		}
		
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
