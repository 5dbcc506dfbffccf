/*
 * Runs a catching-and-dodging minigame on a Box2D world. Eggs, tomatoes, lemons and watermelons
 * fall and score one point each when they reach the ground; water bottles, bills and an occasional
 * star fall to be grabbed by the player character. The constructor loads tuning data from JSON,
 * then atlases and sounds, and builds the world and one object pool per item kind; buildStage adds
 * two run buttons. On each in-play frame, render drains the energy timer and steps physics. It
 * then spawns items on separate timers and returns items that projectileTouchesGround or
 * projectileTouchesCharacter marked as collided to their pools before drawing. init resets all of
 * this for each round.
 */
package com.symenia.games.footballsoccerstar.screen.minigame.hooligans;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.Pool;
import com.symenia.games.footballsoccerstar.FootballSoccerStarGame;
import com.symenia.games.footballsoccerstar.asset.Assets;
import com.symenia.games.footballsoccerstar.enums.MinigameEnum;
import com.symenia.games.footballsoccerstar.go.hooligansgo.CharacterGO;
import com.symenia.games.footballsoccerstar.go.hooligansgo.GrabItemGO;
import com.symenia.games.footballsoccerstar.go.hooligansgo.HooligansDataGO;
import com.symenia.games.footballsoccerstar.go.hooligansgo.HooligansSequenceDataGO;
import com.symenia.games.footballsoccerstar.go.hooligansgo.ProjectileDestructionAnimationGO;
import com.symenia.games.footballsoccerstar.go.hooligansgo.ProjectileGO;
import com.symenia.games.footballsoccerstar.input.HooligansScreenInputProcessor;
import com.symenia.games.footballsoccerstar.screen.minigame.MinigameScreen;
import com.symenia.games.footballsoccerstar.world.hooligans.HooligansContactListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The timer, score, money, state constants, status bar, HUD coordinates, medal flags and grab
 * animations used below are not declared here, so they come from MinigameScreen or its ancestors.
 */
public class HooligansGameScreen extends MinigameScreen {

    
    /**
     * Handed to HooligansScreenBackground. The fruit, shadow and splash frames come from the
     * separate atlas field instead.
     */
    TextureAtlas bgAtlas;
    /**
     * Fixed physics step of 1/45 s. render adds the frame's delta to the accumulator and steps the
     * world in slices of this size, so physics follows real time.
     */
    private static final float WORLD_STEP = 1 / 45f;
    
    /**
     * Category for every falling item, pickups and the star included. Their mask of 3 (binary 011)
     * leaves this bit out, so falling items pass through one another and never collide among
     * themselves.
     */
    private static final short PROJECTILE_ENTITY = 0x0004; // 0000000000000100 in binary
    /**
     * Category of the ground fixture. The ground keeps the default mask, and the item mask of 3
     * includes this bit, so both sides of the filter agree and items land on the ground.
     */
    private static final short GROUND_ENTITY = 0x0001 << 1; // 0000000000000010 in binary
    /**
     * Four corners of an axis-aligned box around the body centre, listed counter-clockwise. The
     * egg is 0.26 wide and 0.35 tall in world units, and render draws the egg region at exactly
     * that size, offset by the same half extents.
     */
    private static final float[] SHAPE_VERTICES_EGG = {-0.13f, -0.175f, 0.13f, -0.175f, 0.13f, 0.175f, -0.13f, 0.175f};
    private static final float[] SHAPE_VERTICES_ORANGE = {-0.14f, -0.14f, 0.14f, -0.14f, 0.14f, 0.14f, -0.14f, 0.14f};
    private static final float[] SHAPE_VERTICES_TOMATO = {-0.155f, -0.175f, 0.155f, -0.175f, 0.155f, 0.175f, -0.155f, 0.175f};
    /**
     * The widest box: 0.8 by 0.45. The watermelon sprite is drawn at the same size.
     */
    private static final float[] SHAPE_VERTICES_WATERMELON = {-0.4f, -0.225f, 0.4f, -0.225f, 0.4f, 0.225f, -0.4f, 0.225f};
    private static final float[] SHAPE_VERTICES_LEMON = {-0.11f, -0.14f, 0.11f, -0.14f, 0.11f, 0.14f, -0.11f, 0.14f};
    /**
     * The water catch box is 0.45 by 0.6. render draws the water sprite 1.25 times larger (0.5625
     * by 0.75), so the picture overhangs the box on every side.
     */
    private static final float[] SHAPE_WATER = {-0.225f, -0.3f, 0.225f, -0.3f, 0.225f, 0.3f, -0.225f, 0.3f};
    /**
     * The bill box is 0.63 by 0.7 and is drawn at the same 1.25 scale: 0.315 × 1.25 = 0.39375 half
     * width.
     */
    private static final float[] SHAPE_BILL = {-0.315f, -0.35f, 0.315f, -0.35f, 0.315f, 0.35f, -0.315f, 0.35f};
    /**
     * The star box is 0.65 by 0.62, drawn 0.8125 by 0.775, again 1.25 times the box.
     */
    private static final float[] SHAPE_STAR = {-0.325f, -0.31f, 0.325f, -0.31f, 0.325f, 0.31f, -0.325f, 0.31f};
    /**
     * Advanced in render while the state is in play or still, and drawn first so everything else
     * lies on top of it.
     */
    HooligansScreenBackground background;

    /**
     * Counts down to the next fruit. newProjectile sets it back to the current sequence's interval
     * rather than adding to it.
     */
    float nextProjectileTime;
    /**
     * Counts up, unlike the other spawn timers. Once it reaches currSequence.sequenceTime, render
     * moves to the next sequence, and setSequence puts it back to zero.
     */
    float nextSequenceTime;
    /**
     * Counts down to the next water bottle. The bottle interval is fixed, taken from
     * dataGO.energyInterval.
     */
    float nextEnergyTime;
    /**
     * Counts down to the next bill. Each reset draws a fresh random interval between the data's
     * minimum and maximum.
     */
    float nextBillTime;
    /**
     * The player's character. It is created once in buildWorld and given the left and right input,
     * contact hits and per-frame updates from this screen.
     */
    CharacterGO character;
    TextureAtlas atlas;

    /**
     * Box2D world holding the ground and every item body. It is built in buildWorld and released
     * in dispose.
     */
    public World world;
    
    /**
     * Unlike the ground shape, these shapes stay alive for the whole screen, because the pool
     * factories and the star spawn build new fixtures from them at any later time. They are
     * released only in dispose.
     */
    private PolygonShape eggShape;
    private PolygonShape orangeShape;
    private PolygonShape tomatoShape;
    private PolygonShape watermelonShape;
    private PolygonShape lemonShape;
    private PolygonShape waterShape;
    private PolygonShape billShape;
    private PolygonShape starShape;
    /**
     * Dynamic body definitions, reused for every body of their kind. The position is left at the
     * default, so where an item starts is not set here.
     */
    private BodyDef eggBodyDef;
    private BodyDef orangeBodyDef;
    private BodyDef tomatoBodyDef;
    private BodyDef watermelonBodyDef;
    private BodyDef lemonBodyDef;
    private BodyDef waterBodyDef;
    private BodyDef billBodyDef;
    private BodyDef starBodyDef;
    /**
     * Still images for the five fruits. Water, bills and the star are drawn from inherited
     * animations instead.
     */
    private TextureRegion eggRegion;
    private TextureRegion orangeRegion;
    private TextureRegion tomatoRegion;
    private TextureRegion watermelonRegion;
    private TextureRegion lemonRegion;
    
