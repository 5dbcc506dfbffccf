/*
 * Shop screen that builds its HUD from assets already held by the game's asset manager and draws a
 * full-screen background under it each frame. The constructor fetches the button and purchase
 * sounds. show installs the input processor, builds the stage and only then marks the screen
 * loaded, so render draws nothing before the actors exist. The shop window reports purchases and
 * touches through a listener that plays a sound and updates the status bar counters.
 */
package com.symenia.games.footballsoccerstar.screen.shop;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.symenia.games.footballsoccerstar.FootballSoccerStarGame;
import com.symenia.games.footballsoccerstar.asset.Assets;
import com.symenia.games.footballsoccerstar.input.ShopScreenInputProcessor;
import com.symenia.games.footballsoccerstar.screen.Screen;
import com.symenia.games.footballsoccerstar.ui.shopwindow.ShopWindow;
import com.symenia.games.footballsoccerstar.ui.statusbar.StatusBar;

import java.util.Iterator;

/***************************************************************************
 * This screen will show a shop to buy items.
 ***************************************************************************/
public class ShopScreen extends Screen{
	private ShopScreenInputProcessor listener;

	private TextureAtlas backgroundAtlas;
	private TextureRegion backgroundRegion;

	private Skin statusBarSkin;
	StatusBar statusBar;

	private Skin skin;
	private ShopWindow shopWindow;
	private Label fpsLabel;

	private static final String FPS      =      "FPS: ";
	/**
	 * Reused every frame to build the FPS text, so no new builder is created per frame; capacity
	 * 10 fits "FPS: " plus a few digits.
	 */
	private com.badlogic.gdx.utils.StringBuilder buff;

	private Sound buttonSound;
	private Sound backButtonSound;
	private Sound tabSound;
	private Sound purchaseOkSound;
	private Sound purchaseErrorSound;
	
	public ShopScreen(FootballSoccerStarGame game){
		super(game,1);
		this.listener = new ShopScreenInputProcessor(this);

		// These lookups expect the sounds to be loaded already; LoadAssetsShopScreen queues the
		// shop assets and waits for full progress before creating this screen.
		buttonSound = game.assetManager.get("sound/button"+Assets.getSoundSuffix(),Sound.class);
		backButtonSound = game.assetManager.get("sound/button_back"+Assets.getSoundSuffix(),Sound.class);
		tabSound = game.assetManager.get("sound/tab"+Assets.getSoundSuffix(),Sound.class);
		purchaseOkSound = game.assetManager.get("sound/shopscreen/purchase_ok"+Assets.getSoundSuffix(),Sound.class);
		purchaseErrorSound = game.assetManager.get("sound/shopscreen/purchase_error"+Assets.getSoundSuffix(),Sound.class);

		buff = new com.badlogic.gdx.utils.StringBuilder(10);
		buff.delete(0, buff.length());
	}

