/*
 * Feeds keyboard and touch events for the settings screen to the game's shared HUD stage. The only
 * input acted on here is the back keys, which call the screen's back action. Every handler returns
 * false, so each event stays unhandled for any later processor.
 */
package com.symenia.games.footballsoccerstar.input;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.symenia.games.footballsoccerstar.screen.settings.SettingsScreen;

public class SettingsScreenInputProcessor implements InputProcessor {

    private SettingsScreen screen;

    public SettingsScreenInputProcessor(SettingsScreen screen) {
        this.screen = screen;
    }

    @Override
    public boolean keyDown(int keycode) {
        // Escape, backslash and the Android back key run the back action before the HUD stage sees
        // the key, the reverse of the order used by every other processor in this package.
        if (keycode == Input.Keys.ESCAPE || keycode == Input.Keys.BACKSLASH || keycode == Input.Keys.BACK) {
            screen.backButtonAction();
        }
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

    /**
     * Touches go only to the HUD stage; its result is dropped and false is returned.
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
