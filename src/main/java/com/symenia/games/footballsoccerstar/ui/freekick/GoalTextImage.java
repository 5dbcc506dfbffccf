/*
 * Shows a pop-up image that is visible only while its goal animation runs. goal places it, shrinks
 * it to a fifth of its size and starts a one-second bounce back to full scale. A queued runnable
 * then clears the active flag, and draw stops rendering the image.
 */
package com.symenia.games.footballsoccerstar.ui.freekick;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class GoalTextImage extends Image {
	
	private static final float ANIM_TIME = 1;
	
	/**
	 * Gates drawing: goal sets it, and the runnable or reset clears it.
	 */
	boolean active;
	Runnable runnable;

	public GoalTextImage (TextureRegion region) {
		super(region);
		setSize(1.7f, 1.04f);
		active = false;
		runnable = new Runnable() {
			@Override
			public void run () {
				active = false;
			}
		};
		
	}
	
	public void goal (float posX, float posY) {
		setScale(0.2f);
		setPosition(posX, posY);
		active = true;
		// Dropping earlier actions keeps a previous sequence's runnable from hiding this new
		// animation early.
		clearActions();
		ScaleToAction action = Actions.action(ScaleToAction.class);
		action.setDuration(ANIM_TIME);
		action.setScale(1);
		action.setInterpolation(Interpolation.bounceOut);
		RunnableAction action2 = Actions.action(RunnableAction.class);
		action2.setRunnable(runnable);
		SequenceAction mainAction = Actions.action(SequenceAction.class);
		mainAction.addAction(action);
		mainAction.addAction(action2);
		addAction(mainAction);
		
	}
	
	public void reset () {
		active = false;
	}
	
	@Override
	public void draw (Batch batch, float parentAlpha) {
		if (active) {
			super.draw(batch, parentAlpha);
		}
	}
	
}
