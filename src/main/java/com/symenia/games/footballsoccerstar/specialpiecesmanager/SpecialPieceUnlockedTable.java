/*
 * Shows a timed banner with the given text. init clears the table, sets the skin background, adds
 * it to the stage just above the top edge and adds the label. It then queues a sequence that
 * bounces the banner down over one second, holds it for three seconds, slides it back up in 0.15
 * seconds and removes it. The same instance can be initialised again, and the label is rebuilt
 * each time.
 */
package com.symenia.games.footballsoccerstar.specialpiecesmanager;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveByAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class SpecialPieceUnlockedTable extends Table{

	private Stage stage;
	private String unlockText;
	
	/**
	 * Runs as the last step of the sequence. The getStage check skips the removal when the table
	 * has already been detached from its stage.
	 */
	Runnable endRunnable = new Runnable() {
		@Override
		public void run() {
			if (getStage() != null){
				getThis().remove();
			}
		}
	};
	
	public SpecialPieceUnlockedTable(String unlockText){
		setSize(473, 121);
		this.unlockText = unlockText;
	}
	
	public void init(Stage stage, Skin skin){
		this.stage = stage;
		clear();
		setBackground(skin.getDrawable("special_piece"));
		// The x value centres the 473-wide table, for example (800 - 473) * 0.5 = 163.5 on an
		// 800-wide viewport. Setting y to the viewport height puts the bottom edge at the top of
		// the screen, so the table starts fully hidden.
		setPosition((stage.getCamera().viewportWidth-getWidth())*.5f, stage.getCamera().viewportHeight);
		stage.addActor(this);
		
		Label unlockLabel = new Label(unlockText, skin, "notification");
		add(unlockLabel).top().expand().padTop(5);
		
		MoveByAction moveIn = Actions.action(MoveByAction.class);
		// Moves down by its own height plus 5% of the viewport height, leaving a gap under the top
		// edge. For a viewport 480 high that is -(121 + 24) = -145, so the table ends at y = 335
		// with its top at 456.
		moveIn.setAmountY(-(getHeight() + stage.getCamera().viewportHeight*.05f));
		moveIn.setDuration(1f);
		moveIn.setInterpolation(Interpolation.bounceOut);
		
		DelayAction wait1 = Actions.action(DelayAction.class);
		wait1.setDuration(3f);
		
		MoveByAction moveOut = Actions.action(MoveByAction.class);
		// Exactly reverses moveIn, so the table ends back off-screen where it started before it is
		// removed.
		moveOut.setAmountY((getHeight() + stage.getCamera().viewportHeight*.05f));
		moveOut.setDuration(.15f);
		
		RunnableAction end = Actions.action(RunnableAction.class);
		end.setRunnable(endRunnable);
		
		SequenceAction sequence = Actions.action(SequenceAction.class);
		sequence.addAction(moveIn);
		sequence.addAction(wait1);
		sequence.addAction(moveOut);
		sequence.addAction(end);
		
		addAction(sequence);
	}
	
	/**
	 * Gives the anonymous Runnable a way to reach the table, since a plain this inside it refers
	 * to the Runnable.
	 */
	SpecialPieceUnlockedTable getThis(){
		return this;
	}
}
