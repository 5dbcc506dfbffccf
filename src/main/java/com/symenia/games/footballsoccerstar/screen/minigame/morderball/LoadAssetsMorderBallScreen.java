/*
 * Shows a loading screen for the minigame and hands off to the game screen once loading is done.
 * The first in-play frame swaps the loaded assets for the minigame's set and starts the score
 * requests. Later frames advance the asset manager until loading reports full progress, then build
 * the minigame screen. A frame after that, the game switches to it. The HUD stage is drawn only
 * while screenLoaded is true, but the notification stage is drawn on every frame.
 */
package com.symenia.games.footballsoccerstar.screen.minigame.morderball;

import com.symenia.games.cloudsave.CloudSaveDataListener;
import com.symenia.games.footballsoccerstar.FootballSoccerStarGame;
import com.symenia.games.footballsoccerstar.asset.Assets;
import com.symenia.games.footballsoccerstar.enums.MinigameEnum;
import com.symenia.games.footballsoccerstar.screen.LoadAssetsScreen;
import com.symenia.games.footballsoccerstar.screen.Screen;

public class LoadAssetsMorderBallScreen extends LoadAssetsScreen{
    boolean loadedAssets;
    MorderBallScreen screen;

    public LoadAssetsMorderBallScreen(FootballSoccerStarGame game) {
        super(game, 0);
        // Set at once, so the loading branch in render runs from the very first frame.
        screenLoaded = true;
    }
    
    @Override
    public void render(float delta) {
        if(screenLoaded){
            super.render(delta);
            if (screenState == Screen.ScreenState.STATE_IN_PLAY) {
                // The guard makes the dispose, queue and score requests happen once, on the first
                // in-play frame.
                if(!loadedAssets){
                    game.assetManager.disposeAssets();
                    game.assetManager.loadAssets(Assets.morderBallScreenAssets);
                    game.scoreManager.requestFriendsScore(MinigameEnum.MINIGAME_MORDER_BALL);
                    // When a reset is pending, the stored high score is pushed first, and the own
                    // score is requested only from saveOk. On saveError the flag stays true, so
                    // the reset is tried again the next time this screen loads.
                    if(!game.minigamesData.morderBallSaveData.resetScorePending){
                        game.scoreManager.requestSelfScore(MinigameEnum.MINIGAME_MORDER_BALL);
                    }
                    else{
                        game.scoreManager.resetScore(game.minigamesData.morderBallSaveData.highScore, MinigameEnum.MINIGAME_MORDER_BALL, new CloudSaveDataListener() {
                            @Override
                            public void saveOk() {
                                game.minigamesData.morderBallSaveData.resetScorePending = false;
                                game.scoreManager.requestSelfScore(MinigameEnum.MINIGAME_MORDER_BALL);
                            }

                            @Override
                            public void saveError() {
                            }                            
                        });
                    }
                    loadedAssets = true;
                }
                else if(game.assetManager.getProgress() < 1){
                    game.assetManager.update();
                }
                else if(screen == null){
                    screen = new MorderBallScreen(game);
                }
                else{
                    // The selected character's normal and special skeletons are both set to half
                    // scale before this screen gives way to the minigame.
                    game.characterManager.setSkeletonScale(game.characterManager.mainCharacterSkeletons[game.characterManager.selectedMainCharacterIndex], 0.5f);
                    game.characterManager.setSkeletonScale(game.characterManager.specialMainCharacterSkeletons[game.characterManager.selectedMainCharacterIndex], 0.5f);
                    game.musicManager.playMinigameMusic();
                    game.setScreen(screen);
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
