/*
 * Boots the game: create() builds the drawing objects and stages, reads every save-data object
 * into public fields, then builds the managers in an order where each gets what earlier steps
 * made, and opens the first screen. Screens and managers share this object and reach the save
 * data, managers and stages through its public fields. Each frame, render() draws the current
 * screen and then advances the timed managers with the frame time. Cloud-sync results come back
 * through the four *Synched methods, which pass them to whatever screen is current.
 */
package com.symenia.games.footballsoccerstar;

import java.util.Locale;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.FillViewport;
import com.symenia.ad.InterstitialInterface;
import com.symenia.deviceui.DeviceUIInterface;
import com.symenia.games.cloudsave.CloudSaveInterface;
import com.symenia.games.deviceui.DeviceUIManager;
import com.symenia.games.facebook.FacebookInterface;
import com.symenia.games.footballsoccerstar.achievementsmanager.AchievementsManager;
import com.symenia.games.footballsoccerstar.asset.AssetManager;
import com.symenia.games.footballsoccerstar.asset.Assets;
import com.symenia.games.footballsoccerstar.charactermanager.CharacterFaceManager;
import com.symenia.games.footballsoccerstar.charactermanager.CharacterManager;
import com.symenia.games.footballsoccerstar.cloudsync.CloudSyncManager;
import com.symenia.games.footballsoccerstar.dailyspin.DailySpinManager;
import com.symenia.games.footballsoccerstar.energydrinkmanager.EnergyDrinkManager;
import com.symenia.games.footballsoccerstar.facebook.FacebookManager;
import com.symenia.games.footballsoccerstar.go.savedata.EnergyDrinksGO;
import com.symenia.games.footballsoccerstar.go.savedata.InitialParametersGO;
import com.symenia.games.footballsoccerstar.go.savedata.IsotonicDrinksGO;
import com.symenia.games.footballsoccerstar.go.savedata.MinigamesDataGO;
import com.symenia.games.footballsoccerstar.go.savedata.MoneyGO;
import com.symenia.games.footballsoccerstar.go.savedata.PurchasedItemsGO;
import com.symenia.games.footballsoccerstar.go.savedata.SaveDataGO;
import com.symenia.games.footballsoccerstar.go.savedata.SpecialCharacterPiecesCollectionGO;
import com.symenia.games.footballsoccerstar.iap.IAPManager;
import com.symenia.games.footballsoccerstar.interstitialmanager.InterstitialManager;
import com.symenia.games.footballsoccerstar.network.NetworkManager;
import com.symenia.games.footballsoccerstar.savedata.SaveDataGetResult;
import com.symenia.games.footballsoccerstar.savedata.SaveDataManager;
import com.symenia.games.footballsoccerstar.score.ScoreManager;
import com.symenia.games.footballsoccerstar.screen.Screen;
import com.symenia.games.footballsoccerstar.screen.SymeNiaScreen;
import com.symenia.games.footballsoccerstar.sharedialog.ShareDialogManager;
import com.symenia.games.footballsoccerstar.sound.MusicManager;
import com.symenia.games.footballsoccerstar.sound.SoundManager;
import com.symenia.games.footballsoccerstar.specialpiecesmanager.SpecialPiecesManager;
import com.symenia.games.footballsoccerstar.tracker.TrackerManager;
import com.symenia.games.footballsoccerstar.videoad.VideoAdInterface;
import com.symenia.games.footballsoccerstar.videoad.VideoAdManager;
import com.symenia.games.webtexture.WebTextureManager;
import com.symenia.iap.IAPInterface;
import com.symenia.localization.TextManager;
import com.symenia.network.NetworkInterface;
import com.symenia.sharedialog.ShareDialogInterface;
import com.symenia.tracker.TrackerInterface;

/**
 * The game. The platform launcher hands in its implementations of the platform interfaces; a
 * null one means the platform has none, and the wrapper that holds it answers for it. Nothing
 * here may touch Gdx before create(), since the launcher builds the game before it initializes.
 */
public class FootballSoccerStarGame extends Game {

	public AssetManager assetManager;
	/**
	 * The batches, the shape renderer and the three stages are created in create() and disposed in
	 * dispose(); until create() runs they are null.
	 */
	public SpriteBatch batcher;
	public SpriteBatch hudBatcher;
	public PolygonSpriteBatch polyBatch;
	public ShapeRenderer shapeRenderer;
	public Stage stage;
	public Stage hudStage;
	public Stage notificationStage;
	public TextManager textManager;

	public FacebookManager facebookManager;
	public CloudSyncManager cloudSyncManager;
	public SaveDataManager saveDataManager;
	/**
	 * Filled from the save-data getters during create(); other code changes these objects in
	 * place, e.g. consumeEnergy lowers saveData.energy.
	 */
	public SaveDataGO saveData;
	public MoneyGO money;
	public EnergyDrinksGO energyDrinks;
	public IsotonicDrinksGO isotonicDrinks;
	public PurchasedItemsGO purchasedItems;
	public MinigamesDataGO minigamesData;
	public SpecialCharacterPiecesCollectionGO specialCharacterPieces;
	/**
	 * Same object as saveDataManager.initialParameters at the moment create() copies the
	 * reference.
	 */
	public InitialParametersGO initialParameters;