    /**
     * Clock for grassRunAnimation. It only advances while the character runs. It drops to 0 when a
     * release leaves the character dizzy or still, and when a fruit hits the character.
     */
    float runGrassAnimTime;
    /**
     * Amount of play time after which the star may appear. It is drawn in init and compared
     * against playTime in render.
     */
    float showStarTime;
    /**
     * Set when the star is grabbed. render then destroys the star body after world.step has
     * returned, and while the flag is set, projectileTouchesCharacter ignores further star
     * contacts.
     */
    boolean destroyStar;
    private TextureRegion playerShadowRegion;
    Sound eggSound;
    Sound lemonSound;
    Sound playerHitSound;
    Sound tomatoSound;
    Sound watermelonSound;
    /**
     * Splash animations played where a fruit broke. Each active instance is timed by the animTime
     * of its ProjectileDestructionAnimationGO.
     */
    private Animation<TextureRegion> destroyEggAnimation;
    private Animation<TextureRegion> destroyOrangeAnimation;
    private Animation<TextureRegion> destroyTomatoAnimation;
    private Animation<TextureRegion> destroyWatermelonAnimation;
    private Animation<TextureRegion> destroyLemonAnimation;

    /**
     * Used only to choose which fruit newProjectile spawns. The other random draws go through
     * MathUtils.
     */
    Random rand;
    Skin skin;
    /**
     * Tuning read from the JSON file: intervals, sequences, energy and money ranges, and the star
     * chance.
     */
    HooligansDataGO dataGO;
    /**
     * Sequence now in force. Its projectilesInterval paces fruit spawns and its sequenceTime sets
     * how long it lasts.
     */
    HooligansSequenceDataGO currSequence;
    int currSequenceNumber;
    /**
     * Input processor installed in show. It receives this screen so it can drive the same press
     * and release actions as the buttons.
     */
    HooligansScreenInputProcessor listener;
    Button leftButton;
    Button rightButton;
    /**
     * Created in buildWorld and released in dispose.
     */
    Box2DDebugRenderer debugRenderer;
    /**
     * Time the physics has not yet simulated. After render's step loop it is always below
     * WORLD_STEP.
     */
    float worldTimestep;
    
    //Items
    ProjectileGO starGO;
    /**
     * Whether init's random roll allowed a star this round.
     */
    boolean canShowStar;
    /**
     * Stops the star from spawning a second time in the same round.
     */
    boolean starShowed;
    
    //arrays
    private List<ProjectileGO> eggsList;
    private List<ProjectileGO> orangesList;
    private List<ProjectileGO> tomatoesList;
    private List<ProjectileGO> watermelonsList;
    private List<ProjectileGO> lemonsList;
    private List<ProjectileGO> waterList;
    private List<ProjectileGO> billList;
    /**
     * Splash animations now playing, one list per fruit. An entry leaves when its status reaches
     * STATUS_END.
     */
    private List<ProjectileDestructionAnimationGO> eggsAnimList;
    private List<ProjectileDestructionAnimationGO> orangesAnimList;
    private List<ProjectileDestructionAnimationGO> tomatoesAnimList;
    private List<ProjectileDestructionAnimationGO> watermelonsAnimList;
    private List<ProjectileDestructionAnimationGO> lemonsAnimList;
    /**
     * Grab effects for water, bills and the star. An entry leaves when its status reaches
     * STATUS_DEAD.
     */
    private List<GrabItemGO> grabItemAnimationList;

    //pools
    private Pool<ProjectileGO> eggsPool;
    private Pool<ProjectileGO> orangesPool;
    private Pool<ProjectileGO> tomatoesPool;
    private Pool<ProjectileGO> watermelonsPool;
    private Pool<ProjectileGO> lemonsPool;
    private Pool<ProjectileGO> waterPool;
    private Pool<ProjectileGO> billPool;
    private Pool<ProjectileDestructionAnimationGO> eggsAnimPool;
    private Pool<ProjectileDestructionAnimationGO> orangesAnimPool;
    private Pool<ProjectileDestructionAnimationGO> tomatoesAnimPool;
    private Pool<ProjectileDestructionAnimationGO> watermelonsAnimPool;
    private Pool<ProjectileDestructionAnimationGO> lemonsAnimPool;
    private Pool<GrabItemGO> grabItemAnimationPool;