	@Override
	public void buildStage(){

		backgroundAtlas = game.assetManager.get("atlas/shopscreenbg.atlas",TextureAtlas.class);
		backgroundRegion = backgroundAtlas.findRegion("shop_bg");

		skin = game.assetManager.get("skin/shopscreenui.json",Skin.class);
		
		statusBarSkin = game.assetManager.get("skin/statusbarui.json",Skin.class);

		// Linear filtering on each skin font texture keeps text smooth when the HUD is scaled.
		Iterator<BitmapFont> iter = skin.getAll(BitmapFont.class).values().iterator();
		while(iter.hasNext()){
			BitmapFont font = iter.next();
			font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		}

		// The bar spans the HUD from the top-left to the top-right corner and sits 75 units below
		// the HUD's top edge; level-up and experience events are ignored on this screen.
		statusBar = new StatusBar(statusBarSkin ,topRightHudCoords.x - topLeftHudCoords.x,game,
				new StatusBar.StatusBarListener() {

			@Override
			public void levelUp(){
			}

			@Override
			public void finishedAddingExperience(){
			}
		});
		statusBar.setPosition(topLeftHudCoords.x, bottomLeftHudCoords.y + hudHeight - 75);

		// Each successful purchase callback plays the same confirmation sound and mirrors the gain
		// in the status bar; an unlimited-energy purchase adds one energy drink to the bar's
		// count.
		shopWindow = new ShopWindow(game, "", skin,"shopwindow",new ShopWindow.ShopWindowListener() {

			@Override
			public void moneyGained(int amount) {
				game.soundManager.playSound(purchaseOkSound);
				statusBar.addMoney(amount);
			}

			@Override
			public void unlimitedEnergyPurchased() {
				game.soundManager.playSound(purchaseOkSound);
				statusBar.addEnergyDrinks(1);
			}

			@Override
			public void energyDrinksGained(int amount) {
				game.soundManager.playSound(purchaseOkSound);
				statusBar.addEnergyDrinks(amount);
			}

			@Override
			public void isotonicDrinksGained(int amount) {
				game.soundManager.playSound(purchaseOkSound);
				statusBar.addIsotonicDrinks(amount);
			}

			@Override
			public void buttonTouchDown() {
				game.soundManager.playSound(buttonSound);
			}

			@Override
			public void tabTouchDown() {
				game.soundManager.playSound(tabSound);
			}

			@Override
			public void purchaseError() {
				game.soundManager.playSound(purchaseErrorSound);
			}

			// A cancelled purchase reuses the error sound.
			@Override
			public void purchaseCancelled() {
				game.soundManager.playSound(purchaseErrorSound);
			}

			@Override
			public void closeButtonTouchDown() {
				game.soundManager.playSound(backButtonSound);
			}


		});
		
		// Centres the window in the HUD, then lowers it 50 units: for a 1280x720 HUD and an
		// 800x500 window, x is 240 and y is 110 - 50 = 60.
		shopWindow.setPosition((hudWidth - shopWindow.getWidth())*0.5f, (hudHeight - shopWindow.getHeight())*0.5f - 50.0f);
		
		fpsLabel = new Label("", statusBarSkin, "default");
		fpsLabel.setBounds(bottomLeftHudCoords.x+50.0f, bottomLeftHudCoords.y+50.0f, 100.0f, 30.0f);


		game.hudStage.addActor(shopWindow);
		game.hudStage.addActor(statusBar);

	}

	@Override
	public void render(float delta){
		if(screenLoaded){
			super.render(delta);
			
			buff.delete(0, buff.length());
			buff.append(FPS).append(Gdx.graphics.getFramesPerSecond());
			fpsLabel.setText(buff.toString());
			
			// The background goes through the batcher before the HUD stage draws, so the shop
			// window and status bar appear on top of it; it covers 12.8 by 8.15 of the batcher's
			// units from the origin.
			game.batcher.begin();
			game.batcher.draw(backgroundRegion, 0, 0,12.8f,8.15f);
			game.batcher.end();
			game.hudStage.act();
			game.hudStage.draw();

			updateScreenState(delta);
		}
		// Notifications are acted and drawn even before the screen is loaded, and after the HUD,
		// so they stay on top.
		game.notificationStage.act();
		game.notificationStage.draw();
	}

	@Override
	public void show(){
		super.show();
		Gdx.input.setInputProcessor(listener);
		game.trackerManager.sendScreenView("Shop Screen");
		// screenLoaded is set only after buildStage, because render uses backgroundRegion and
		// fpsLabel, which buildStage creates.
		buildStage();
		screenLoaded = true;
	}

	@Override
	public void dispose(){
		super.dispose();
		skin.dispose();
		backgroundAtlas.dispose();
	}

	@Override
	public void resume(){
		super.resume();
		// shopWindow stays null until show has run buildStage, so a resume before that skips the
		// free-money button check.
		if(shopWindow != null)
			shopWindow.validateFreeMoneyButton();
	}
	
	@Override
	public void setEnergy(int energy) {
		// Both energy methods need buildStage to have run, since statusBar is created there.
		statusBar.setEnergy(energy);
	}
	
	@Override
	public void initEnergyBar(){
		statusBar.initEnergyBar(game.saveData.energy,game.energyDrinkManager.energyTime);
	}
}
