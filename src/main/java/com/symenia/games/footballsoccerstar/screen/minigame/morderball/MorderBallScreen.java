/*
 * Runs a side-scrolling dodge minigame: the player holds a left or right button to run, ball
 * machines along a long track fire balls, and any ball touching the runner's head, body or leg
 * colliders counts as a hit. The whole track is laid out once per round as a list of machine
 * positions, and only the machines inside a fixed window of world x are live, taken from and
 * returned to a pool as the track scrolls. Every scrolled distance is applied to the background,
 * `gamePos` and every live object, so `gamePos` is the shared offset between track coordinates and
 * drawn coordinates. Running right raises the score, picks up drinks that refill the countdown
 * timer and bills that add money, while a rare star unlocks a special piece. The constructor loads
 * assets and pre-fills pools, `buildStage` creates the HUD widgets, `init` resets a round and
 * builds the level, and `show` installs input and sets `screenLoaded`, without which `render` does
 * no game work.
 */
package com.symenia.games.footballsoccerstar.screen.minigame.morderball;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.Pool;
import com.symenia.games.footballsoccerstar.FootballSoccerStarGame;
import com.symenia.games.footballsoccerstar.asset.Assets;
import com.symenia.games.footballsoccerstar.enums.MinigameEnum;
import com.symenia.games.footballsoccerstar.go.characterassets.BallAssetGO;
import com.symenia.games.footballsoccerstar.go.morderball.BallGO;
import com.symenia.games.footballsoccerstar.go.morderball.BallHitGO;
import com.symenia.games.footballsoccerstar.go.morderball.BallMachineCacheGO;
import com.symenia.games.footballsoccerstar.go.morderball.BallMachineGO;
import com.symenia.games.footballsoccerstar.go.morderball.BillGO;
import com.symenia.games.footballsoccerstar.go.morderball.CharacterGO;
import com.symenia.games.footballsoccerstar.go.morderball.IsotonicDrinkGO;
import com.symenia.games.footballsoccerstar.go.morderball.MorderballDataGO;
import com.symenia.games.footballsoccerstar.go.morderball.StarGO;
import com.symenia.games.footballsoccerstar.input.MorderBallScreenInputProcessor;
import com.symenia.games.footballsoccerstar.screen.minigame.MinigameScreen;
import com.symenia.games.footballsoccerstar.ui.morderballscreen.ArrowImage;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen for the ball-dodging minigame; one instance is reused across rounds, with `init`
 * returning every pooled object and rebuilding the level each time.
 */
public class MorderBallScreen extends MinigameScreen {

    Skin uiSkin;

    Button leftButton;
    Button rightButton;

    /**
     * Hint arrow on the HUD, ended by the first press of the right button.
     */
    public ArrowImage arrowImage;

    // For game logic
    MorderballDataGO dataGo;
    CharacterGO character;

    /**
     * Distance scrolled from the start, in world units; track position minus `gamePos` gives the
     * drawn x of a cached machine, and its truncated maximum is the score.
     */
    float gamePos;

    StarGO star;

    /**
     * Installed as the input processor in `show`.
     */
    MorderBallScreenInputProcessor listener;

    Sound ballLaunchSound;
    Sound ballLaunch2Sound;
    Sound ballLaunch3Sound;
    Sound ballHitSound;
    Sound ballHit2Sound;

    TextureAtlas morderBallAtlas;
    TextureRegion machineType1Region;
    TextureRegion machineType2Region;
    Animation<TextureRegion> machineType1Anim;
    Animation<TextureRegion> machineType2Anim;
    Animation<TextureRegion> ballHitAnimation;
    TextureRegion machineType2CoverRegion;
    TextureRegion playerShadowRegion;
    TextureRegion ballShadowRegion;

    /**
     * Time key for the grass-kick animation, advanced only while running and reset to zero when a
     * release leaves the runner dizzy or still, so the next run starts from the first frame.
     */
    float runGrassTimeAnimation;

    TextureAtlas bgAtlas;
    MorderBallBackground background;

    BallAssetGO ballAssets;
    TextureRegion ballLayer1Region;
    TextureRegion ballLayer2Region;
    TextureRegion ballLayer3Region;
    Color ballLayer1Color;
    Color ballLayer2Color;
    Color ballLayer3Color;

    Animation<TextureRegion> isotonicBottleAnimation;
    Animation<TextureRegion> billAnimation;

    List<IsotonicDrinkGO> isotonicDrinks;
    List<BillGO> bills;

    /**
     * Live window for machines in drawn coordinates: a machine leaving it is freed, and a cached
     * machine whose drawn x enters it is brought in.
     */
    private static final float MACHINE_BOUNDS_RIGHT = 25.6f;
    private static final float MACHINE_BOUNDS_LEFT = -12.8f;
    /**
     * Used only as the number of machines and balls created up front to fill their pools;
     * `Pool.obtain` still makes new ones if more are needed.
     */
    private static final int MAX_MACHINES_IN_PLAY = 20;

    Pool<BallMachineGO> ballMachinePool;
    List<BallMachineGO> ballMachines;

    Pool<BallGO> ballPool;
    List<BallGO> balls;

    Pool<BallHitGO> ballHitPool;
    List<BallHitGO> ballHits;

    /**
     * Full layout of the round's machines, filled by `createLevel` in order of increasing track x.
     */
    List<BallMachineCacheGO> ballMachineCacheList;
    /**
     * `currLeft` and `currRight` are the cache indices of the first and last entries of
     * `ballMachines`; they must move with every add or remove at either end of that list.
     */
    int currLeft;
    int currRight;


