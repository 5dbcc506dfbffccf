/*
 * Forwards keyboard and touch events on the title screen to the game's shared HUD stage and calls
 * the screen's back action on the back keys. Every handler returns false, so each event stays
 * unhandled for any later processor.
 */
package com.symenia.games.footballsoccerstar.input;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.symenia.games.footballsoccerstar.screen.title.TitleScreen;

public class TitleScreenInputProcessor implements InputProcessor {

    private TitleScreen screen;

    public TitleScreenInputProcessor(TitleScreen screen) {
        this.screen = screen;
    }

    @Override
    public boolean keyDown(int keycode) {
        // The HUD stage sees every key before the back check, the back keys included.
        screen.game.hudStage.keyDown(keycode);
        // Escape, backslash and the Android back key are treated alike.
        if (keycode == Input.Keys.ESCAPE || keycode == Input.Keys.BACKSLASH || keycode == Input.Keys.BACK) {
            screen.backButtonAction();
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

    /**
     * Touches are left entirely to the HUD stage; its result is dropped.
     */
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
