/*
 * An image that, after init, swings left by half its width and back in an endless loop. end stops
 * the swing and fades the image out once. The setPosition and setBounds overrides record the last
 * position set explicitly as the home spot, so each init starts again from there.
 */
package com.symenia.games.footballsoccerstar.ui.morderballscreen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveByAction;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class ArrowImage extends Image {
	/**
	 * Home position, written only by setPosition and setBounds. The swing moves the actor through
	 * moveBy, which in scene2d does not call setPosition, so the home spot survives the animation.
	 */
	Vector2 initPos = new Vector2();
	boolean ended;
	TextureRegion region;
	public ArrowImage(TextureRegion region) {
		super(region);
		this.region = region;
	}

	@Override
	public void setPosition(float x, float y) {
		super.setPosition(x, y);
		initPos.set(x,y);
	}

	@Override
	public void setBounds(float x, float y, float width, float height) {
		super.setBounds(x, y, width, height);
		initPos.set(x,y);
	}

	public void init() {
		getActions().clear();
		// Snaps back home and restores full opacity, which undoes an earlier end fade.
		setPosition(initPos.x, initPos.y);
		setColor(Color.WHITE);
		MoveByAction moveByAction = Actions.action(MoveByAction.class);
		moveByAction.setAmountX(getWidth()*0.5f);
		moveByAction.setAmountY(0);
		moveByAction.setDuration(1f);
		MoveByAction moveByAction2 = Actions.action(MoveByAction.class);
		moveByAction2.setAmountX(-getWidth()*0.5f);
		moveByAction2.setAmountY(0);
		moveByAction2.setDuration(1f);
		SequenceAction sequenceAction = Actions.action(SequenceAction.class);
		// Moving left first and then right keeps x between home minus half the width and home. For
		// example, a width of 40 swings 20 pixels left and back every 2 seconds.
		sequenceAction.addAction(moveByAction2);
		sequenceAction.addAction(moveByAction);
		RepeatAction repeatAction = Actions.action(RepeatAction.class);
		repeatAction.setAction(sequenceAction);
		// A count of -1 makes the RepeatAction loop forever.
		repeatAction.setCount(-1);
		addAction(repeatAction);
		ended = false;
	}
	
	public void end() {
		// The flag makes later end calls do nothing until init runs again. Clearing the actions
		// freezes the arrow wherever the swing had reached.
		if(!ended){
			getActions().clear();
			ended = true;
			AlphaAction alphaAction = Actions.action(AlphaAction.class);
			// Fades from the current alpha to 0 over 1 second. The arrow stays on stage, fully
			// transparent.
			alphaAction.setAlpha(0f);
			alphaAction.setDuration(1f);
			addAction(alphaAction);
		}
	}
}
