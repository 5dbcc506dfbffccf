/*
 * Runs the game's home screen. It draws a stadium scene in world units, with crowd members,
 * security guards and camera men that appear as the saved character level rises, and the selected
 * character on a podium beside a tinted ball. Over that sits a HUD of navigation buttons, a status
 * bar, a daily prize wheel, Facebook energy-drink requests, a photo button and a quit popup. The
 * constructor loads the prize table and builds two Spine animation states, one for normal
 * characters and one for special characters. show() then positions the skeletons, copies the daily
 * wheel flags from the game's daily spin manager, runs init, buildStage and showStage in that
 * order, and starts the asynchronous Facebook and daily wheel queries. render draws the scene back
 * to front, then the HUD, then advances the animations unless a popup is open; the wheel flags and
 * remaining time are shared by render, the wheel callbacks and the cloud queries.
 */
package com.symenia.games.footballsoccerstar.screen.title;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.ScreenUtils;
import com.badlogic.gdx.utils.Timer;
import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.symenia.games.cloudsave.CloudGetDataListener;
import com.symenia.games.cloudsave.CloudSaveFunctionCallListener;
import com.symenia.games.facebook.FacebookLoginListener;
import com.symenia.games.facebook.FacebookRequestListener;
import com.symenia.games.facebook.go.FacebookRequestGO;
import com.symenia.games.facebook.go.FacebookUserGO;
import com.symenia.games.footballsoccerstar.FootballSoccerStarGame;
import com.symenia.games.footballsoccerstar.asset.Assets;
import com.symenia.games.footballsoccerstar.go.characterassets.BallAssetGO;
import com.symenia.games.footballsoccerstar.go.common.ColorGO;
import com.symenia.games.footballsoccerstar.go.dailyodds.DailySpinLastDateGO;
import com.symenia.games.footballsoccerstar.go.dailyodds.DailySpinPrizeGO;
import com.symenia.games.footballsoccerstar.go.dailyodds.DailySpinPrizesGO;
import com.symenia.games.footballsoccerstar.go.titlescreengo.CameraManGO;
import com.symenia.games.footballsoccerstar.go.titlescreengo.Crowd1GO;
import com.symenia.games.footballsoccerstar.go.titlescreengo.Crowd2GO;
import com.symenia.games.footballsoccerstar.go.titlescreengo.Crowd3GO;
import com.symenia.games.footballsoccerstar.go.titlescreengo.Crowd4GO;
import com.symenia.games.footballsoccerstar.go.titlescreengo.Crowd5GO;
import com.symenia.games.footballsoccerstar.go.titlescreengo.SecurityGuardGO;
import com.symenia.games.footballsoccerstar.input.TitleScreenInputProcessor;
import com.symenia.games.footballsoccerstar.savedata.SaveDataSetResult;
import com.symenia.games.footballsoccerstar.screen.Screen;
import com.symenia.games.footballsoccerstar.screen.achievements.LoadAssetsAchievementScreen;
import com.symenia.games.footballsoccerstar.screen.characterselect.LoadAssetsCharacterSelectScreen;
import com.symenia.games.footballsoccerstar.screen.minigameselect.LoadAssetsMinigameSelectScreen;
import com.symenia.games.footballsoccerstar.screen.settings.LoadAssetsSettingsScreen;
import com.symenia.games.footballsoccerstar.screen.shop.LoadAssetsShopScreen;
import com.symenia.games.footballsoccerstar.textureregion.SplitTextureRegion;
import com.symenia.games.footballsoccerstar.tracker.TrackerValues;
import com.symenia.games.footballsoccerstar.ui.dailywheel.DailyWheelWindow;
import com.symenia.games.footballsoccerstar.ui.statusbar.StatusBar;
import com.symenia.games.footballsoccerstar.ui.titlescreen.FacebookRequestWindow;
import com.symenia.games.footballsoccerstar.ui.titlescreen.PolaroidWindow;
import com.symenia.games.footballsoccerstar.ui.titlescreen.QuitPopupWindow;
import com.symenia.games.footballsoccerstar.ui.titlescreen.QuitPopupWindowListener;
import com.symenia.games.footballsoccerstar.ui.titlescreen.RequestButton;
import com.symenia.games.time.TimeHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Names such as camera, viewport, hudViewport, hudWidth, hudHeight, screenWidth, screenHeight,
 * screenLoaded and the HUD corner vectors are not declared here, so they are inherited from
 * Screen. Scene drawing uses the world camera, while buttons are placed in HUD units measured from
 * those corner vectors.
 */
public class TitleScreen extends Screen {

    /**
     * These names are looked up in the data of skeleton 0 of both the normal and the special
     * character arrays, so both skeleton sets need animations with exactly these names.
     */
    private static final String ANIMATION_IDLE = "idle";
    private static final String ANIMATION_STRETCH_1 = "Stretch1";
    private static final String ANIMATION_STRETCH_2 = "Stretch2";
    private static final String ANIMATION_STRETCH_3 = "Stretch3";
    private static final String ANIMATION_STRETCH_1_OPPOSITE = "Stretch1_Opposite";
    private static final String ANIMATION_STRETCH_2_OPPOSITE = "Stretch2_Opposite";
    private static final String ANIMATION_STRETCH_3_OPPOSITE = "Stretch3_Opposite";
    private static final String ANIMATION_ARM_WAVE = "arm_wave";
    private static final String ANIMATION_STILL = "still";

    /**
     * The flash alpha is flashTime / FLASH_TIME, so it fades from fully opaque to clear over one
     * second. ANIMATION_TIME is the number of seconds of unpaused play between two random idle
     * variations.
     */
    private static final float FLASH_TIME = 1.0f;
    private static final float ANIMATION_TIME = 10.0f;
    
    /**
     * Gap in HUD units between buttons and between a button and the HUD edge. The play button, for
     * example, sits at bottom + 112.5 + 2 * 10, which is one gap above the 112.5-high edit button
     * placed at bottom + 10.
     */
    private final int HUD_SPACING = 10;

    /**
     * Installed as the input processor in show(). It receives this screen through getThis(), so it
     * can call public methods such as backButtonAction.
     */
    private TitleScreenInputProcessor listener;
    
    //Renderers
    private SkeletonRenderer renderer;
    
    //Regions
    private SplitTextureRegion backgroundRegion;
    private SplitTextureRegion podiumRegion;
    private SplitTextureRegion fenceRegion;
    private TextureRegion ballPlintRegion;
    private TextureRegion stadiumBorder1Region;
    private TextureRegion stadiumBorder2Region;
    private TextureRegion flashRegion;
    private TextureRegion ballLayer1Region;
    private TextureRegion ballLayer2Region;
    private TextureRegion ballLayer3Region;
    /**
     * Holds the attachment names and tint colours for the three ball layers that render stacks on
     * the plinth. It is re-read from the character manager on every buildStage.
     */
    private BallAssetGO ballAssets;
    private TextureAtlas ballAtlas;
    
    //HUD
    private Skin skin;
    private Skin statusBarSkin;
    private Skin popupSkin;
    private Skin dailyWheelSkin;
    private StatusBar statusBar;
    private TextButton playButton;
    private Button editCharacterButton;
    private Button settingsButton;
    private Button photoButton;
    private Button googlePlayButton;
    private RequestButton requestsButton;
    private Button facebookConnectButton;
    private Button dailyWheelButton;
    private Button shopButton;
    private Label dailyWheelCounterLabel;
    /**
     * Opened by the daily wheel button and closed by the back key or closePopup, but only while
     * the window is in its idle state.
     */
    private DailyWheelWindow dailyWheelWindow;
    /**
     * Drives updateDailyWheelButton. With hidden set the button and counter disappear; with
     * disabled set the button shows greyed out with a countdown; with neither set the button can
     * be pressed.
     */
    private boolean dailyWheelHidden;
    private boolean dailyWheelDisabled;
    /**
     * Time still to wait before the next spin, in milliseconds. render lowers it by delta * 1000
     * each frame and re-enables the button when it reaches zero.
     */
    private float dailyWheelTimeLeft;
    /**
     * Read from data/dailyspinprizes.json. It supplies spinWaitTime, which is compared against
     * millisecond timestamps, and one prize entry per wheel result.
     */
    private DailySpinPrizesGO prizes;
    
    //Animations
    private float animationTime;
    
    /**
     * Animation objects taken from skeleton 0 of the normal character set. render later applies
     * them to whichever skeleton in that array is selected.
     */
    private Animation idleAnimation;
    private Animation stretch1Animation;
    private Animation stretch2Animation;
    private Animation stretch3Animation;
    private Animation stretch1OppositeAnimation;
    private Animation stretch2OppositeAnimation;
    private Animation stretch3OppositeAnimation;
    private Animation armWaveAnimation;
    private Animation stillAnimation;
    
    /**
     * The same nine animations, looked up in skeleton 0 of the special character set.
     */
    private Animation specialIdleAnimation;
    private Animation specialStretch1Animation;
    private Animation specialStretch2Animation;
    private Animation specialStretch3Animation;
    private Animation specialStretch1OppositeAnimation;
    private Animation specialStretch2OppositeAnimation;
    private Animation specialStretch3OppositeAnimation;
    private Animation specialArmWaveAnimation;
    private Animation specialStillAnimation;
    
