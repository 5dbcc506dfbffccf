/*
 * Runs the stairs-jumping minigame: a pooled row of stairs scrolls left as the player jumps one or
 * two steps at a time. Sequences from a JSON config decide which stairs are solid and which are
 * holes. Bills, water bottles and a special piece are placed on the stairs as they are created.
 * render drives a state machine: a jump in progress either lands, scoring points and collecting
 * items, or falls into a hole, then slides the row back. A countdown timer runs from the start of
 * play, water adds time to it, and time-up ends the run. Pause, time-up and continue save and
 * restore the state through prevState.
 */
package com.symenia.games.footballsoccerstar.screen.minigame.jumpstairs;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.Pool;
import com.symenia.games.footballsoccerstar.FootballSoccerStarGame;
import com.symenia.games.footballsoccerstar.asset.Assets;
import com.symenia.games.footballsoccerstar.enums.MinigameEnum;
import com.symenia.games.footballsoccerstar.go.jumpstairsgo.CharacterGO;
import com.symenia.games.footballsoccerstar.go.jumpstairsgo.JumpStairsDataGO;
import com.symenia.games.footballsoccerstar.go.jumpstairsgo.StairGO;
import com.symenia.games.footballsoccerstar.input.JumpStairsScreenInputProcessor;
import com.symenia.games.footballsoccerstar.screen.minigame.MinigameScreen;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class JumpStairsScreen extends MinigameScreen {
    /**
     * A sequence entry equal to this string marks a solid stair. Any other value makes a hole.
     */
    private static final String ACTIVE_TRUE = "1";
    public static final int STATE_JUMPING_1 = 6;
    public static final int STATE_JUMPING_2 = 7;
    public static final int STATE_FALLING = 8;
    public static final int STATE_MOVING_BACK = 9;
    /**
     * init lays out 15 stairs 1.5 units apart, from x = -4.5 to -4.5 + 14 × 1.5 = 16.5. That is
     * why new stairs are appended at 15 and 16.5.
     */
    private static final int STAIRS_COUNT = 15;
    /**
     * Index 5 in the stairs list is the stair under the character, at x = -4.5 + 5 × 1.5 = 3.
     */
    private static final int STANDING_STAIR_INDEX = 5;
    /**
     * Holds the state that was active before a pause or time-up, so resume and continue can put it
     * back.
     */
    public int prevState;
    TextureAtlas atlas = game.assetManager.get("atlas/jumperscreen.atlas", TextureAtlas.class);
    private JumpStairsDataGO jumpStairsData;
    private Pool < StairGO > stairsPool;
    private List < StairGO > stairs;
    private CharacterGO characterGO;
    private JumpStairsScreenInputProcessor listener = new JumpStairsScreenInputProcessor(this);
    private JumpStairsScreenBackground background;
    private Random rand;
    /**
     * Index of the hurdle colour given to new stairs. It grows by one every
     * getHurdleColorIntervals stairs.
     */
    private int currStairColor;
    /**
     * Counts the stairs created since init and is 1-based once incremented. The special piece
     * location and the bottle intervals are matched against it.
     */
    private int currStair;
    private float jumpTime;
    private float fallingTime;
    private float goingBackTime;
    /**
     * currSequence picks which configured stair sequence is being read, and currSequenceIndex is
     * the position within that sequence.
     */
    private int currSequence;
    private int currSequenceIndex;
    /**
     * Set when a jump ends in a hole and cleared on the next landing on a solid stair. It shifts
     * the jump target index in the two jump actions.
     */
    private boolean prevStepWasHole;
    /**
     * Carries a water bottle forward when its interval stair is a hole or holds the special piece,
     * so the next solid stair gets the bottle instead.
     */
    private boolean nextStairBottle;
    private boolean specialPieceExist;
    /**
     * The currStair number that will carry the special piece, used only while specialPieceExist is
     * true.
     */
    private int specialPieceLocation;
    boolean alternateJumpSound;
    boolean alternateStepSound;
    Sound jumpSound;
    Sound stepSound;
    Sound jump2Sound;
    Sound step2Sound;
    Sound holeSound;

    Skin skin;
    Button jumpOneButton;
    Button jumpTwoButton;

    /**
     * Loads the tuning data from the internal JSON file and looks up the five jump sounds. It then
     * sets up a pool whose new stairs are built from atlas regions and the item animations.
     * buildStage runs last and needs the UI skin to be loaded already.
     */
    public JumpStairsScreen(FootballSoccerStarGame game) {
        super(game, 0, MinigameEnum.MINIGAME_JUMPER);
        Json json = new Json();
        rand = new Random();
        jumpStairsData = json.fromJson(JumpStairsDataGO.class,
                Gdx.files.internal("data/minigames/jumpstairs/jumpstairsData.json"));
        maxTime = jumpStairsData.getMaxTime();
        experienceFactor = jumpStairsData.getExperienceFactor();
        jumpSound = game.assetManager.get("sound/jumpstairsscreen/jump" + Assets.getSoundSuffix(), Sound.class);
        stepSound = game.assetManager.get("sound/jumpstairsscreen/step" + Assets.getSoundSuffix(), Sound.class);
        jump2Sound = game.assetManager.get("sound/jumpstairsscreen/jump_2" + Assets.getSoundSuffix(), Sound.class);
        step2Sound = game.assetManager.get("sound/jumpstairsscreen/step_2" + Assets.getSoundSuffix(), Sound.class);
        holeSound = game.assetManager.get("sound/jumpstairsscreen/hole" + Assets.getSoundSuffix(), Sound.class);
        // Recycles StairGO objects. init and freeStair return stairs here, and newStair obtains
        // them.
        stairsPool = new Pool < StairGO >() {
            @Override
            protected StairGO newObject() {
                return new StairGO(atlas.findRegion("hurdle1"),
                        atlas.findRegion("hurdle2"), atlas.findRegion("hurdle3"),
                        atlas.findRegion("hurdle4"), atlas.findRegion("hurdle5"),
                        atlas.findRegion("hurdle6"), atlas.findRegion("hurdle7"),
                        atlas.findRegion("shadow"), atlas.findRegion("hole1"),
                        atlas.findRegion("hole2"), billItemAnim, waterItemAnim, specialPieceAnim,
                        grabBillAnimation, grabWaterAnimation, grabSpecialPieceAnimation);
            }
        };
        stairs = new ArrayList< StairGO >();
        characterGO = new CharacterGO(getThis(), jumpStairsData);
        background = new JumpStairsScreenBackground(getThis());
        buildStage();
    }

    @Override
    public void showHudStage() {
        super.showHudStage();
        game.hudStage.addActor(jumpOneButton);
        game.hudStage.addActor(jumpTwoButton);
    }

    @Override
    public void init() {
        super.init();
        // Walking from the end keeps the remaining indices valid while each stair is returned to
        // the pool and removed.
        for (int i = stairs.size() - 1; i >= 0; i--) {
            stairsPool.free(stairs.get(i));
            stairs.remove(i);
        }
        stairs.clear();
        score = 0;
        currStairColor = 0;
        currStair = 0;
        // Each run starts reading from a randomly chosen sequence, at its first entry.
        currSequence = rand.nextInt(jumpStairsData.getStairsSequences().size());
        currSequenceIndex = 0;
        nextStairBottle = false;
        float initX = -4.5f;
        for (int i = 0; i < STAIRS_COUNT; i++) {
            newStair(initX);
            initX += 1.5f;
        }
        // Forces the starting stair to be solid so the run never begins over a hole.
        if (!stairs.get(STANDING_STAIR_INDEX).active) {
            stairs.get(STANDING_STAIR_INDEX).active = true;
        }

        if (game.specialPiecesManager.hasAvailablePieces()) {
            float randFloat = rand.nextFloat();
            if (randFloat <= jumpStairsData.getSpecialPieceApparitionChance()) {
                specialPieceExist = true;
                // Gives a step in [min, max). For example, min 20 and max 40 give 20 to 39.
                // nextInt needs max to be greater than min.
                specialPieceLocation = rand
                        .nextInt(jumpStairsData.getSpecialPieceApparitionMaxStep()
                                - jumpStairsData.getSpecialPieceApparitionMinStep())
                        + jumpStairsData.getSpecialPieceApparitionMinStep();
            } else {
                specialPieceExist = false;
            }
        }
        // state 0 shows the instructions, state 1 waits on the tap-to-start window
        if (!game.minigamesData.jumpStairsSaveData.instructionsShown) {
            state = STATE_INSTRUCTIONS;
        } else {
            state = STATE_STILL;
            game.hudStage.addActor(tapToStartWindow);
        }
        alternateJumpSound = false;
        alternateStepSound = false;
        background.init();
        // The character is set up for the special look when the selected main character is a
        // special character.
        characterGO.init(game.characterManager.mainCharacters.getMainCharacters()
                .get(game.characterManager.selectedMainCharacterIndex).isSpecialCharacter());
    }

    public void newStair(float posX) {
        currStair++;
        StairGO stair = stairsPool.obtain();
        // Reads the current sequence entry. The check that follows overrides a hole with a solid
        // stair when the previous stair was a hole.
        boolean active = ACTIVE_TRUE
                .equals(jumpStairsData.getStairsSequences().get(currSequence).get(currSequenceIndex));
        // never place two holes in a row
        if (stairs.size() > 0 && !stairs.get(stairs.size() - 1).active) {
            active = true;
        }
        boolean hasItem = false;
        int itemValue = 0;
        boolean hasBill = false;
        boolean hasBottle = false;
        boolean hasSpecialPiece = false;
        // Item priority is special piece, then water bottle, then a bill. Items are placed only
        // from the seventh stair created onward, so the stairs at and right after the start stay
        // empty.
        if (active) {
            if (currStair > STANDING_STAIR_INDEX + 1) {
                if (specialPieceExist && currStair == specialPieceLocation) {
                    hasSpecialPiece = true;
                    if (jumpStairsData.getWaterBottleIntervals().contains(currStair)) {
                        nextStairBottle = true;
                    }
                } else if (jumpStairsData.getWaterBottleIntervals().contains(currStair)
                        || nextStairBottle) {
                    hasBottle = true;
                    nextStairBottle = false;
                } else if (rand.nextFloat() <= jumpStairsData.getStairBillProbability()) {
                    hasBill = true;
                }
            }
        } else {
            // A hole never shows a bottle. A due bottle is deferred through nextStairBottle, and
            // because two holes never follow each other, the very next stair, which is solid,
            // receives it.
            if (currStair > STANDING_STAIR_INDEX + 1) {
                if (specialPieceExist && currStair == specialPieceLocation) {
                    hasSpecialPiece = true;
                    if (jumpStairsData.getWaterBottleIntervals().contains(currStair)) {
                        nextStairBottle = true;
                    }
                } else if (jumpStairsData.getWaterBottleIntervals().contains(currStair)
                        || nextStairBottle) {
                    nextStairBottle = true;
                } else if (rand.nextFloat() <= jumpStairsData.getHoleBillProbability()) {
                    hasBill = true;
                }
            }
        }
        if (hasBill) {
            hasItem = true;
            // The bill value falls in [min, max). For example, min 5 and max 10 give 5 to 9. A
            // hole can also carry a bill, using the hole bill probability.
            itemValue = rand.nextInt(jumpStairsData.getMaxBillValue()
                    - jumpStairsData.getMinBillValue()) + jumpStairsData.getMinBillValue();
        }
        stair.init(posX, active, hasItem, itemValue, hasBottle, hasSpecialPiece, currStairColor);
        // The colour increments after the stair is initialised. With an interval of 10, stairs 1
        // to 10 get colour 0 and stairs 11 to 20 get colour 1.
        if (currStair % jumpStairsData.getHurdleColorIntervals() == 0) {
            currStairColor++;
        }
        currSequenceIndex++;
        // When a sequence runs out, a new one is picked at random, possibly the same one again.
        if (currSequenceIndex >= jumpStairsData.getStairsSequences().get(currSequence).size()) {
            currSequence = rand.nextInt(jumpStairsData.getStairsSequences().size());
            currSequenceIndex = 0;
        }
        stairs.add(stair);
    }

    /**
     * Returns the stair to the pool and drops it from the list. The caller must not use it
     * afterwards.
     */
    public void freeStair(StairGO stair) {
        stairsPool.free(stair);
        stairs.remove(stair);
    }

    @Override
    public void buildStage() {
        super.buildStage();
        skin = game.assetManager.get("skin/jumperscreenui.json", Skin.class);
        jumpOneButton = new Button(skin, "onestepbutton");
        // Both buttons are 173 by 103 and sit 10 units in from their corners. The right one is
        // shifted left by 173 + 10 = 183.
        jumpOneButton.setBounds(bottomLeftHudCoords.x + 10, bottomLeftHudCoords.y + 10, 173, 103);
        jumpOneButton.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                jumpOneAction();
                return true;
            }
        });

        jumpTwoButton = new Button(skin, "twostepsbutton");
        jumpTwoButton.setBounds(bottomRightHudCoords.x - 183, bottomRightHudCoords.y + 10, 173,
                103);
        jumpTwoButton.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                jumpTwoAction();
                return true;
            }
        });
    }

    @Override
    public void render(float delta) {
        if (screenLoaded) {
            super.render(delta);
            // states 4, 3, -1 and -2 halt the game
            if (state != STATE_PAUSE && state != STATE_GAME_OVER
                    && state != STATE_TIME_UP
                    && state != STATE_CONTINUE) {
                characterGO.update(delta);
                background.update(delta);
                for (int i = 0; i < stairs.size(); i++) {
                    stairs.get(i).update(delta);
                }
                // The timer and energy bar only count down once play has started, not on the still
                // or instructions screens.
                if (state != STATE_STILL
                        && state != STATE_INSTRUCTIONS) {
                    timer -= delta;
                    statusBar.setEnergyValue(timer);
                }
                validateGetBillOrWater();
            }

            if (state == STATE_JUMPING_1 || state == STATE_JUMPING_2) {
                jumpTime += delta;
                // When the jump duration has elapsed, points equal the number of stairs advanced.
                // All stairs and the background finish their move, and one or two new stairs are
                // appended at the right.
                if (jumpTime >= jumpStairsData.getJumpTime()) {
                    int points = 0;
                    if (state == STATE_JUMPING_1) {
                        points = 1;
                    } else if (state == STATE_JUMPING_2) {
                        points = 2;
                    }
                    for (int i = 0; i < stairs.size(); i++) {
                        stairs.get(i).moveEnd();
                    }
                    background.moveEnd();
                    if (state == STATE_JUMPING_1) {
                        newStair(16.5f);
                    } else if (state == STATE_JUMPING_2) {
                        newStair(15f);
                        newStair(16.5f);
                    }
                    // After a move, the leftmost stair is past x = -5 and is freed. This keeps the
                    // list at 15 stairs, so index 5 is again the stair under the character.
                    for (int i = stairs.size() - 1; i >= 0; i--) {
                        if (stairs.get(i).rect.x < -5) {
                            freeStair(stairs.get(i));
                        }
                    }
                    // A solid stair at the standing index means a landing: step sounds alternate,
                    // points and items are credited, and play resumes. A hole starts the fall and
                    // forfeits the golden ball for this run.
                    if (stairs.get(STANDING_STAIR_INDEX).active) {
                        state = STATE_IN_PLAY;
                        characterGO.reset();
                        alternateStepSound = !alternateStepSound;
                        if (alternateStepSound) {
                            game.soundManager.playSound(stepSound);
                        } else {
                            game.soundManager.playSound(step2Sound);
                        }
                        steppedOnStair(points, stairs.get(STANDING_STAIR_INDEX));
                        prevStepWasHole = false;
                    } else {
                        state = STATE_FALLING;
                        fallingTime = 0;
                        game.soundManager.playSound(holeSound);
                        characterGO.fall();
                        prevStepWasHole = true;
                        goldBallLost = true;
                    }
                }
            } else if (state == STATE_FALLING) {
                fallingTime += delta;
                // Once the fall time has passed, every stair and the background animate back over
                // the moving-back time.
                if (fallingTime >= jumpStairsData.getFallingTime()) {
                    state = STATE_MOVING_BACK;
                    goingBackTime = 0;
                    for (int j = 0; j < stairs.size(); j++) {
                        stairs.get(j).goBack(jumpStairsData.getMovingBackTime());
                    }
                    background.goBack(jumpStairsData.getMovingBackTime());
                }
            } else if (state == STATE_MOVING_BACK) {
                goingBackTime += delta;
                // When the slide back finishes, play resumes, and any bill or water still on the
                // stair at index 4 is credited.
                if (goingBackTime >= jumpStairsData.getMovingBackTime()) {
                    state = STATE_IN_PLAY;
                    for (int j = 0; j < stairs.size(); j++) {
                        stairs.get(j).moveEnd();
                    }
                    background.moveEnd();
                    StairGO stair = stairsPool.obtain();
                    stair.init(-2, true, false, 0, false, false, currStairColor);
                    freeStair(stairs.get(stairs.size() - 1));
                    characterGO.reset();
                    if (stairs.get(4).hasBillItem
                            && !stairs.get(4).itemGrabbed) {
                        grabBill(stairs.get(4));
                    } else if (stairs.get(4).hasWaterItem
                            && !stairs.get(4).itemGrabbed) {
                        grabWater(stairs.get(4));
                    }
                }
            }
            // Time-up fires only from a running state. timeUp stores the current state in
            // prevState first.
            if (timer <= 0 && state != STATE_PAUSE
                    && state != STATE_GAME_OVER
                    && state != STATE_TIME_UP
                    && state != STATE_CONTINUE) {
                timeUp();
            }

            // Draw order is background, then solid stairs and the first hole layer, then the
            // character, then the second hole layer and the item grab effects on top of the
            // character.
            game.batcher.begin();
            background.render(game.batcher);
            for (int i = 0; i < stairs.size(); i++) {
                if (stairs.get(i).active) {
                    stairs.get(i).draw(game.batcher);
                } else {
                    stairs.get(i).drawHole1(game.batcher);
                }
            }
            characterGO.draw(game.batcher);
            for (int i = 0; i < stairs.size(); i++) {
                if (!stairs.get(i).active) {
                    stairs.get(i).drawHole2(game.batcher);
                    stairs.get(i).drawGrabItemHole(game.batcher);
                } else {
                    stairs.get(i).drawGrabItem(game.batcher);
                }
            }
            game.batcher.end();
            game.hudStage.draw();
            if (state == STATE_INSTRUCTIONS
                    && !game.minigamesData.jumpStairsSaveData.instructionsShown) {
                drawInstructionsBoard();
            }
            updateScreenState(delta);
        }
        game.notificationStage.draw();
    }

    @Override
    public void timeUp() {
        prevState = state;
        super.timeUp();
    }

    /**
     * Adds the points and updates the medals and the status bar. Matching goldenBall or goldenBall
     * + 1 covers a two-step jump that skips the exact value. For example, with goldenBall 50,
     * going from 49 to 51 still counts. It only counts if the player has not fallen in this run.
     */
    private void steppedOnStair(int points, StairGO stairGO) {
        stairGO.animate();
        score += points;
        if ((score == medalScores.jumpStairsGame.goldenBall
                || score == medalScores.jumpStairsGame.goldenBall + 1) && !goldBallLost) {
            goldBallObtained = true;
        }
        // The golden shoe needs the score threshold to be reached within the golden shoe play
        // time.
        if (score >= medalScores.jumpStairsGame.goldenShoeScore
                && playTime <= medalScores.jumpStairsGame.goldenShoeTime) {
            goldShoeObtained = true;
        }
        statusBar.setScore(score);
        if (stairGO.hasBillItem && !stairGO.itemGrabbed) {
            grabBill(stairGO);
        }
        if (stairGO.hasWaterItem && !stairGO.itemGrabbed) {
            grabWater(stairGO);
        }
        if (stairGO.hasSpecialPiece && !stairGO.itemGrabbed) {
            grabSpecialPiece(stairGO);
        }
    }

    /**
     * Runs every frame the game is not halted and collects items by overlap with the character
     * rectangle. The else-if chain takes at most one item per stair per frame.
     */
    private void validateGetBillOrWater() {
        for (int i = 0; i < stairs.size(); i++) {
            if (stairs.get(i).hasBillItem && !stairs.get(i).itemGrabbed
                    && stairs.get(i).billRect.overlaps(characterGO.rect)) {
                grabBill(stairs.get(i));
            } else if (stairs.get(i).hasWaterItem && !stairs.get(i).itemGrabbed
                    && stairs.get(i).waterRect.overlaps(characterGO.rect)) {
                grabWater(stairs.get(i));
            } else if (stairs.get(i).hasSpecialPiece && !stairs.get(i).itemGrabbed
                    && stairs.get(i).specialPieceRect.overlaps(characterGO.rect)) {
                grabSpecialPiece(stairs.get(i));
            }
        }
    }

    private void grabBill(StairGO stairGO) {
        money += stairGO.billValue;
        statusBar.addMoney(stairGO.billValue);
        stairGO.grabTime = 0;
        // itemGrabbed keeps the same item from being credited twice, whether by overlap or by
        // landing. grabTime restarts the grab animation.
        stairGO.itemGrabbed = true;
        game.soundManager.playSound(grabBillSound);
    }

    private void grabWater(StairGO stairGO) {
        stairGO.grabTime = 0;
        stairGO.itemGrabbed = true;
        // Water extends the remaining time by the configured recovery amount.
        timer += jumpStairsData.getEnergyRecoveryTime();
        game.soundManager.playSound(grabWaterSound);
    }

    private void grabSpecialPiece(StairGO stairGO) {
        stairGO.grabTime = 0;
        stairGO.itemGrabbed = true;
        // Stores the result of unlocking the piece, which shows its popup on the HUD stage.
        unlockedCharacter = game.specialPiecesManager.unlockPiece(game.hudStage, popupSkin);
    }

    @Override
    public void show() {
        // The HUD buttons are added before the superclass show runs. Input is then routed to this
        // screen's input processor.
        showHudStage();
        super.show();
        Gdx.input.setInputProcessor(listener);
        game.trackerManager.sendScreenView("Jump Training Minigame Screen");
        screenLoaded = true;
    }

    /**
     * Only starts from the in-play state, so taps during a jump, fall or pause are ignored. The
     * character is told whether the target stair is solid: normally index 6, or index 5 when the
     * last jump ended in a hole.
     */
    public void jumpOneAction() {
        if (state == STATE_IN_PLAY) {
            stairs.get(STANDING_STAIR_INDEX).animate();
            // Toggling the flag alternates between the two jump sounds on successive jumps.
            alternateJumpSound = !alternateJumpSound;
            if (alternateJumpSound) {
                game.soundManager.playSound(jumpSound);
            } else {
                game.soundManager.playSound(jump2Sound);
            }
            state = STATE_JUMPING_1;
            jumpTime = 0;
            for (int i = 0; i < stairs.size(); i++) {
                stairs.get(i).jump(jumpStairsData.getJumpTime(), 1);
            }
            int currIndex;
            if (prevStepWasHole) {
                currIndex = STANDING_STAIR_INDEX;
            } else {
                currIndex = STANDING_STAIR_INDEX + 1;
            }
            characterGO.jump(stairs.get(currIndex).active);
            background.jump(jumpStairsData.getJumpTime(), 1);
        }
    }

    @Override
    public void backButtonPressed() {
        // Saves the state before the pause so that resumeButtonPressed can restore it.
        prevState = state;
        super.backButtonPressed();
    }

    @Override
    public void resumeButtonPressed() {
        super.resumeButtonPressed();
        state = prevState;
    }

    @Override
    public void continueGame() {
        super.continueGame();
        state = prevState;
    }

    /**
     * Works the same way as jumpOneAction but advances two stairs, targeting index 7, or index 6
     * after a hole. Unlike jumpOneAction, it does not animate the standing stair.
     */
    public void jumpTwoAction() {
        if (state == STATE_IN_PLAY) {
            alternateJumpSound = !alternateJumpSound;
            if (alternateJumpSound) {
                game.soundManager.playSound(jumpSound);
            } else {
                game.soundManager.playSound(jump2Sound);
            }
            state = STATE_JUMPING_2;
            jumpTime = 0;
            for (int i = 0; i < stairs.size(); i++) {
                stairs.get(i).jump(jumpStairsData.getJumpTime(), 2);
            }
            int currIndex;
            if (prevStepWasHole) {
                currIndex = STANDING_STAIR_INDEX + 1;
            } else {
                currIndex = STANDING_STAIR_INDEX + 2;
            }
            characterGO.jump(stairs.get(currIndex).active);
            background.jump(jumpStairsData.getJumpTime(), 2);
        }
    }

    @Override
    public JumpStairsScreen getThis() {
        return this;
    }
}
