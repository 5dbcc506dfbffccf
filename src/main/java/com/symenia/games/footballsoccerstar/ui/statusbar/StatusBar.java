/*
 * Builds the top HUD row: an experience bar, an energy bar and counters for money, energy drinks
 * and isotonic drinks, each counter with an add button that opens the shop loading screen. Counts
 * are copied from the game on construction and kept in fields that the add, remove and set methods
 * change together with the label text. syncData reloads everything from the game's save data.
 * Experience and energy changes go straight to the bars, and the add buttons reach the stage only
 * through addButtons, since the table does not hold them.
 */
package com.symenia.games.footballsoccerstar.ui.statusbar;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.ObjectMap;
import com.symenia.games.footballsoccerstar.FootballSoccerStarGame;
import com.symenia.games.footballsoccerstar.screen.shop.LoadAssetsShopScreen;

import java.text.DecimalFormat;

public class StatusBar extends Table {

	/**
	 * Shown in place of the energy drink count whenever unlimited energy was purchased, while the
	 * count itself keeps changing.
	 */
	private static final String UNLIMITED_ENERGY_LABEL = "- - -";
	private LevelProgressBar levelProgressBar;
	private EnergyBar energyBar;
	private MoneyLabel moneyLabel;
	private EnergyDrinkLabel energyDrinkLabel;
	private WaterLabel waterLabel;
	private long money;
	private int energyDrinks;
	private int isotonicDrinks;
	/**
	 * Groups thousands, so 1234567 formats as 1,234,567 with the default locale's separator.
	 */
	DecimalFormat df;
	private FootballSoccerStarGame game;
	
