/*
 * Runs the tap-the-face minigame: each round lays out a grid of faces from a JSON stage config,
 * where every cell but one holds a secondary face imitating the stage's features and the remaining
 * cell holds the main character's face. render drives three sub-states through gameState. While in
 * play, the timer drains and faces may rotate or drift and bounce. After a right tap the main face
 * pulses, and after a wrong tap all faces shake and the secondary ones fade. Both feedback states
 * end in loadStage. rightFace and wrongFace only update score, timer, money and gameState; the
 * visible response plays out over later frames in render. The outer state (instructions, still, in
 * play) comes from MinigameScreen, and gameState only advances while it is in play.
 */
package com.symenia.games.footballsoccerstar.screen.minigame.taptheface;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.Pool;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.symenia.games.footballsoccerstar.FootballSoccerStarGame;
import com.symenia.games.footballsoccerstar.asset.Assets;
import com.symenia.games.footballsoccerstar.enums.MinigameEnum;
import com.symenia.games.footballsoccerstar.go.tapthefacego.FaceDataGO;
import com.symenia.games.footballsoccerstar.go.tapthefacego.FaceStageGO;
import com.symenia.games.footballsoccerstar.input.TapTheFaceScreenInputProcessor;
import com.symenia.games.footballsoccerstar.screen.minigame.MinigameScreen;
import com.symenia.games.footballsoccerstar.ui.common.AtlasRegionAnimation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TapTheFaceScreen extends MinigameScreen {
    /**
     * The right-face pulse scales the main face's root bone from INIT_SCALE up to END_SCALE and
     * back again.
     */
    private static final float INIT_SCALE = 1.0f;
    private static final float END_SCALE = 1.1f;
    /**
     * Multiplier for the per-frame horizontal shake step during the wrong-face animation.
     */
    private static final float WRONG_MOVE_X = 0.02f;
    /**
     * Seconds spent in each feedback state before the next layout is loaded.
     */
    private static final float RIGHT_FACE_TTL = 0.3f;
    private static final float WRONG_FACE_TTL = 1.0f;
    /**
     * Values for gameState, kept apart from the inherited outer state; the name STATE_IN_PLAY
     * hides the inherited constant, so render qualifies that one with MinigameScreen.
     */
    public static final int STATE_IN_PLAY = 0;
    public static final int STATE_RIGHT_FACE = 1;
    public static final int STATE_WRONG_FACE = 2;

    FaceStageGO currStage;
    /**
     * Index into the config's stage list; it advances on each right tap and stops at the last
     * stage.
     */
    int currStageIndex;
    public int gameState;

    /**
     * 0 selects the clockwise animation state and 1 the counter-clockwise one, as with
     * secondaryCharactersRotation.
     */
    int primaryCharacterRotation;
    /**
     * Velocity in units per second; it stays null until the first stage that can translate.
     */
    Vector2 primaryCharacterSpeed;
    /**
     * Seconds since entering a feedback state; loadStage resets it, and it also picks the
     * right-face animation frame.
     */
    float ttl;
    FaceDataGO dataGO;
    public Sound correctFaceSound;
    public Sound wrongFaceSound;

    SkeletonRenderer renderer;
    TapTheFaceScreenInputProcessor listener;
    List<Integer> secondaryCharactersRotation; // 0 clockwise, 1 counter-clockwise
    /**
     * Index-aligned with the face manager's secondaryCharacterSkeletons; render reads entry i for
     * skeleton i.
     */
    List<Vector2> secondaryCharacterSpeed;
    /**
     * Recycles speed vectors: loadStage frees the previous stage's vectors before obtaining new
     * ones.
     */
    Pool<Vector2> vectorsPool;

    TextureAtlas atlas;
    AtlasRegionAnimation rightFaceAnimation;

    TextureAtlas backgroundAtlas;
    TextureRegion backgroundRegion;

    public TapTheFaceScreen(FootballSoccerStarGame game) {
        super(game, 0, MinigameEnum.MINIGAME_TAP_THE_FACE);
        Json json = new Json();
        // The stage config is read synchronously here, and the sounds and atlases below must
        // already be loaded by the asset manager, since its get throws for assets that are not
        // loaded.
        dataGO = json.fromJson(FaceDataGO.class, Gdx.files
                .internal("data/minigames/taptheface/tapthefaceData.json"));
        correctFaceSound = game.assetManager.get("sound/tapthefacescreen/correct_face" + Assets.getSoundSuffix(), Sound.class);
        wrongFaceSound = game.assetManager.get("sound/tapthefacescreen/wrong_face" + Assets.getSoundSuffix(), Sound.class);
        maxTime = dataGO.getMaxTime();
        experienceFactor = dataGO.getExperienceFactor();
        renderer = new SkeletonRenderer();
        game.characterFaceManager.init(0.006f, game);
        listener = new TapTheFaceScreenInputProcessor(game, this);
        secondaryCharactersRotation = new ArrayList<Integer>();
        secondaryCharacterSpeed = new ArrayList<Vector2>();
        vectorsPool = new Pool<Vector2>() {
            @Override
            protected Vector2 newObject() {
                return new Vector2();
            }
        };

        atlas = game.assetManager.get("atlas/tapthefacescreen.atlas", TextureAtlas.class);
        // Each frame of the right-face effect lasts 1/30 of a second.
        rightFaceAnimation = new AtlasRegionAnimation(1 / 30f, atlas.findRegions("right_face"),
                AtlasRegionAnimation.PlayMode.NORMAL);

        backgroundAtlas = game.assetManager.get("atlas/minigameselectscreenbg.atlas", TextureAtlas.class);
        backgroundRegion = backgroundAtlas.findRegion("select_game_bg");

        buildStage();
    }

    @Override
    public void init() {
        super.init();
        // Every new game starts from the first stage. Players who have not seen the instructions
        // get them; everyone else gets the tap-to-start window.
        currStageIndex = 0;
        if (!game.minigamesData.tapTheFaceSaveData.instructionsShown) {
            state = STATE_INSTRUCTIONS;
        } else {
            state = STATE_STILL;
            game.hudStage.addActor(tapToStartWindow);
        }
        // The first layout is built now, so faces exist and are drawn behind the instructions or
        // the tap-to-start window.
        loadStage(currStageIndex);
    }

    public void rightFace() {
        score++;
        game.soundManager.playSound(correctFaceSound);
        // Equality means the golden ball is granted once, at the moment the score reaches the
        // threshold, and only if no wrong tap has happened this game.
        if (score == medalScores.tapTheFaceGame.goldenBall
                && !goldBallLost) {
            goldBallObtained = true;
        }
        // The golden shoe needs the target score reached within the target play time.
        if (score == medalScores.tapTheFaceGame.goldenShoeScore && playTime <= medalScores.tapTheFaceGame.goldenShoeTime) {
            goldShoeObtained = true;
        }
        // Each correct tap refills the timer, capped at the maximum; e.g. max 30, timer 28,
        // recovery 5 gives 33, which is cut to 30.
        timer += dataGO.getEnergyRecoveryTime();
        if (timer > dataGO.getMaxTime()) {
            timer = dataGO.getMaxTime();
        }

        // The bill value is drawn from the inclusive range between the configured minimum and
        // maximum.
        int moneyGained = MathUtils.random(dataGO.getMinBillValue(), dataGO.getMaxBillValue());
        money += moneyGained;
        statusBar.setMoney(money);
        statusBar.setScore(score);

        // With 5 stages, the fifth right tap moves the index to 5, which equals the size, so it
        // drops back to 4 and the last stage repeats.
        currStageIndex++;
        if (dataGO.getStages().size() == currStageIndex) {
            // When we end the stages, repeat the last one
            currStageIndex--;
        }

        // The next stage is not loaded here; render plays the pulse first and calls loadStage once
        // ttl reaches RIGHT_FACE_TTL.
        gameState = STATE_RIGHT_FACE;

    }

    public void wrongFace() {
        game.soundManager.playSound(wrongFaceSound);
        // One wrong tap forfeits the golden ball for the rest of this game.
        goldBallLost = true;
        // The index is unchanged, so after the shake and fade the same stage is reloaded with a
        // new random layout.
        gameState = STATE_WRONG_FACE;
    }

    private void loadStage(int stage) {
        ttl = 0;
        // Old skeletons are released first because the position step below relies on each new
        // secondary skeleton being the last element of the list.
        game.characterFaceManager.freeSkeletons();
        currStage = dataGO.getStages().get(stage);
        float[] cols = new float[currStage.getCols()];
        float[] rows = new float[currStage.getRows()];

        // Generate the main character
        int mainCharacterCol = MathUtils.random(currStage.getCols() - 1);
        int mainCharacterRow = MathUtils.random(currStage.getRows() - 1);

        // Centres the grid. For example, width 12.8, 4 columns and separation 2 give (12.8 - 6) *
        // 0.5 = 3.4, so the columns sit at 3.4, 5.4, 7.4 and 9.4. Rows are then shifted down by
        // 10% of screen height.
        float initPosX = (screenWidth - (dataGO.getColSeparation() * (currStage.getCols() - 1))) * 0.5f;
        float initPosY = (screenHeight - (dataGO.getRowSeparation() * (currStage.getRows() - 1))) * 0.5f - screenHeight * 0.10f;
        int i;
        for (i = 0; i < currStage.getCols(); i++) {
            cols[i] = initPosX;
            initPosX += dataGO.getColSeparation();
        }

        for (i = 0; i < currStage.getRows(); i++) {
            rows[i] = initPosY;
            initPosY += dataGO.getRowSeparation();
        }

        for (i = 0; i < cols.length; i++) {
            for (int j = 0; j < rows.length; j++) {
                // Every cell except the main face's cell gets a secondary face built from the
                // stage's imitation values.
                if (i != mainCharacterCol || j != mainCharacterRow) {
                    Map<String, Float> imitateMap = new HashMap<String, Float>();
                    imitateMap.put("beard-color", currStage.getImitateBeardColor());
                    imitateMap.put("beard-shape", currStage.getImitateBeardStyle());
                    imitateMap.put("hair-color", currStage.getImitateHairColor());
                    // The left eyebrow layer uses the hair colour value.
                    imitateMap.put("leftEyebrowLayer2-color", currStage.getImitateHairColor());
                    imitateMap.put("hair-shape", currStage.getImitateHairStyle());
                    imitateMap.put("head-color", currStage.getImitateSkin());

                    game.characterFaceManager.generateSecondaryCharacterSkeleton(imitateMap);
                    // Positions the skeleton just generated, taken as the last element of the
                    // list.
                    game.characterFaceManager.secondaryCharacterSkeletons.get(game.characterFaceManager.secondaryCharacterSkeletons.size() - 1)
                            .setPosition(cols[i], rows[j]);
                }
            }
        }

        game.characterFaceManager.generateMainCharacterSkeleton();
        game.characterFaceManager.mainCharacterSkeleton.setPosition(cols[mainCharacterCol], rows[mainCharacterRow]);

        // Set animations
        if (currStage.isCanRotate()) {
            // Directions are only redrawn for stages that rotate; otherwise the old list stays,
            // and render does not read it because it checks isCanRotate first.
            secondaryCharactersRotation.clear();
            for (i = 0; i < game.characterFaceManager.secondaryCharacterSkeletons.size(); i++) {
                secondaryCharactersRotation.add(MathUtils.random(1));
            }
            primaryCharacterRotation = MathUtils.random(1);
        }
        if (currStage.isCanTranslate()) {
            // Returns the previous speed vectors to the pool before the list is cleared and
            // refilled.
            if (primaryCharacterSpeed != null) {
                vectorsPool.free(primaryCharacterSpeed);
            }
            for (i = 0; i < secondaryCharacterSpeed.size(); i++) {
                vectorsPool.free(secondaryCharacterSpeed.get(i));
            }
            secondaryCharacterSpeed.clear();
            // x is random in [0, moveSpeed) and y is chosen so the speed's length equals
            // moveSpeed; e.g. moveSpeed 1 and x 0.6 give y 0.8. Random sign flips then allow any
            // of the four quadrants.
            float primaryX = MathUtils.random() * dataGO.getMoveSpeed();
            float primaryY = (float) Math.sqrt(dataGO.getMoveSpeed() * dataGO.getMoveSpeed() - primaryX * primaryX);
            primaryCharacterSpeed = vectorsPool.obtain();
            if (MathUtils.random(1) == 1) {
                primaryX = -primaryX;
            }
            if (MathUtils.random(1) == 1) {
                primaryY = -primaryY;
            }
            primaryCharacterSpeed.set(primaryX, primaryY);

            for (i = 0; i < game.characterFaceManager.secondaryCharacterSkeletons.size(); i++) {
                Vector2 vec2 = vectorsPool.obtain();
                float secondaryX = MathUtils.random() * dataGO.getMoveSpeed();
                float secondaryY = (float) Math.sqrt(dataGO.getMoveSpeed() * dataGO.getMoveSpeed() - secondaryX * secondaryX);
                if (MathUtils.random(1) == 1) {
                    secondaryX = -secondaryX;
                }
                if (MathUtils.random(1) == 1) {
                    secondaryY = -secondaryY;
                }
                vec2.set(secondaryX, secondaryY);
                secondaryCharacterSpeed.add(vec2);
            }
        }

        // Layout done; taps count again and the timer resumes.
        gameState = STATE_IN_PLAY;
    }

    @Override
    public void render(float delta) {
        if (screenLoaded) {
            super.render(delta);
            // World transforms are refreshed every frame in every state, so skeletons drawn below
            // have computed transforms even when no animation runs.
            game.characterFaceManager.mainCharacterSkeleton.updateWorldTransform();
            for (int i = 0; i < game.characterFaceManager.secondaryCharacterSkeletons.size(); i++) {
                game.characterFaceManager.secondaryCharacterSkeletons.get(i).updateWorldTransform();
            }
            if (state == MinigameScreen.STATE_IN_PLAY) {
                if (gameState == STATE_IN_PLAY) {
                    // The timer drains only while waiting for a tap, not during the feedback
                    // animations.
                    timer -= delta;
                    if (currStage.isCanRotate()) {
                        // Both shared animation states advance every frame, and each face applies
                        // one of them, so all faces that turn the same way stay in step.
                        game.characterFaceManager.clockWiseRotationState.update(delta);
                        game.characterFaceManager.counterClockWiseAnimationState.update(delta);
                        if (primaryCharacterRotation == 0) {
                            game.characterFaceManager.clockWiseRotationState.apply(game.characterFaceManager.mainCharacterSkeleton);
                        } else {
                            game.characterFaceManager.counterClockWiseAnimationState.apply(game.characterFaceManager.mainCharacterSkeleton);
                        }
                        for (int i = 0; i < secondaryCharactersRotation.size(); i++) {
                            if (secondaryCharactersRotation.get(i) == 0) {
                                game.characterFaceManager.clockWiseRotationState.apply(game.characterFaceManager.secondaryCharacterSkeletons.get(i));
                            } else {
                                game.characterFaceManager.counterClockWiseAnimationState.apply(game.characterFaceManager.secondaryCharacterSkeletons.get(i));
                            }
                        }
                    }
                    if (currStage.isCanTranslate()) {
                        int i;
                        game.characterFaceManager.mainCharacterSkeleton.setPosition(game.characterFaceManager.mainCharacterSkeleton.getX() + primaryCharacterSpeed.x * delta,
                                game.characterFaceManager.mainCharacterSkeleton.getY() + primaryCharacterSpeed.y * delta);
                        // Bounces by negating a velocity component when the face lies outside the
                        // screen bounds: the left edge comes from topLeftScreenCoords.x, the right
                        // and top edges from topRightScreenCoords, and the bottom edge from
                        // bottomLeftScreenCoords.y.
                        if (game.characterFaceManager.mainCharacterSkeleton.getX() < topLeftScreenCoords.x
                                || game.characterFaceManager.mainCharacterSkeleton.getX() > topRightScreenCoords.x) {
                            primaryCharacterSpeed.x = -primaryCharacterSpeed.x;
                        }
                        if (game.characterFaceManager.mainCharacterSkeleton.getY() < bottomLeftScreenCoords.y
                                || game.characterFaceManager.mainCharacterSkeleton.getY() > topRightScreenCoords.y) {
                            primaryCharacterSpeed.y = -primaryCharacterSpeed.y;
                        }
                        for (i = 0; i < game.characterFaceManager.secondaryCharacterSkeletons.size(); i++) {
                            Skeleton skeleton = game.characterFaceManager.secondaryCharacterSkeletons.get(i);
                            // Skeleton i moves by speed i, relying on the two lists staying
                            // index-aligned.
                            float x = game.characterFaceManager.secondaryCharacterSkeletons.get(i).getX() + secondaryCharacterSpeed.get(i).x * delta;
                            float y = game.characterFaceManager.secondaryCharacterSkeletons.get(i).getY();
                            skeleton.setPosition(x, y + secondaryCharacterSpeed.get(i).y * delta);
                            if (game.characterFaceManager.secondaryCharacterSkeletons.get(i).getX() < topLeftScreenCoords.x
                                    || game.characterFaceManager.secondaryCharacterSkeletons.get(i).getX() > topRightScreenCoords.x) {
                                secondaryCharacterSpeed.get(i).x = -secondaryCharacterSpeed.get(i).x;
                            }
                            if (game.characterFaceManager.secondaryCharacterSkeletons.get(i).getY() < bottomLeftScreenCoords.y
                                    || game.characterFaceManager.secondaryCharacterSkeletons.get(i).getY() > topRightScreenCoords.y) {
                                secondaryCharacterSpeed.get(i).y = -secondaryCharacterSpeed.get(i).y;
                            }
                        }
                    }
                    statusBar.setEnergyValue(timer);
                    // Running out of time ends the game through the inherited timeUp.
                    if (timer <= 0) {
                        timeUp();
                    }
                } else if (gameState == STATE_RIGHT_FACE) {
                    ttl += delta;
                    // The pulse takes RIGHT_FACE_TTL * 0.25 = 0.075 s to rise from 1.0 to 1.1,
                    // with ttl 0.0375 giving 1.05, and the next 0.075 s to fall back. The scale
                    // then holds at 1.0 until 0.3 s.
                    if (ttl <= RIGHT_FACE_TTL * 0.25f) {
                        float scale = INIT_SCALE + (END_SCALE - INIT_SCALE) * (ttl / (RIGHT_FACE_TTL * 0.25f));
                        game.characterFaceManager.mainCharacterSkeleton.getRootBone().setScale(scale);
                    } else if (ttl <= RIGHT_FACE_TTL * 0.5f) {
                        float scale = END_SCALE - (END_SCALE - INIT_SCALE) * (ttl - RIGHT_FACE_TTL * 0.25f) / (RIGHT_FACE_TTL * 0.25f);
                        game.characterFaceManager.mainCharacterSkeleton.getRootBone().setScale(scale);
                    } else if (ttl < RIGHT_FACE_TTL) {
                        game.characterFaceManager.mainCharacterSkeleton.getRootBone().setScale(INIT_SCALE);
                    }

                    if (ttl >= RIGHT_FACE_TTL) {
                        loadStage(currStageIndex);
                    }
                } else if (gameState == STATE_WRONG_FACE) {
                    ttl += delta;
                    // Shake: during the first 0.1 s every face moves left each frame by a step
                    // that grows with ttl, and during the next 0.1 s it moves right by a growing
                    // step. Movement is applied per frame, so the distance covered depends on how
                    // many frames fall in each window.
                    if (ttl <= WRONG_FACE_TTL * 0.1f) {
                        for (int i = 0; i < game.characterFaceManager.secondaryCharacterSkeletons.size(); i++) {
                            game.characterFaceManager.secondaryCharacterSkeletons.get(i).setX(game.characterFaceManager.secondaryCharacterSkeletons.get(i).getX()
                                    - WRONG_MOVE_X * (ttl / (WRONG_FACE_TTL * 0.1f)));
                        }
                        game.characterFaceManager.mainCharacterSkeleton.setX(game.characterFaceManager.mainCharacterSkeleton.getX()
                                - WRONG_MOVE_X * (ttl / (WRONG_FACE_TTL * 0.1f)));
                    } else if (ttl <= WRONG_FACE_TTL * 0.2f) {
                        for (int i = 0; i < game.characterFaceManager.secondaryCharacterSkeletons.size(); i++) {
                            game.characterFaceManager.secondaryCharacterSkeletons.get(i).setX(game.characterFaceManager.secondaryCharacterSkeletons.get(i).getX()
                                    + WRONG_MOVE_X * ((ttl - WRONG_FACE_TTL * 0.1f) / (WRONG_FACE_TTL * 0.1f)));
                        }
                        game.characterFaceManager.mainCharacterSkeleton.setX(game.characterFaceManager.mainCharacterSkeleton.getX()
                                + WRONG_MOVE_X * ((ttl - WRONG_FACE_TTL * 0.1f) / (WRONG_FACE_TTL * 0.1f)));
                    } else if (ttl < WRONG_FACE_TTL) {
                        for (int i = 0; i < game.characterFaceManager.secondaryCharacterSkeletons.size(); i++) {
                            // Fades secondary faces towards black from 0.2 s to 1.0 s; e.g. ttl
                            // 0.6 gives 1 - 0.4 / 0.8 = 0.5 grey.
                            float color = (1 - (ttl - WRONG_FACE_TTL * 0.2f) / (WRONG_FACE_TTL * 0.8f));
                            game.characterFaceManager.secondaryCharacterSkeletons.get(i).getColor().set(color, color, color, 1.0f);
                        }
                    } else if (ttl >= WRONG_FACE_TTL) {
                        // Restores full colour on the secondary faces before the same stage is
                        // reloaded.
                        for (int i = 0; i < game.characterFaceManager.secondaryCharacterSkeletons.size(); i++) {
                            game.characterFaceManager.secondaryCharacterSkeletons.get(i).getColor().set(1.0f, 1.0f, 1.0f, 1.0f);
                        }
                        loadStage(currStageIndex);
                    }
                }
            }
            game.batcher.begin();
            // The background is stretched over a 12.8 by 8.15 area in world units from the origin.
            game.batcher.draw(backgroundRegion, 0, 0, 12.8f, 8.15f);
            if (gameState == STATE_RIGHT_FACE) {
                // Uses the same ttl clock as the pulse, so the effect starts with the right-face
                // state.
                TextureAtlas.AtlasRegion region = rightFaceAnimation.getKeyFrame(ttl);
                // The effect is centred on the main face. Its size is packed over original size
                // times 3.5; e.g. packed width 100 and original 200 give 1.75 units wide, shifted
                // left by 0.875.
                game.batcher.draw(region, game.characterFaceManager.mainCharacterSkeleton.getX()
                        - region.packedWidth * 3.5f / region.originalWidth * 0.5f,
                        game.characterFaceManager.mainCharacterSkeleton.getY()
                                - region.packedHeight * 3.5f / region.originalHeight * 0.5f,
                        region.packedWidth * 3.5f / region.originalWidth,
                        region.packedHeight * 3.5f / region.originalHeight);
            }
            if (game.characterFaceManager.mainCharacterSkeleton != null) {
                renderer.draw(game.batcher, game.characterFaceManager.mainCharacterSkeleton);
            }
            for (int i = 0; i < game.characterFaceManager.secondaryCharacterSkeletons.size(); i++) {
                if (game.characterFaceManager.secondaryCharacterSkeletons.get(i) != null) {
                    renderer.draw(game.batcher, game.characterFaceManager.secondaryCharacterSkeletons.get(i));
                }
            }
            game.batcher.end();
            game.hudStage.draw();
            // The instructions board is drawn only in the instructions state and only while the
            // save data has not yet marked the instructions as shown.
            if (state == STATE_INSTRUCTIONS && !game.minigamesData.tapTheFaceSaveData.instructionsShown) {
                drawInstructionsBoard();
            }
            updateScreenState(delta);
        }
        // Notifications are drawn even before show has set screenLoaded.
        game.notificationStage.draw();

    }

    @Override
    public void show() {
        showHudStage();
        super.show();
        // Set after super.show, so this screen's listener is the processor in effect when show
        // returns.
        Gdx.input.setInputProcessor(listener);
        game.trackerManager.sendScreenView("Tap the Face Minigame Screen");
        // render draws only notifications until this flag is set here.
        screenLoaded = true;
    }
}