	public SoundManager soundManager;
	public MusicManager musicManager;
	public CharacterManager characterManager;
	public CharacterFaceManager characterFaceManager;
	public AchievementsManager achievementsManager;
	public SpecialPiecesManager specialPiecesManager;
	public ScoreManager scoreManager;
	public DailySpinManager dailySpinManager;
	public EnergyDrinkManager energyDrinkManager;
	public IAPManager iapManager;
	public TrackerManager trackerManager;
	public VideoAdManager videoAdManager;
	public InterstitialManager interstitialManager;
	public NetworkManager networkManager;
	public ShareDialogManager shareDialogManager;
	public DeviceUIManager deviceUIManager;
	public WebTextureManager webTextureManager;

	/**
	 * Set true as the last step of startup, after the daily spin is sent to the cloud and just
	 * before the first screen is set.
	 */
	public boolean finishedStartTask;

	/**
	 * Platform implementations from the constructor; create() hands each one to its wrapper
	 * manager.
	 */
	private IAPInterface iapInterface;
	private FacebookInterface facebookInterface;
	private CloudSaveInterface cloudSaveInterface;
	private NetworkInterface networkInterface;
	private TrackerInterface trackerInterface;
	private VideoAdInterface videoAdInterface;
	private InterstitialInterface interstitialInterface;
	private ShareDialogInterface shareDialogInterface;
	private DeviceUIInterface deviceUIInterface;

	/**
	 * Only stores the references; every wrapper is built later in create().
	 */
	public FootballSoccerStarGame(IAPInterface iapInterface, FacebookInterface facebookInterface,
			CloudSaveInterface cloudSaveInterface, NetworkInterface networkInterface,
			TrackerInterface trackerInterface, VideoAdInterface videoAdInterface,
			InterstitialInterface interstitialInterface, ShareDialogInterface shareDialogInterface,
			DeviceUIInterface deviceUIInterface) {
		this.iapInterface = iapInterface;
		this.facebookInterface = facebookInterface;
		this.cloudSaveInterface = cloudSaveInterface;
		this.networkInterface = networkInterface;
		this.trackerInterface = trackerInterface;
		this.videoAdInterface = videoAdInterface;
		this.interstitialInterface = interstitialInterface;
		this.shareDialogInterface = shareDialogInterface;
		this.deviceUIInterface = deviceUIInterface;
	}

	@Override
	public void create() {
		// The splash and loading screens get these assets in their constructors, so they load
		// before anything else.
		assetManager = new AssetManager();
		assetManager.loadStaticAssets(Assets.loadingScreenAssets, true);

		batcher = new SpriteBatch();
		hudBatcher = new SpriteBatch();
		polyBatch = new PolygonSpriteBatch();
		shapeRenderer = new ShapeRenderer();
		// The no-argument Stage stretches a world the size of the window at creation.
		stage = new Stage();
		hudStage = new Stage();
		// Achievement notifications are laid out in HUD units, 720 high, over every screen.
		notificationStage = new Stage(new FillViewport(720f * Gdx.graphics.getWidth() / Gdx.graphics.getHeight(), 720f));
		// Picks the text language from the device locale's language code, e.g. "en" on an English
		// device.
		textManager = TextManager.create(Locale.getDefault().getLanguage());

		// Facebook and cloud sync come first because the save-data manager takes both in its
		// constructor.
		facebookManager = new FacebookManager(this, facebookInterface);
		cloudSyncManager = new CloudSyncManager(this);
		saveDataManager = new SaveDataManager(this, cloudSaveInterface, facebookManager, cloudSyncManager);
		// A reference read once; if saveDataManager later replaces its object, this field keeps
		// the old one.
		initialParameters = saveDataManager.initialParameters;
		// The getters answer at once with the stored data, or the first-run data.
		saveDataManager.getSaveData(new SaveDataGetResult() {
			public void getResult(Object object, int result) { saveData = (SaveDataGO) object; }
		});
		saveDataManager.getMoney(new SaveDataGetResult() {
			public void getResult(Object object, int result) { money = (MoneyGO) object; }
		});
		saveDataManager.getEnergyDrinks(new SaveDataGetResult() {
			public void getResult(Object object, int result) { energyDrinks = (EnergyDrinksGO) object; }
		});
		saveDataManager.getIsotonicDrinks(new SaveDataGetResult() {
			public void getResult(Object object, int result) { isotonicDrinks = (IsotonicDrinksGO) object; }
		});
		saveDataManager.getPurchasedItems(new SaveDataGetResult() {
			public void getResult(Object object, int result) { purchasedItems = (PurchasedItemsGO) object; }
		});
		saveDataManager.getMinigamesSaveData(new SaveDataGetResult() {
			public void getResult(Object object, int result) { minigamesData = (MinigamesDataGO) object; }
		});
		saveDataManager.getSpecialCharacterPiecesCollection(new SaveDataGetResult() {
			public void getResult(Object object, int result) { specialCharacterPieces = (SpecialCharacterPiecesCollectionGO) object; }
		});

		soundManager = new SoundManager(this);
		// Reads saveData.selectedMainCharacter, so it must come after the getSaveData callback has
		// run; with saveData still null this line throws.
		characterManager = new CharacterManager(saveDataManager, assetManager, saveData.selectedMainCharacter);
		characterFaceManager = new CharacterFaceManager(characterManager);
		// Takes the notification stage built above, so that stage must exist first.
		achievementsManager = new AchievementsManager(this, notificationStage);
		achievementsManager.init();
		specialPiecesManager = new SpecialPiecesManager(this);
		scoreManager = new ScoreManager(facebookManager, saveDataManager);
		dailySpinManager = new DailySpinManager(facebookManager, saveDataManager);
		energyDrinkManager = new EnergyDrinkManager(this);
		// init runs right after construction for the store and tracker wrappers; the video ad,
		// interstitial, network, share dialog and device UI wrappers get no init call here.
		iapManager = new IAPManager(iapInterface);
		iapManager.init();
		trackerManager = new TrackerManager(trackerInterface);
		trackerManager.initTracker();
		videoAdManager = new VideoAdManager(videoAdInterface);
		interstitialManager = new InterstitialManager(interstitialInterface, this);
		networkManager = new NetworkManager(networkInterface);
		shareDialogManager = new ShareDialogManager(shareDialogInterface);
		deviceUIManager = new DeviceUIManager(deviceUIInterface);
		webTextureManager = new WebTextureManager();

		// Facebook's init waits until every manager above is built.
		facebookManager.init();
		saveDataManager.sendDailySpinToCloud();
		finishedStartTask = true;

		// Setting the screen last means its show() runs with every field above already set.
		setScreen(new SymeNiaScreen(this));
	}

