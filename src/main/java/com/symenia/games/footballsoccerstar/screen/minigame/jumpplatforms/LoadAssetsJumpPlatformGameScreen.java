/*
 * Loads the jump-platforms minigame's assets and starts that minigame once its screen is in play.
 * The first in-play frame frees the assets loaded before, queues the minigame's asset set, and
 * asks the score manager for friends' and own scores. If a reset is pending, it first pushes the
 * stored high score. Later frames advance the asset manager until loading is complete, then build
 * the game screen. On a still later frame they scale the character skeletons, start the music and
 * switch to the new screen.
 */
package com.symenia.games.footballsoccerstar.screen.minigame.jumpplatforms;

import com.symenia.games.cloudsave.CloudSaveDataListener;
import com.symenia.games.footballsoccerstar.FootballSoccerStarGame;
import com.symenia.games.footballsoccerstar.asset.Assets;
import com.symenia.games.footballsoccerstar.enums.MinigameEnum;
import com.symenia.games.footballsoccerstar.screen.LoadAssetsScreen;
import com.symenia.games.footballsoccerstar.screen.Screen;

public class LoadAssetsJumpPlatformGameScreen extends LoadAssetsScreen{
    boolean loadedAssets;
    JumpPlatformsGameScreen screen;
    public LoadAssetsJumpPlatformGameScreen(FootballSoccerStarGame game) {
        super(game, 0);
        // Setting this in the constructor lets render draw the HUD from the very first frame.
        screenLoaded = true;
    }
    @Override
    public void render(float delta) {
        if(screenLoaded){
            super.render(delta);
            if(screenState == Screen.ScreenState.STATE_IN_PLAY){
                // loadedAssets makes the dispose, load and score requests run once, on the first
                // frame that reaches the in-play state.
                if(!loadedAssets){
                    game.assetManager.disposeAssets();
                    game.assetManager.loadAssets(Assets.jumpPlatformsScreenAssets);
                    game.scoreManager.requestFriendsScore(MinigameEnum.MINIGAME_JUMP_PLATFORMS);
                    // When a reset is pending, the own score is requested only from saveOk, after
                    // the stored high score has been saved. On saveError the pending flag stays
                    // set.
                    if(!game.minigamesData.jumpPlatformsSaveData.resetScorePending){
                        game.scoreManager.requestSelfScore(MinigameEnum.MINIGAME_JUMP_PLATFORMS);
                    }else{
                        game.scoreManager.resetScore(game.minigamesData.jumpPlatformsSaveData.highScore, MinigameEnum.MINIGAME_JUMP_PLATFORMS, new CloudSaveDataListener() {
                            @Override
                            public void saveOk() {
                                game.minigamesData.jumpPlatformsSaveData.resetScorePending = false;
                                game.scoreManager.requestSelfScore(MinigameEnum.MINIGAME_JUMP_PLATFORMS);
                            }
                            @Override
                            public void saveError() {}
                        });
                    }
                    loadedAssets = true;
                }else{
                    // A progress value below 1 means queued assets are still loading, and each
                    // call to update advances that loading by one step.
                    if(game.assetManager.getProgress() < 1){
                        game.assetManager.update();
                    }else{
                        // The game screen is built on one frame and shown on a later one, so
                        // building it and switching to it never happen in the same render call.
                        if(screen == null){
                            screen = new JumpPlatformsGameScreen(game);
                        }else{
                            // Both the normal and the special skeleton at the selected character
                            // index are scaled to half size before the minigame takes over.
                            game.characterManager.setSkeletonScale(game.characterManager.mainCharacterSkeletons[game.characterManager.selectedMainCharacterIndex], 0.5f);
                            game.characterManager.setSkeletonScale(game.characterManager.specialMainCharacterSkeletons[game.characterManager.selectedMainCharacterIndex], 0.5f);
                            game.musicManager.playMinigameMusic();
                            game.setScreen(screen);
                        }
                    }
                }
            }
            game.hudStage.act(delta);
            game.hudStage.draw();
            updateScreenState(delta);
        }
        game.notificationStage.act(delta);
        game.notificationStage.draw();
    }
}
