/*
 * Swaps in the tap-the-face minigame's assets once this loading screen's transition reaches the
 * in-play state, then hands over to the minigame screen. On the first in-play frame it disposes
 * the current assets, queues the minigame set and requests friends' and own scores. On later
 * frames it pumps the asset manager until progress reaches 1. It then builds the minigame screen
 * on one frame and switches to it on a later frame, after scaling the main character skeleton and
 * starting minigame music.
 */
package com.symenia.games.footballsoccerstar.screen.minigame.taptheface;

import com.symenia.games.cloudsave.CloudSaveDataListener;
import com.symenia.games.footballsoccerstar.FootballSoccerStarGame;
import com.symenia.games.footballsoccerstar.asset.Assets;
import com.symenia.games.footballsoccerstar.enums.MinigameEnum;
import com.symenia.games.footballsoccerstar.screen.LoadAssetsScreen;
import com.symenia.games.footballsoccerstar.screen.Screen;

public class LoadAssetsTapTheFaceScreen extends LoadAssetsScreen {

    /**
     * Guards the dispose-and-load step so it runs on the first in-play frame only; every later
     * frame goes to the loading branch instead.
     */
    boolean loadedAssets;
    TapTheFaceScreen screen;
    public LoadAssetsTapTheFaceScreen(FootballSoccerStarGame game) {
        super(game, 0);
        // Set at construction so the render body runs from the first frame without waiting for
        // another signal.
        screenLoaded = true;
    }

    @Override
    public void render(float delta) {
        if (screenLoaded) {
            super.render(delta);
            if (screenState == Screen.ScreenState.STATE_IN_PLAY) {
                if (!loadedAssets) {
                    game.assetManager.disposeAssets();
                    game.assetManager.loadAssets(Assets.tapTheFaceScreenAssets);
                    game.scoreManager.requestFriendsScore(MinigameEnum.MINIGAME_TAP_THE_FACE);
                    // If a score reset is pending, the own-score request waits until the reset
                    // saves. On a save error the flag stays set, so the reset is tried again the
                    // next time this screen loads.
                    if (!game.minigamesData.tapTheFaceSaveData.resetScorePending) {
                        game.scoreManager.requestSelfScore(MinigameEnum.MINIGAME_TAP_THE_FACE);
                    } else {
                        game.scoreManager.resetScore(game.minigamesData.tapTheFaceSaveData.highScore,
                                MinigameEnum.MINIGAME_TAP_THE_FACE, new CloudSaveDataListener() {
                                    @Override
                                    public void saveOk() {
                                        game.minigamesData.tapTheFaceSaveData.resetScorePending = false;
                                        game.scoreManager.requestSelfScore(MinigameEnum.MINIGAME_TAP_THE_FACE);
                                    }

                                    @Override
                                    public void saveError() {
                                        // Ignored
                                    }
                                });
                    }
                    loadedAssets = true;
                } else {
                    // Advances loading by one update call per frame while progress is below 1.
                    if ((game.assetManager.getProgress()) < 1){
                        game.assetManager.update();
                    } else if (screen == null) {
                        // Construction gets a frame of its own; the switch to the screen happens
                        // on the following frame.
                        screen = new TapTheFaceScreen(game);
                    } else {
                        game.characterManager.setSkeletonScale(game.characterManager.mainCharacterSkeleton, 0.5f);
                        game.musicManager.playMinigameMusic();
                        game.setScreen(screen);
                    }
                }
            }
            game.hudStage.act(delta);
            game.hudStage.draw();
            updateScreenState(delta);
        }
        // Notifications are acted and drawn even while screenLoaded is false.
        game.notificationStage.act(delta);
        game.notificationStage.draw();
    }
}
