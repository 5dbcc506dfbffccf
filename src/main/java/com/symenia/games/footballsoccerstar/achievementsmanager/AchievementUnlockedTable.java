/*
 * Slides an achievement notification, made of an icon and a wrapped title, down from the top of a
 * stage. It holds it there, then slides it back up, and queues any notifications that arrive while
 * one is playing. init adds the table to the stage and starts a notification only when no action
 * is running; otherwise it stores the id and title in a list. At the end of each animation
 * sequence, endRunnable shows and drops the oldest queued entry, or takes the table off the stage
 * once the list is empty.
 */
package com.symenia.games.footballsoccerstar.achievementsmanager;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveByAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.symenia.games.footballsoccerstar.sound.SoundManager;

import java.util.ArrayList;
import java.util.List;

public class AchievementUnlockedTable extends Table {

	private Stage stage;
	private Skin skin;
	private SoundManager soundManager;
	private Sound sound;

	private Image iconImage;
	private Label titleLabel;

	private List<AchievementInStackGO> achievementsInStackList;

	Runnable endRunnable;

	public AchievementUnlockedTable(Skin skin, SoundManager soundManager, Sound sound){
		// The three cells below add up to this size: 70 (spacer) + 102 (icon) + 314 (text) = 486
		// wide, each 102 high.
		this.setSize(486, 102);
		this.skin = skin;
		this.soundManager = soundManager;
		this.sound = sound;

		this.setBackground(skin.getDrawable("achievement_notification"));
		// An empty cell that serves as the left margin before the icon.
		this.add().size(70, 102);

		iconImage = new Image();
		iconImage.setSize(102, 102);
		this.add(iconImage).size(iconImage.getWidth(), iconImage.getHeight());

		Table rightTable = new Table();
		rightTable.setSize(314, 102);

		// It stays empty and only pushes the label down inside the 102-high column, since 12 + 90
		// = 102.
		Table rightTopTable = new Table();
		rightTopTable.setSize(314, 12);

		Table rightBottomTable = new Table();
		rightBottomTable.setSize(314, 90);

		// The text starts empty and is filled in by showNotification for each notification.
		titleLabel = new Label("", skin, "defaultlabel");
		titleLabel.setAlignment(Align.center);
		titleLabel.setSize(314, 90);
		titleLabel.setWrap(true);
		titleLabel.setFontScale(0.8f);
		rightBottomTable.add(titleLabel).size(titleLabel.getWidth(), titleLabel.getHeight());

		rightTable.add(rightTopTable).size(rightTopTable.getWidth(), rightTopTable.getHeight());
		rightTable.row();
		rightTable.add(rightBottomTable).size(rightBottomTable.getWidth(), rightBottomTable.getHeight());

		this.add(rightTable).size(rightTable.getWidth(), rightTable.getHeight());

		achievementsInStackList = new ArrayList<AchievementInStackGO>();
		// Runs at the end of each notification sequence. It shows the oldest queued entry, or
		// takes this table off the stage once the queue is empty.
		endRunnable = new Runnable() {
			@Override
			public void run() {
				if(achievementsInStackList.size() > 0){
					showNotification(achievementsInStackList.get(0).achId, achievementsInStackList.get(0).achTitle);
					achievementsInStackList.remove(0);
				}else if(stage != null) getThis().remove();
			}
		};
	}

	public void init(Stage stage, String achId, String achTitle){
		// A running action means a notification is in progress, so the new one waits in the list.
		// The stage is stored and the table added only when nothing is playing.
		if(this.getActions().size == 0){
			this.stage = stage;
			this.stage.addActor(this);
			showNotification(achId, achTitle);
		}else{
			AchievementInStackGO newAchievement = new AchievementInStackGO();
			newAchievement.achId = achId;
			newAchievement.achTitle = achTitle;
			achievementsInStackList.add(newAchievement);
		}
	}

	/**
	 * It needs stage to be set, which init does before the first call; later calls come from
	 * endRunnable.
	 */
	private void showNotification(String achId, String achTitle){
		// A z-index above the sibling count places the table last among its siblings, so it draws
		// on top.
		this.setZIndex(1000);
		soundManager.playSound(sound);
		// The table starts centred horizontally, just above the visible top edge.
		this.setPosition((stage.getCamera().viewportWidth - this.getWidth()) * 0.5f, stage.getCamera().viewportHeight);

		// With a viewport height of 720, moveY = 102 + 36 = 138. The table then rests with its top
		// 36 below the top edge.
		float moveY = this.getHeight() + 0.05f * stage.getCamera().viewportHeight;

		// achId is used as the name of a drawable in the skin.
		iconImage.setDrawable(skin, achId);
		titleLabel.setText(achTitle);
		// Move the achievement in with a soft bouncing animation
		MoveByAction moveByAction = Actions.action(MoveByAction.class);
		moveByAction.setAmountY(-moveY);
		moveByAction.setDuration(1f);
		moveByAction.setInterpolation(Interpolation.bounceOut);
		// Add a delay to keep the achievement in stage
		DelayAction delayAction = Actions.action(DelayAction.class);
		delayAction.setDuration(3f);
		// Hide the achievement quickly
		MoveByAction moveByAction2 = Actions.action(MoveByAction.class);
		moveByAction2.setAmountY(moveY);
		moveByAction2.setDuration(0.15f);

		// The runnable goes last so that the next queued entry starts only after the table is back
		// off-screen.
		RunnableAction runnableAction = Actions.action(RunnableAction.class);
		runnableAction.setRunnable(endRunnable);

		SequenceAction sequenceAction = Actions.action(SequenceAction.class);
		sequenceAction.addAction(moveByAction);
		sequenceAction.addAction(delayAction);
		sequenceAction.addAction(moveByAction2);
		sequenceAction.addAction(runnableAction);

		// Each notification takes 1 + 3 + 0.15 = 4.15 seconds.
		this.addAction(sequenceAction);
	}

	/**
	 * Only pending entries are dropped. The notification on screen still finishes, and endRunnable
	 * then removes the table.
	 */
	public void clearStack(){
		achievementsInStackList.clear();
	}

	private AchievementUnlockedTable getThis(){
		return this;
	}

	/**
	 * Holds the id and title of one queued notification.
	 */
	class AchievementInStackGO {
		public String achId;
		public String achTitle;
	}

}
