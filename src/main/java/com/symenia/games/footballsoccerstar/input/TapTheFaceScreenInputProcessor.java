/*
 * Handles input for the tap-the-face minigame. Keys and HUD touches go to the game's shared HUD
 * stage. A touch that no HUD actor takes moves the screen from the instructions to the
 * tap-to-start prompt and then into play. During play the touch is turned into world coordinates
 * and matched against the positions of the character skeletons held by the game's
 * characterFaceManager. A hit on the main skeleton calls rightFace and a hit on a secondary one
 * calls wrongFace; every handler returns false.
 */
package com.symenia.games.footballsoccerstar.input;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.math.Vector3;
import com.symenia.games.footballsoccerstar.FootballSoccerStarGame;
import com.symenia.games.footballsoccerstar.screen.minigame.MinigameScreen;
import com.symenia.games.footballsoccerstar.screen.minigame.taptheface.TapTheFaceScreen;

public class TapTheFaceScreenInputProcessor implements InputProcessor {

    /**
     * Hit radius in the world units of the screen's camera, compared against the straight-line
     * distance from the touch to a skeleton's position.
     */
    private static final float MIN_DISTANCE = 0.6f;
    private FootballSoccerStarGame game;
    private TapTheFaceScreen screen;

    /**
     * Reused for each touch, so the unprojection writes into one vector instead of a new one per
     * event.
     */
    private Vector3 touchScreen;

    public TapTheFaceScreenInputProcessor(FootballSoccerStarGame game, TapTheFaceScreen screen) {
        this.game = game;
        this.screen = screen;
        touchScreen = new Vector3();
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

        // A touch taken by a HUD actor is not used by the game logic below.
        boolean stageTouchDown = screen.game.hudStage.touchDown(screenX, screenY, pointer, button);
        if (!stageTouchDown) {
            if (screen.state == MinigameScreen.STATE_INSTRUCTIONS) {
                screen.game.minigamesData.tapTheFaceSaveData.instructionsShown = true;
                screen.state = MinigameScreen.STATE_STILL;
                screen.game.hudStage.addActor(screen.tapToStartWindow);
            } else if (screen.state == MinigameScreen.STATE_STILL) {
                screen.state = MinigameScreen.STATE_IN_PLAY;
                screen.tapToStartWindow.remove();
            } else if (screen.state == MinigameScreen.STATE_IN_PLAY && screen.gameState == TapTheFaceScreen.STATE_IN_PLAY) {
                touchScreen.set(screenX, screenY, 0);
                // unproject converts the pixel position, whose y axis points down, into the
                // camera's world coordinates in place.
                screen.camera.unproject(touchScreen);

                // The skeleton's z is taken as 0 to match the z of 0 set on the touch. For
                // example, a touch at (2.3, 1.0) and a main skeleton at (2.0, 1.4) give sqrt(0.09
                // + 0.16) = 0.5, which is within 0.6, so rightFace is called.
                float mainDst = touchScreen.dst(game.characterFaceManager.mainCharacterSkeleton.getX(), game.characterFaceManager.mainCharacterSkeleton.getY(), 0);

                // The main skeleton is tested first, so when it overlaps a secondary one within
                // the radius the touch counts as right and no secondary skeleton is checked.
                if (mainDst <= MIN_DISTANCE) {
                    screen.rightFace();
                } else {
                    // A touch farther than the radius from every skeleton changes nothing.
                    for (int i = 0; i < game.characterFaceManager.secondaryCharacterSkeletons.size(); i++) {
                        float dst = touchScreen.dst(game.characterFaceManager.secondaryCharacterSkeletons.get(i).getX(), game.characterFaceManager.secondaryCharacterSkeletons.get(i).getY(), 0);

                        if (dst <= MIN_DISTANCE) {
                            screen.wrongFace();
                        }
                    }
                }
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