	public StatusBar(Skin skin, float width, final FootballSoccerStarGame game, StatusBarListener listener) {
		super(skin);
		
		// Switches every skin font texture to linear filtering, which smooths text drawn at other
		// scales such as the money label at 0.8.
		for (ObjectMap.Entry<String, BitmapFont> entry : skin.getAll(BitmapFont.class)) {
			entry.value.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		}
		
		
		df = new DecimalFormat("###,###");
		
		setSize(width, 75);
		
		this.game = game;
		
		setBackground("hud_bg");
		int nextLevel = game.saveData.characterLevel + 1;
		long nextLevelMaxExperience;
		// Reads levels[characterLevel + 1], or the last entry when that index is past the end;
		// with 5 entries, level 3 reads index 4 and level 4 falls back to index 4 too.
		if(game.saveDataManager.levelConfig.levels.size() < nextLevel + 1){
			nextLevelMaxExperience = game.saveDataManager.levelConfig.levels.get(game.saveDataManager.levelConfig.levels.size() - 1).experience;
		}else{
			nextLevelMaxExperience = game.saveDataManager.levelConfig.levels.get(nextLevel).experience;
		}
		// The range runs from 0 to the saved levelMaxExperience; the second caption and
		// nextLevelMaxExperience are what the bar switches to on a level-up.
		levelProgressBar = new LevelProgressBar(0f, game.saveData.levelMaxExperience, 0.1f, skin, game.textManager.getText("common.statusbar.level") +game.saveData.characterLevel,game.textManager.getText("common.statusbar.level") + (game.saveData.characterLevel + 1), "level", nextLevelMaxExperience, listener);
		levelProgressBar.setValue(game.saveData.levelExperience);
		
		energyBar = new EnergyBar(0, game.saveDataManager.initialParameters.energyBarMaxValue, 0.1f, skin, "energy", game.energyDrinkManager.energyTime);
		energyBar.setValue(game.saveData.energy);
		
		money = game.money.money;
		energyDrinks = game.energyDrinks.energyDrinks;
		isotonicDrinks = game.isotonicDrinks.isotonicDrinks;
		
		moneyLabel = new MoneyLabel(df.format(game.money.money), skin, "barLabel");
		energyDrinkLabel = new EnergyDrinkLabel(game.energyDrinks.energyDrinks + "", skin, "barLabel");
		if(game.saveData.unlimitedEnergyPurchased){
			energyDrinkLabel.setText(UNLIMITED_ENERGY_LABEL);
		}
		waterLabel = new WaterLabel(game.isotonicDrinks.isotonicDrinks + "", skin, "barLabel");
		
		// All three add buttons lead to the same shop screen.
		moneyLabel.addButton.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				shopButtonAction();
			}
		});
		energyDrinkLabel.addButton.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				shopButtonAction();
			}
		});
		waterLabel.addButton.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				shopButtonAction();
			}
		});
		
		// Each cell is fixed to its widget's own size with 6 units below it, and expand shares the
		// spare width among the five cells.
		add(levelProgressBar).padBottom(6).size(levelProgressBar.getWidth(), levelProgressBar.getHeight()).expand();
		add(energyBar).padBottom(6).size(energyBar.getWidth(), energyBar.getHeight()).expand();
		add(moneyLabel).padBottom(6).size(moneyLabel.getWidth(), moneyLabel.getHeight()).expand();
		add(energyDrinkLabel).padBottom(6).size(energyDrinkLabel.getWidth(), energyDrinkLabel.getHeight()).expand();
		add(waterLabel).padBottom(6).size(waterLabel.getWidth(), waterLabel.getHeight()).expand();
	}
	
	/**
	 * Both callbacks come from LevelProgressBar.act: finishedAddingExperience when an animated
	 * gain is used up, levelUp when the bar wraps into the next range.
	 */
	public interface StatusBarListener{
		public void finishedAddingExperience();
		public void levelUp();
	}
	
	public void init(){
		
	}
	
	/**
	 * Call once the stage exists; the labels only reposition these buttons while drawing
	 * themselves.
	 */
	public void addButtons(Stage stage){
		stage.addActor(moneyLabel.addButton);
		stage.addActor(energyDrinkLabel.addButton);
		stage.addActor(waterLabel.addButton);
	}
	
	public void addEnergyDrinks(int energyDrinks){
		this.energyDrinks += energyDrinks;
		energyDrinkLabel.setText(this.energyDrinks + "");
		if(game.saveData.unlimitedEnergyPurchased){
			energyDrinkLabel.setText(UNLIMITED_ENERGY_LABEL);
		}
	}
	
	public void removeEnergyDrinks(int energyDrinks){
		this.energyDrinks -= energyDrinks;
		energyDrinkLabel.setText(this.energyDrinks + "");
		if(game.saveData.unlimitedEnergyPurchased){
			energyDrinkLabel.setText(UNLIMITED_ENERGY_LABEL);
		}
	}
	
	public void addEnergy(int energy){
		energyBar.addEnergy(energy);
	}
	
	public void setEnergy(int energy){
		energyBar.setEnergy(energy);
	}
	
	public void addIsotonicDrinks(int isotonicDrinks){
		this.isotonicDrinks += isotonicDrinks;
		waterLabel.setText(this.isotonicDrinks + "");
	}
	
	/**
	 * The font shrinks to 0.8 once the total reaches 100000, shown as 100,000, and goes back to
	 * full size below that.
	 */
	public void addMoney(long money){
		this.money += money;
		moneyLabel.setText(df.format(this.money));
		if(this.money >= 100000){
			moneyLabel.setFontScale(0.8f);
		}else{
			moneyLabel.setFontScale(1);
		}
	}
	
	/**
	 * Replaces the total instead of adding to it, with the same font scaling as addMoney.
	 */
	public void setMoney(long money){
		this.money = money;
		moneyLabel.setText(df.format(this.money));
		if(this.money >= 100000){
			moneyLabel.setFontScale(0.8f);
		}else{
			moneyLabel.setFontScale(1);
		}
	}
	
	/**
	 * Starts the bar's animation; the listener hears when it ends.
	 */
	public void addExperience(long experience){
		levelProgressBar.addExperience(experience);
	}
	
	/**
	 * Overwrites the cached counts and every label with the game's current state.
	 */
	public void syncData(){
		this.money = game.money.money;
		this.energyDrinks = game.energyDrinks.energyDrinks;
		this.isotonicDrinks = game.isotonicDrinks.isotonicDrinks;
		energyBar.init(game.saveData.energy, game.energyDrinkManager.energyTime);
		moneyLabel.setText(df.format(this.money));
		if(this.money >= 100000){
			moneyLabel.setFontScale(0.8f);
		}else{
			moneyLabel.setFontScale(1);
		}
		
		waterLabel.setText(isotonicDrinks + "");
		energyDrinkLabel.setText(energyDrinks + "");
		if(game.saveData.unlimitedEnergyPurchased){
			energyDrinkLabel.setText(UNLIMITED_ENERGY_LABEL);
		}
		
		int nextLevel = game.saveData.characterLevel + 1;
		long nextLevelMaxExperience;
		if(game.saveDataManager.levelConfig.levels.size() < nextLevel + 1){
			nextLevelMaxExperience = game.saveDataManager.levelConfig.levels.get(game.saveDataManager.levelConfig.levels.size() - 1).experience;
		}else{
			nextLevelMaxExperience = game.saveDataManager.levelConfig.levels.get(nextLevel).experience;
		}
		// sync only stores the value, so setValue follows it; running after sync means the value
		// is clamped to the new range, not the old one.
		levelProgressBar.sync(0f, game.saveData.levelMaxExperience, game.saveData.levelExperience,game.textManager.getText("common.statusbar.level") +game.saveData.characterLevel,game.textManager.getText("common.statusbar.level") + (game.saveData.characterLevel + 1), nextLevelMaxExperience);
		levelProgressBar.setValue(game.saveData.levelExperience);
	}
	
	private void shopButtonAction(){
		// Replaces the current screen with the shop's asset-loading screen.
		game.setScreen(new LoadAssetsShopScreen(game));
	}

	public void initEnergyBar(int energyDrinks, float currEnergyTime) {
		energyBar.init(energyDrinks, currEnergyTime);
	}

}
