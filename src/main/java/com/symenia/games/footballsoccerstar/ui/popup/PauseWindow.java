/*
 * Builds the pause popup: four 100×100 image buttons in a two-by-two grid, each forwarding its
 * click to PauseWindowListener. Resume and restart report presses through buttonTouchDown, while
 * home and stage select report them through backButtonTouchDown, so the listener can tell the two
 * groups apart.
 */
package com.symenia.games.footballsoccerstar.ui.popup;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class PauseWindow extends PopupWindow {
    private Button resumeButton, restartButton, stageSelectScreenButton, homeButton;

    /**
     * The window size is set before any cell is added and pack is never called, so the grid is
     * laid out inside the fixed 448×320 area.
     */
    public PauseWindow(String title, Skin skin, final PauseWindowListener listener) {
        super(title, skin, false, "pop_up_ball_icon");
        setSize(448, 320);
        resumeButton = new Button(skin, "resumebutton");
        restartButton = new Button(skin, "retrybutton");
        stageSelectScreenButton = new Button(skin, "menubutton");
        homeButton = new Button(skin, "homebutton");

        resumeButton.setSize(100, 100);
        restartButton.setSize(100, 100);
        stageSelectScreenButton.setSize(100, 100);
        homeButton.setSize(100, 100);

        // Touch-down is reported before the click resolves, so it fires even when the press is
        // released off the button and no click follows.
        homeButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                listener.homeButtonPressed();
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                listener.backButtonTouchDown();
                return super.touchDown(event, x, y, pointer, button);
            }
        });

        resumeButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                listener.resumeButtonPressed();
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                listener.buttonTouchDown();
                return super.touchDown(event, x, y, pointer, button);
            }
        });

        restartButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                listener.restartButtonPressed();
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                listener.buttonTouchDown();
                return super.touchDown(event, x, y, pointer, button);
            }
        });

        stageSelectScreenButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                listener.stageSelectScreenButtonPressed();
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                listener.backButtonTouchDown();
                return super.touchDown(event, x, y, pointer, button);
            }
        });

        // Each cell is 100 wide plus 15 padding per side, so every button occupies a 130×130 slot;
        // row() starts the second pair below the first.
        add(resumeButton).size(resumeButton.getWidth(), resumeButton.getHeight()).pad(15);
        add(restartButton).size(restartButton.getWidth(), restartButton.getHeight()).pad(15);
        row();
        add(stageSelectScreenButton).size(stageSelectScreenButton.getWidth(), stageSelectScreenButton.getHeight()).pad(15);
        add(homeButton).size(homeButton.getWidth(), homeButton.getHeight()).pad(15);
    }

    /**
     * Of the six callbacks, four fire on clicks and two on the press that may lead to one.
     */
    public interface PauseWindowListener{
        void resumeButtonPressed();
        void restartButtonPressed();
        void stageSelectScreenButtonPressed();
        void buttonTouchDown();
        void backButtonTouchDown();
        void homeButtonPressed();
    }
}