    /**
     * Every set*Animation method queues the same sequence on both states. render then updates and
     * applies only the state that matches the selected character's special flag, so switching
     * character keeps the two in step.
     */
    private AnimationState state;
    private AnimationState specialState;

    //People
    private TextureAtlas titleAtlas;
    /**
     * crowd1 to crowd6 are tinted with the first shirt colour and crowd7 to crowd12 with the
     * second one. Each is drawn only once the character level passes its own threshold in render,
     * but all of them keep animating regardless of visibility.
     */
    private Crowd1GO crowd1;
    private Crowd1GO crowd2;
    private Crowd1GO crowd3;
    private Crowd1GO crowd4;
    private Crowd1GO crowd5;
    private Crowd1GO crowd6;
    private Crowd2GO crowd7;
    private Crowd2GO crowd8;
    private Crowd2GO crowd9;
    private Crowd2GO crowd10;
    private Crowd2GO crowd11;
    private Crowd2GO crowd12;
    private Crowd3GO crowd13;
    private Crowd4GO crowd14;
    private Crowd5GO crowd15;
    
    /**
     * Both guards are drawn together from character level 20 onward.
     */
    private SecurityGuardGO guard1;
    private SecurityGuardGO guard2;
    
    //Camera men
    private TextureAtlas cameraAtlas;
    /**
     * The camera men are drawn from levels 10, 11, 13 and 14 respectively. Each one raises a
     * playSound flag that render consumes to play its own flash sound.
     */
    private CameraManGO cameraMan1;
    private CameraManGO cameraMan2;
    private CameraManGO cameraMan3;
    private CameraManGO cameraMan4;
    
    //Camera
    private float flashTime;
    /**
     * Stays null until the first photo has been taken. render and backButtonAction test both that
     * it exists and that it is active before treating it as open.
     */
    private PolaroidWindow polaroidWindow;
    /**
     * Filled by the delayed capture task. When the flash has run out, render writes it to a PNG,
     * hands it to a new PolaroidWindow and then disposes it.
     */
    private Pixmap picturePixmap;
    
    //Popups
    private FacebookRequestWindow facebookRequestWindow;
    private QuitPopupWindow quitPopupWindow;
    
    //Random
    private Random rand;
    
    //Facebook requests
    private List<FacebookRequestGO> facebookRequests;
    /**
     * Keys are the sender's id plus "_give" or "_ask", and each value equals its key. Repeated
     * requests of the same kind from one friend therefore count once, and the map's size is the
     * number shown on the request badges.
     */
    private Map<String, String> requestMap;
    private List<FacebookUserGO> facebookFriends;
    
    //Background images
    private TextureAtlas backgroundAtlas;

    //Sounds
    Music publicSound;
    /**
     * publicSound and dailyWheelSpinSound are Music so that they can loop through the sound
     * manager; the rest are one-shot Sound effects.
     */
    Sound rouletteStartSound;
    Sound takePictureSound;
    Music dailyWheelSpinSound;
    Sound dailyWheelPrizeSound;
    Sound buttonSound;
    Sound backButtonSound;
    Sound cameraman1Sound;
    Sound cameraman2Sound;
    Sound cameraman3Sound;
    Sound cameraman4Sound;
    Sound popupOpenSound;
    
    //Other
    private TimeHelper timeHelper;
    private com.badlogic.gdx.utils.StringBuilder buff;

    /**
     * Does the work that needs no loaded UI assets: it sets up the input processor, the Spine
     * renderer, the camera, the prize table, both animation states and the random source. Skins,
     * atlases and actors are created later in buildStage.
     */
    public TitleScreen(FootballSoccerStarGame game) {
        super(game, 1);
        listener = new TitleScreenInputProcessor(getThis());
        renderer = new SkeletonRenderer();

        // 6.4 is half of the 12.8 units that the background and fence span from x = 0, so the
        // world view is centred on the scene. show() also places the skeletons at x = 6.4.
        camera.position.x = 6.4f;
        camera.update();
        
        Json json = new Json();
        timeHelper = new TimeHelper();
        // Loaded from the internal assets with libGDX Json, which maps the JSON fields onto
        // DailySpinPrizesGO.
        prizes = json.fromJson(DailySpinPrizesGO.class, Gdx.files.internal("data/dailyspinprizes.json"));
        
        //Animations
        idleAnimation = game.characterManager.mainCharacterSkeletons[0].getData().findAnimation(ANIMATION_IDLE);
        // Spine's findAnimation returns null for a name that the skeleton data lacks. Each of
        // these fields therefore depends on the animation existing in skeleton 0's data.
        stretch1Animation = game.characterManager.mainCharacterSkeletons[0].getData().findAnimation(ANIMATION_STRETCH_1);
        stretch2Animation = game.characterManager.mainCharacterSkeletons[0].getData().findAnimation(ANIMATION_STRETCH_2);
        stretch3Animation = game.characterManager.mainCharacterSkeletons[0].getData().findAnimation(ANIMATION_STRETCH_3);
        stretch1OppositeAnimation = game.characterManager.mainCharacterSkeletons[0].getData().findAnimation(ANIMATION_STRETCH_1_OPPOSITE);
        stretch2OppositeAnimation = game.characterManager.mainCharacterSkeletons[0].getData().findAnimation(ANIMATION_STRETCH_2_OPPOSITE);
        stretch3OppositeAnimation = game.characterManager.mainCharacterSkeletons[0].getData().findAnimation(ANIMATION_STRETCH_3_OPPOSITE);
        armWaveAnimation = game.characterManager.mainCharacterSkeletons[0].getData().findAnimation(ANIMATION_ARM_WAVE);
        stillAnimation = game.characterManager.mainCharacterSkeletons[0].getData().findAnimation(ANIMATION_STILL);
        
        specialIdleAnimation = game.characterManager.specialMainCharacterSkeletons[0].getData().findAnimation(ANIMATION_IDLE);
        specialStretch1Animation = game.characterManager.specialMainCharacterSkeletons[0].getData().findAnimation(ANIMATION_STRETCH_1);
        specialStretch2Animation = game.characterManager.specialMainCharacterSkeletons[0].getData().findAnimation(ANIMATION_STRETCH_2);
        specialStretch3Animation = game.characterManager.specialMainCharacterSkeletons[0].getData().findAnimation(ANIMATION_STRETCH_3);
        specialStretch1OppositeAnimation = game.characterManager.specialMainCharacterSkeletons[0].getData().findAnimation(ANIMATION_STRETCH_1_OPPOSITE);
        specialStretch2OppositeAnimation = game.characterManager.specialMainCharacterSkeletons[0].getData().findAnimation(ANIMATION_STRETCH_2_OPPOSITE);
        specialStretch3OppositeAnimation = game.characterManager.specialMainCharacterSkeletons[0].getData().findAnimation(ANIMATION_STRETCH_3_OPPOSITE);
        specialArmWaveAnimation = game.characterManager.specialMainCharacterSkeletons[0].getData().findAnimation(ANIMATION_ARM_WAVE);
        specialStillAnimation = game.characterManager.specialMainCharacterSkeletons[0].getData().findAnimation(ANIMATION_STILL);
        
        // Sets 0.1 s crossfades along the chain idle, stretch N, stretch N opposite, idle, which
        // is exactly the sequence that setStretchNAnimation queues on track 0. Transitions between
        // pairs that are not listed use the state data's default mix.
        AnimationStateData stateData = new AnimationStateData(game.characterManager.mainCharacterSkeletons[0].getData());
        stateData.setMix(idleAnimation, stretch1Animation, 0.1f);
        stateData.setMix(idleAnimation, stretch2Animation, 0.1f);
        stateData.setMix(idleAnimation, stretch3Animation, 0.1f);
        stateData.setMix(stretch1Animation, stretch1OppositeAnimation, 0.1f);
        stateData.setMix(stretch2Animation, stretch2OppositeAnimation, 0.1f);
        stateData.setMix(stretch3Animation, stretch3OppositeAnimation, 0.1f);
        stateData.setMix(stretch1OppositeAnimation, idleAnimation, 0.1f);
        stateData.setMix(stretch2OppositeAnimation, idleAnimation, 0.1f);
        stateData.setMix(stretch3OppositeAnimation, idleAnimation, 0.1f);
        
        // Sets a slower 0.2 s blend between still and the arm wave. These two animations play on
        // track 1 on top of the idle loop.
        stateData.setMix(stillAnimation, armWaveAnimation, 0.2f);
        stateData.setMix(armWaveAnimation, stillAnimation, 0.2f);
        
        state = new AnimationState(stateData);
        state.setTimeScale(1);
        
        // Mirrors the mix table above with the special character animations, so both states blend
        // identically.
        AnimationStateData specialStateData = new AnimationStateData(game.characterManager.specialMainCharacterSkeletons[0].getData());
        specialStateData.setMix(specialIdleAnimation, specialStretch1Animation, 0.1f);
        specialStateData.setMix(specialIdleAnimation, specialStretch2Animation, 0.1f);
        specialStateData.setMix(specialIdleAnimation, specialStretch3Animation, 0.1f);
        specialStateData.setMix(specialStretch1Animation, specialStretch1OppositeAnimation, 0.1f);
        specialStateData.setMix(specialStretch2Animation, specialStretch2OppositeAnimation, 0.1f);
        specialStateData.setMix(specialStretch3Animation, specialStretch3OppositeAnimation, 0.1f);
        specialStateData.setMix(specialStretch1OppositeAnimation, specialIdleAnimation, 0.1f);
        specialStateData.setMix(specialStretch2OppositeAnimation, specialIdleAnimation, 0.1f);
        specialStateData.setMix(specialStretch3OppositeAnimation, specialIdleAnimation, 0.1f);
        
        specialStateData.setMix(specialStillAnimation, specialArmWaveAnimation, 0.2f);
        specialStateData.setMix(specialArmWaveAnimation, specialStillAnimation, 0.2f);
        
        specialState = new AnimationState(specialStateData);
        specialState.setTimeScale(1);
        
        // Seeded from the clock, so the order of idle variations differs from one run to the next.
        rand = new Random(System.currentTimeMillis());
        requestMap = new HashMap<String, String>();
        buff = new com.badlogic.gdx.utils.StringBuilder(10);
        buff.delete(0, buff.length());
    }

