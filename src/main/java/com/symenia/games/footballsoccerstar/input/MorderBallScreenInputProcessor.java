/*
 * Routes raw keyboard and touch events for the MorderBall minigame. Every event is first handed to
 * the game's shared HUD stage, then may change the screen's state. A touch moves the screen from
 * the instructions to the tap-to-start prompt and from there into play. A and D press and release
 * the left and right actions, but only during play. Every handler returns false, so each event is
 * reported as unhandled to any later processor.
 */
package com.symenia.games.footballsoccerstar.input;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.symenia.games.footballsoccerstar.screen.minigame.morderball.MorderBallScreen;

public class MorderBallScreenInputProcessor implements InputProcessor {

    private MorderBallScreen screen;

    public MorderBallScreenInputProcessor(MorderBallScreen screen) {
        this.screen = screen;
    }

    @Override
    public boolean keyDown(int keycode) {
        // The HUD stage sees the key before the back check, so its actors still react to a key
        // that also leaves the screen.
        screen.game.hudStage.keyDown(keycode);
        // Escape, backslash and the Android back key share one back path, and it is tested first,
        // so it works in any state.
        if (keycode == Input.Keys.ESCAPE || keycode == Input.Keys.BACKSLASH || keycode == Input.Keys.BACK) {
            screen.backButtonPressed();
        } else if (Input.Keys.A == keycode && screen.state == MorderBallScreen.STATE_IN_PLAY) {
            screen.pressLeftButtonAction();
        } else if (Input.Keys.D == keycode && screen.state == MorderBallScreen.STATE_IN_PLAY) {
            screen.pressRightButtonAction();
        }
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        screen.game.hudStage.keyUp(keycode);
        // Releases also need STATE_IN_PLAY, so if play ends while A or D is held, the matching
        // release action is not called.
        if (Input.Keys.A == keycode && screen.state == MorderBallScreen.STATE_IN_PLAY) {
            screen.releaseLeftButtonAction();
        } else if (Input.Keys.D == keycode && screen.state == MorderBallScreen.STATE_IN_PLAY) {
            screen.releaseRightButtonAction();
        }
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        screen.game.hudStage.keyTyped(character);
        return false;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        // The stage's result is ignored here, so a touch on a HUD actor still advances the state
        // below.
        screen.game.hudStage.touchDown(screenX, screenY, pointer, button);

        // One touch advances at most one step. From the instructions it marks them seen in the
        // save data, goes to STATE_STILL and shows the tap-to-start window; a later touch in
        // STATE_STILL starts play and removes that window.
        if(screen.state == MorderBallScreen.STATE_INSTRUCTIONS){
            screen.game.minigamesData.morderBallSaveData.instructionsShown = true;
            screen.state = MorderBallScreen.STATE_STILL;
            screen.game.hudStage.addActor(screen.tapToStartWindow);
        } else if(screen.state == MorderBallScreen.STATE_STILL){
            screen.state = MorderBallScreen.STATE_IN_PLAY;
            screen.tapToStartWindow.remove();
        } else if(screen.state == MorderBallScreen.STATE_IN_PLAY){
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