	@Override
	public void render() {
		// super.render draws the current screen first; the managers then advance by the same frame
		// delta, in seconds, even while no screen is set.
		super.render();
		float delta = Gdx.graphics.getDeltaTime();
		energyDrinkManager.update(delta);
		achievementsManager.update(delta);
		dailySpinManager.update(delta);
		interstitialManager.update(delta);
		// create() does not set musicManager, so it stays null until other code assigns it; both
		// of its uses check first.
		if (musicManager != null)
			musicManager.update(delta);
	}

	@Override
	public void resize(int width, int height) {
		super.resize(width, height);
		// super.resize only reaches the current screen, so the game's own notification stage is
		// updated here. Its world size was fixed in create(): a 1280 by 720 window gives 1280 by
		// 720 units, and a later size with another aspect is filled and cropped.
		notificationStage.getViewport().update(width, height, true);
	}

	@Override
	public void resume() {
		// super.resume passes the event to the current screen before energy is recalculated.
		super.resume();
		// Grants the energy owed for the time spent in the background.
		energyDrinkManager.init();
	}

	@Override
	public void dispose() {
		// super.dispose hides the current screen before the shared stages and batches are
		// disposed.
		super.dispose();
		if (musicManager != null)
			musicManager.gameQuitting();
		assetManager.quittingGame();
		stage.dispose();
		hudStage.dispose();
		notificationStage.dispose();
		batcher.dispose();
		hudBatcher.dispose();
		polyBatch.dispose();
		shapeRenderer.dispose();
	}

	/**
	 * Spends one energy point. Leaving the full bar starts the recovery countdown from zero.
	 */
	public void consumeEnergy() {
		// Checked before decrementing: with a maximum of 5 and energy 5, the timer resets and
		// energy becomes 4; at energy 4 only the decrement happens.
		if (saveData.energy >= initialParameters.energyBarMaxValue)
			energyDrinkManager.resetEnergyTime();
		// At 0 nothing changes, so energy never goes below zero here.
		if (saveData.energy > 0)
			saveData.energy--;
	}

	/**
	 * Called when a screen's fade-out ends. Screens switch at once through setScreen, so there is
	 * no screen waiting here.
	 */
	public void setNextScreen() {
	}

	/**
	 * These four forward a sync result to the current screen, if one is set. The cast needs every
	 * screen given to setScreen to be a Screen from this project, or it throws ClassCastException.
	 */
	public void saveDataSynched() {
		if (getScreen() != null)
			((Screen) getScreen()).saveDataSynched();
	}

	public void moneySynched() {
		if (getScreen() != null)
			((Screen) getScreen()).moneySynched();
	}

	public void energyDrinksSynched() {
		if (getScreen() != null)
			((Screen) getScreen()).energyDrinksSynched();
	}

	public void isotonicDrinksSynched() {
		if (getScreen() != null)
			((Screen) getScreen()).isotonicDrinksSynched();
	}
}