    /**
     * Fetches assets from the game's asset manager, which must already hold every path named here;
     * libGDX's AssetManager.get throws for an asset that is not loaded. It then builds the scene
     * regions, the crowd, the HUD actors and the popups. show() calls it before showStage, which
     * adds these actors to the stage.
     */
    @Override
    public void buildStage() {
        
        // Empties the HUD stage so that actors from the previous screen are gone before the new
        // ones exist.
        game.hudStage.clear();
        
        //Sounds
        publicSound = game.assetManager.get("sound/titlescreen/public" + Assets.getSoundSuffix(), Music.class);
        // Every path is the base name plus Assets.getSoundSuffix(), so it matches the key under
        // which the sound was queued for loading only if the loader used the same suffix.
        takePictureSound = game.assetManager.get("sound/titlescreen/take_picture" + Assets.getSoundSuffix(), Sound.class);
        dailyWheelPrizeSound = game.assetManager.get("sound/titlescreen/roulette_prize" + Assets.getSoundSuffix(), Sound.class);
        dailyWheelSpinSound = game.assetManager.get("sound/titlescreen/roulette_loop" + Assets.getSoundSuffix(), Music.class);
        rouletteStartSound = game.assetManager.get("sound/titlescreen/roulette_start" + Assets.getSoundSuffix(), Sound.class);
        buttonSound = game.assetManager.get("sound/button" + Assets.getSoundSuffix(), Sound.class);
        backButtonSound = game.assetManager.get("sound/button_back" + Assets.getSoundSuffix(), Sound.class);
        cameraman1Sound = game.assetManager.get("sound/titlescreen/cameraman_flash_1" + Assets.getSoundSuffix(), Sound.class);
        cameraman2Sound = game.assetManager.get("sound/titlescreen/cameraman_flash_2" + Assets.getSoundSuffix(), Sound.class);
        cameraman3Sound = game.assetManager.get("sound/titlescreen/cameraman_flash_3" + Assets.getSoundSuffix(), Sound.class);
        cameraman4Sound = game.assetManager.get("sound/titlescreen/cameraman_flash_4" + Assets.getSoundSuffix(), Sound.class);
        popupOpenSound = game.assetManager.get("sound/popup_open" + Assets.getSoundSuffix(), Sound.class);
        
        //Skins
        skin = game.assetManager.get("skin/titlescreenui.json", Skin.class);
        // Four skins are used: the title UI, the status bar, the popups and the daily wheel. Their
        // fonts are switched to linear filtering below.
        statusBarSkin = game.assetManager.get("skin/statusbarui.json", Skin.class);
        popupSkin = game.assetManager.get("skin/popupsui.json", Skin.class);
        dailyWheelSkin = game.assetManager.get("skin/dailywheel.json", Skin.class);
        
        //Atlas
        backgroundAtlas = game.assetManager.get("atlas/titlescreenbg.atlas", TextureAtlas.class);
        titleAtlas = game.assetManager.get("atlas/titlescreen.atlas", TextureAtlas.class);
        cameraAtlas = game.assetManager.get("atlas/titlescreencameraman.atlas", TextureAtlas.class);
        ballAtlas = game.assetManager.get("character/ballassets.atlas", TextureAtlas.class);
        
        //Regions
        backgroundRegion = new SplitTextureRegion(backgroundAtlas.findRegions("stadium"),new Rectangle(0, 1.46f, 12.8f, 6.76f), 5, 5);
        // The rectangle gives position and size in world units. The podium starts at x = -0.631
        // and is 13.44 wide, so it overhangs both sides of the 12.8-wide scene.
        podiumRegion = new SplitTextureRegion(titleAtlas.findRegions("podium"),new Rectangle(-0.631f, 0, 13.44f, 6.15f), 5, 4);
        ballPlintRegion = titleAtlas.findRegion("ball_plinth");
        stadiumBorder1Region = titleAtlas.findRegion("stadium_border1");
        stadiumBorder2Region = titleAtlas.findRegion("stadium_border2");
        fenceRegion = new SplitTextureRegion(titleAtlas.findRegions("fence"),new Rectangle(0, 1.779f, 12.8f, 0.83f), 5, 1);
        flashRegion = cameraAtlas.findRegion("flash");
        
        //Character
        ballAssets = game.characterManager.getBallAssets();
        // The ball skin is three atlas regions whose names come from the character's ball assets.
        // render draws them at the same spot, each with its own tint.
        ballLayer1Region = ballAtlas.findRegion(ballAssets.getLayer1Attachment());
        ballLayer2Region = ballAtlas.findRegion(ballAssets.getLayer2Attachment());
        ballLayer3Region = ballAtlas.findRegion(ballAssets.getLayer3Attachment());
        
        // Sets linear filtering on the textures behind every font in the popup skin so that scaled
        // text is smoothed. The three loops below do the same for the other three skins.
        ObjectMap<String, BitmapFont> fontsMap = popupSkin.getAll(BitmapFont.class);
        Iterator<ObjectMap.Entry<String, BitmapFont>> popupFontIter = fontsMap.iterator();
        while (popupFontIter.hasNext()) {
            ObjectMap.Entry<String, BitmapFont> fontEntry = popupFontIter.next();
            fontEntry.value.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        }
        
        //Normal ui fonts
        Iterator<BitmapFont> fontIter = skin.getAll(BitmapFont.class).values().iterator();
        while (fontIter.hasNext()) {
            BitmapFont font = fontIter.next();
            font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        }
        
        //Status Bar
        fontIter = statusBarSkin.getAll(BitmapFont.class).values().iterator();
        while (fontIter.hasNext()) {
            BitmapFont font = fontIter.next();
            font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        }
        
        //Daily Wheel
        fontIter = dailyWheelSkin.getAll(BitmapFont.class).values().iterator();
        while (fontIter.hasNext()) {
            BitmapFont font = fontIter.next();
            font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        }

        // new Color() gives transparent black. A normal character whose skeleton lacks a shirt
        // slot therefore passes that colour to the crowd.
        Color color1 = new Color();
        Color color2 = new Color();
        
        // Picks the two shirt colours for the crowd. A normal character reads them from the
        // "shirt" and "shirtLayer1" slots of the generated skeleton; a special character reads
        // them from its ColorGO entries, with alpha forced to 1.
        if(!game.characterManager.mainCharacters.mainCharacters.get(game.characterManager.selectedMainCharacterIndex).isSpecialCharacter()){
            if(game.characterManager.mainCharacterSkeleton.findSlot("shirt") != null)
                color1 = new Color(game.characterManager.mainCharacterSkeleton.findSlot("shirt").getColor());
            if(game.characterManager.mainCharacterSkeleton.findSlot("shirtLayer1") != null)
                color2 = new Color(game.characterManager.mainCharacterSkeleton.findSlot("shirtLayer1").getColor());
        }
        else{
            ColorGO color1GO = game.characterManager.characterAssets.getSpecialCharacters().get(game.characterManager.mainCharacters.mainCharacters.get(game.characterManager.selectedMainCharacterIndex).getSpecialCharacterIndex()).getColor1();
            ColorGO color2GO = game.characterManager.characterAssets.getSpecialCharacters().get(game.characterManager.mainCharacters.mainCharacters.get(game.characterManager.selectedMainCharacterIndex).getSpecialCharacterIndex()).getColor2();
            
            color1 = new Color(color1GO.getR(), color1GO.getG(), color1GO.getB(), 1.0f);
            color2 = new Color(color2GO.getR(), color2GO.getG(), color2GO.getB(), 1.0f);
        }

        // Positions are in world units. The boolean is false for the three figures at the left of
        // the upper stand and true for the three near x = 6.2 to 6.7.
        crowd1 = new Crowd1GO(-0.079f, 5.8f, titleAtlas, false, color1);
        crowd2 = new Crowd1GO(-0.32f, 5.553f, titleAtlas, false, color1);
        crowd3 = new Crowd1GO(-0.564f, 5.206f, titleAtlas, false, color1);
        crowd4 = new Crowd1GO(6.701f, 5.79f, titleAtlas, true, color1);
        crowd5 = new Crowd1GO(6.485f, 5.517f, titleAtlas, true, color1);
        crowd6 = new Crowd1GO(6.2f, 5.224f, titleAtlas, true, color1);
        
        crowd7 = new Crowd2GO(-1.152f, 3.971f, titleAtlas, false, color2);
        crowd8 = new Crowd2GO(-0.79f, 3.716f, titleAtlas, false, color2);
        crowd9 = new Crowd2GO(-0.858f, 3.371f, titleAtlas, false, color2);
        crowd10 = new Crowd2GO(5.688f, 3.971f, titleAtlas, true, color2);
        crowd11 = new Crowd2GO(5.943f, 3.696f, titleAtlas, true, color2);
        crowd12 = new Crowd2GO(6.015f, 3.395f, titleAtlas, true, color2);
        
        // These three crowd figures take no shirt colour.
        crowd13 = new Crowd3GO(2.199f, 1.317f, titleAtlas);
        crowd14 = new Crowd4GO(1.305f, 1.043f, titleAtlas);
        crowd15 = new Crowd5GO(4.445f, 0.484f, titleAtlas);
        
        guard1 = new SecurityGuardGO(1.173f, 1.648f, titleAtlas, 1);
        guard2 = new SecurityGuardGO(9.991f, 1.660f, titleAtlas, 0);
        
        // Both right-side buttons are 225 by 112.5 and right-aligned one gap from the HUD's
        // bottom-right corner. The edit button sits at y = bottom + 10 and the play button at
        // bottom + 132.5, leaving a 10-unit gap between them.
        playButton = new TextButton(game.textManager.getText("titlescreen.playbutton"), skin, "play");
        playButton.setBounds(bottomRightHudCoords.x - 225.0f - HUD_SPACING, bottomRightHudCoords.y + 112.5f + HUD_SPACING*2f, 225.0f, 112.5f);
        // Every HUD button follows this pattern: touchDown plays the click sound and returns the
        // result of ClickListener.touchDown, which lets the press be tracked so that clicked fires
        // on release. Screen changes go through a loading screen for the target.
        playButton.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                game.setScreen(new LoadAssetsMinigameSelectScreen(game));
            }
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                game.soundManager.playSound(buttonSound);
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        
        editCharacterButton = new Button(skin, "edit_character");
        editCharacterButton.setBounds(bottomRightHudCoords.x - 225.0f - HUD_SPACING, bottomRightHudCoords.y + HUD_SPACING, 225.0f, 112.5f);
        editCharacterButton.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                game.setScreen(new LoadAssetsCharacterSelectScreen(game));
            }
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                game.soundManager.playSound(buttonSound);
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        
        photoButton = new Button(skin, "photo");
        // Centred horizontally using hudWidth alone, one gap above the bottom.
        photoButton.setBounds((hudWidth - 100.0f)*0.5f, bottomRightHudCoords.y + HUD_SPACING, 100.0f, 100.0f);
        photoButton.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                // The HUD is removed before the capture. Because photoButtonAction waits 0.1 s
                // before reading the framebuffer, frames without the buttons have been drawn by
                // the time the picture is taken.
                hideHudButtons();
                photoButtonAction();
            }
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                game.soundManager.playSound(buttonSound);
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        
        settingsButton = new Button(skin, "settings");
        settingsButton.setBounds(bottomLeftHudCoords.x + HUD_SPACING, bottomLeftHudCoords.y + HUD_SPACING, 100.0f, 100.0f);
        settingsButton.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                game.setScreen(new LoadAssetsSettingsScreen(game));
            }
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                game.soundManager.playSound(buttonSound);
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        
        googlePlayButton = new Button(skin, "google_play");
        // Placed in the second column at x = left + 120. A height of 75 with a 12.5 offset centres
        // it vertically in the 100-high bottom row: 10 + 12.5 + 75 + 12.5 = 110.
        googlePlayButton.setBounds(bottomLeftHudCoords.x + 100.0f + HUD_SPACING*2, bottomLeftHudCoords.y + HUD_SPACING + 12.5f, 100.0f, 75.0f);
        googlePlayButton.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                game.setScreen(new LoadAssetsAchievementScreen(game));
            }
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                game.soundManager.playSound(buttonSound);
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        
        // Stacked above the settings button at y = bottom + 100 + 20. refreshRequestButtonStyle
        // decides whether it or the Facebook connect button is actually shown.
        requestsButton = new RequestButton(skin, "friend_request");
        requestsButton.setBounds(bottomLeftHudCoords.x + HUD_SPACING, bottomLeftHudCoords.y + 100.0f + HUD_SPACING*2, 100.0f, 100.0f);
        requestsButton.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                requestButtonAction();
            }
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                game.soundManager.playSound(buttonSound);
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        
        facebookConnectButton = new Button(skin, "facebook_connect");
        // Uses fixed HUD coordinates rather than the corner vectors. It shares requestButtonAction
        // with the requests button, which logs in first when needed.
        facebookConnectButton.setBounds(44.0f, 129.5f, 252.0f, 81.0f);
        facebookConnectButton.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                requestButtonAction();
            }
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                game.soundManager.playSound(buttonSound);
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        
        dailyWheelButton = new Button(skin, "daily_spin");
        // Sits above the Google Play button in the second column. It starts invisible and stays so
        // until updateDailyWheelButton decides from the wheel flags.
        dailyWheelButton.setBounds(bottomLeftHudCoords.x + 100.0f + HUD_SPACING*2, bottomLeftHudCoords.y + 100.0f + HUD_SPACING*2, 100.0f, 100.0f);
        dailyWheelButton.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                // The explicit isDisabled check stops a greyed-out button from opening the wheel.
                if(!dailyWheelButton.isDisabled()){
                    game.soundManager.playSound(popupOpenSound);
                    game.hudStage.addActor(dailyWheelWindow);
                    dailyWheelWindow.init();

                    // The button is disabled while the window is open so that the window cannot be
                    // added a second time. Closing the window by back key or outside tap
                    // re-enables it, and collectPrize leaves the countdown state to
                    // updateDailyWheelButton.
                    dailyWheelButton.setDisabled(true);
                    dailyWheelCounterLabel.setText("");
                }
            }
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                game.soundManager.playSound(buttonSound);
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        dailyWheelButton.setVisible(false);
        
        shopButton = new Button(skin, "shop");
        // Third column at x = left + 200 + 30, on the bottom row.
        shopButton.setBounds(bottomLeftHudCoords.x + 200.0f + HUD_SPACING*3, bottomLeftHudCoords.y + HUD_SPACING, 100.0f, 100.0f);
        shopButton.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                game.setScreen(new LoadAssetsShopScreen(game));
            }
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                game.soundManager.playSound(buttonSound);
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        
        // The status bar spans the full HUD width, from the top-left to the top-right corner. Its
        // level-up and experience callbacks do nothing on this screen.
        statusBar = new StatusBar(statusBarSkin, topRightHudCoords.x - topLeftHudCoords.x, game, new StatusBar.StatusBarListener() {
            @Override
            public void levelUp() {}
            
            @Override
            public void finishedAddingExperience() {}
        });
        // The top of the bar lines up with the HUD's top edge, on the assumption that the bar is
        // 75 units high.
        statusBar.setPosition(topLeftHudCoords.x, bottomLeftHudCoords.y + hudHeight - 75.0f);
        
        dailyWheelCounterLabel = new Label("", skin, "daily_spin_counter");
        // Hidden at first. updateDailyWheelButton shows it only while the wheel is disabled, and
        // render writes the countdown into it.
        dailyWheelCounterLabel.setBounds(bottomLeftHudCoords.x + 200.0f + HUD_SPACING*2, bottomLeftHudCoords.y + HUD_SPACING*2 + 137.5f, 100.0f, 25);
        dailyWheelCounterLabel.setAlignment(Align.center);
        dailyWheelCounterLabel.setVisible(false);
        
        // Created here but advanced only in render's unpaused branch, and drawn only from their
        // level thresholds.
        cameraMan1 = new CameraManGO(2.8525f, 0.4f, cameraAtlas, 0.01f, true, 0);
        cameraMan2 = new CameraManGO(10.2f, 0.4f, cameraAtlas, 0.01f, false, 2);
        cameraMan3 = new CameraManGO(1.0f, -0.5f, cameraAtlas, 0.01233f, true, 1);
        cameraMan4 = new CameraManGO(12.1545f, -0.85f, cameraAtlas, 0.01233f, false, 1);
        
        // Friend request popup. Its listener keeps requestMap, the request badges, the energy
        // drink totals and the save data in line with what the player does in the window.
        facebookRequestWindow = new FacebookRequestWindow("Requests", popupSkin, game.facebookManager, game.trackerManager, game.textManager, game.webTextureManager, new FacebookRequestWindow.FacebookRequestWindowListener() {
            public void closeButtonPressed() {backButtonAction();}
            public void closeButtonTouchDown() {}
            // The sent "_ask" entries are cleared from requestMap only when the gift was accepted,
            // but the achievement counts every listed id either way.
            public void giveEnergyDrinks(List<String> userIds, boolean accepted) {
                if(accepted){
                    for (int i = 0; i < userIds.size(); i++) {
                        // The key format has to match the keys built in processFriendsRequest, or
                        // the entry is not removed and the badge count stays high.
                        requestMap.remove(userIds.get(i) + "_ask");
                    }
                    updateRequestsMapButton();
                }
                
                game.achievementsManager.giveEnergyDrink(userIds.size());
            }
            // Drops the collected "_give" entries, then adds the amount in three places: the
            // in-memory total, the status bar display and the save data manager.
            public void collectEnergyDrinks(int amount, List<String> userIds) {
                for (int i = 0; i < userIds.size(); i++) {
                    requestMap.remove(userIds.get(i) + "_give");
                }
                updateRequestsMapButton();
                
                //Achievements
                game.achievementsManager.receiveEnergyDrink(userIds.size());
                
                //Update
                game.energyDrinks.energyDrinks += amount;
                statusBar.addEnergyDrinks(amount);
                
                //Save data
                game.saveDataManager.addEnergyDrinks(amount, null);
                // After the increment is recorded, the whole save is written; the result code
                // passed to the callback is ignored.
                game.saveDataManager.setSaveData(game.saveData, new SaveDataSetResult() {
                    @Override
                    public void setResult(int result) {}
                });
            }
            public void buttonPressDown() {
                game.soundManager.playSound(buttonSound);
            }
        });
        // Centred in the HUD, offset from its bottom-left corner.
        facebookRequestWindow.setPosition(
                bottomLeftHudCoords.x + (hudWidth - facebookRequestWindow.getWidth()) * 0.5f, 
                bottomLeftHudCoords.y + (hudHeight - facebookRequestWindow.getHeight()) * 0.5f);
        
        // OK exits the application through Gdx.app.exit(); Cancel only closes the popup.
        quitPopupWindow = new QuitPopupWindow(game.textManager.getText("titlescreen.quitpopuptitle"), popupSkin, new QuitPopupWindowListener() {
            public void okButtonPressed() {Gdx.app.exit();}
            public void cancelButtonPressed() {quitPopupWindow.end();}
            public void buttonPressDown() {
                game.soundManager.playSound(buttonSound);
            }
            public void cancelButtonPressDown() {
                game.soundManager.playSound(backButtonSound);
            }
        });
        // Centring here uses a fixed 386 by 120 size for the popup instead of its measured width
        // and height.
        quitPopupWindow.setPosition((hudWidth-386.0f)*0.5f, (hudHeight-120.0f)*0.5f);
        
        dailyWheelWindow = new DailyWheelWindow(game.textManager.getText("dailyspin.title"), game.textManager.getText("dailyspin.spin"), game.textManager.getText("dailyspin.claimprize"), dailyWheelSkin, new DailyWheelWindow.DailyWheelWindowListener() {
            public void spinButtonClicked() {
                // Starts the looping spin music and the start sound; prizeRevealed stops the loop.
                game.soundManager.loopMusic(dailyWheelSpinSound);
                game.soundManager.playSound(rouletteStartSound);

                //Save daily wheel pending
                game.saveDataManager.setDailySpinPending();
                // The pending flag is saved before the cloud send. If the screen is shown again
                // before the cloud knows about the spin, requestDailyWheelState sees the flag
                // first and keeps the button blocked.
                game.saveDataManager.sendDailySpinToCloud();
                
                // The countdown restarts at the full wait, in milliseconds, and is copied to the
                // daily spin manager so that show() can restore it later.
                dailyWheelTimeLeft = prizes.spinWaitTime;
                game.dailySpinManager.setDailyWheelTimeLeft(dailyWheelTimeLeft);
                game.achievementsManager.dailyWheelSpin();
                game.trackerManager.sendEvent("Title Screen", "Roulette Spinned", "", TrackerValues.VALUE_NULL);
            }
            public void prizeRevealed() {
                dailyWheelSpinSound.stop();
                game.soundManager.playSound(dailyWheelPrizeSound);
            }
            // The button will come back disabled with a countdown, because dailyWheelHidden is
            // false and dailyWheelDisabled is true when updateDailyWheelButton runs at the end.
            public void collectPrize(DailyWheelWindow.SpinResult prize) {
                dailyWheelHidden = false;
                dailyWheelDisabled = true;
                
                dailyWheelWindow.end();
                // Each SpinResult selects the matching prize entry. Only the jackpot also reports
                // an achievement.
                DailySpinPrizeGO prizeGO = null;
                
                switch (prize) {
                case RESULT_ENERGY_1:
                    prizeGO = prizes.energy1;
                    break;
                case RESULT_ENERGY_2:
                    prizeGO = prizes.energy2;
                    break;
                case RESULT_ISOTONIC_1:
                    prizeGO = prizes.isotonic1;
                    break;
                case RESULT_ISOTONIC_2:
                    prizeGO = prizes.isotonic2;
                    break;
                case RESULT_JACKPOT:
                    prizeGO = prizes.jackpot;
                    game.achievementsManager.grandPrizeEarned();
                    break;
                case RESULT_MONEY_1:
                    prizeGO = prizes.money1;
                    break;
                case RESULT_MONEY_2:
                    prizeGO = prizes.money2;
                    break;
                case RESULT_MONEY_3:
                    prizeGO = prizes.money3;
                    break;
                default:
                    break;
                }
                
                //Local update
                game.energyDrinks.energyDrinks += prizeGO.energy;
                game.isotonicDrinks.isotonicDrinks += prizeGO.isotonic;
                game.money.money += prizeGO.money;
                
                // The status bar receives the same three amounts, so its display follows the
                // in-memory totals that were just raised.
                statusBar.addEnergyDrinks(prizeGO.energy);
                statusBar.addIsotonicDrinks(prizeGO.isotonic);
                statusBar.addMoney(prizeGO.money);
                
                //Server update
                game.saveDataManager.addMoney(prizeGO.money, null);
                // Each resource is reported to the save data manager in a separate call with no
                // completion callback.
                game.saveDataManager.addEnergyDrinks(prizeGO.energy, null);
                game.saveDataManager.addIsotonicDrinks(prizeGO.isotonic, null);
                
                //Daily wheel button
                updateDailyWheelButton();
            }
            public void buttonPressDown() {
                game.soundManager.playSound(buttonSound);
            }
            // A tap outside the wheel closes it as the back key does: only while idle.
            public void closePopup() {
                if (dailyWheelWindow.state == DailyWheelWindow.STATE_IDLE) {
                    game.soundManager.playSound(backButtonSound);
                    dailyWheelWindow.end();
                    dailyWheelButton.setDisabled(false);
                }
            }
        });
        // Centred using hudWidth and hudHeight alone.
        dailyWheelWindow.setPosition(
                (hudWidth - dailyWheelWindow.getWidth()) * 0.5f, 
                (hudHeight - dailyWheelWindow.getHeight()) * 0.5f);
    }

    /**
     * Scene, HUD and animation work run only after show() has set screenLoaded, while the
     * notification stage is drawn on every frame.
     */
    @Override
    public void render(float delta) {
        
        if(screenLoaded){
            super.render(delta);
            
            // Draw order is back to front: background, upper crowd, first border, middle crowd,
            // second border, front crowd, fence, guards, podium, ball, character, then camera men.
            game.batcher.begin();
            backgroundRegion.draw(game.batcher);
    
            // Each figure has its own unlock level. At level 7, for example, crowd2, crowd5,
            // crowd3 and crowd6 are drawn (thresholds 7, 6, 2 and 3), while crowd1 and crowd4 wait
            // for levels 15 and 16.
            if(game.saveData.characterLevel >= 15) crowd1.draw(game.batcher);
            if(game.saveData.characterLevel >= 16) crowd4.draw(game.batcher);
            if(game.saveData.characterLevel >= 7) crowd2.draw(game.batcher);
            if(game.saveData.characterLevel >= 6) crowd5.draw(game.batcher);
            if(game.saveData.characterLevel >= 2) crowd3.draw(game.batcher);
            if(game.saveData.characterLevel >= 3) crowd6.draw(game.batcher);
            
            game.batcher.draw(stadiumBorder1Region, 0f, 5.028f, 12.800f, 0.889f);
            
            if(game.saveData.characterLevel >= 18) crowd7.draw(game.batcher);
            if(game.saveData.characterLevel >= 19) crowd10.draw(game.batcher);
            if(game.saveData.characterLevel >= 8) crowd8.draw(game.batcher);
            if(game.saveData.characterLevel >= 9) crowd11.draw(game.batcher);
            if(game.saveData.characterLevel >= 5) crowd9.draw(game.batcher);
            if(game.saveData.characterLevel >= 4) crowd12.draw(game.batcher);
            
            game.batcher.draw(stadiumBorder2Region, 0f, 2.789f, 12.800f, 1.367f);
            
            if(game.saveData.characterLevel >= 17) crowd13.draw(game.batcher);
            if(game.saveData.characterLevel >= 19) crowd14.draw(game.batcher);
            if(game.saveData.characterLevel >= 21) crowd15.draw(game.batcher);
    
            fenceRegion.draw(game.batcher);
            
            if(game.saveData.characterLevel >= 20){
                guard1.draw(game.batcher);
                guard2.draw(game.batcher);
            }
    
            podiumRegion.draw(game.batcher);
    
            // The batch tint stays in force for later draws. The three ball layers each set their
            // own colour, and the reset to white afterwards keeps the character and camera men
            // untinted.
            game.batcher.draw(ballPlintRegion, 8.0f, 1.65f, 0.915f, 1.6875f);
            game.batcher.setColor(ballAssets.getLayer1Color());
            game.batcher.draw(ballLayer1Region, 8.11f, 3.25f, 0.75f, 0.75f);
            game.batcher.setColor(ballAssets.getLayer2Color());
            game.batcher.draw(ballLayer2Region, 8.11f, 3.25f, 0.75f, 0.75f);
            game.batcher.setColor(ballAssets.getLayer3Color());
            game.batcher.draw(ballLayer3Region, 8.11f, 3.25f, 0.75f, 0.75f);
            game.batcher.setColor(Color.WHITE);

            // The skeleton is chosen from the array that matches the selected character's special
            // flag, using the selected index.
            if (!game.characterManager.mainCharacters.getMainCharacters().get(game.characterManager.selectedMainCharacterIndex).isSpecialCharacter()){
                renderer.draw(game.batcher, game.characterManager.mainCharacterSkeletons[game.characterManager.selectedMainCharacterIndex]);
            }
            else{
                renderer.draw(game.batcher, game.characterManager.specialMainCharacterSkeletons[game.characterManager.selectedMainCharacterIndex]);
            }

            if(game.saveData.characterLevel >= 10) {
                cameraMan1.draw(renderer, game.batcher);
                // The flag is cleared before the sound plays, so each flag raised by a camera man
                // produces one sound.
                if(cameraMan1.playSound) {
                    cameraMan1.playSound = false;
                    game.soundManager.playSound(cameraman1Sound);
                }
            }
            if(game.saveData.characterLevel >= 11) {
                cameraMan2.draw(renderer, game.batcher);
                if(cameraMan2.playSound) {
                    cameraMan2.playSound = false;
                    game.soundManager.playSound(cameraman2Sound);
                }
            }
            if(game.saveData.characterLevel >= 13) {
                cameraMan3.draw(renderer, game.batcher);
                if(cameraMan3.playSound) {
                    cameraMan3.playSound = false;
                    game.soundManager.playSound(cameraman3Sound);
                }
            }
            if(game.saveData.characterLevel >= 14) {
                cameraMan4.draw(renderer, game.batcher);
                if(cameraMan4.playSound) {
                    cameraMan4.playSound = false;
                    game.soundManager.playSound(cameraman4Sound);
                }
            }
    
            // The world batch is closed before the HUD stage acts and draws.
            game.batcher.end();
    
            game.hudStage.act();
            game.hudStage.draw();
    
            updateScreenState(delta);
    
            // The flash counts down by at most 0.05 s per frame, so a long frame, such as the one
            // holding the capture, does not use up its time.
            if (flashTime > 0) {
                // Alpha is the share of the flash time left; with 0.6 s remaining the flash image
                // is drawn at 60 % opacity over the full 12.8 by 8.15 area.
                game.batcher.setColor(1, 1, 1, flashTime/FLASH_TIME);
                game.batcher.begin();
                game.batcher.draw(flashRegion, bottomLeftScreenCoords.x, bottomLeftScreenCoords.y, 12.8f, 8.15f);
                game.batcher.end();
                game.batcher.setColor(Color.WHITE);
                flashTime -= Math.min(delta, 0.05f);
                // Once the flash is over, the captured pixmap is saved as a PNG named after the
                // current millisecond time. The external storage path is tried first, and local
                // storage is used if that throws.
                if (flashTime <= 0) {
                    String fileString = "/screenshot_" + System.currentTimeMillis() + ".png";
                    FileHandle fh;
                    try {
                        fh = new FileHandle(Gdx.files.getExternalStoragePath() + fileString);
                        PixmapIO.writePNG(fh, picturePixmap);
                    }
                    catch (Exception e) {
                        fh = new FileHandle(Gdx.files.getLocalStoragePath() + fileString);
                        PixmapIO.writePNG(fh, picturePixmap);
                    }
                    
                    // The path is copied into a final local so that the listener below can share
                    // the saved file.
                    final String filenameString = fh.path();
                    // The polaroid is placed 250 units left of and 330 units below the HUD centre.
                    // Closing it puts the HUD buttons back.
                    polaroidWindow = new PolaroidWindow(game.hudStage, skin,
                            new Vector2(bottomLeftHudCoords.x + hudWidth * 0.5f - 250.0f, bottomLeftHudCoords.y + hudHeight * 0.5f - 330.0f),
                            picturePixmap, new PolaroidWindow.PolaroidWindowListener() {
                        public void windowOpened() {}
                        public void windowClosed() {
                            showHudButtons();
                            game.soundManager.playSound(backButtonSound);
                        }
                        public void fireAction() {
                          game.shareDialogManager.openShareDialog(game.textManager.getText("titlescreen.sharedialog.title"), game.textManager.getText("titlescreen.sharedialog.message"), filenameString);
                          game.trackerManager.sendEvent("Title Screen", "Share Picture", "", TrackerValues.VALUE_NULL);
                        }
                    });
                    // The pixmap is disposed right after the PNG is written and the window is
                    // built, so later code must not read it.
                    picturePixmap.dispose();
                }
            }
            
            // Animations pause while the daily wheel, the request window or the quit popup is on
            // the stage, or while a polaroid is active. The character, the camera men, the crowd
            // and the random-animation timer all freeze together.
            if (!game.hudStage.getActors().contains(dailyWheelWindow, true) && !game.hudStage.getActors().contains(facebookRequestWindow, true) && !game.hudStage.getActors().contains(quitPopupWindow, true) && (polaroidWindow == null || !polaroidWindow.active)) {
                if(!game.characterManager.mainCharacters.getMainCharacters().get(game.characterManager.selectedMainCharacterIndex).isSpecialCharacter()){
                    state.update(delta);
                    state.apply(game.characterManager.mainCharacterSkeletons[game.characterManager.selectedMainCharacterIndex]);   
                }
                else{
                    specialState.update(delta);
                    specialState.apply(game.characterManager.specialMainCharacterSkeletons[game.characterManager.selectedMainCharacterIndex]);
                }
                
                game.characterManager.mainCharacterSkeleton.updateWorldTransform();
    
                cameraMan1.update(delta);
                cameraMan2.update(delta);
                cameraMan3.update(delta);
                cameraMan4.update(delta);
                
                // Random variations start every 10 s of unpaused time. A pause does not reset the
                // timer, so it continues from where it stopped.
                animationTime += delta;
                if (animationTime >= ANIMATION_TIME) {
                    animationTime = 0;
                    launchRandomAnimation();
                }
                
                crowd1.update(delta);
                crowd2.update(delta);
                crowd3.update(delta);
                crowd4.update(delta);
                crowd5.update(delta);
                crowd6.update(delta);
                crowd7.update(delta);
                crowd8.update(delta);
                crowd9.update(delta);
                crowd10.update(delta);
                crowd11.update(delta);
                crowd12.update(delta);
                
                crowd13.update(delta);
                crowd14.update(delta);
                crowd15.update(delta);
                
                guard1.update(delta);
                guard2.update(delta);
            }
            
            // The countdown runs only while the wheel button is visible and disabled. The label
            // gets the remaining milliseconds plus 1000; with 59,400 ms left it is given 60,400 ms
            // to format.
            if (dailyWheelTimeLeft > 0f && dailyWheelButton.isVisible() && dailyWheelButton.isDisabled()) {
                dailyWheelTimeLeft -= delta*1000;
                dailyWheelCounterLabel.setText(timeHelper.formatTime((long)(dailyWheelTimeLeft) + 1000));
                // At zero the time is clamped, the button is enabled and the counter label hidden.
                // dailyWheelDisabled itself is left unchanged.
                if (dailyWheelTimeLeft <= 0) {
                    dailyWheelTimeLeft = 0f;
                    dailyWheelButton.setDisabled(false);
                    dailyWheelCounterLabel.setVisible(false);
                }
            }
        }
        
        game.notificationStage.act();
        game.notificationStage.draw();
    }

    /**
     * Handles the back key and the request window's close button. It closes the topmost open item,
     * checked in this order: quit popup, active polaroid, Facebook window, idle daily wheel. With
     * nothing open, it shows the quit popup.
     */
    public void backButtonAction(){
        if (game.hudStage.getActors().contains(quitPopupWindow, true)) {
            game.soundManager.playSound(backButtonSound);
            quitPopupWindow.end();
        }
        else if (polaroidWindow != null && polaroidWindow.active) {
            game.soundManager.playSound(backButtonSound);
            polaroidWindow.closeWindow();
        }
        else if (game.hudStage.getActors().contains(facebookRequestWindow, true)) {
            // In its request list state the Facebook window closes; in any other state it returns
            // to that list.
            if (facebookRequestWindow.state == FacebookRequestWindow.STATE_REQUEST) {
                game.soundManager.playSound(backButtonSound);
                facebookRequestWindow.end();
            }
            else {
                game.soundManager.playSound(backButtonSound);
                facebookRequestWindow.setRequestTable();
            }
        }
        else if (game.hudStage.getActors().contains(dailyWheelWindow, true) && dailyWheelWindow.state == DailyWheelWindow.STATE_IDLE) {
            game.soundManager.playSound(backButtonSound);
            dailyWheelWindow.end();
            dailyWheelButton.setDisabled(false);
        }
        else if (!game.hudStage.getActors().contains(dailyWheelWindow, true) || dailyWheelWindow.state == DailyWheelWindow.STATE_IDLE) {
            game.soundManager.playSound(popupOpenSound);
            game.hudStage.addActor(quitPopupWindow);
            quitPopupWindow.init();
        }
    }
    
    /**
     * Does nothing when the Facebook manager reports no active interface. When logged out it
     * starts a login and, on success, reloads requests, friends and the wheel state without
     * opening the window; when logged in it opens the request window.
     */
    private void requestButtonAction(){
        if (game.facebookManager.isActive()) {
            if (!game.facebookManager.isLoggedIn()) {
                game.facebookManager.login(new FacebookLoginListener() {
                    public void usedIdObtained(String userId) {}
                    // Runs the follow-up queries whatever value isOpened has.
                    public void loginFinished(boolean isOpened) {
                        getFriendsRequest();
                        game.soundManager.playSound(popupOpenSound);
                        refreshRequestButtonStyle();
                        facebookRequestWindow.requestFriendsList();
                        requestDailyWheelState();
                    }
                    // After a failed login the wheel button is redrawn from the flags already
                    // held.
                    public void loginFailed(Exception exception) {
                        updateDailyWheelButton();
                    }
                });
            }
            else {
                refreshRequestButtonStyle();
                game.hudStage.addActor(facebookRequestWindow);
                facebookRequestWindow.init();
            }
        }
    }
    
    /**
     * Both buttons are removed first so that at most one of them ends up on the stage, with no
     * duplicates after repeated calls. Without a Facebook interface neither shows.
     */
    private void refreshRequestButtonStyle(){
        requestsButton.remove();
        facebookConnectButton.remove();
        
        if (game.facebookManager.isActive() && game.facebookManager.isLoggedIn()) {
            game.hudStage.addActor(requestsButton);
        }
        else if (game.facebookManager.isActive()) {
            game.hudStage.addActor(facebookConnectButton);
        }
    }
    
    /**
     * The capture runs 0.1 s later on libGDX's Timer so that frames without the HUD are drawn
     * first. It grabs a 5 by 5 world-unit square, centred horizontally and starting one unit above
     * the bottom of the screen.
     */
    private void photoButtonAction(){
        Timer.schedule(new Timer.Task(){
            @Override
            public void run () {
                float pictureWidth = 5.0f;
                float pictureHeight = 5.0f;
                float pictureY = 1.0f;
                
                // World sizes are converted to pixels by the ratio of the backbuffer size to the
                // screen's world size. With a 1280-pixel width and a screenWidth of 12.8, the
                // 5-unit picture becomes 500 pixels wide at x = (1280 - 500) / 2 = 390.
                int pictureScreenWidth = (int)(Gdx.graphics.getWidth()/screenWidth * pictureWidth);
                int pictureScreenHeight = (int)(Gdx.graphics.getHeight()/screenHeight * pictureHeight);
                int pictureScreenX = (int)((Gdx.graphics.getWidth() - pictureScreenWidth)*0.5f);
                int pictureScreenY = (int)(Gdx.graphics.getHeight()/screenHeight * pictureY);
                
                // yDown is passed as true so that the rows come out top-down for the PNG and the
                // polaroid.
                picturePixmap = getScreenshot(pictureScreenX, pictureScreenY, pictureScreenWidth, pictureScreenHeight, true);
                
                // Starting the flash is what triggers the later save and polaroid in render.
                flashTime = FLASH_TIME;

                //Achievements
                game.achievementsManager.takeScreenshot();
                
                game.soundManager.playSound(takePictureSound);
                game.trackerManager.sendEvent("Title Screen", "Take Picture", "", TrackerValues.VALUE_NULL);
            }
        }, 0.1f);
    }
    
    /**
     * nextInt(4) gives each of the four variations a one-in-four chance: the arm wave, or one of
     * three stretches.
     */
    private void launchRandomAnimation(){
        int anim = rand.nextInt(4);
        
        switch (anim) {
        case 0:
            setArmWaveAnimation();
            break;
        case 1:
            setStretch1Animation();
            break;
        case 2:
            setStretch2Animation();
            break;
        case 3:
            setStretch3Animation();
        default:
            break;
        }
    }
    
    /**
     * Removes the HUD actors from the stage without changing their visibility or disabled state.
     * The status bar is left in place.
     */
    private void hideHudButtons(){
        playButton.remove();
        editCharacterButton.remove();
        photoButton.remove();
        settingsButton.remove();
        googlePlayButton.remove();
        requestsButton.remove();
        facebookConnectButton.remove();
        shopButton.remove();
        dailyWheelButton.remove();
        dailyWheelCounterLabel.remove();
    }
    
    /**
     * Adds back the actors that hideHudButtons removed, then lets refreshRequestButtonStyle choose
     * which of the two Facebook buttons returns.
     */
    private void showHudButtons(){
        game.hudStage.addActor(playButton);
        game.hudStage.addActor(editCharacterButton);
        game.hudStage.addActor(photoButton);
        game.hudStage.addActor(settingsButton);
        game.hudStage.addActor(googlePlayButton);
        game.hudStage.addActor(shopButton);
        game.hudStage.addActor(dailyWheelButton);
        game.hudStage.addActor(dailyWheelCounterLabel);
        refreshRequestButtonStyle();
    }
    
    /**
     * Loops idle on track 0 of both states. This is the base pose that the stretches return to and
     * that the arm wave plays over.
     */
    private void setIdleAnimation(){
        state.setAnimation(0, idleAnimation, true);
        specialState.setAnimation(0, specialIdleAnimation, true);
    }

    /**
     * The arm wave uses track 1, so the idle loop on track 0 keeps running underneath. The queue
     * is still, then the wave, then still again, with the last entry delayed by the wave's
     * duration.
     */
    private void setArmWaveAnimation(){
        state.setAnimation(1, stillAnimation, false);
        state.addAnimation(1, armWaveAnimation, false, 0);
        state.addAnimation(1, stillAnimation, false, armWaveAnimation.getDuration());
        
        specialState.setAnimation(1, specialStillAnimation, false);
        specialState.addAnimation(1, specialArmWaveAnimation, false, 0);
        specialState.addAnimation(1, specialStillAnimation, false, specialArmWaveAnimation.getDuration());
    }
    
    /**
     * Replaces track 0 with the stretch, then its opposite, then a looping idle. Each entry is
     * delayed by the duration of the one before, and the 0.1 s mixes set in the constructor blend
     * the steps.
     */
    private void setStretch1Animation(){
        state.setAnimation(0, stretch1Animation, false);
        state.addAnimation(0, stretch1OppositeAnimation, false, stretch1Animation.getDuration());
        state.addAnimation(0, idleAnimation, true, stretch1OppositeAnimation.getDuration());
        
        specialState.setAnimation(0, specialStretch1Animation, false);
        specialState.addAnimation(0, specialStretch1OppositeAnimation, false, specialStretch1Animation.getDuration());
        specialState.addAnimation(0, specialIdleAnimation, true, specialStretch1OppositeAnimation.getDuration());
    }
    
    private void setStretch2Animation(){
        state.setAnimation(0, stretch2Animation, false);
        state.addAnimation(0, stretch2OppositeAnimation, false, stretch2Animation.getDuration());
        state.addAnimation(0, idleAnimation, true, stretch2OppositeAnimation.getDuration());
        
        specialState.setAnimation(0, specialStretch2Animation, false);
        specialState.addAnimation(0, specialStretch2OppositeAnimation, false, specialStretch2Animation.getDuration());
        specialState.addAnimation(0, specialIdleAnimation, true, specialStretch2OppositeAnimation.getDuration());
    }
    
    private void setStretch3Animation(){
        state.setAnimation(0, stretch3Animation, false);
        state.addAnimation(0, stretch3OppositeAnimation, false, stretch3Animation.getDuration());
        state.addAnimation(0, idleAnimation, true, stretch3OppositeAnimation.getDuration());
        
        specialState.setAnimation(0, specialStretch3Animation, false);
        specialState.addAnimation(0, specialStretch3OppositeAnimation, false, specialStretch3Animation.getDuration());
        specialState.addAnimation(0, specialIdleAnimation, true, specialStretch3OppositeAnimation.getDuration());
    }

    /**
     * The steps here depend on their order. The viewports and input come first, then skeleton
     * setup and the idle animation, then the cached Facebook and wheel data, then init, buildStage
     * and showStage. The calls that use the actors built by buildStage come after it, and
     * screenLoaded is set last so that render draws nothing half built.
     */
    @Override
    public void show() {
        super.show();
        game.stage.setViewport(viewport);
        game.hudStage.setViewport(hudViewport);
        
        Gdx.input.setInputProcessor(listener);
        game.trackerManager.sendScreenView("Title Screen");
        
        //characterManager
        game.characterManager.generateMainCharacterSkeleton();
        // resetDrawOrder and the pose reset run only when the character manager produced a main
        // skeleton.
        if (game.characterManager.mainCharacterSkeleton != null) {
            game.characterManager.resetDrawOrder();
            game.characterManager.mainCharacterSkeleton.setBonesToSetupPose();
            game.characterManager.mainCharacterSkeleton.setFlipX(false);
            game.characterManager.mainCharacterSkeleton.updateWorldTransform();
        }
        game.musicManager.playMainScreenMusic();
        
        // Every skeleton in both arrays is placed at (6.4, 1.3), on the podium at the scene's
        // centre, with scale 1.
        for (int i = 0; i < game.characterManager.mainCharacterSkeletons.length; i++) {
            game.characterManager.mainCharacterSkeletons[i].setPosition(6.4f, 1.3f);
            game.characterManager.setSkeletonScale(game.characterManager.mainCharacterSkeletons[i], 1.0f);
        }
        
        for (int i = 0; i < game.characterManager.specialMainCharacterSkeletons.length; i++) {
            game.characterManager.specialMainCharacterSkeletons[i].setPosition(6.4f, 1.3f);
            game.characterManager.setSkeletonScale(game.characterManager.specialMainCharacterSkeletons[i], 1.0f);
        }

        setIdleAnimation();
        
        // These are the cached Facebook results and may be null; processFriendsRequest skips a
        // null request list.
        facebookRequests = game.facebookManager.getDirectRequests();
        facebookFriends = game.facebookManager.requestDirectFriendsData();
        
        // The last known wheel state is copied from the daily spin manager so that the button can
        // be shown at once, before the asynchronous query in requestDailyWheelState answers.
        dailyWheelHidden = game.dailySpinManager.dailyWheelHidden;
        dailyWheelDisabled = game.dailySpinManager.dailyWheelDisabled;
        dailyWheelTimeLeft = game.dailySpinManager.dailyWheelTimeLeft;
        
        init();
        buildStage();
        showStage();

        // Must follow buildStage, since it writes into requestsButton and facebookRequestWindow.
        processFriendsRequest();
        game.soundManager.loopMusic(publicSound);
        
        facebookRequestWindow.processFriendsList(facebookFriends);
        
        updateDailyWheelButton();
        requestDailyWheelState();
        
        screenLoaded = true;
    }

    /**
     * Adds every HUD actor, including both Facebook buttons, then calls refreshRequestButtonStyle,
     * which removes both and adds back at most one.
     */
    private void showStage() {
        game.hudStage.clear();
        game.hudStage.addActor(playButton);
        game.hudStage.addActor(editCharacterButton);
        game.hudStage.addActor(photoButton);
        game.hudStage.addActor(settingsButton);
        game.hudStage.addActor(googlePlayButton);
        game.hudStage.addActor(requestsButton);
        game.hudStage.addActor(shopButton);
        game.hudStage.addActor(dailyWheelButton);
        game.hudStage.addActor(dailyWheelCounterLabel);
        game.hudStage.addActor(statusBar);
        game.hudStage.addActor(facebookConnectButton);
        refreshRequestButtonStyle();

        statusBar.addButtons(game.hudStage);
        statusBar.syncData();
    }

    /**
     * libGDX reads the framebuffer with row 0 at the bottom. When yDown is set, the loop copies
     * source row height - j - 1 into row j, so with a height of 500, row 0 gets source row 499.
     * The source pixmap is disposed, and the caller owns the returned one.
     */
    private Pixmap getScreenshot(int x, int y, int w, int h, boolean yDown) {
        Pixmap pixmap = ScreenUtils.getFrameBufferPixmap(x, y, w, h);

        Pixmap flippedPixmap;
        if (yDown) {
            // Flip the pixmap upside down
            int width = pixmap.getWidth();
            int height = pixmap.getHeight();
            flippedPixmap = new Pixmap(width, height, pixmap.getFormat());
            for(int i = 0; i < width; i++) {
                for (int j = 0; j < height; j++) {
                    flippedPixmap.drawPixel(i, j, pixmap.getPixel(i, height - j - 1));
                }
            }
            pixmap.dispose();
        }
        else {
            flippedPixmap = pixmap;
        }

        return flippedPixmap;
    }
    
    /**
     * Both the HUD badge and the request window's own button show the number of entries in
     * requestMap.
     */
    private void updateRequestsMapButton(){
        requestsButton.setFriendRequests(requestMap.values().size());
        facebookRequestWindow.requestsButton.setFriendRequests(requestMap.values().size());
    }
    
    /**
     * Chooses the wheel state in three ways. A spin still marked pending blocks the button for the
     * full wait. A logged-in Facebook user gets the server time and the stored last spin date from
     * the cloud. Otherwise, or on any cloud error, the button is hidden.
     */
    private void requestDailyWheelState() {
        if(game.saveDataManager.getDailySpinPending()){
            //Block the button
            dailyWheelHidden = false;
            dailyWheelDisabled = true;
            dailyWheelTimeLeft = prizes.spinWaitTime;
            updateDailyWheelButton();
        }
        else if (game.facebookManager.isLoggedIn() && game.facebookManager.getFacebookId() != null) {
            Map<String, Object> params = new HashMap<String, Object>();
            game.saveDataManager.callCloudFunction("date", params, new CloudSaveFunctionCallListener() {
                public void functionCallOk(Object obj) {
                    // The cloud "date" function's result is cast to Long and treated as the
                    // current time in milliseconds.
                    final Long currTimeMillis = (Long) obj;
                    String userId = game.facebookManager.getFacebookId();
                    // The last spin date is stored per Facebook user under the class name of
                    // DailySpinLastDateGO. No stored record means the user has never spun, so the
                    // wheel is enabled.
                    game.saveDataManager.getCloudData(DailySpinLastDateGO.class.getName(), userId, new CloudGetDataListener() {
                        public void getOk(Object obj) {
                            if (obj == null)
                            {
                                dailyWheelHidden = false;
                                dailyWheelDisabled = false;
                                updateDailyWheelButton();
                            }
                            else {
                                DailySpinLastDateGO lastDateGO = (DailySpinLastDateGO) obj;
                                long lastDateMillis = lastDateGO.lastSpinDate;
                                
                                // If spinWaitTime were 86,400,000 and the last spin was 3,600,000
                                // ms ago, the button stays disabled with 82,800,000 ms left on the
                                // countdown.
                                long diffTime = currTimeMillis - lastDateMillis;
                                if (diffTime >= prizes.spinWaitTime) {
                                    dailyWheelHidden = false;
                                    dailyWheelDisabled = false;
                                    updateDailyWheelButton();
                                }
                                else {
                                    dailyWheelHidden = false;
                                    dailyWheelDisabled = true;
                                    dailyWheelTimeLeft = prizes.spinWaitTime - diffTime;
                                    updateDailyWheelButton();
                                }
                            }
                        }
                        public void getError() {
                            dailyWheelHidden = true;
                            updateDailyWheelButton();
                        }
                    }, null);
                    
                    
                }
                public void functionCallError() {
                    dailyWheelHidden = true;
                    updateDailyWheelButton();
                }
            });
        }
        else {
            dailyWheelHidden = true;
            updateDailyWheelButton();
        }
    }
    
    /**
     * Turns the flags into the button's state. An enabled wheel also zeroes the remaining time,
     * which stops render's countdown.
     */
    private void updateDailyWheelButton(){
        if (dailyWheelHidden) {
            dailyWheelButton.setVisible(false);
            dailyWheelCounterLabel.setVisible(false);
        }
        else if (dailyWheelDisabled) {
            dailyWheelButton.setVisible(true);
            dailyWheelButton.setDisabled(true);
            dailyWheelCounterLabel.setVisible(true);
        }
        else {
            dailyWheelButton.setVisible(true);
            dailyWheelButton.setDisabled(false);
            dailyWheelCounterLabel.setVisible(false);
            dailyWheelTimeLeft = 0f;
        }
    }
    
    /**
     * Fetches the requests again. On success it replaces the cached list and rebuilds the map; on
     * error it keeps the old list.
     */
    public void getFriendsRequest() {
        game.facebookManager.getRequests(new FacebookRequestListener() {
            @Override
            public void requestOk(List<FacebookRequestGO> requests) {
                facebookRequests = requests;
                processFriendsRequest();
            }
            @Override
            public void requestError() {}
        });
    }
    
    /**
     * Rebuilds requestMap from scratch. "give" and "ask_response" both become a "_give" entry,
     * "ask" becomes an "_ask" entry, and other actions are skipped. A friend who sent one give and
     * one ask adds 2 to the badge, while two gives from the same friend add 1.
     */
    public void processFriendsRequest() {
        if (facebookRequests != null) {
            requestMap.clear();
            for (int i = 0; i < facebookRequests.size(); i++) {
                if ("give".equals(facebookRequests.get(i).getAdditionalData().getAction()) || "ask_response".equals(facebookRequests.get(i).getAdditionalData().getAction())) {
                    requestMap.put(facebookRequests.get(i).getFromId()+"_give", facebookRequests.get(i).getFromId()+"_give");
                }
                else if ("ask".equals(facebookRequests.get(i).getAdditionalData().getAction())) {
                    requestMap.put(facebookRequests.get(i).getFromId()+"_ask", facebookRequests.get(i).getFromId()+"_ask");
                }
            }
            
            updateRequestsMapButton();
            facebookRequestWindow.setRequests(facebookRequests);
        }
    }
    
    /**
     * Returns this screen; the constructor uses it to build the input processor.
     */
    private TitleScreen getThis(){
        return this;
    }
    
    @Override
    public void init(){
        super.init();
    }
    
    @Override
    public void saveDataSynched() {
        statusBar.syncData();
    }

    @Override
    public void moneySynched() {
        statusBar.syncData();
    }

    @Override
    public void energyDrinksSynched() {
        statusBar.syncData();
    }

    @Override
    public void isotonicDrinksSynched() {
        statusBar.syncData();
    }
    
    @Override
    public void hide() {
        publicSound.stop();
    }
    
    @Override
    public void setEnergy(int energy) {
        statusBar.setEnergy(energy);
    }

    @Override
    public void initEnergyBar() {
        statusBar.initEnergyBar(game.saveData.energy, game.energyDrinkManager.energyTime);
    }
}
