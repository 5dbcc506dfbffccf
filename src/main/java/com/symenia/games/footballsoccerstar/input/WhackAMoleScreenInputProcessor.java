/*
 * Handles input for the whack-a-mole minigame. Each event goes to the game's shared HUD stage
 * first. A touch that no HUD actor takes moves the screen from the instructions to the
 * tap-to-start prompt, then into play. During play the touch spawns a ball at the touched world
 * position through newBall. The back keys call the screen's back action in any state, and every
 * handler returns false.
 */
package com.symenia.games.footballsoccerstar.input;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.math.Vector3;
import com.symenia.games.footballsoccerstar.screen.minigame.whackamole.WhackAMoleScreen;

public class WhackAMoleScreenInputProcessor implements InputProcessor {

    private WhackAMoleScreen screen;
    /**
     * Reused for every touch, so unprojecting does not allocate a vector per event.
     */
    private Vector3 touchPoint;

    public WhackAMoleScreenInputProcessor(WhackAMoleScreen screen) {
        this.screen = screen;
        touchPoint = new Vector3();
    }

    @Override
    public boolean keyDown(int keycode) {
        screen.game.hudStage.keyDown(keycode);
        if (keycode == Input.Keys.ESCAPE || keycode == Input.Keys.BACKSLASH || keycode == Input.Keys.BACK) {
            screen.backButtonPressed();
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
        // The stage's result decides whether the touch belongs to the HUD or to the game.
        boolean stageTouchDown = screen.game.hudStage.touchDown(screenX, screenY, pointer, button);
        if (stageTouchDown) {
            // hud element pressed
        } else {
            // Each touch advances at most one step; leaving the instructions records them as shown
            // in the save data and adds the tap-to-start window.
            if (screen.state == WhackAMoleScreen.STATE_INSTRUCTIONS) {
                screen.game.minigamesData.whackAMoleSaveData.instructionsShown = true;
                screen.state = WhackAMoleScreen.STATE_STILL;
                screen.game.hudStage.addActor(screen.tapToStartWindow);
            } else if (screen.state == WhackAMoleScreen.STATE_STILL) {
                screen.state = WhackAMoleScreen.STATE_IN_PLAY;
                screen.tapToStartWindow.remove();
            } else if (screen.state == WhackAMoleScreen.STATE_IN_PLAY) {
                // The pixel position is unprojected in place into the camera's world coordinates,
                // so newBall receives world x and y rather than pixels.
                touchPoint.set(screenX, screenY, 0);
                screen.camera.unproject(touchPoint);
                screen.newBall(touchPoint.x, touchPoint.y);
            }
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
