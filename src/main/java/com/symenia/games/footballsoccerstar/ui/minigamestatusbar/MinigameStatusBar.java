/*
 * Builds a 200-pixel-high game HUD as one table row of three columns: the energy bar above the
 * money label, the score box, and the pause button. Money and score are kept in fields, and each
 * setter or adder reformats the matching label. Pause clicks are forwarded to the listener passed
 * in. The energy bar starts full.
 */
package com.symenia.games.footballsoccerstar.ui.minigamestatusbar;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.StringBuilder;

import java.text.DecimalFormat;

public class MinigameStatusBar extends Table {
	private MinigameEnergyBar energyBar;
	private MinigameMoneyLabel moneyLabel;
	private MinigameScoreLabel scoreLabel;
	private StringBuilder moneyStringBuilder;
	private StringBuilder scoreStringBuilder;
	/**
	 * The pattern "###,###" groups digits with the default locale's separator and shows no
	 * fraction. For example, 1234567 becomes "1,234,567" in an English locale.
	 */
	DecimalFormat df;
	
	private long money;
	private int score;
	
	/**
	 * The listener is used only when the pause button is clicked.
	 */
	public MinigameStatusBar(Skin skin, float width, String scoreTitle, float minEnergy, float maxEnergy, float energyStep, long money, final MinigameStatusBarListener listener) {
		super(skin);
		setSize(width, 200);
		
		df = new DecimalFormat("###,###");
		
		energyBar = new MinigameEnergyBar(minEnergy, maxEnergy, energyStep, skin, "minigameEnergy");
		energyBar.setValue(maxEnergy);
		this.money = money;
		moneyStringBuilder = new StringBuilder(10);
		scoreStringBuilder = new StringBuilder(10);
		moneyLabel = new MinigameMoneyLabel(skin);
		moneyLabel.setAlignment(Align.center);
		moneyStringBuilder.append(money);
		moneyLabel.setText(df.format(money));
		scoreLabel = new MinigameScoreLabel(skin, scoreTitle);
		
		Button pauseButton = new Button(skin, "pause");
		pauseButton.setSize(100, 100);
		
		Table leftTable = new Table();
		// Each side column gets half the width that the score box leaves free. For example, width
		// 1280 gives (1280 - 172) * 0.5 = 554.
		leftTable.setSize((width-scoreLabel.getWidth())*0.5f, 200);
		
		Table rightTable = new Table();
		rightTable.setSize((width-scoreLabel.getWidth())*0.5f, 200);
		
		
		// Fixed padding with top-left alignment pins the bar near the column's top-left corner.
		// expand lets the cell take up the column's spare space.
		leftTable.add(energyBar).size(energyBar.getWidth(), energyBar.getHeight()).padTop(25).padLeft(50).top().left().expand();
		leftTable.row();
		leftTable.add(moneyLabel).size(moneyLabel.getWidth(), moneyLabel.getHeight()).top().left().padLeft(50).expand();
				
		// expand with top-right alignment and padding pins the button in the right column's
		// top-right corner.
		rightTable.add(pauseButton).size(pauseButton.getWidth(), pauseButton.getHeight()).top().right().padTop(25).padRight(25).expand();
		
		pauseButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				listener.pauseButtonPressed();
			}
		});
		
		add(leftTable).size(leftTable.getWidth(), leftTable.getHeight());
		add(scoreLabel).size(scoreLabel.getWidth(), scoreLabel.getHeight()).top().padTop(25).expand();
		add(rightTable).size(rightTable.getWidth(), rightTable.getHeight());

	}
	
	/**
	 * Adds a delta to the running total, which may be negative, and shows the grouped total.
	 */
	public void addMoney(long money) {
		this.money+=money;
		moneyStringBuilder.setLength(0);
		moneyStringBuilder.append(this.money);
		moneyLabel.setText(df.format(this.money));
	}
	
	public void setEnergyValue(float value) {
		energyBar.setValue(value);
	}
	
	/**
	 * The same builder is cleared and refilled on each call before it is handed to the score
	 * label.
	 */
	public void setScore(int score) {
		this.score = score;
		scoreStringBuilder.setLength(0);
		scoreStringBuilder.append(this.score);
		scoreLabel.textLabel.setText(scoreStringBuilder);
	}
	
	/**
	 * Replaces the total outright. The int argument is widened to the long field.
	 */
	public void setMoney(int money) {
		this.money = money;
		moneyStringBuilder.setLength(0);
		moneyLabel.setText(df.format(money));
	}
	
	/**
	 * Callback that the owning screen implements to react to the pause button.
	 */
	public interface MinigameStatusBarListener {
		void pauseButtonPressed();
	}
	
}
