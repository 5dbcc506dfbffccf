/*
 * Pop-up window showing an optional title above a wrapped, centred description. init fills in the
 * text and places the window with its bottom-left corner at the given point. It then adds the
 * window to the stage and grows it from 0.1 to full scale with a bounce. end shrinks it back and
 * then removes it. The public active flag is true from init until the closing animation finishes.
 */
package com.symenia.games.footballsoccerstar.ui.common;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.utils.Align;

public class DescriptionWindow extends Window {
    Label descriptionLabel;
    Label titleLabel;
    Runnable endRunnable;
    String EMPTY = "";
    public boolean active;

    public DescriptionWindow(Skin skin) {
        super("", skin, "descriptionwindow");
        setMovable(false);
        // Transform must be enabled for the scale animations to affect how the window and its
        // labels are drawn.
        setTransform(true);
        setKeepWithinStage(false);

        //labels
        descriptionLabel = new Label("", skin, "notification");
        titleLabel = new Label("", skin, "notification");
        titleLabel.setFontScale(1.25f);
        descriptionLabel.setWrap(true);
        descriptionLabel.setAlignment(Align.center);
        titleLabel.setWrap(true);
        titleLabel.setAlignment(Align.center);
        add(titleLabel);
        row();
        add(descriptionLabel);

        // Final step of end's sequence: detaches the window only if it is still on a stage, then
        // marks it inactive.
        endRunnable = new Runnable() {
            @Override
            public void run() {
                if (getStage() != null) {
                    getThis().remove();
                }
                active = false;
            }
        };

    }

    @Override
    public void setWidth(float width) {
        super.setWidth(width);
        // Labels are null if this runs during the superclass constructor, before the fields are
        // assigned. Afterwards each label and its cell take 80% of the width, so a width of 400
        // gives 320.
        if (descriptionLabel != null) {
            descriptionLabel.setWidth(width * 0.8f);
            getCell(descriptionLabel).width(width * 0.8f);
        }
        if (titleLabel != null) {
            titleLabel.setWidth(width * 0.8f);
            getCell(titleLabel).width(width * 0.8f);
        }
    }

    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);
        if (descriptionLabel != null) {
            descriptionLabel.setWidth(width * 0.8f);
            // Besides the 80% width, the description gets top padding of 10% of the height, for
            // example 20 for a height of 200.
            getCell(descriptionLabel).width(width * 0.8f).padTop(height * 0.1f);
        }
        if (titleLabel != null) {
            titleLabel.setWidth(width * 0.8f);
            getCell(titleLabel).width(width * 0.8f);
        }
    }

    public void init(float x, float y, String title, String text, Stage stage) {
        descriptionLabel.setText(text);
        titleLabel.setText(title);
        // Scaling around the bottom-left corner keeps that corner fixed at (x, y) while the window
        // grows and shrinks.
        setOrigin(0, 0);
        // Lays out the labels with the new text before the window is positioned.
        validate();
        setPosition(x, y);
        // Cell 0 is the title cell. An empty title clears it so only the description shows, and a
        // later non-empty title puts the label back. title must not be null.
        if (title.equals(EMPTY)) {
            getCells().get(0).clearActor();
        } else {
            getCells().get(0).setActor(titleLabel);
        }
        stage.addActor(this);
        setScale(0.1f);

        ScaleToAction scaleToAction = Actions.action(ScaleToAction.class);
        scaleToAction.setScale(1);
        scaleToAction.setDuration(0.5f);
        scaleToAction.setInterpolation(Interpolation.bounceOut);
        // Cancels any still-running end sequence, so its runnable cannot remove the window that is
        // being shown again.
        clearActions();
        this.addAction(scaleToAction);

        active = true;
    }

    public void end() {
        // Stops an unfinished opening animation before the linear shrink to 0.1 over 0.25 seconds.
        clearActions();

        SequenceAction seqAction = Actions.action(SequenceAction.class);
        ScaleToAction scaleToAction = Actions.action(ScaleToAction.class);
        scaleToAction.setScale(0.1f);
        scaleToAction.setDuration(0.25f);
        RunnableAction runAction = Actions.action(RunnableAction.class);
        runAction.setRunnable(endRunnable);
        seqAction.addAction(scaleToAction);
        seqAction.addAction(runAction);
        this.addAction(seqAction);
    }

    /**
     * Gives the anonymous runnable a reference to the window, since this inside the runnable means
     * the runnable.
     */
    private DescriptionWindow getThis() {
        return this;
    }
}