    public HooligansGameScreen(FootballSoccerStarGame game) {
        super(game, 1, MinigameEnum.MINIGAME_HOOLIGANS);

        // The camera centre moves to x 6.4. Drawing uses the same world units as the Box2D bodies.
        camera.position.x = 6.4f;
        camera.update();
        Json json = new Json();
        rand = new Random();
        // The tuning file must parse into HooligansDataGO. Every spawn timer, the sequences and
        // the star chance below depend on it.
        dataGO = json.fromJson(HooligansDataGO.class, Gdx.files.internal("data/minigames/hooligans/hooligansData.json"));
        // This cap is also what a water pickup clamps the energy timer to.
        maxTime = dataGO.maxTime;
        
        experienceFactor = dataGO.experienceFactor;
        // AssetManager.get throws if the atlas was not loaded beforehand, so both atlases and all
        // sounds below must be queued and loaded before this screen is built.
        bgAtlas = game.assetManager.get("atlas/hooligansbg.atlas", TextureAtlas.class);
        background = new HooligansScreenBackground(bgAtlas);
        atlas = game.assetManager.get("atlas/hooligansscreen.atlas", TextureAtlas.class);
        eggRegion = atlas.findRegion("egg");
        orangeRegion = atlas.findRegion("orange");
        tomatoRegion = atlas.findRegion("tomato");
        watermelonRegion = atlas.findRegion("watermelon");
        lemonRegion = atlas.findRegion("lemon");
        playerShadowRegion = atlas.findRegion("player_shadow");

        // Assets.getSoundSuffix supplies the file extension, so one path stem serves each
        // platform's sound format.
        eggSound = game.assetManager.get("sound/hooligansscreen/egg" + Assets.getSoundSuffix(), Sound.class);
        lemonSound = game.assetManager.get("sound/hooligansscreen/lemon" + Assets.getSoundSuffix(), Sound.class);
        playerHitSound = game.assetManager.get("sound/hooligansscreen/player_hit" + Assets.getSoundSuffix(), Sound.class);
        tomatoSound = game.assetManager.get("sound/hooligansscreen/tomato" + Assets.getSoundSuffix(), Sound.class);
        watermelonSound = game.assetManager.get("sound/hooligansscreen/watermelon" + Assets.getSoundSuffix(), Sound.class);
        
        // A frame lasts 0.06666667 s, which is 15 frames per second. NORMAL mode plays the frames
        // once and then holds the last one.
        destroyEggAnimation = new Animation(0.06666667f, atlas.findRegions("egg_animation"), Animation.PlayMode.NORMAL);
        destroyOrangeAnimation = new Animation(0.06666667f, atlas.findRegions("orange_animation"), Animation.PlayMode.NORMAL);
        destroyTomatoAnimation = new Animation(0.06666667f, atlas.findRegions("tomato_animation"), Animation.PlayMode.NORMAL);
        destroyWatermelonAnimation = new Animation(0.06666667f, atlas.findRegions("watermelon_animation"), Animation.PlayMode.NORMAL);
        destroyLemonAnimation = new Animation(0.06666667f, atlas.findRegions("lemon_animation"), Animation.PlayMode.NORMAL);

        listener = new HooligansScreenInputProcessor(this);

        eggsList = new ArrayList<ProjectileGO>();
        orangesList = new ArrayList<ProjectileGO>();
        tomatoesList = new ArrayList<ProjectileGO>();
        watermelonsList = new ArrayList<ProjectileGO>();
        lemonsList = new ArrayList<ProjectileGO>();
        waterList = new ArrayList<ProjectileGO>();
        billList = new ArrayList<ProjectileGO>();
        eggsAnimList = new ArrayList<ProjectileDestructionAnimationGO>();
        orangesAnimList = new ArrayList<ProjectileDestructionAnimationGO>();
        tomatoesAnimList = new ArrayList<ProjectileDestructionAnimationGO>();
        watermelonsAnimList = new ArrayList<ProjectileDestructionAnimationGO>();
        lemonsAnimList = new ArrayList<ProjectileDestructionAnimationGO>();
        grabItemAnimationList = new ArrayList<GrabItemGO>();
        
        // Must run before any pool is used: the pool factories read world, the shapes and the body
        // definitions that buildWorld creates.
        buildWorld();

        // Each new egg gets its own body and fixture. The user data tag "egg" is the string both
        // collision handlers compare against to find which list the body belongs to.
        eggsPool = new Pool<ProjectileGO>() {
            @Override
            protected ProjectileGO newObject() {
                Body eggBody = world.createBody(eggBodyDef);
                FixtureDef fixtureDef = new FixtureDef();
                fixtureDef.shape = eggShape;
                fixtureDef.density = 1f;
                fixtureDef.friction = 1f;
                fixtureDef.filter.categoryBits = PROJECTILE_ENTITY;
                // Mask 3 lets the item touch the ground (0x0002) and category 0x0001, but not
                // other items (0x0004).
                fixtureDef.filter.maskBits = 3;
                eggBody.createFixture(fixtureDef);
                eggBody.setUserData("egg");
                return new ProjectileGO(eggBody);
            }
        };
        orangesPool = new Pool<ProjectileGO>() {
            @Override
            protected ProjectileGO newObject() {
                Body orangeBody = world.createBody(orangeBodyDef);
                FixtureDef fixtureDef = new FixtureDef();
                fixtureDef.shape = orangeShape;
                fixtureDef.density = 1f;
                fixtureDef.friction = 1f;
                fixtureDef.filter.categoryBits = PROJECTILE_ENTITY;
                fixtureDef.filter.maskBits = 3;
                orangeBody.createFixture(fixtureDef);
                orangeBody.setUserData("orange");
                return new ProjectileGO(orangeBody);
            }
        };
        tomatoesPool = new Pool<ProjectileGO>() {
            @Override
            protected ProjectileGO newObject() {
                Body tomatoBody = world.createBody(tomatoBodyDef);
                FixtureDef fixtureDef = new FixtureDef();
                fixtureDef.shape = tomatoShape;
                fixtureDef.density = 1f;
                fixtureDef.friction = 1f;
                fixtureDef.filter.categoryBits = PROJECTILE_ENTITY;
                fixtureDef.filter.maskBits = 3;
                tomatoBody.createFixture(fixtureDef);
                tomatoBody.setUserData("tomato");
                return new ProjectileGO(tomatoBody);
            }
        };
        watermelonsPool = new Pool<ProjectileGO>() {
            @Override
            protected ProjectileGO newObject() {
                Body watermelonBody = world.createBody(watermelonBodyDef);

                FixtureDef fixtureDef = new FixtureDef();
                fixtureDef.density = 1f;
                fixtureDef.friction = 1f;
                fixtureDef.shape = watermelonShape;
                fixtureDef.filter.categoryBits = PROJECTILE_ENTITY;
                fixtureDef.filter.maskBits = 3;
                watermelonBody.createFixture(fixtureDef);
                watermelonBody.setUserData("watermelon");
                return new ProjectileGO(watermelonBody);
            }
        };
        lemonsPool = new Pool<ProjectileGO>() {
            @Override
            protected ProjectileGO newObject() {
                Body lemonBody = world.createBody(lemonBodyDef);
                FixtureDef fixtureDef = new FixtureDef();
                fixtureDef.density = 1f;
                fixtureDef.friction = 1f;
                fixtureDef.shape = lemonShape;
                fixtureDef.filter.categoryBits = PROJECTILE_ENTITY;
                fixtureDef.filter.maskBits = 3;
                lemonBody.createFixture(fixtureDef);
                lemonBody.setUserData("lemon");
                return new ProjectileGO(lemonBody);
            }
        };
        // Same recipe as the fruit pools, with the tag "water". projectileTouchesCharacter turns
        // that tag into an energy refill.
        waterPool = new Pool<ProjectileGO>() {
            @Override
            protected ProjectileGO newObject() {
                Body waterBody = world.createBody(waterBodyDef);
                FixtureDef fixtureDef = new FixtureDef();
                fixtureDef.shape = waterShape;
                fixtureDef.friction = 1f;
                fixtureDef.filter.categoryBits = PROJECTILE_ENTITY;
                fixtureDef.filter.maskBits = 3;
                fixtureDef.density = 1f;
                waterBody.createFixture(fixtureDef);
                waterBody.setUserData("water");
                return new ProjectileGO(waterBody);
            }
        };
        // Tagged "bill". A grab adds a random amount of money.
        billPool = new Pool<ProjectileGO>() {
            @Override
            protected ProjectileGO newObject() {
                Body billBody = world.createBody(billBodyDef);
                FixtureDef fixtureDef = new FixtureDef();
                fixtureDef.density = 1f;
                fixtureDef.friction = 1f;
                fixtureDef.shape = billShape;
                fixtureDef.filter.categoryBits = PROJECTILE_ENTITY;
                fixtureDef.filter.maskBits = 3;
                billBody.createFixture(fixtureDef);
                billBody.setUserData("bill");
                return new ProjectileGO(billBody);
            }
        };
        // Each splash kind is built with its own fixed pair of values. render sizes and centres
        // the splash from the instance's width and height.
        eggsAnimPool = new Pool<ProjectileDestructionAnimationGO>() {
            @Override
            protected ProjectileDestructionAnimationGO newObject() {
                return new ProjectileDestructionAnimationGO(0.72f, 0.62f);
            }
        };
        orangesAnimPool = new Pool<ProjectileDestructionAnimationGO>() {
            @Override
            protected ProjectileDestructionAnimationGO newObject() {
                return new ProjectileDestructionAnimationGO(0.51f, 0.54f);
            }
        };
        tomatoesAnimPool = new Pool<ProjectileDestructionAnimationGO>() {
            @Override
            protected ProjectileDestructionAnimationGO newObject() {
                return new ProjectileDestructionAnimationGO(0.56f, 0.41f);
            }
        };
        watermelonsAnimPool = new Pool<ProjectileDestructionAnimationGO>() {
            @Override
            protected ProjectileDestructionAnimationGO newObject() {
                return new ProjectileDestructionAnimationGO(1.83f, 1.03f);
            }
        };
        lemonsAnimPool = new Pool<ProjectileDestructionAnimationGO>() {
            @Override
            protected ProjectileDestructionAnimationGO newObject() {
                return new ProjectileDestructionAnimationGO(0.41f, 0.43f);
            }
        };

        // Every grab effect receives all three grab animations. The kind passed to its init later
        // decides which one plays.
        grabItemAnimationPool = new Pool<GrabItemGO>() {
            @Override
            protected GrabItemGO newObject() {
                return new GrabItemGO(grabBillAnimation,grabWaterAnimation,grabSpecialPieceAnimation);
            }
        };
        
        
        // Creates the two run buttons. showHudStage adds them to the HUD.
        buildStage();
    }

    @Override
    public void showHudStage() {
        // The run buttons are added after the inherited HUD actors, so they sit above them.
        // buildStage must already have created them.
        super.showHudStage();
        game.hudStage.addActor(leftButton);
        game.hudStage.addActor(rightButton);
    }