    /**
     * Loads the tuning data, sounds, atlases and animations once, and pre-fills the object pools
     * so a round can obtain machines, balls and hit effects without new allocations at first.
     */
    public MorderBallScreen(FootballSoccerStarGame game) {
        super(game,1, MinigameEnum.MINIGAME_MORDER_BALL);
        Json json = new Json();

        // 16 * 0.4 places the camera at x = 6.4 world units.
        camera.position.set(16 * 0.4F, camera.position.y, camera.position.z);

        // Tuning values from this JSON file drive speeds, stage layout, pickup placement and
        // timing for the rest of the screen.
        dataGo = json.fromJson(MorderballDataGO.class, Gdx.files.internal("data/minigames/morderball/morderballData.json"));
        maxTime = dataGo.maxTime;
        experienceFactor = dataGo.experienceFactor;

        character = new CharacterGO(this);

        // Init input processor
        listener = new MorderBallScreenInputProcessor(this);

        ballLaunchSound = game.assetManager.get("sound/morderballscreen/ball_launch" + Assets.getSoundSuffix(), Sound.class);
        ballLaunch2Sound = game.assetManager.get("sound/morderballscreen/ball_launch_2" + Assets.getSoundSuffix(), Sound.class);
        ballLaunch3Sound = game.assetManager.get("sound/morderballscreen/ball_launch_3" + Assets.getSoundSuffix(), Sound.class);
        ballHitSound = game.assetManager.get("sound/morderballscreen/ball_hit" + Assets.getSoundSuffix(), Sound.class);
        ballHit2Sound = game.assetManager.get("sound/morderballscreen/ball_hit_2" + Assets.getSoundSuffix(), Sound.class);

        morderBallAtlas = game.assetManager.get("atlas/morderballscreen.atlas", TextureAtlas.class);
        machineType1Region = morderBallAtlas.findRegion("ball_machine_front");
        machineType2Region = morderBallAtlas.findRegion("ball_machine_side");
        // Machine animations hold each frame 0.05 s and play forwards then backwards in a loop.
        machineType1Anim = new Animation(0.05f, morderBallAtlas.findRegions("ball_machine_front_anim"), Animation.PlayMode.LOOP_PINGPONG);
        machineType2Anim = new Animation(0.05f, morderBallAtlas.findRegions("ball_machine_side_anim"), Animation.PlayMode.LOOP_PINGPONG);
        // The hit effect plays once; its total duration later decides when a hit effect is
        // recycled.
        ballHitAnimation = new Animation(0.05f, morderBallAtlas.findRegions("ball_hit"), Animation.PlayMode.NORMAL);
        machineType2CoverRegion = morderBallAtlas.findRegion("ball_machine_side_cover");
        playerShadowRegion = morderBallAtlas.findRegion("player_shadow");
        ballShadowRegion = morderBallAtlas.findRegion("ball_shadow");

        TextureAtlas ballAtlas = game.assetManager.get("character/ballassets.atlas", TextureAtlas.class);

        bgAtlas = game.assetManager.get("atlas/morderballbg.atlas", TextureAtlas.class);
        // The background receives the same game speed used to scale object movement, keeping its
        // parallax in step with the track.
        background = new MorderBallBackground(bgAtlas, dataGo.gameSpeed);

        // Balls are drawn as three tinted layers chosen by the player's ball assets, shared by
        // flying balls and balls still held in a machine.
        ballAssets = game.characterManager.getBallAssets();
        ballLayer1Region = ballAtlas.findRegion(ballAssets.getLayer1Attachment());
        ballLayer2Region = ballAtlas.findRegion(ballAssets.getLayer2Attachment());
        ballLayer3Region = ballAtlas.findRegion(ballAssets.getLayer3Attachment());
        ballLayer1Color = ballAssets.getLayer1Color();
        ballLayer2Color = ballAssets.getLayer2Color();
        ballLayer3Color = ballAssets.getLayer3Color();

        TextureAtlas itemsAtlas = game.assetManager.get("atlas/items.atlas", TextureAtlas.class);
        // 1/16 s and 1/15 s per frame for the looping drink and bill animations.
        isotonicBottleAnimation = new Animation(1f/16f, itemsAtlas.findRegions("water"), Animation.PlayMode.LOOP);
        billAnimation = new Animation(1f/15f, itemsAtlas.findRegions("bill"), Animation.PlayMode.LOOP);

        isotonicDrinks = new ArrayList<IsotonicDrinkGO>();
        bills = new ArrayList<BillGO>();

        ballMachinePool = new Pool<BallMachineGO>() {
            @Override
            protected BallMachineGO newObject() {
                return new BallMachineGO();
            }
        };
        ballMachines = new ArrayList<BallMachineGO>();
        int i;
        BallMachineGO ballMachime;
        // Obtaining 20 machines and then freeing them leaves 20 ready instances in the pool.
        for (i = 0; i < MAX_MACHINES_IN_PLAY; i++) {
            ballMachime = ballMachinePool.obtain();
            ballMachines.add(ballMachime);
        }
        // Walks backwards so removing by index never shifts an entry not yet visited.
        for (i = ballMachines.size() - 1; i >= 0; i--) {
            ballMachinePool.free(ballMachines.get(i));
            ballMachines.remove(i);
        }

        ballPool = new Pool<BallGO>() {
            @Override
            protected BallGO newObject() {
                return new BallGO(dataGo.ballSpeed);
            }
        };
        balls = new ArrayList<BallGO>();
        BallGO ball;
        // Balls are obtained here but freed only after the hit effects are pre-filled; the two
        // pools are independent, so the order does not matter.
        for (i = 0; i < MAX_MACHINES_IN_PLAY; i++) {
            ball = ballPool.obtain();
            balls.add(ball);
        }

        ballHitPool = new Pool<BallHitGO>() {
            @Override
            protected BallHitGO newObject() {
                return new BallHitGO();
            }
        };
        ballHits = new ArrayList<BallHitGO>();
        BallHitGO ballHit;
        // Five hit effects are pre-created for the pool.
        for (i = 0; i < 5; i++) {
            ballHit = ballHitPool.obtain();
            ballHits.add(ballHit);
        }
        for (i = ballHits.size() - 1; i >= 0; i--) {
            ballHitPool.free(ballHits.get(i));
            ballHits.remove(i);
        }

        for (i = balls.size() - 1; i >= 0; i--) {
            ballPool.free(balls.get(i));
            balls.remove(i);
        }


        // Starts empty; `createLevel` clears and refills it at every `init`.
        ballMachineCacheList = new ArrayList<BallMachineCacheGO>();

        // Builds and rebuilds layout.
        buildStage();
    }

