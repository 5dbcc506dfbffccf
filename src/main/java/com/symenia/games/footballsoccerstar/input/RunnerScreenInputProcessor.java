/*
 * Routes raw keyboard and touch events for the runner minigame, passing each one to the game's
 * shared HUD stage before acting on the screen's state. In play, W and S start a jump or a slide,
 * and their releases end it. While the screen waits to start, any non-back key or a touch calls
 * beginRun and removes the tap-to-start window. A touch on the instructions marks them seen and
 * shows that window. Every handler returns false, leaving the event unhandled for later
 * processors.
 */
package com.symenia.games.footballsoccerstar.input;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.symenia.games.footballsoccerstar.screen.minigame.runner.RunnerScreen;

public class RunnerScreenInputProcessor implements InputProcessor {

    private RunnerScreen screen;

    public RunnerScreenInputProcessor(RunnerScreen screen) {
        this.screen = screen;
    }

    @Override
    public boolean keyDown(int keycode) {
        screen.game.hudStage.keyDown(keycode);
        // Back keys are tested before the state checks, so they never start a run.
        if (keycode == Input.Keys.ESCAPE || keycode == Input.Keys.BACKSLASH || keycode == Input.Keys.BACK) {
            screen.backButtonPressed();
        } else if(screen.state == RunnerScreen.STATE_IN_PLAY){
            if (Input.Keys.W == keycode) {
                screen.jump();
            } else if (Input.Keys.S == keycode) {
                screen.slide();
            }
        } else if(screen.state == RunnerScreen.STATE_STILL){
            screen.beginRun();
            screen.tapToStartWindow.remove();
        }
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        screen.game.hudStage.keyUp(keycode);
        // Releases count only in play, so a key let go after play ends calls neither jumpReleased
        // nor slideReleased.
        if(screen.state == RunnerScreen.STATE_IN_PLAY){
            if (Input.Keys.W == keycode) {
                screen.jumpReleased();
            } else if (Input.Keys.S == keycode) {
                screen.slideReleased();
            }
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
        // The HUD stage's result is ignored, so a touch that lands on a HUD actor still starts the
        // run or dismisses the instructions.
        screen.game.hudStage.touchDown(screenX, screenY, pointer, button);

        if(screen.state == RunnerScreen.STATE_STILL){
            screen.beginRun();
            screen.tapToStartWindow.remove();
        } else if(screen.state == RunnerScreen.STATE_INSTRUCTIONS){
            screen.state = RunnerScreen.STATE_STILL;
            screen.game.minigamesData.runnerSaveData.instructionsShown = true;
            screen.state = RunnerScreen.STATE_STILL;
            screen.game.hudStage.addActor(screen.tapToStartWindow);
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
