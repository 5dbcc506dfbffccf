/*
 * Pops up a modal, fixed-position strip of colour swatches and reports the user's choices through
 * a ColorPalleteWindowListener. The constructor builds the layout once: a top, middle and bottom
 * row whose heights of 45, 58 and 43 add up to the 146-pixel window height, with a horizontally
 * scrolling swatch row in the middle. After that, init must be called with a colour list to fill
 * the row, and it can be called again to rebuild it. The window never removes itself; touches
 * outside it only call the listener's closeButtonPressed.
 */
package com.symenia.games.footballsoccerstar.ui.customizecharacterwindow;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.symenia.games.footballsoccerstar.go.common.ColorGO;

import java.util.List;

public class ColorPalleteWindow extends Window {

    /**
     * Receives swatch picks, outside touches and touch-downs; apart from the button group, the
     * window keeps no selection state of its own.
     */
    private ColorPalleteWindowListener listener;
    private Table scrollTable;
    /**
     * Keeps the swatches mutually exclusive, so checking one unchecks the others.
     */
    private ButtonGroup<ImageButton> buttonGroup;
    private Skin skin;

    public ColorPalleteWindow(String title, Skin skin, final ColorPalleteWindowListener listener) {
        super(title, skin, "colorpalletewindow");
        setSize(684, 146);
        this.listener = listener;
        this.skin = skin;

        Table topTable = new Table();
        Table middleTable = new Table();
        Table bottomTable = new Table();
        scrollTable = new Table();

        topTable.setSize(684, 45);
        middleTable.setSize(684, 58);
        bottomTable.setSize(684, 43);

        scrollTable.setSize(602, 70);

        buttonGroup = new ButtonGroup<ImageButton>();


        // Forced horizontal scrolling keeps the row scrollable sideways even when all swatches
        // fit; vertical scrolling is not forced.
        ScrollPane scrollPane = new ScrollPane(scrollTable);
        scrollPane.setSize(scrollTable.getWidth(), scrollTable.getHeight());
        scrollPane.setForceScroll(true, false);

        // Arrange rows
        middleTable.add(scrollPane).size(scrollPane.getWidth(), scrollPane.getHeight()).expand();
        // End Arrange rows


        Button closeButton = new Button(skin, "windowclosebutton");
        closeButton.setSize(45, 45);
        closeButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                listener.closeButtonPressed();
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                listener.buttonTouchDown();
                return super.touchDown(event, x, y, pointer, button);
            }
        });

        // The window is made modal below, so touches outside it still reach the window, arriving
        // with local coordinates outside 0..width or 0..height; those touches are treated as a
        // request to close.
        this.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (x < 0 || x > getWidth() || y < 0 || y > getHeight()) {
                    listener.closeButtonPressed();
                }

                return super.touchDown(event, x, y, pointer, button);
            }
        });

        // Arrange rows
        add(topTable).size(topTable.getWidth(), topTable.getHeight());
        row();
        add(middleTable).size(middleTable.getWidth(), middleTable.getHeight());
        row();
        add(bottomTable).size(bottomTable.getWidth(), bottomTable.getHeight());
        // End Arrange rows

        this.setModal(true);
        this.setMovable(false);
    }

    /**
     * Rebuilds the swatch row from scratch. Clearing both the table and the group first stops
     * buttons from an earlier call from lingering on screen or staying in the group.
     */
    public void init(List<ColorGO> colorsList, int checkedButtonIndex) {
        scrollTable.clear();
        buttonGroup.clear();
        for (int i = 0; i < colorsList.size(); i ++) {
            ImageButton colorButton = new ImageButton(skin, "colorbuttongroup");
            colorButton.setSize(65, 65);
            colorButton.getImageCell().size(colorButton.getWidth(), colorButton.getHeight());

            // Captured copy of the loop counter, so each swatch reports its own position in
            // colorsList.
            final int index = i;
            colorButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // Fires only on a real tap; the setChecked calls below change the check state
                    // without reaching this callback.
                    listener.colorButtonChecked(index);
                }

                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    return super.touchDown(event, x, y, pointer, button);
                }
            });



            buttonGroup.add(colorButton);
            // The negative left and right padding of 4 pulls neighbouring 65-pixel swatches 8
            // pixels closer together, so their frames overlap.
            scrollTable.add(colorButton).size(colorButton.getWidth(), colorButton.getHeight()).padLeft(-4).padRight(-4);
            // Tints the swatch image with the entry's red, green and blue at full opacity.
            colorButton.getImage().setColor(colorsList.get(i).getR(), colorsList.get(i).getG(), colorsList.get(i).getB(), 1);
            if (i == checkedButtonIndex) {
                colorButton.setChecked(true);
            } else {
                colorButton.setChecked(false);
            }
        }
    }
}