    @Override
    public void buildStage() {
        super.buildStage();
        skin =
                game.assetManager.get("skin/hooligansui.json", Skin.class);
        leftButton = new Button(skin, "leftbutton");
        rightButton = new Button(skin, "rightbutton");

        // Both buttons are 172 by 103, inset 10 from the bottom corners. The right button starts
        // 172 + 10 = 182 left of the right edge, leaving a 10 margin on its right side. Both use
        // the bottom-left y.
        leftButton.setBounds(bottomLeftHudCoords.x + 10f, bottomLeftHudCoords.y + 10f, 172 , 103);
        rightButton.setBounds(bottomRightHudCoords.x - 172 - 10, bottomLeftHudCoords.y + 10f, 172, 103);
        // touchDown returns true, which in scene2d makes this listener also receive the matching
        // touchUp. Press and release therefore pair up per touch.
        leftButton.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                pressLeftButtonAction();
                return true;
            }
            
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                releaseLeftButtonAction();
            }
        });
        rightButton.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                pressRightButtonAction();
                return true;
            }
            
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                releaseRightButtonAction();
            }
        });
    }

    public void buildWorld() {
        // Gravity pulls along negative y at 2.5 units per second squared. The true argument lets
        // resting bodies sleep.
        world = new World(new Vector2(0, -2.5f), true);
        // The listener is given this screen, so contacts found during world.step can reach
        // projectileTouchesGround and projectileTouchesCharacter.
        world.setContactListener(new HooligansContactListener(this));

        debugRenderer = new Box2DDebugRenderer();

        // The character is made here rather than in the constructor, so that it exists on the same
        // world the contact listener watches.
        character = new CharacterGO(this, 5f);

        BodyDef groundBodyDef = new BodyDef();
        groundBodyDef.position.set(0, 0);

        Body groundBody = world.createBody(groundBodyDef);
        PolygonShape groundBox = new PolygonShape();
        // setAsBox takes half sizes, so the ground is 25.6 wide and 2 tall, centred at the origin,
        // with its top surface at y 1.
        groundBox.setAsBox(12.8f, 1f);
        FixtureDef groundFixtureDef = new FixtureDef();
        groundFixtureDef.shape = groundBox;
        groundFixtureDef.filter.categoryBits = GROUND_ENTITY;
        groundFixtureDef.density = 1f;
        groundFixtureDef.friction = 1f;
        groundBody.createFixture(groundFixtureDef);
        // Box2D copies the shape into the fixture, so the ground shape can be released right away.
        // The item shapes below are kept because fixtures are still made from them later.
        groundBox.dispose();

        groundBody.setUserData("ground");

        eggShape = new PolygonShape();
        eggShape.set(SHAPE_VERTICES_EGG);

        orangeShape = new PolygonShape();
        orangeShape.set(SHAPE_VERTICES_ORANGE);

        tomatoShape = new PolygonShape();
        tomatoShape.set(SHAPE_VERTICES_TOMATO);

        watermelonShape = new PolygonShape();
        watermelonShape.set(SHAPE_VERTICES_WATERMELON);

        lemonShape = new PolygonShape();
        lemonShape.set(SHAPE_VERTICES_LEMON);

        starShape = new PolygonShape();
        starShape.set(SHAPE_STAR);

        waterShape = new PolygonShape();
        waterShape.set(SHAPE_WATER);

        billShape = new PolygonShape();
        billShape.set(SHAPE_BILL);


        //bodydef
        eggBodyDef = new BodyDef();
        // Every item kind is dynamic, so gravity moves it and contacts with the ground and
        // character are reported.
        eggBodyDef.type = BodyDef.BodyType.DynamicBody;
        orangeBodyDef = new BodyDef();
        orangeBodyDef.type = BodyDef.BodyType.DynamicBody;
        tomatoBodyDef = new BodyDef();
        tomatoBodyDef.type = BodyDef.BodyType.DynamicBody;
        watermelonBodyDef = new BodyDef();
        watermelonBodyDef.type = BodyDef.BodyType.DynamicBody;
        lemonBodyDef = new BodyDef();
        lemonBodyDef.type = BodyDef.BodyType.DynamicBody;
        waterBodyDef = new BodyDef();
        waterBodyDef.type = BodyDef.BodyType.DynamicBody;
        billBodyDef = new BodyDef();
        billBodyDef.type = BodyDef.BodyType.DynamicBody;
        starBodyDef = new BodyDef();
        starBodyDef.type = BodyDef.BodyType.DynamicBody;

    }

    @Override
    public void render(float delta) {
        if (screenLoaded) {
            super.render(delta);
            if (state == STATE_IN_PLAY) {
                // The energy timer drains by real frame time. Water pickups add to it, and timeUp
                // fires once it reaches zero.
                timer -= delta;

                // Adds real delta, capped at 0.25 s, so the loop below advances the world in step
                // with the game timers, which also advance by real delta.
                worldTimestep += Math.min(delta, 0.25f);

                // Runs as many fixed steps as the accumulated time covers. For example, with 0.05
                // s banked, two steps of about 0.0222 s use 0.0444 s and leave about 0.0056 s for
                // the next frame. Contact handlers only flag items during a step; removal happens
                // in the sweeps below.
                while (worldTimestep >= WORLD_STEP) {
                    world.step(WORLD_STEP, 6, 2);
                    worldTimestep -= WORLD_STEP;
                }

                int i;
                // If a slow frame overshoots the interval, the surplus is dropped, because
                // newProjectile resets the timer instead of adding to it. At most one fruit spawns
                // per frame.
                nextProjectileTime -= delta;
                if (nextProjectileTime <= 0f) {
                    newProjectile();
                }

                nextSequenceTime += delta;
                // Moving past the last sequence is absorbed by setSequence, which stays on the
                // final one.
                if (nextSequenceTime >= currSequence.sequenceTime) {
                    setSequence(currSequenceNumber + 1);
                }

                nextEnergyTime -= delta;
                if (nextEnergyTime <= 0f) {
                    newEnergyBottle();
                }

                nextBillTime -= delta;
                if (nextBillTime <= 0f) {
                    newBill();
                }

                // Each sweep walks backwards so remove(i) never shifts an entry not yet visited.
                // Items the handlers marked during world.step above are returned to their pool in
                // this same frame.
                for (i = eggsList.size() - 1; i >= 0; i--) {
                    eggsList.get(i).update(delta);
                    if (eggsList.get(i).status == ProjectileGO.STATUS_DESTROYED || eggsList.get(i).status == ProjectileGO.STATUS_COLLIDED) {
                        eggsList.get(i).free();
                        eggsPool.free(eggsList.get(i));
                        eggsList.remove(i);
                    }
                }
                for (i = orangesList.size() - 1; i >= 0; i--) {
                    orangesList.get(i).update(delta);
                    if (orangesList.get(i).status == ProjectileGO.STATUS_DESTROYED || orangesList.get(i).status == ProjectileGO.STATUS_COLLIDED) {
                        orangesList.get(i).free();
                        orangesPool.free(orangesList.get(i));
                        orangesList.remove(i);
                    }
                }
                for (i = tomatoesList.size() - 1; i >= 0; i--) {
                    tomatoesList.get(i).update(delta);
                    if (tomatoesList.get(i).status == ProjectileGO.STATUS_DESTROYED || tomatoesList.get(i).status == ProjectileGO.STATUS_COLLIDED) {
                        tomatoesList.get(i).free();
                        tomatoesPool.free(tomatoesList.get(i));
                        tomatoesList.remove(i);
                    }
                }
                for (i = watermelonsList.size() - 1; i >= 0; i--) {
                    watermelonsList.get(i).update(delta);
                    if (watermelonsList.get(i).status == ProjectileGO.STATUS_DESTROYED || watermelonsList.get(i).status == ProjectileGO.STATUS_COLLIDED) {
                        watermelonsList.get(i).free();
                        watermelonsPool.free(watermelonsList.get(i));
                        watermelonsList.remove(i);
                    }
                }
                for (i = lemonsList.size() - 1; i >= 0; i--) {
                    lemonsList.get(i).update(delta);
                    if (lemonsList.get(i).status == ProjectileGO.STATUS_DESTROYED || lemonsList.get(i).status == ProjectileGO.STATUS_COLLIDED) {
                        lemonsList.get(i).free();
                        lemonsPool.free(lemonsList.get(i));
                        lemonsList.remove(i);
                    }
                }
                for (i = waterList.size() - 1; i >= 0; i--) {
                    waterList.get(i).update(delta);
                    if (waterList.get(i).status == ProjectileGO.STATUS_DESTROYED || waterList.get(i).status == ProjectileGO.STATUS_COLLIDED) {
                        waterList.get(i).free();
                        waterPool.free(waterList.get(i));
                        waterList.remove(i);
                    }
                }
                for (i = billList.size() - 1; i >= 0; i--) {
                    billList.get(i).update(delta);
                    if (billList.get(i).status == ProjectileGO.STATUS_DESTROYED || billList.get(i).status == ProjectileGO.STATUS_COLLIDED) {
                        billList.get(i).free();
                        billPool.free(billList.get(i));
                        billList.remove(i);
                    }
                }

                // Splash animations return to their pool once they report STATUS_END. They hold no
                // body, so there is nothing else to release.
                for (i = eggsAnimList.size() - 1; i >= 0; i--) {
                    eggsAnimList.get(i).update(delta);
                    if (eggsAnimList.get(i).status == ProjectileDestructionAnimationGO.STATUS_END) {
                        eggsAnimPool.free(eggsAnimList.get(i));
                        eggsAnimList.remove(i);
                    }
                }

                for (i = orangesAnimList.size() - 1; i >= 0; i--) {
                    orangesAnimList.get(i).update(delta);
                    if (orangesAnimList.get(i).status == ProjectileDestructionAnimationGO.STATUS_END) {
                        orangesAnimPool.free(orangesAnimList.get(i));
                        orangesAnimList.remove(i);
                    }
                }

                for (i = tomatoesAnimList.size() - 1; i >= 0; i--) {
                    tomatoesAnimList.get(i).update(delta);
                    if (tomatoesAnimList.get(i).status == ProjectileDestructionAnimationGO.STATUS_END) {
                        tomatoesAnimPool.free(tomatoesAnimList.get(i));
                        tomatoesAnimList.remove(i);
                    }
                }

                for (i = watermelonsAnimList.size() - 1; i >= 0; i--) {
                    watermelonsAnimList.get(i).update(delta);
                    if (watermelonsAnimList.get(i).status == ProjectileDestructionAnimationGO.STATUS_END) {
                        watermelonsAnimPool.free(watermelonsAnimList.get(i));
                        watermelonsAnimList.remove(i);
                    }
                }

                for (i = lemonsAnimList.size() - 1; i >= 0; i--) {
                    lemonsAnimList.get(i).update(delta);
                    if (lemonsAnimList.get(i).status == ProjectileDestructionAnimationGO.STATUS_END) {
                        lemonsAnimPool.free(lemonsAnimList.get(i));
                        lemonsAnimList.remove(i);
                    }
                }
                
                // Grab effects are released once they report STATUS_DEAD.
                for (i = grabItemAnimationList.size() - 1; i >= 0; i--) {
                    grabItemAnimationList.get(i).update(delta);
                    if (grabItemAnimationList.get(i).status == GrabItemGO.STATUS_DEAD) {
                        grabItemAnimationPool.free(grabItemAnimationList.get(i));
                        grabItemAnimationList.remove(i);
                    }
                }

                // The star appears at most once per round: only if init's roll allowed it, and
                // only after playTime passes showStarTime. Its body is built directly from the
                // star definition and shape rather than from a pool.
                if(canShowStar && !starShowed && showStarTime < playTime){
                    FixtureDef fixtureDef = new FixtureDef();
                    fixtureDef.density = 1f;
                    fixtureDef.friction = 1f;
                    fixtureDef.shape = starShape;
                    fixtureDef.filter.categoryBits = PROJECTILE_ENTITY;
                    fixtureDef.filter.maskBits = 3;
                    Body starBody = world.createBody(starBodyDef);
                    starBody.createFixture(fixtureDef);
                    starBody.setUserData("star");
                    starGO = new ProjectileGO(starBody);
                    starGO.init();
                    starShowed = true;
                }

                // Updated only while present. The star never enters a pool or list, so it is
                // handled apart from the sweeps.
                if(starGO != null){
                    starGO.update(delta);
                }

                // The status bar shows the energy timer after this frame's drain and any water
                // refill from the step.
                statusBar.setEnergyValue(timer);
                // The star body is destroyed here, after world.step has returned. Box2D locks the
                // world during a step, so destroying from a contact callback would fail.
                if(destroyStar){
                    destroyStar = false;
                    world.destroyBody(starGO.body);
                    starGO = null;
                }

                if (timer <= 0) {
                    timeUp();
                }

                // The grass clock only runs while the character is running, so the animation
                // resumes where it stopped.
                if(character.state == CharacterGO.STATE_RUN_LEFT || character.state == CharacterGO.STATE_RUN_RIGHT){
                    runGrassAnimTime += delta;
                }
            }

            // In STATE_STILL the character can already move before play starts, but timers and
            // spawns stay frozen.
            if (state == STATE_IN_PLAY || state == STATE_STILL) {
                background.update(delta);
                character.update(delta);
            }

            game.batcher.begin();

            //background
            background.draw(game.batcher);
            // The shadow is 1.5 by 0.43 and centred on the character skeleton's position: 0.75 and
            // 0.215 are its half sizes.
            game.batcher.draw(playerShadowRegion, game.characterManager.mainCharacterSkeleton.getX() - 0.75f, game.characterManager.mainCharacterSkeleton.getY() - 0.215f, 1.5f, 0.43f);
            character.draw(game.batcher);

            // When running right, the grass strip spans from 0.99 behind the character up to its
            // x. When running left, the strip is drawn from x + 0.99 with scale x of -1 and origin
            // at its corner, which mirrors it onto the span from x to x + 0.99, again behind the
            // character.
            if (character.state == CharacterGO.STATE_RUN_RIGHT) {
                game.batcher.draw(grassRunAnimation.getKeyFrame(runGrassAnimTime), character.getX() - 0.99f, character.getY(), 0.99f, 0.35f);
            } else if (character.state == CharacterGO.STATE_RUN_LEFT) {
                game.batcher.draw(grassRunAnimation.getKeyFrame(runGrassAnimTime), character.getX() + 0.99f, character.getY(), 0, 0, 0.99f, 0.35f, -1f, 1f, 0);
            }

            //items
            for (int i = 0; i < eggsList.size(); i++) {
                game.batcher.draw(eggRegion, eggsList.get(i).body.getPosition().x - 0.13f, eggsList.get(i).body.getPosition().y - 0.175f, 0.13f, 0.175f, 0.26f, 0.35f, 1f, 1f, eggsList.get(i).body.getAngle() * MathUtils.radiansToDegrees);
            }

            for (int i = 0; i < orangesList.size(); i++) {
                game.batcher.draw(orangeRegion, orangesList.get(i).body.getPosition().x - 0.14f, orangesList.get(i).body.getPosition().y - 0.14f, 0.14f, 0.14f, 0.28f, 0.28f, 1f, 1f, orangesList.get(i).body.getAngle() * MathUtils.radiansToDegrees);
            }

            for (int i = 0; i < tomatoesList.size(); i++) {
                game.batcher.draw(tomatoRegion, tomatoesList.get(i).body.getPosition().x - 0.155f, tomatoesList.get(i).body.getPosition().y - 0.175f, 0.155f, 0.175f, 0.31f, 0.35f, 1f, 1f, tomatoesList.get(i).body.getAngle() * MathUtils.radiansToDegrees);
            }

            for (int i = 0; i < watermelonsList.size(); i++) {
                game.batcher.draw(watermelonRegion, watermelonsList.get(i).body.getPosition().x - 0.4f, watermelonsList.get(i).body.getPosition().y - 0.225f, 0.4f, 0.225f, 0.8f, 0.45f, 1f, 1f, watermelonsList.get(i).body.getAngle() * MathUtils.radiansToDegrees);
            }

            for (int i = 0; i < lemonsList.size(); i++) {
                game.batcher.draw(lemonRegion, lemonsList.get(i).body.getPosition().x - 0.11f, lemonsList.get(i).body.getPosition().y - 0.14f, 0.11f, 0.14f, 0.22f, 0.28f, 1f, 1f, lemonsList.get(i).body.getAngle() * MathUtils.radiansToDegrees);
            }

            // The water animation is keyed by the item's timeLived, so each bottle's animation
            // starts from its own spawn.
            for (int i = 0; i < waterList.size(); i++) {
                game.batcher.draw(waterItemAnim.getKeyFrame(waterList.get(i).timeLived), waterList.get(i).body.getPosition().x - 0.28125f, waterList.get(i).body.getPosition().y - 0.375f, 0.28125f, 0.375f, 0.5625f, 0.75f, 1f, 1f, waterList.get(i).body.getAngle() * MathUtils.radiansToDegrees);
            }

            for (int i = 0; i < billList.size(); i++) {
                game.batcher.draw(billItemAnim.getKeyFrame(billList.get(i).timeLived), billList.get(i).body.getPosition().x - 0.39375f, billList.get(i).body.getPosition().y - 0.4375f, 0.39375f, 0.4375f, 0.7875f, 0.875f, 1f, 1f, billList.get(i).body.getAngle() * MathUtils.radiansToDegrees);
            }

            if(starGO != null){
                // starGO is checked again because the star can be destroyed and set to null
                // earlier in the same frame.
                game.batcher.draw(specialPieceAnim.getKeyFrame(starGO.timeLived), starGO.body.getPosition().x - 0.40625f, starGO.body.getPosition().y - 0.3875f, 0.40625f, 0.3875f, 0.8125f, 0.775f, 1f, 1f, starGO.body.getAngle() * MathUtils.radiansToDegrees);
            }

            // Splashes use the position and angle captured when the item hit, so they stay in
            // place while the pooled body is reused elsewhere.
            for (int i = 0; i < eggsAnimList.size(); i++) {
                game.batcher.draw(destroyEggAnimation.getKeyFrame(eggsAnimList.get(i).animTime), eggsAnimList.get(i).x - eggsAnimList.get(i).width * 0.5f, eggsAnimList.get(i).y - eggsAnimList.get(i).height * 0.5f, eggsAnimList.get(i).width * 0.5f, eggsAnimList.get(i).height * 0.5f, eggsAnimList.get(i).width, eggsAnimList.get(i).height, 1f, 1f, eggsAnimList.get(i).rotation * MathUtils.radiansToDegrees);
            }

            for (int i = 0; i < orangesAnimList.size(); i++) {
                game.batcher.draw(destroyOrangeAnimation.getKeyFrame(orangesAnimList.get(i).animTime), orangesAnimList.get(i).x - orangesAnimList.get(i).width * 0.5f, orangesAnimList.get(i).y - orangesAnimList.get(i).height * 0.5f, orangesAnimList.get(i).width * 0.5f, orangesAnimList.get(i).height * 0.5f, orangesAnimList.get(i).width, orangesAnimList.get(i).height, 1f, 1f, orangesAnimList.get(i).rotation * MathUtils.radiansToDegrees);
            }

            for (int i = 0; i < tomatoesAnimList.size(); i++) {
                game.batcher.draw(destroyTomatoAnimation.getKeyFrame(tomatoesAnimList.get(i).animTime), tomatoesAnimList.get(i).x - tomatoesAnimList.get(i).width * 0.5f, tomatoesAnimList.get(i).y - tomatoesAnimList.get(i).height * 0.5f, tomatoesAnimList.get(i).width * 0.5f, tomatoesAnimList.get(i).height * 0.5f, tomatoesAnimList.get(i).width, tomatoesAnimList.get(i).height, 1f, 1f, tomatoesAnimList.get(i).rotation * MathUtils.radiansToDegrees);
            }

            for (int i = 0; i < watermelonsAnimList.size(); i++) {
                game.batcher.draw(destroyWatermelonAnimation.getKeyFrame(watermelonsAnimList.get(i).animTime), watermelonsAnimList.get(i).x - watermelonsAnimList.get(i).width * 0.5f, watermelonsAnimList.get(i).y - watermelonsAnimList.get(i).height * 0.5f, watermelonsAnimList.get(i).width * 0.5f, watermelonsAnimList.get(i).height * 0.5f, watermelonsAnimList.get(i).width, watermelonsAnimList.get(i).height, 1f, 1f, watermelonsAnimList.get(i).rotation * MathUtils.radiansToDegrees);
            }

            for (int i = 0; i < lemonsAnimList.size(); i++) {
                game.batcher.draw(destroyLemonAnimation.getKeyFrame(lemonsAnimList.get(i).animTime), lemonsAnimList.get(i).x - lemonsAnimList.get(i).width * 0.5f, lemonsAnimList.get(i).y - lemonsAnimList.get(i).height * 0.5f, lemonsAnimList.get(i).width * 0.5f, lemonsAnimList.get(i).height * 0.5f, lemonsAnimList.get(i).width, lemonsAnimList.get(i).height, 1f, 1f, lemonsAnimList.get(i).rotation * MathUtils.radiansToDegrees);
            }

            // Grab effects are drawn last, on top of every item and splash.
            for(int i = 0; i < grabItemAnimationList.size(); i++){
                grabItemAnimationList.get(i).render(game.batcher);
            }

            // The world batch closes before the HUD stage draws, so the buttons and status bar
            // appear over the scene.
            game.batcher.end();

            game.hudStage.draw();

            if(state == STATE_INSTRUCTIONS){
                // The board shows only while the save data says the instructions were never shown.
                if(!game.minigamesData.hooligansSaveData.instructionsShown){
                    drawInstructionsBoard();
                }
            }

            // Runs after drawing so that state changes from inherited screen logic take effect on
            // the next frame.
            updateScreenState(delta);
        }

        game.notificationStage.draw();
    }

    public void pressLeftButtonAction(){
        // Pressing also works in STATE_STILL, so the player can start moving before play begins.
        // Releasing only acts in play.
        if (state == STATE_IN_PLAY || state == STATE_STILL) {
            character.pressLeft();
        }
    }

    public void releaseLeftButtonAction(){
        if (state == STATE_IN_PLAY) {
            character.releaseLeft();
            // The grass clock resets only if the release actually ended the run. If the other
            // button is still held, the character keeps running and the clock continues.
            if(character.state == CharacterGO.STATE_DIZZY || character.state == CharacterGO.STATE_STILL){
                runGrassAnimTime = 0;
            }
        }
    }

    public void pressRightButtonAction(){
        if (state == STATE_IN_PLAY || state == STATE_STILL) {
            character.pressRight();
        }
    }

    public void releaseRightButtonAction(){
        if (state == STATE_IN_PLAY) {
            character.releaseRight();
            if(character.state == CharacterGO.STATE_DIZZY || character.state == CharacterGO.STATE_STILL){
                runGrassAnimTime = 0;
            }
        }
    }

    @Override
    public void show() {
        // The HUD actors are placed before the inherited show. The input processor is set
        // afterwards, so this screen's processor is the one left in place.
        showHudStage();
        super.show();
        Gdx.input.setInputProcessor(listener);
        game.trackerManager.sendScreenView("Hooligans Minigame Screen");
        // Until this flag is set, render skips everything except the notification stage.
        screenLoaded = true;
    }

    @Override
    public void dispose() {
        // Disposing the world also frees every body in it, pooled or not. The shapes are separate
        // native objects and need their own dispose.
        super.dispose();
        eggShape.dispose();
        orangeShape.dispose();
        tomatoShape.dispose();
        watermelonShape.dispose();
        lemonShape.dispose();
        waterShape.dispose();
        billShape.dispose();
        starShape.dispose();
        debugRenderer.dispose();
        world.dispose();
    }

    @Override
    public void init() {
        super.init();
        // Clearing the accumulator keeps physics time left over from the last round from being
        // simulated now.
        worldTimestep = 0;
        int i;
        for (i = eggsList.size() - 1; i >= 0; i--) {
            eggsPool.free(eggsList.get(i));
            eggsList.get(i).free();
            eggsList.remove(i);
        }
        for (i = orangesList.size() - 1; i >= 0; i--) {
            orangesPool.free(orangesList.get(i));
            orangesList.get(i).free();
            orangesList.remove(i);
        }
        for (i = tomatoesList.size() - 1; i >= 0; i--) {
            tomatoesPool.free(tomatoesList.get(i));
            tomatoesList.get(i).free();
            tomatoesList.remove(i);
        }
        for (i = watermelonsList.size() - 1; i >= 0; i--) {
            watermelonsPool.free(watermelonsList.get(i));
            watermelonsList.get(i).free();
            watermelonsList.remove(i);
        }
        for (i = lemonsList.size() - 1; i >= 0; i--) {
            lemonsPool.free(lemonsList.get(i));
            lemonsList.get(i).free();
            lemonsList.remove(i);
        }
        for (i = waterList.size() - 1; i >= 0; i--) {
            waterPool.free(waterList.get(i));
            waterList.get(i).free();
            waterList.remove(i);
        }
        for (i = billList.size() - 1; i >= 0; i--) {
            billPool.free(billList.get(i));
            billList.get(i).free();
            billList.remove(i);
        }
        for (i = eggsAnimList.size() - 1; i >= 0; i--) {
            eggsAnimPool.free(eggsAnimList.get(i));
            eggsAnimList.remove(i);
        }
        for (i = orangesAnimList.size() - 1; i >= 0; i--) {
            orangesAnimPool.free(orangesAnimList.get(i));
            orangesAnimList.remove(i);
        }
        for (i = tomatoesAnimList.size() - 1; i >= 0; i--) {
            tomatoesAnimPool.free(tomatoesAnimList.get(i));
            tomatoesAnimList.remove(i);
        }
        for (i = watermelonsAnimList.size() - 1; i >= 0; i--) {
            watermelonsAnimPool.free(watermelonsAnimList.get(i));
            watermelonsAnimList.remove(i);
        }
        for (i = lemonsAnimList.size() - 1; i >= 0; i--) {
            lemonsAnimPool.free(lemonsAnimList.get(i));
            lemonsAnimList.remove(i);
        }

        // First-time players see the instructions. Others wait in STATE_STILL with the
        // tap-to-start window on the HUD.
        if(!game.minigamesData.hooligansSaveData.instructionsShown){
            state = STATE_INSTRUCTIONS;
        }else{
            state = STATE_STILL;
            game.hudStage.addActor(tapToStartWindow);
        }

        // The character is told whether the currently selected main character is a special one.
        character.init(game.characterManager.mainCharacters.getMainCharacters().get(game.characterManager.selectedMainCharacterIndex).isSpecialCharacter());

        // Must come before the next line, which reads currSequence.
        setSequence(0);

        nextProjectileTime = currSequence.projectilesInterval;
        nextSequenceTime = 0f;
        nextEnergyTime = dataGO.energyInterval;
        // A fresh random delay for the first bill. For example, with a minimum of 5 and maximum of
        // 10, the first bill falls somewhere between 5 and 10 seconds in.
        nextBillTime = MathUtils.random(dataGO.minBillInterval, dataGO.maxBillInterval);

        canShowStar = false;
        starShowed = false;
        destroyStar = false;
        // A star left lying from the last round leaves the world with it.
        if(starGO != null){
            world.destroyBody(starGO.body);
        }
        starGO = null;
        // MathUtils.random() returns a value from 0 up to 1, so a chance of 0.3 allows a star in
        // about 3 rounds of 10, and only while special pieces remain to unlock.
        if(MathUtils.random() < dataGO.specialPieceApparitionChance && game.specialPiecesManager.hasAvailablePieces()){
            canShowStar = true;
            showStarTime = MathUtils.random(dataGO.specialPieceApparitionMinInterval, dataGO.specialPieceApparitionMaxInterval);
        }

        runGrassAnimTime = 0f;
    }

    /**
     * Chooses which sequence of the tuning data governs spawn pacing. The list must hold at least
     * one sequence. An index one past the end falls back to the last sequence: with 3 sequences, a
     * call with 3 uses index 2 again, and its timing restarts.
     */
    public void setSequence(int sequenceNumber) {
        // reuse the same
        if (dataGO.sequences.size() - 1 < sequenceNumber) {
            sequenceNumber = sequenceNumber - 1;
        }
        currSequence = dataGO.sequences.get(sequenceNumber);
        currSequenceNumber = sequenceNumber;
        // Setting this to zero restarts the count toward the chosen sequence's sequenceTime,
        // including when the last sequence repeats.
        nextSequenceTime = 0f;
    }

    public void newProjectile() {
        // The timer is reset first, so the next spawn waits a full interval of the sequence in
        // force now.
        nextProjectileTime = currSequence.projectilesInterval;
        ProjectileGO auxProjectileGO;
        // nextInt(4) yields 0 to 3, giving egg, tomato, lemon and watermelon a 1 in 4 chance each.
        int projectileType = rand.nextInt(4);
        switch (projectileType) {
            case 0:
                auxProjectileGO = eggsPool.obtain();
                // init runs on every obtain because the item may be a recycled one from the pool.
                auxProjectileGO.init();
                eggsList.add(auxProjectileGO);
                break;
            case 1:
                auxProjectileGO = tomatoesPool.obtain();
                auxProjectileGO.init();
                tomatoesList.add(auxProjectileGO);
                break;
            case 2:
                auxProjectileGO = lemonsPool.obtain();
                auxProjectileGO.init();
                lemonsList.add(auxProjectileGO);
                break;
            case 3:
                auxProjectileGO = watermelonsPool.obtain();
                auxProjectileGO.init();
                watermelonsList.add(auxProjectileGO);
                break;
        }
    }

    /**
     * Water spawns on a fixed interval, unlike bills, whose delay is random.
     */
    public void newEnergyBottle() {
        nextEnergyTime = dataGO.energyInterval;
        ProjectileGO energyWater;
        energyWater = waterPool.obtain();
        energyWater.init();
        waterList.add(energyWater);
    }

    public void newBill() {
        // A new random delay is drawn for every bill, so gaps between bills vary within the
        // configured range.
        nextBillTime = MathUtils.random(dataGO.minBillInterval, dataGO.maxBillInterval); //reset the time

        ProjectileGO bill;
        bill = billPool.obtain();
        bill.init();
        billList.add(bill);
    }


    /**
     * Called with the body of an item that reached the ground. It finds the item by identity in
     * the list named by the body's string tag, marks it collided, starts a splash at the body's
     * current position and angle, and adds one point. The body must carry a tag, and tags other
     * than the five fruits fall through unchanged. The render sweep, not this method, returns the
     * item to its pool.
     */
    public void projectileTouchesGround(Body projectile) {
        int i;
        ProjectileDestructionAnimationGO anim;
        if (projectile.getUserData().equals("egg")) {
            for (i = eggsList.size() - 1; i >= 0; i--) {
                if (eggsList.get(i).body == projectile) {
                    game.soundManager.playSound(eggSound);
                    eggsList.get(i).collide();
                    anim = eggsAnimPool.obtain();
                    anim.init(projectile.getPosition().x, projectile.getPosition().y, projectile.getAngle());
                    eggsAnimList.add(anim);
                    // The score rises by exactly one per landed fruit, which is why the medal
                    // checks below can test for equality.
                    score++;
                    statusBar.setScore(score);
                    // For example, with a gold ball threshold of 50, the fiftieth landing earns it
                    // only if no fruit has hit the character this round.
                    validateGoldBall();
                    validateGoldShoe();
                    break;
                }
            }
        } else if (projectile.getUserData().equals("orange")) {
            for (i = orangesList.size() - 1; i >= 0; i--) {
                if (orangesList.get(i).body == projectile) {
                    orangesList.get(i).collide();
                    anim = orangesAnimPool.obtain();
                    anim.init(projectile.getPosition().x, projectile.getPosition().y, projectile.getAngle());
                    orangesAnimList.add(anim);
                    score++;
                    statusBar.setScore(score);
                    validateGoldBall();
                    validateGoldShoe();
                    break;
                }
            }
        } else if (projectile.getUserData().equals("tomato")) {
            for (i = tomatoesList.size() - 1; i >= 0; i--) {
                if (tomatoesList.get(i).body == projectile) {
                    game.soundManager.playSound(tomatoSound);
                    tomatoesList.get(i).collide();
                    anim = tomatoesAnimPool.obtain();
                    anim.init(projectile.getPosition().x, projectile.getPosition().y, projectile.getAngle());
                    tomatoesAnimList.add(anim);
                    score++;
                    statusBar.setScore(score);
                    validateGoldBall();
                    validateGoldShoe();
                    break;
                }
            }
        } else if (projectile.getUserData().equals("lemon")) {
            for (i = lemonsList.size() - 1; i >= 0; i--) {
                if (lemonsList.get(i).body == projectile) {
                    game.soundManager.playSound(lemonSound);
                    lemonsList.get(i).collide();
                    anim = lemonsAnimPool.obtain();
                    anim.init(projectile.getPosition().x, projectile.getPosition().y, projectile.getAngle());
                    lemonsAnimList.add(anim);
                    score++;
                    statusBar.setScore(score);
                    validateGoldBall();
                    validateGoldShoe();
                    break;
                }
            }
        } else if (projectile.getUserData().equals("watermelon")) {
            for (i = watermelonsList.size() - 1; i >= 0; i--) {
                if (watermelonsList.get(i).body == projectile) {
                    game.soundManager.playSound(watermelonSound);
                    watermelonsList.get(i).collide();
                    anim = watermelonsAnimPool.obtain();
                    anim.init(projectile.getPosition().x, projectile.getPosition().y, projectile.getAngle());
                    watermelonsAnimList.add(anim);
                    score++;
                    statusBar.setScore(score);
                    validateGoldBall();
                    validateGoldShoe();
                    break;
                }
            }
        }
    }

    /**
     * The equality test fires once, on the call where the score reaches the threshold. A round in
     * which goldBallLost was already set can no longer earn it.
     */
    private void validateGoldBall(){
        if(score == medalScores.hooligansGame.goldenBall && !goldBallLost){
            goldBallObtained = true;
        }
    }

    /**
     * No hit condition applies here: the shoe depends only on the landing count reaching its
     * threshold.
     */
    private void validateGoldShoe(){
        if(score == medalScores.hooligansGame.goldenShoeScore){
            goldShoeObtained = true;
        }
    }

    /**
     * Called with an item body and the name of the character part it touched. A fruit is broken
     * and passed to character.hit with that part. Water refills energy, bills add money, and the
     * star unlocks a special piece. Each of these takes the item out of play by marking it
     * collided, except the star, which render destroys.
     */
    public void projectileTouchesCharacter(Body projectile, String bodyPart) {
        int i;
        ProjectileDestructionAnimationGO anim;
        if (projectile.getUserData().equals("egg")) {
            // Any fruit contact forfeits the gold ball for the round. The flag is set before the
            // list search, so it holds even if no list entry matches.
            goldBallLost = true;

            // Clearing the grass clock makes the next run animation start from its first frame.
            runGrassAnimTime = 0;
            for (i = eggsList.size() - 1; i >= 0; i--) {
                if (eggsList.get(i).body == projectile) {
                    game.soundManager.playSound(eggSound);
                    game.soundManager.playSound(playerHitSound);
                    eggsList.get(i).collide();
                    anim = eggsAnimPool.obtain();
                    anim.init(projectile.getPosition().x, projectile.getPosition().y, projectile.getAngle());
                    eggsAnimList.add(anim);
                    character.hit(bodyPart);
                    break;
                }
            }
        } else if (projectile.getUserData().equals("orange")) {
            goldBallLost = true;

            runGrassAnimTime = 0;
            for (i = orangesList.size() - 1; i >= 0; i--) {
                if (orangesList.get(i).body == projectile) {
                    orangesList.get(i).collide();
                    anim = orangesAnimPool.obtain();
                    anim.init(projectile.getPosition().x, projectile.getPosition().y, projectile.getAngle());
                    orangesAnimList.add(anim);
                    character.hit(bodyPart);
                    break;
                }
            }
        } else if (projectile.getUserData().equals("tomato")) {
            goldBallLost = true;
            runGrassAnimTime = 0;
            for (i = tomatoesList.size() - 1; i >= 0; i--) {
                if (tomatoesList.get(i).body == projectile) {
                    game.soundManager.playSound(tomatoSound);
                    game.soundManager.playSound(playerHitSound);
                    tomatoesList.get(i).collide();
                    anim = tomatoesAnimPool.obtain();
                    anim.init(projectile.getPosition().x, projectile.getPosition().y, projectile.getAngle());
                    tomatoesAnimList.add(anim);
                    character.hit(bodyPart);
                    break;
                }
            }
        } else if (projectile.getUserData().equals("lemon")) {
            goldBallLost = true;
            runGrassAnimTime = 0;
            for (i = lemonsList.size() - 1; i >= 0; i--) {
                if (lemonsList.get(i).body == projectile) {
                    game.soundManager.playSound(lemonSound);
                    game.soundManager.playSound(playerHitSound);
                    lemonsList.get(i).collide();
                    anim = lemonsAnimPool.obtain();
                    anim.init(projectile.getPosition().x, projectile.getPosition().y, projectile.getAngle());
                    lemonsAnimList.add(anim);
                    character.hit(bodyPart);
                    break;
                }
            }
        } else if (projectile.getUserData().equals("watermelon")) {
            goldBallLost = true;
            runGrassAnimTime = 0;
            for (i = watermelonsList.size() - 1; i >= 0; i--) {
                if (watermelonsList.get(i).body == projectile) {
                    game.soundManager.playSound(watermelonSound);
                    game.soundManager.playSound(playerHitSound);
                    watermelonsList.get(i).collide();
                    anim = watermelonsAnimPool.obtain();
                    anim.init(projectile.getPosition().x, projectile.getPosition().y, projectile.getAngle());
                    watermelonsAnimList.add(anim);
                    character.hit(bodyPart);
                    break;
                }
            }
        } else if (projectile.getUserData().equals("water")) {

            for (i = waterList.size() - 1; i >= 0; i--) {
                if (waterList.get(i).body == projectile) {
                    // The status check means a bottle touching two body parts in one step is
                    // grabbed only once. The first grab marks it collided, so later contacts skip
                    // it.
                    if(waterList.get(i).status == ProjectileGO.STATUS_IN_PLAY){
                        GrabItemGO grabItem = grabItemAnimationPool.obtain();
                        // Kind 1 selects the water effect. The kinds follow the order of the
                        // animations given to the GrabItemGO constructor: 0 bill, 1 water, 2 star.
                        grabItem.init(1,waterList.get(i).body.getPosition().x, waterList.get(i).body.getPosition().y, waterList.get(i).body.getAngle() * MathUtils.radiansToDegrees);
                        grabItemAnimationList.add(grabItem);
                        waterList.get(i).collide();
                        // Energy refills by energyRecoveryTime, capped at the maximum. For
                        // example, with a maximum of 30, a timer of 25 plus a recovery of 10 gives
                        // 35, which is clamped to 30.
                        timer += dataGO.energyRecoveryTime;
                        if (timer > dataGO.maxTime) {
                            timer = maxTime;
                        }
                        game.soundManager.playSound(grabWaterSound);
                    }
                }
            }
        } else if (projectile.getUserData().equals("bill")) {

            for (i = billList.size() - 1; i >= 0; i--) {
                if (billList.get(i).body == projectile) {
                    if(billList.get(i).status == ProjectileGO.STATUS_IN_PLAY){
                        GrabItemGO grabItem = grabItemAnimationPool.obtain();
                        grabItem.init(0,billList.get(i).body.getPosition().x, billList.get(i).body.getPosition().y, billList.get(i).body.getAngle() * MathUtils.radiansToDegrees);
                        grabItemAnimationList.add(grabItem);
                        billList.get(i).collide();
                        // MathUtils.random with two ints includes both ends. For example, with a
                        // range of 10 to 50, any whole amount from 10 to 50 is added to the
                        // round's money.
                        int newMoney = MathUtils.random(dataGO.minBillAmount, dataGO.maxBillAmount);
                        money += newMoney;
                        statusBar.setMoney(money);
                        game.soundManager.playSound(grabBillSound);
                    }
                }
            }
        }else if(projectile.getUserData().equals("star") && !destroyStar){
            // Only the first body part the star touches grabs it; destroyStar is set below.
            // The returned value is kept in unlockedCharacter, and the popup is shown on the HUD
            // stage.
            unlockedCharacter = game.specialPiecesManager.unlockPiece(game.hudStage, popupSkin);

            // The effect uses starGO's own body pose rather than the projectile argument. The
            // star's position and angle at the moment of the grab fix where the effect plays.
            GrabItemGO grabItem = grabItemAnimationPool.obtain();
            grabItem.init(2, starGO.body.getPosition().x, starGO.body.getPosition().y, starGO.body.getAngle() * MathUtils.radiansToDegrees);
            grabItemAnimationList.add(grabItem);

            destroyStar = true;
        }
    }
}