    @Override
    public void showHudStage() {
        // Adds the widgets made in `buildStage`, so that method must run first or these actors are
        // null.
        super.showHudStage();
        game.hudStage.addActor(leftButton);
        game.hudStage.addActor(rightButton);
        game.hudStage.addActor(arrowImage);
    }

    @Override
    public void buildStage() {
        // The widgets are rebuilt from the skin on each call, replacing any previous buttons and
        // arrow.
        super.buildStage();
        uiSkin = game.assetManager.get("skin/hooligansui.json", Skin.class);
        leftButton = new Button(uiSkin, "leftbutton");
        rightButton = new Button(uiSkin, "rightbutton");
        arrowImage = new ArrowImage(uiSkin.getRegion("morder_ball_arrow"));
        // Arrow is 152 by 85, its right edge 5% of the HUD width in from the right, and it is
        // centred vertically: y = bottom + half height - 42.5.
        arrowImage.setBounds(bottomRightHudCoords.x - hudWidth * 0.05f - 152f, bottomLeftHudCoords.y + hudHeight * 0.5f - 85f * 0.5f, 152f, 85f);
        // Both buttons are 172 by 103 with a 10 unit margin from the bottom corners.
        leftButton.setBounds(bottomLeftHudCoords.x + 10f, bottomLeftHudCoords.y + 10f, 172f, 103f);
        rightButton.setBounds(bottomRightHudCoords.x - 172f - 10f, bottomLeftHudCoords.y + 10f, 172f, 103f);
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

    /**
     * Turns the stage list into machine positions, materialises the machines in the starting
     * window, then places drinks and bills; it assumes `gamePos` is zero and the live lists are
     * empty, which `init` ensures before calling it.
     */
    private void createLevel() {
        ballMachineCacheList.clear();
        float ballMachineWidth = 1.19f;
        // Track starts at 16 * 0.4375 = 7.0 and each machine advances it by its stage's separation
        // plus 1.19; with separation 2 the machines sit at 7.0, 10.19, 13.38 and so on.
        float currBallMachineX = 16 * 0.4375f;
        int i, j;
        for (i = 0; i < dataGo.stages.size(); i++) {
            float machinesSeparation = dataGo.stages.get(i).machinesSeparation;
            float machinesShootTime = dataGo.stages.get(i).machinesShootTime;
            for (j = 0; j < dataGo.stages.get(i).machinesAmount; j++) {
                BallMachineCacheGO ballMachineCache = new BallMachineCacheGO();
                ballMachineCache.posX = currBallMachineX;
                ballMachineCache.shootTime = machinesShootTime;
                // `MathUtils.random(1)` gives 0 or 1 inclusive; only type 1 gets a random flip,
                // type 0 keeps the cache object's default.
                ballMachineCache.type = MathUtils.random(1);
                if (ballMachineCache.type == 1) {
                    ballMachineCache.flipped = MathUtils.randomBoolean();
                }
                ballMachineCacheList.add(ballMachineCache);
                currBallMachineX = currBallMachineX + machinesSeparation + ballMachineWidth;
            }
        }

        boolean finish = false;
        int index = 0;
        BallMachineGO ballMachine;
        // Places machines from the start of the cache and stops once the next entry lies beyond
        // 25.6; with machines at 7.0, 10.19, …, 22.95, 26.14 it places six and stops at 26.14. The
        // cache needs an entry past the bound for the loop to stay inside the list.
        while (!finish) {
            ballMachine = ballMachinePool.obtain();
            // Placed at the raw cache x because `gamePos` is zero here; every machine is at height
            // 5.0.
            ballMachine.init(ballMachineCacheList.get(index).posX, 5.0f, ballMachineCacheList.get(index).type, ballMachineCacheList.get(index).shootTime, ballMachineCacheList.get(index).flipped);
            ballMachines.add(ballMachine);
            index++;
            if (ballMachineCacheList.get(index).posX > MACHINE_BOUNDS_RIGHT) {
                finish = true;
            }
        }

        // Valid because the live machines were taken from cache indices 0 up to count - 1.
        currLeft = 0;
        currRight = ballMachines.size() - 1;

        IsotonicDrinkGO isotonicDrink;
        // Drinks come from fixed positions in the data, all at height 1.5.
        for (i = 0; i < dataGo.isotonicDrinksPositions.size(); i++) {
            isotonicDrink = new IsotonicDrinkGO(dataGo.isotonicDrinksPositions.get(i), 1.5f);
            isotonicDrinks.add(isotonicDrink);
        }

        bills.clear();
        BillGO bill;
        float billPosX = 0;
        boolean valid;
        // Twenty bills, each a random interval beyond the previous one, so they increase along the
        // track; a position within 5 units of any drink's x is pushed forward by another interval.
        // Example with intervals 3–6 and a drink at 10: 4.5 is kept, 9.0 is too close, 13.0 is
        // still too close, 17.0 is kept.
        for (i = 0; i < 20; i++) {
            valid = false;
            while (!valid) {
                billPosX += MathUtils.random(dataGo.billMinInterval, dataGo.billMaxInterval);
                valid = true;
                for (j = 0; j < isotonicDrinks.size(); j++) {
                    if (Math.abs(billPosX - isotonicDrinks.get(j).rect.x) < 5) {
                        valid = false;
                        break;
                    }
                }
            }
            // Each bill's value is drawn between the data's minimum and maximum bill value.
            bill = new BillGO(billPosX, 1.5f, MathUtils.random(dataGo.billMinValue, dataGo.billMaxValue));
            bills.add(bill);
        }
    }

    public void pressLeftButtonAction() {
        // Presses are also accepted in STATE_STILL, before the round is running, unlike releases.
        if (state == STATE_IN_PLAY || state == STATE_STILL) {
            character.pressLeft();
        }
    }

    public void releaseLeftButtonAction() {
        if (state == STATE_IN_PLAY) {
            character.releaseLeft();
            // After a release, a dizzy or still runner restarts the grass animation from its first
            // frame on the next run.
            if (character.state == CharacterGO.STATE_DIZZY || character.state == CharacterGO.STATE_STILL) {
                runGrassTimeAnimation = 0;
            }
        }
    }

    public void pressRightButtonAction() {
        if (state == STATE_IN_PLAY || state == STATE_STILL) {
            character.pressRight();
            // The first right press ends the hint arrow.
            arrowImage.end();
        }
    }

    public void releaseRightButtonAction() {
        if (state == STATE_IN_PLAY) {
            character.releaseRight();
            if (character.state == CharacterGO.STATE_DIZZY || character.state == CharacterGO.STATE_STILL) {
                runGrassTimeAnimation = 0;
            }
        }
    }

    @Override
    public void init() {
        super.init();
        // The runner is told whether the currently selected main character is a special character.
        character.init(((com.symenia.games.footballsoccerstar.go.character.CharacterGO) game.characterManager.mainCharacters.getMainCharacters().get(game.characterManager.selectedMainCharacterIndex)).isSpecialCharacter());
        arrowImage.init();
        gamePos = 0;
        background.init();
        int i;
        // Returns every live machine, ball and hit effect to its pool; bills and drinks are plain
        // lists and are simply cleared.
        for (i = ballMachines.size() - 1; i >= 0; i--) {
            ballMachinePool.free(ballMachines.get(i));
            ballMachines.remove(i);
        }
        for (i = balls.size() - 1; i >= 0; i--) {
            ballPool.free(balls.get(i));
            balls.remove(i);
        }
        for (i = ballHits.size() - 1; i >= 0; i--) {
            ballHitPool.free(ballHits.get(i));
            ballHits.remove(i);
        }
        bills.clear();
        isotonicDrinks.clear();

        // The instructions board is shown until the save data records it as seen; otherwise the
        // round waits in STATE_STILL behind the tap-to-start window.
        if (!game.minigamesData.morderBallSaveData.instructionsShown) {
            state = STATE_INSTRUCTIONS;
        } else {
            state = STATE_STILL;
            game.hudStage.addActor(tapToStartWindow);
        }

        createLevel();

        star = null;
        // The star appears only with probability `specialPieceApparitionChance` and only when a
        // special piece is left to unlock; its x is redrawn from the interval until it is at least
        // 5 units from every drink and every bill.
        if (MathUtils.random() < dataGo.specialPieceApparitionChance && game.specialPiecesManager.hasAvailablePieces()) {
            boolean valid = false;
            float posX = 0;
            while (!valid) {
                valid = true;
                posX = MathUtils.random(dataGo.specialPieceApparitionMinInterval, dataGo.specialPieceApparitionMaxInterval);
                for (i = 0; i < isotonicDrinks.size(); i++) {
                    if (Math.abs(posX - isotonicDrinks.get(i).rect.x) < 5) {
                        valid = false;
                        break;
                    }
                }
                for (i = 0; i < bills.size(); i++) {
                    if (Math.abs(posX - bills.get(i).rect.x) < 5) {
                        valid = false;
                        break;
                    }
                }
            }
            // Star height is 1.75.
            star = new StarGO(posX, 1.75f);
        }

        runGrassTimeAnimation = 0;
    }

    @Override
    public void render(float delta) {
        // Nothing but the notification stage is processed until `show` sets `screenLoaded`.
        if (screenLoaded) {
            super.render(delta);
            if (state == STATE_IN_PLAY) {
                float movement;
                int i, j;
                // While running left everything scrolls and `gamePos` changes, but the score,
                // drinks and bills are left alone; only running right collects pickups.
                if (character.state == CharacterGO.STATE_RUN_LEFT) {
                    // `background.move` returns the scroll amount for this frame, which scaled by
                    // game speed moves the track, every object and `gamePos` alike.
                    movement = background.move(-delta); // Parallax background
                    gamePos += dataGo.gameSpeed * movement;
                    runGrassTimeAnimation += delta;

                    for (j = 0; j < ballMachines.size(); j++) {
                        ballMachines.get(j).move(dataGo.gameSpeed * movement);
                    }
                    for (j = 0; j < balls.size(); j++) {
                        balls.get(j).move(dataGo.gameSpeed * movement);
                    }
                    for (j = isotonicDrinks.size() - 1; j >= 0; j--) {
                        isotonicDrinks.get(j).move(dataGo.gameSpeed * movement);
                    }
                    if (star != null) {
                        star.move(dataGo.gameSpeed * movement);
                    }
                    for (j = bills.size() - 1; j >= 0; j--) {
                        bills.get(j).move(dataGo.gameSpeed * movement);
                    }
                    // Running left, at most one machine per frame is dropped from the right end
                    // once its x passes 25.6.
                    if (ballMachines.size() > 0) {
                        if (ballMachines.get(ballMachines.size() - 1).rect.x > MACHINE_BOUNDS_RIGHT) {
                            ballMachinePool.free(ballMachines.get(ballMachines.size() - 1));
                            ballMachines.remove(ballMachines.size() - 1);
                            currRight--;
                        }
                    }
                    // Re-creates the cached machine before the current leftmost once its drawn x,
                    // posX - gamePos, is above -12.8; with gamePos 20 and posX 8 it appears at x =
                    // -12. It is inserted at index 0 to keep the list ordered by x.
                    if (currLeft > 0) {
                        if (ballMachineCacheList.get(currLeft - 1).posX > gamePos + MACHINE_BOUNDS_LEFT) {
                            BallMachineCacheGO ballMachineCache = ballMachineCacheList.get(currLeft - 1);
                            BallMachineGO ballMachine = ballMachinePool.obtain();
                            ballMachine.init(ballMachineCache.posX - gamePos, 5.0f, ballMachineCache.type, ballMachineCache.shootTime, ballMachineCache.flipped);
                            ballMachines.add(0, ballMachine);
                            currLeft--;
                        }
                    }
                } else if (character.state == CharacterGO.STATE_RUN_RIGHT) {
                    movement = background.move(delta); // Parallax background
                    gamePos += dataGo.gameSpeed * movement;
                    runGrassTimeAnimation += delta;

                    // Score is the farthest position reached, truncated to an int, so running back
                    // and forth never raises it.
                    if (gamePos > score) {
                        score = (int)gamePos;
                        // The golden ball is flagged when the score equals its threshold with no
                        // ball hit so far; the golden shoe also needs the threshold reached within
                        // its time limit.
                        if (score == medalScores.morderBallGame.goldenBall && !goldBallLost) {
                            goldBallObtained = true;
                        }
                        if (score == medalScores.morderBallGame.goldenShoeScore && playTime <= medalScores.morderBallGame.goldenShoeTime) {
                            goldShoeObtained = true;
                        }
                        statusBar.setScore(score);
                    }

                    for (i = 0; i < ballMachines.size(); i++) {
                        ballMachines.get(i).move(dataGo.gameSpeed * movement);
                    }

                    for (i = 0; i < balls.size(); i++) {
                        balls.get(i).move(dataGo.gameSpeed * movement);
                    }

                    for (i = isotonicDrinks.size() - 1; i >= 0; i--) {
                        isotonicDrinks.get(i).move(dataGo.gameSpeed * movement);
                        // A drink is taken when any of the three runner colliders overlaps it
                        // while it is still in play; setting GRABBED stops it from being counted
                        // again.
                        if ((isotonicDrinks.get(i).rect.overlaps(character.headCollider) || isotonicDrinks.get(i).rect.overlaps(character.bodyCollider) || isotonicDrinks.get(i).rect.overlaps(character.legCollider)) && isotonicDrinks.get(i).status == IsotonicDrinkGO.STATUS_IN_PLAY) {
                            // The refill is capped at `maxTime`: with a max of 30, timer 25 and
                            // recovery 10, the timer becomes 30, not 35.
                            timer += dataGo.isotonicDrinkRecoveryTime;
                            if (timer > dataGo.maxTime) {
                                timer = dataGo.maxTime;
                            }
                            statusBar.setEnergyValue(timer);
                            isotonicDrinks.get(i).status = IsotonicDrinkGO.STATUS_GRABBED;
                            // Zeroing the animation time starts the grab effect from its first
                            // frame.
                            isotonicDrinks.get(i).animTime = 0;
                            game.soundManager.playSound(grabWaterSound);
                        }
                    }

                    if (star != null) {
                        star.move(dataGo.gameSpeed * movement);
                    }
                    for (i = bills.size() - 1; i >= 0; i--) {
                        bills.get(i).move(dataGo.gameSpeed * movement);
                        if ((bills.get(i).rect.overlaps(character.headCollider) || bills.get(i).rect.overlaps(character.bodyCollider) || bills.get(i).rect.overlaps(character.legCollider)) && bills.get(i).status == BillGO.STATUS_IN_PLAY) {
                            money += bills.get(i).value;
                            statusBar.setMoney(money);
                            bills.get(i).status = BillGO.STATUS_GRABBED;
                            bills.get(i).animTime = 0;
                            game.soundManager.playSound(grabBillSound);
                        }
                    }

                    // Running right, at most one machine per frame is dropped from the left end
                    // once its x falls below -12.8.
                    if (ballMachines.size() > 0) {
                        if (ballMachines.get(0).rect.x < MACHINE_BOUNDS_LEFT) {
                            ballMachinePool.free(ballMachines.get(0));
                            ballMachines.remove(0);
                            currLeft++;
                        }
                    }
                    // Brings in cache entry `currRight + 1` when it exists and its drawn x is
                    // below 25.6; the expression in the call reduces to posX - gamePos, the same
                    // placement rule as the left side.
                    if (ballMachineCacheList.size() >= currRight + 2) {
                        if (ballMachineCacheList.get(currRight + 1).posX < gamePos + MACHINE_BOUNDS_RIGHT) {
                            BallMachineCacheGO ballMachineCache = ballMachineCacheList.get(currRight + 1);
                            BallMachineGO ballMachine = ballMachinePool.obtain();
                            ballMachine.init(MACHINE_BOUNDS_RIGHT - (gamePos + MACHINE_BOUNDS_RIGHT - ballMachineCache.posX), 5.0f, ballMachineCache.type, ballMachineCache.shootTime, ballMachineCache.flipped);
                            ballMachines.add(ballMachine);
                            currRight++;
                        }
                    }
                }

                // Runs every in-play frame whatever the direction, so machines keep firing while
                // the runner stands still.
                for (i = 0; i < ballMachines.size(); i++) {
                    ballMachines.get(i).update(delta);
                    // A machine raises `newBall` to request a shot; clearing it below makes each
                    // request produce exactly one ball.
                    if (ballMachines.get(i).newBall) {
                        // Play sound
                        if (Math.abs(character.getPosition().x - ballMachines.get(i).rect.x) <= 6.4f) {
                            switch (MathUtils.random(1, 3)) {
                                case 1:
                                    game.soundManager.playSound(ballLaunchSound);
                                    break;
                                case 2:
                                    game.soundManager.playSound(ballLaunch2Sound);
                                    break;
                                case 3:
                                    game.soundManager.playSound(ballLaunch3Sound);
                                    break;
                            }
                        }

                        ballMachines.get(i).newBall = false;
                        BallGO ball = ballPool.obtain();
                        // Ball type 0 comes from a type-0 machine, 1 from an unflipped type-1
                        // machine, 2 from a flipped one; the type later decides where the hit
                        // effect is drawn.
                        int type = 0;
                        if (ballMachines.get(i).type == 1 && !ballMachines.get(i).flipped) {
                            type = 1;
                        } else if (ballMachines.get(i).type == 1 && ballMachines.get(i).flipped) {
                            type = 2;
                        }
                        // The ball keeps a reference to its machine so a hit can disable that
                        // machine.
                        ball.init(ballMachines.get(i).ballRect.x, ballMachines.get(i).ballRect.y, type, ballMachines.get(i));
                        balls.add(ball);
                    }
                }

                BallHitGO ballHit;
                float ballHitPosX;
                float ballHitPosY;
                // Iterates backwards so a ball can be freed and removed inside the loop.
                for (i = balls.size() - 1; i >= 0; i--) {
                    balls.get(i).update(delta);
                    // Head, body and leg are tested separately, each needing the ball to still be
                    // FLYING; each hit plays one of two sounds, reports the body part to the
                    // runner, disables the machine that fired and costs the golden ball.
                    if (balls.get(i).rect.overlaps(character.headCollider) && balls.get(i).state == BallGO.STATE_FLYING) {
                        // Play sound
                        if (MathUtils.randomBoolean()) {
                            game.soundManager.playSound(ballHitSound);
                        } else {
                            game.soundManager.playSound(ballHit2Sound);
                        }

                        character.hitHead();
                        balls.get(i).hit();
                        balls.get(i).ballMachine.disabled = true;

                        ballHit = ballHitPool.obtain();
                        // The hit effect starts at the ball's horizontal centre and is moved half
                        // a width toward the side the ball came from: with x 3 and width 0.5,
                        // centre 3.25 becomes 3.5 for type 1 and 3.0 for type 2.
                        ballHitPosX = balls.get(i).rect.x + balls.get(i).rect.width * 0.5f;
                        ballHitPosY = balls.get(i).rect.y;
                        if (balls.get(i).type == 1) {
                            ballHitPosX += balls.get(i).rect.width * 0.5f;
                        } else if (balls.get(i).type == 2) {
                            ballHitPosX -= balls.get(i).rect.width * 0.5f;
                        }
                        ballHit.init(ballHitPosX, ballHitPosY);
                        ballHits.add(ballHit);
                        goldBallLost = true;
                    }

                    if (balls.get(i).rect.overlaps(character.bodyCollider) && balls.get(i).state == BallGO.STATE_FLYING) {
                        // Play sound
                        if (MathUtils.randomBoolean()) {
                            game.soundManager.playSound(ballHitSound);
                        } else {
                            game.soundManager.playSound(ballHit2Sound);
                        }

                        character.hitBody();
                        balls.get(i).hit();
                        balls.get(i).ballMachine.disabled = true;

                        ballHit = ballHitPool.obtain();
                        ballHitPosX = balls.get(i).rect.x + balls.get(i).rect.width * 0.5f;
                        ballHitPosY = balls.get(i).rect.y;
                        if (balls.get(i).type == 1) {
                            ballHitPosX += balls.get(i).rect.width * 0.5f;
                        } else if (balls.get(i).type == 2) {
                            ballHitPosX -= balls.get(i).rect.width * 0.5f;
                        }
                        ballHit.init(ballHitPosX, ballHitPosY);
                        ballHits.add(ballHit);
                        goldBallLost = true;

                    }

                    if (balls.get(i).rect.overlaps(character.legCollider) && balls.get(i).state == BallGO.STATE_FLYING) {
                        // Play sound
                        if (MathUtils.randomBoolean()) {
                            game.soundManager.playSound(ballHitSound);
                        } else {
                            game.soundManager.playSound(ballHit2Sound);
                        }

                        character.hitLeg();
                        balls.get(i).hit();
                        balls.get(i).ballMachine.disabled = true;

                        ballHit = ballHitPool.obtain();
                        ballHitPosX = balls.get(i).rect.x + balls.get(i).rect.width * 0.5f;
                        ballHitPosY = balls.get(i).rect.y;
                        if (balls.get(i).type == 1) {
                            ballHitPosX += balls.get(i).rect.width * 0.5f;
                        } else if (balls.get(i).type == 2) {
                            ballHitPosX -= balls.get(i).rect.width * 0.5f;
                        }
                        ballHit.init(ballHitPosX, ballHitPosY);
                        ballHits.add(ballHit);
                        goldBallLost = true;

                    }

                    // Balls are recycled once they fall below y = -1.
                    if (balls.get(i).rect.y < -1) {
                        ballPool.free(balls.get(i));
                        balls.remove(i);
                    }
                }

                for (i = ballHits.size() - 1; i >= 0; i--) {
                    ballHits.get(i).update(delta);
                    // A hit effect is recycled once its time reaches the full length of the
                    // play-once hit animation, for example 0.2 s for four frames at 0.05 s.
                    if (ballHits.get(i).animTime >= ballHitAnimation.getAnimationDuration()) {
                        ballHitPool.free(ballHits.get(i));
                        ballHits.remove(i);
                    }
                }

                if (star != null) {
                    // Star pickup is tested in every in-play frame for either direction, unlike
                    // drinks and bills.
                    if ((star.rect.overlaps(character.headCollider) || star.rect.overlaps(character.bodyCollider) || star.rect.overlaps(character.legCollider)) && star.status == StarGO.STATUS_IN_PLAY) {
                        star.status = StarGO.STATUS_GRABBED;
                        star.animTime = 0;
                        // Unlocking the piece may show a popup on the HUD, and its result is kept
                        // in `unlockedCharacter`.
                        unlockedCharacter = game.specialPiecesManager.unlockPiece(game.hudStage, popupSkin);
                    }
                }

                // The timer drains by real frame time only while in play; reaching zero or below
                // ends the round through `timeUp`.
                timer -= delta;
                statusBar.setEnergyValue(timer);
                if (timer <= 0) {
                    timeUp();
                }
            }

            // The runner and pickups keep animating while waiting to start, and pickups whose grab
            // animation has finished (DEAD) are removed here.
            if (state == STATE_IN_PLAY || state == STATE_STILL) {
                character.update(delta);

                int i;
                for (i = isotonicDrinks.size() - 1; i >= 0; i--) {
                    isotonicDrinks.get(i).update(delta);
                    if (isotonicDrinks.get(i).status == IsotonicDrinkGO.STATUS_DEAD) {
                        isotonicDrinks.remove(i);
                    }
                }
                for (i = bills.size() - 1; i >= 0; i--) {
                    bills.get(i).update(delta);
                    if (bills.get(i).status == BillGO.STATUS_DEAD) {
                        bills.remove(i);
                    }
                }
                if (star != null) {
                    star.update(delta);
                    if (star.status == StarGO.STATUS_DEAD) {
                        star = null;
                    }
                }
            }

            // Print game elements
            game.batcher.begin();

            // Draw order sets layering: background, shadows, runner and grass, machines with their
            // held balls, pickups, flying balls, then hit effects on top.
            background.render(game.batcher);

            // Runner shadow is 1.5 by 0.43, centred on the runner's x and sitting 0.215 below its
            // y.
            game.batcher.draw(playerShadowRegion, character.getPosition().x - 0.75f, character.getPosition().y - 0.215f, 1.5f, 0.43f);

            int i;
            for (i = 0; i < balls.size(); i++) {
                // Ball shadows sit 0.5 below each ball.
                game.batcher.draw(ballShadowRegion, balls.get(i).rect.x, balls.get(i).rect.y - 0.5f, 0.35f, 0.1f);
            }

            for (i = 0; i < isotonicDrinks.size(); i++) {
                if (isotonicDrinks.get(i).status == IsotonicDrinkGO.STATUS_IN_PLAY) {
                    // Pickup shadows are 0.7 wide, centred under the item, at a fixed height of 1.
                    game.batcher.draw(ballShadowRegion, isotonicDrinks.get(i).rect.x + isotonicDrinks.get(i).rect.width * 0.5f - 0.35f, 1, 0.7f, 0.2f);
                }
            }

            for (i = 0; i < bills.size(); i++) {
                if (bills.get(i).status == BillGO.STATUS_IN_PLAY) {
                    game.batcher.draw(ballShadowRegion, bills.get(i).rect.x + bills.get(i).rect.width * 0.5f - 0.35f, 1, 0.7f, 0.2f);
                }
            }

            if (star != null) {
                if (star.status == StarGO.STATUS_IN_PLAY) {
                    game.batcher.draw(ballShadowRegion, star.rect.x + star.rect.width * 0.5f - 0.35f, 1, 0.7f, 0.2f);
                }
            }

            character.draw(game.batcher);
            if (character.state == CharacterGO.STATE_RUN_RIGHT) {
                // The grass kick is drawn behind the runner's x when running right; when running
                // left the same frame is mirrored with scale -1 about origin 0, starting at x +
                // 0.99 so it again spans from x to x + 0.99.
                game.batcher.draw(grassRunAnimation.getKeyFrame(runGrassTimeAnimation), character.getPosition().x - 0.99f, character.getPosition().y, 0.99f, 0.35f);
            } else if (character.state == CharacterGO.STATE_RUN_LEFT) {
                game.batcher.draw(grassRunAnimation.getKeyFrame(runGrassTimeAnimation), character.getPosition().x + 0.99f, character.getPosition().y, 0, 0, 0.99f, 0.35f, -1, 1, 0);
            }

            for (i = 0; i < ballMachines.size(); i++) {
                if (ballMachines.get(i).type == 0) {
                    game.batcher.draw(machineType1Region, ballMachines.get(i).rect.x, ballMachines.get(i).rect.y, ballMachines.get(i).rect.width, ballMachines.get(i).rect.height);
                    game.batcher.draw(machineType1Anim.getKeyFrame(ballMachines.get(i).animTime), ballMachines.get(i).rect.x + ballMachines.get(i).animOffset.x, ballMachines.get(i).rect.y + ballMachines.get(i).animOffset.y, ballMachines.get(i).animRect.width, ballMachines.get(i).animRect.height);
                    // A ball waiting in the machine is drawn after the machine body; for side
                    // machines it is also before the cover, so the cover overlaps it.
                    if (ballMachines.get(i).state == BallMachineGO.STATE_BALL_DROP) {
                        // Draw ball
                        drawBall(ballMachines.get(i));
                    }
                } else {
                    if (!ballMachines.get(i).flipped) {
                        game.batcher.draw(machineType2Region, ballMachines.get(i).rect.x, ballMachines.get(i).rect.y, ballMachines.get(i).rect.width, ballMachines.get(i).rect.height);
                        game.batcher.draw(machineType2Anim.getKeyFrame(ballMachines.get(i).animTime), ballMachines.get(i).rect.x + ballMachines.get(i).animOffset.x, ballMachines.get(i).rect.y + ballMachines.get(i).animOffset.y, ballMachines.get(i).animRect.width, ballMachines.get(i).animRect.height);
                        if (ballMachines.get(i).state == BallMachineGO.STATE_BALL_DROP) {
                            // Draw ball
                            drawBall(ballMachines.get(i));
                        }
                        game.batcher.draw(machineType2CoverRegion, ballMachines.get(i).rect.x + ballMachines.get(i).coverOffset.x, ballMachines.get(i).rect.y + ballMachines.get(i).coverOffset.y, ballMachines.get(i).coverRect.width, ballMachines.get(i).coverRect.height);
                    } else {
                        // A flipped side machine is drawn with x scale -1 and shifted right by its
                        // width so the mirrored image fills the same rectangle; the animation and
                        // cover are shifted by their own widths the same way.
                        game.batcher.draw(machineType2Region, ballMachines.get(i).rect.x + ballMachines.get(i).rect.width, ballMachines.get(i).rect.y, 0, 0, ballMachines.get(i).rect.width, ballMachines.get(i).rect.height, -1, 1, 0);
                        game.batcher.draw(machineType2Anim.getKeyFrame(ballMachines.get(i).animTime), ballMachines.get(i).rect.x + ballMachines.get(i).animOffset.x + ballMachines.get(i).animRect.width, ballMachines.get(i).rect.y + ballMachines.get(i).animOffset.y, 0, 0, ballMachines.get(i).animRect.width, ballMachines.get(i).animRect.height, -1, 1, 0);
                        if (ballMachines.get(i).state == BallMachineGO.STATE_BALL_DROP) {
                            // Draw ball
                            drawBall(ballMachines.get(i));
                        }
                        game.batcher.draw(machineType2CoverRegion, ballMachines.get(i).rect.x + ballMachines.get(i).coverOffset.x + ballMachines.get(i).coverRect.width, ballMachines.get(i).rect.y + ballMachines.get(i).coverOffset.y, 0, 0, ballMachines.get(i).coverRect.width, ballMachines.get(i).coverRect.height, -1, 1, 0);
                    }
                }

            }

            for (i = 0; i < isotonicDrinks.size(); i++) {
                // Items past the right bound are not drawn; in-play items are drawn at 1.25 times
                // size, offset by 0.125 of their size to stay centred, and grabbed items show a
                // 1.875 by 1.65 effect centred on the item.
                if (isotonicDrinks.get(i).rect.x < MACHINE_BOUNDS_RIGHT && isotonicDrinks.get(i).status == IsotonicDrinkGO.STATUS_IN_PLAY) {
                    game.batcher.draw(isotonicBottleAnimation.getKeyFrame(isotonicDrinks.get(i).animTime), isotonicDrinks.get(i).rect.x - isotonicDrinks.get(i).rect.width * 0.125f, isotonicDrinks.get(i).rect.y - isotonicDrinks.get(i).rect.height * 0.125f, isotonicDrinks.get(i).rect.width * 1.25f, isotonicDrinks.get(i).rect.height * 1.25f);
                } else if (isotonicDrinks.get(i).rect.x < MACHINE_BOUNDS_RIGHT && isotonicDrinks.get(i).status == IsotonicDrinkGO.STATUS_GRABBED) {
                    game.batcher.draw(grabWaterAnimation.getKeyFrame(isotonicDrinks.get(i).animTime), isotonicDrinks.get(i).rect.x + isotonicDrinks.get(i).rect.width * 0.5f - 1.875f * 0.5f, isotonicDrinks.get(i).rect.y + isotonicDrinks.get(i).rect.height * 0.5f - 1.6500001f * 0.5f, 1.875f, 1.6500001f);
                }
            }

            for (i = 0; i < bills.size(); i++) {
                if (bills.get(i).rect.x < MACHINE_BOUNDS_RIGHT && bills.get(i).status == BillGO.STATUS_IN_PLAY) {
                    game.batcher.draw(billAnimation.getKeyFrame(bills.get(i).animTime), bills.get(i).rect.x - bills.get(i).rect.width * 0.125f, bills.get(i).rect.y - bills.get(i).rect.height * 0.125f, bills.get(i).rect.width * 1.25f, bills.get(i).rect.height * 1.25f);
                } else if (bills.get(i).rect.x < MACHINE_BOUNDS_RIGHT && bills.get(i).status == BillGO.STATUS_GRABBED) {
                    game.batcher.draw(grabBillAnimation.getKeyFrame(bills.get(i).animTime), bills.get(i).rect.x + bills.get(i).rect.width * 0.5f - 1.875f * 0.5f, bills.get(i).rect.y + bills.get(i).rect.height * 0.5f - 1.6500001f * 0.5f, 1.875f, 1.6500001f);
                }
            }

            if (star != null) {
                if (star.status == StarGO.STATUS_IN_PLAY) {
                    game.batcher.draw(specialPieceAnim.getKeyFrame(star.animTime), star.rect.x - star.rect.height * 0.125f, star.rect.y - star.rect.height * 0.125f, star.rect.width * 1.25f, star.rect.height * 1.25f);
                } else if (star.status == StarGO.STATUS_GRABBED) {
                    game.batcher.draw(grabSpecialPieceAnimation.getKeyFrame(star.animTime), star.rect.x + star.rect.width * 0.5f - 1.875f * 0.5f, star.rect.y + star.rect.height * 0.5f - 1.6500001f * 0.5f, 1.875f, 1.6500001f);
                }
            }

            for (i = 0; i < balls.size(); i++) {
                // Each flying ball is drawn as three tinted layers rotated by its angle about its
                // centre; the colour is reset to white afterwards so later draws are not tinted.
                game.batcher.setColor(ballLayer1Color);
                game.batcher.draw(ballLayer1Region, balls.get(i).rect.x, balls.get(i).rect.y, balls.get(i).rect.width * 0.5f, balls.get(i).rect.height * 0.5f, balls.get(i).rect.width, balls.get(i).rect.height, 1, 1, balls.get(i).angle);
                game.batcher.setColor(ballLayer2Color);
                game.batcher.draw(ballLayer2Region, balls.get(i).rect.x, balls.get(i).rect.y, balls.get(i).rect.width * 0.5f, balls.get(i).rect.height * 0.5f, balls.get(i).rect.width, balls.get(i).rect.height, 1, 1, balls.get(i).angle);
                game.batcher.setColor(ballLayer3Color);
                game.batcher.draw(ballLayer3Region, balls.get(i).rect.x, balls.get(i).rect.y, balls.get(i).rect.width * 0.5f, balls.get(i).rect.height * 0.5f, balls.get(i).rect.width, balls.get(i).rect.height, 1, 1, balls.get(i).angle);
                game.batcher.setColor(1, 1, 1, 1);
            }

            for (i = 0; i < ballHits.size(); i++) {
                game.batcher.draw(ballHitAnimation.getKeyFrame(ballHits.get(i).animTime), ballHits.get(i).rect.x, ballHits.get(i).rect.y, ballHits.get(i).rect.width, ballHits.get(i).rect.height);
            }

            game.batcher.end();

            // Print UI
            game.hudStage.draw();

            // The instructions board is drawn over the HUD only while in the instructions state
            // and not yet marked as seen.
            if (state == STATE_INSTRUCTIONS && !game.minigamesData.morderBallSaveData.instructionsShown) {
                drawInstructionsBoard();
            }


            // Screen-state updates run after drawing, once per loaded frame.
            updateScreenState(delta);
        }
        // Notifications are drawn even before the screen has finished loading.
        game.notificationStage.draw();
    }

    /**
     * Draws the ball held in a machine with the three tinted layers, unrotated, filling the
     * machine's ball rectangle, then resets the colour to white.
     */
    private void drawBall(BallMachineGO ballMachine) {
        game.batcher.setColor(ballLayer1Color);
        game.batcher.draw(ballLayer1Region, ballMachine.ballRect.x, ballMachine.ballRect.y, ballMachine.ballRect.width, ballMachine.ballRect.height);
        game.batcher.setColor(ballLayer2Color);
        game.batcher.draw(ballLayer2Region, ballMachine.ballRect.x, ballMachine.ballRect.y, ballMachine.ballRect.width, ballMachine.ballRect.height);
        game.batcher.setColor(ballLayer3Color);
        game.batcher.draw(ballLayer3Region, ballMachine.ballRect.x, ballMachine.ballRect.y, ballMachine.ballRect.width, ballMachine.ballRect.height);
        game.batcher.setColor(1, 1, 1, 1);
    }

    @Override
    public void show() {
        // HUD widgets and input go in before `screenLoaded` is set last, so `render` only starts
        // game work once everything is in place.
        this.showHudStage();
        super.show();
        Gdx.input.setInputProcessor(listener);
        game.trackerManager.sendScreenView("Dodgeball Minigame Screen");
        screenLoaded = true;
    }
}
