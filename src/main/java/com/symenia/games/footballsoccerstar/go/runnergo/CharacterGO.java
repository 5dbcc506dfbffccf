/*
 * Drives the runner character by moving the character manager's main skeleton vertically at a
 * fixed x of 2.5, posing it with one of two Spine animation states chosen by isSpecialCharacter,
 * and keeping two hit boxes level with it. jump, slide, their release methods and slideStack
 * record input and switch state; fallLow and fallHigh play a hit clip and enter the tripped state.
 * update runs each frame: it applies the active animation, refreshes colliders, then moves the
 * skeleton for the current state, returning to running when a jump lands, a slide ends or the trip
 * timer runs out.
 */
package com.symenia.games.footballsoccerstar.go.runnergo;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.symenia.games.footballsoccerstar.screen.minigame.runner.RunnerScreen;

public class CharacterGO {
    /**
     * Codes stored in state; update moves the skeleton only when jumping, sliding or tripped, so
     * idle and running leave it where it is.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_RUNNING = 1;
    public static final int STATE_JUMPING = 2;
    public static final int STATE_SLIDING = 3;
    public static final int STATE_TRIPPED = 4;

    /**
     * Rest position in world units; y 0.85 is the ground line that jumps land on and trips recover
     * to.
     */
    private static final Vector2 pos = new Vector2(2.5f, 0.85f);

    /**
     * Rise and fall both move at JUMP_HEIGHT * 8 = 8 units per second, so rising for
     * JUMP_ANIM_TIME = 0.125 s climbs exactly 1 unit and peaks at y 1.85.
     */
    private static final float JUMP_HEIGHT = 1f;
    /**
     * Lowest y a tripped character sinks to: 0.5 after a hit in the air, 0.85 (the ground line)
     * otherwise.
     */
    private static final float JUMP_FALL_MIN_Y = 0.5f;
    private static final float RUN_FALL_MIN_Y = 0.85f;
    private static final float JUMP_ANIM_TIME = JUMP_HEIGHT / 8;
    /**
     * Holding jump keeps the character at its peak from 0.125 s until 0.625 s after takeoff, when
     * the descent begins.
     */
    private static final float LONG_JUMP_TIME = 0.5f;
    /**
     * Minimum slide length in seconds; a held slide button extends it.
     */
    private static final float SLIDE_ANIM_TIME = 0.5f;

    /**
     * Playback speed for every clip except the jump, whose scale works out to 1.35 / 1.35 = 1.0,
     * i.e. normal speed.
     */
    private static final float ANIM_TIME_SCALE = 1.35f;
    private static final float JUMP_ANIM_TIME_SCALE = ANIM_TIME_SCALE / 1.35f;

    private RunnerScreen screen;

    private SkeletonRenderer renderer;
    /**
     * animation poses clips from the regular skeleton data and animation2 from the special data;
     * each method drives only the one picked by isSpecialCharacter.
     */
    private AnimationState animation;
    private AnimationState animation2;
    boolean isSpecialCharacter;
    public int state;
    /**
     * Seconds spent in the current jump or slide, zeroed on each entry and again on landing or at
     * the end of a slide.
     */
    private float animTime;
    private boolean jumpButtonPressed;
    private boolean slideButtonPressed;

    TextureRegion shadowRegion;
    private static final float MIN_SHADOW_SCALE = 0.75f;
    private static final float MAX_SHADOW_SCALE = 1.0f;
    /**
     * Shadow size multiplier: 1.0 on the ground, shrinking linearly as the character rises during
     * a jump.
     */
    float shadowScale;

    // Animations
    Animation idleAnimation;
    Animation runAnimation;
    Animation jumpAnimation;
    Animation slideAnimation;
    Animation runHitHighAnimation;
    Animation runHitLowAnimation;
    Animation jumpHitHighAnimation;
    Animation jumpHitLowAnimation;
    Animation slideHitAnimation;
    /**
     * This second set mirrors the first and is looked up by the same names in the special skeleton
     * data.
     */
    Animation idleAnimation2;
    Animation runAnimation2;
    Animation jumpAnimation2;
    Animation slideAnimation2;
    Animation runHitHighAnimation2;
    Animation runHitLowAnimation2;
    Animation jumpHitHighAnimation2;
    Animation jumpHitLowAnimation2;
    Animation slideHitAnimation2;

    // Hit boxes
    public Rectangle standupRect;
    /**
     * Low, wide box used while sliding; both boxes keep the x set in the constructor, and only
     * their y is refreshed afterwards.
     */
    public Rectangle slideRect;

    /**
     * Countdown in seconds for the tripped state, set to the length of the hit clip.
     */
    private float trippedTime;
    /**
     * Tells update how far a tripped character may sink.
     */
    boolean wasJumping;

    /**
     * Set by slideStack while in the air so that a slide starts automatically on landing; cleared
     * on every sliding frame.
     */
    private boolean slideStacked;

    public CharacterGO(RunnerScreen screen, TextureRegion shadowRegion) {
        this.screen = screen;
        this.shadowRegion = shadowRegion;
        // Place the skeleton at rest before the hit boxes read its x and y below.
        screen.game.characterManager.mainCharacterSkeleton.setPosition(pos.x, pos.y);
        renderer = new SkeletonRenderer();

        // Each AnimationState is built on the selected character's data, taken from the regular
        // and the special skeleton arrays respectively.
        AnimationStateData animationStateData = new AnimationStateData(screen.game.characterManager.mainCharacterSkeletons[screen.game.characterManager.selectedMainCharacterIndex].getData());
        animation = new AnimationState(animationStateData);
        AnimationStateData animationStateData2 = new AnimationStateData(screen.game.characterManager.specialMainCharacterSkeletons[screen.game.characterManager.selectedMainCharacterIndex].getData());
        animation2 = new AnimationState(animationStateData2);

        SkeletonData skeletonData = screen.game.characterManager.mainCharacterSkeletons[screen.game.characterManager.selectedMainCharacterIndex].getData();
        idleAnimation = skeletonData.findAnimation("idle");
        runAnimation = skeletonData.findAnimation("Run");
        jumpAnimation = skeletonData.findAnimation("Jump2");
        slideAnimation = skeletonData.findAnimation("slide");
        runHitHighAnimation = skeletonData.findAnimation("Run_Hit_High");
        runHitLowAnimation = skeletonData.findAnimation("Run_Hit_Low");
        jumpHitHighAnimation = skeletonData.findAnimation("Jump_Hit_High");
        jumpHitLowAnimation = skeletonData.findAnimation("Jump_Hit_Low");
        slideHitAnimation = skeletonData.findAnimation("slide_Hit");

        SkeletonData skeletonData2 = screen.game.characterManager.specialMainCharacterSkeletons[screen.game.characterManager.selectedMainCharacterIndex].getData();
        idleAnimation2 = skeletonData2.findAnimation("idle");
        runAnimation2 = skeletonData2.findAnimation("Run");
        jumpAnimation2 = skeletonData2.findAnimation("Jump2");
        slideAnimation2 = skeletonData2.findAnimation("slide");
        runHitHighAnimation2 = skeletonData2.findAnimation("Run_Hit_High");
        runHitLowAnimation2 = skeletonData2.findAnimation("Run_Hit_Low");
        jumpHitHighAnimation2 = skeletonData2.findAnimation("Jump_Hit_High");
        jumpHitLowAnimation2 = skeletonData2.findAnimation("Jump_Hit_Low");
        slideHitAnimation2 = skeletonData2.findAnimation("slide_Hit");

        // Crossfade each listed pair of clips over 0.2 s; transitions not listed switch without
        // blending.
        animationStateData.setMix(idleAnimation, runAnimation, 0.2f);
        animationStateData.setMix(runAnimation, jumpAnimation, 0.2f);
        animationStateData.setMix(jumpAnimation, runAnimation, 0.2f);
        animationStateData.setMix(runAnimation, slideAnimation, 0.2f);
        animationStateData.setMix(slideAnimation, runAnimation, 0.2f);
        animationStateData.setMix(jumpAnimation, slideAnimation, 0.2f);
        animationStateData.setMix(slideAnimation, jumpAnimation, 0.2f);

        animationStateData.setMix(runHitHighAnimation, runAnimation, 0.2f);
        animationStateData.setMix(runAnimation, runHitHighAnimation, 0.2f);
        animationStateData.setMix(runHitLowAnimation, runAnimation, 0.2f);
        animationStateData.setMix(runAnimation, runHitLowAnimation, 0.2f);
        animationStateData.setMix(jumpAnimation, jumpHitHighAnimation, 0.2f);
        animationStateData.setMix(jumpAnimation, jumpHitLowAnimation, 0.2f);
        animationStateData.setMix(jumpHitHighAnimation, runAnimation, 0.2f);
        animationStateData.setMix(jumpHitLowAnimation, runAnimation, 0.2f);
        animationStateData.setMix(slideAnimation, slideHitAnimation, 0.2f);
        animationStateData.setMix(slideHitAnimation, slideAnimation, 0.2f);
        animationStateData.setMix(slideHitAnimation, runAnimation, 0.2f);
        animationStateData.setMix(slideHitAnimation, jumpAnimation, 0.2f);

        animationStateData2.setMix(idleAnimation2, runAnimation2, 0.2f);
        animationStateData2.setMix(runAnimation2, jumpAnimation2, 0.2f);
        animationStateData2.setMix(jumpAnimation2, runAnimation2, 0.2f);
        animationStateData2.setMix(runAnimation2, slideAnimation2, 0.2f);
        animationStateData2.setMix(slideAnimation2, runAnimation2, 0.2f);
        animationStateData2.setMix(jumpAnimation2, slideAnimation2, 0.2f);
        animationStateData2.setMix(slideAnimation2, jumpAnimation2, 0.2f);

        animationStateData2.setMix(runHitHighAnimation2, runAnimation2, 0.2f);
        animationStateData2.setMix(runAnimation2, runHitHighAnimation2, 0.2f);
        animationStateData2.setMix(runHitLowAnimation2, runAnimation2, 0.2f);
        animationStateData2.setMix(runAnimation2, runHitLowAnimation2, 0.2f);
        animationStateData2.setMix(jumpAnimation2, jumpHitHighAnimation2, 0.2f);
        animationStateData2.setMix(jumpAnimation2, jumpHitLowAnimation2, 0.2f);
        animationStateData2.setMix(jumpHitHighAnimation2, runAnimation2, 0.2f);
        animationStateData2.setMix(jumpHitLowAnimation2, runAnimation2, 0.2f);
        animationStateData2.setMix(slideAnimation2, slideHitAnimation2, 0.2f);
        animationStateData2.setMix(slideHitAnimation2, slideAnimation2, 0.2f);
        animationStateData2.setMix(slideHitAnimation2, runAnimation2, 0.2f);
        animationStateData2.setMix(slideHitAnimation2, jumpAnimation2, 0.2f);

        // Both states start on looping idle, so whichever one init selects already has a pose.
        animation.setTimeScale(ANIM_TIME_SCALE);
        animation.setAnimation(0, idleAnimation, true);

        animation2.setTimeScale(ANIM_TIME_SCALE);
        animation2.setAnimation(0, idleAnimation2, true);

        // The standing box is 0.75 wide and 1.5 tall; the sliding box is 1.5 wide and 0.75 tall.
        standupRect = new Rectangle(0, 0, 0.75f, 1.5f);
        slideRect = new Rectangle(0, 0, 1.5f, 0.75f);

        // With the skeleton at x 2.5, standupRect spans 2.125 to 2.875 (centred), and slideRect
        // spans 1.6 to 3.1, reaching 0.9 left and 0.6 right of the skeleton.
        standupRect.setX(screen.game.characterManager.mainCharacterSkeleton.getX() - standupRect.width * 0.5f);
        slideRect.setX(screen.game.characterManager.mainCharacterSkeleton.getX() - slideRect.width * 0.6f);

        // Compute bone world transforms once so the skeleton is posed before the first update.
        screen.game.characterManager.mainCharacterSkeleton.updateWorldTransform();
        updateRects();
    }

    /**
     * Prepares a new run: it picks the skin, resets that skin's state to looping idle, clears the
     * timer, the button flags and any queued slide, and returns the skeleton to rest with a
     * full-size shadow.
     */
    public void init(boolean isSpecialCharacter) {
        this.isSpecialCharacter = isSpecialCharacter;
        if(!isSpecialCharacter) {
            animation.setTimeScale(ANIM_TIME_SCALE);
            animation.setAnimation(0, idleAnimation, true);
        } else {
            animation2.setTimeScale(ANIM_TIME_SCALE);
            animation2.setAnimation(0, idleAnimation2, true);
        }
        state = STATE_IDLE;
        animTime = 0;
        jumpButtonPressed = false;
        slideButtonPressed = false;
        slideStacked = false;
        screen.game.characterManager.mainCharacterSkeleton.setPosition(pos.x, pos.y);
        shadowScale = MAX_SHADOW_SCALE;
    }

    /**
     * Switches the active state to the looping run clip; while running, update applies animation
     * only and makes no vertical move.
     */
    public void beginRun() {
        if(!isSpecialCharacter) {
            animation.setTimeScale(ANIM_TIME_SCALE);
            animation.setAnimation(0, runAnimation, true);
        } else {
            animation2.setTimeScale(ANIM_TIME_SCALE);
            animation2.setAnimation(0, runAnimation2, true);
        }
        state = STATE_RUNNING;
    }

    /**
     * Starts a jump from the current height: it plays the jump clip once at scale 1.0, zeroes
     * animTime and marks the button as held, so update lengthens the hang time until jumpReleased
     * is called.
     */
    public void jump() {
        if(!isSpecialCharacter) {
            animation.setTimeScale(JUMP_ANIM_TIME_SCALE);
            animation.setAnimation(0, jumpAnimation, false);
        } else {
            animation2.setTimeScale(JUMP_ANIM_TIME_SCALE);
            animation2.setAnimation(0, jumpAnimation2, false);
        }
        state = STATE_JUMPING;
        animTime = 0;
        jumpButtonPressed = true;
    }

    public void jumpReleased() {
        jumpButtonPressed = false;
    }

    /**
     * Starts the looping slide clip, zeroes animTime and marks the button as held; update ends the
     * slide after 0.5 s, and only once slideReleased has cleared the flag.
     */
    public void slide() {
        if(!isSpecialCharacter) {
            animation.setTimeScale(ANIM_TIME_SCALE);
            animation.setAnimation(0, slideAnimation, true);
        } else {
            animation2.setTimeScale(ANIM_TIME_SCALE);
            animation2.setAnimation(0, slideAnimation2, true);
        }
        state = STATE_SLIDING;
        animTime = 0;
        slideButtonPressed = true;
    }

    /**
     * Queues a slide for when the current jump lands; update uses the flag at touchdown.
     */
    public void slideStack() {
        slideStacked = true;
    }

    public void slideReleased() {
        slideButtonPressed = false;
    }

    /**
     * Only y follows the skeleton. The standing box starts 0.5 above the skeleton's y, so at rest
     * it covers 1.35 to 2.85; the sliding box starts at the skeleton's y, covering 0.85 to 1.6.
     */
    private void updateRects() {
        standupRect.setY(screen.game.characterManager.mainCharacterSkeleton.getY() + 0.5f);
        slideRect.setY(screen.game.characterManager.mainCharacterSkeleton.getY());
    }

    /**
     * The clip is advanced and applied, and world transforms updated, before colliders are
     * refreshed, so the colliders match this frame's pose; the state movement that follows changes
     * only y, the hit boxes and the shadow.
     */
    public void update(float delta) {
        if(!isSpecialCharacter) {
            animation.update(delta);
            animation.apply(screen.game.characterManager.mainCharacterSkeleton);
        } else {
            animation2.update(delta);
            animation2.apply(screen.game.characterManager.mainCharacterSkeleton);
        }
        screen.game.characterManager.mainCharacterSkeleton.updateWorldTransform();
        screen.game.characterManager.updateColliders(screen.game.characterManager.mainCharacterSkeleton);

        if(state == STATE_JUMPING) {
            animTime += delta;
            // Rise phase at 8 units per second; at 60 fps each frame adds about 0.133 until 0.125
            // s have passed.
            if(animTime < JUMP_ANIM_TIME) { //going up
                screen.game.characterManager.mainCharacterSkeleton.setY(screen.game.characterManager.mainCharacterSkeleton.getY() + JUMP_HEIGHT * 8 * delta);
            } else if(animTime >= JUMP_ANIM_TIME && !jumpButtonPressed) { // wants to land abruptly
                // Released after the rise, so the descent begins at once at the same 8 units per
                // second.
                screen.game.characterManager.mainCharacterSkeleton.setY(screen.game.characterManager.mainCharacterSkeleton.getY() - JUMP_HEIGHT * 8 * delta);
            } else if(jumpButtonPressed && animTime < JUMP_ANIM_TIME + LONG_JUMP_TIME) { // wants to stay in the air
            } else if(jumpButtonPressed && animTime >= JUMP_ANIM_TIME + LONG_JUMP_TIME) { // wants to land smoothly
                // Still held past 0.625 s, so the character comes down anyway; a held jump
                // therefore lasts about 0.75 s from takeoff.
                screen.game.characterManager.mainCharacterSkeleton.setY(screen.game.characterManager.mainCharacterSkeleton.getY() - JUMP_HEIGHT * 8 * delta);
            }
            // The last fall step can overshoot below 0.85, so touchdown snaps to exactly the rest
            // position and restores the run loop.
            if (screen.game.characterManager.mainCharacterSkeleton.getY() <= pos.y) {
                screen.game.characterManager.mainCharacterSkeleton.setPosition(pos.x, pos.y);
                animTime = 0;
                state = STATE_RUNNING;
                if(!isSpecialCharacter) {
                    animation.setTimeScale(ANIM_TIME_SCALE);
                    animation.setAnimation(0, runAnimation, true);
                } else {
                    animation2.setTimeScale(ANIM_TIME_SCALE);
                    animation2.setAnimation(0, runAnimation2, true);
                }
                // A slide queued in the air starts on landing, along with its sound.
                if(slideStacked) {
                    slide();
                    screen.game.soundManager.playSound(screen.slideSound);
                }
            }
            updateRects();
            // The slope is 0.25 / (2.5 - 3.5) = -0.25, so shadowScale = 1.2125 - 0.25 * y: 1.0 at
            // y 0.85 and 0.75 at the 1.85 peak.
            shadowScale = (MAX_SHADOW_SCALE - MIN_SHADOW_SCALE) / (pos.x - (pos.x + JUMP_HEIGHT)) * screen.game.characterManager.mainCharacterSkeleton.getY() + 1.2125f;
        } else if(state == STATE_SLIDING) {
            animTime += delta;
            // Clearing here drops any slide queued while already sliding.
            slideStacked = false;
            // The slide ends only when the minimum time has passed and the button is up; holding
            // the button keeps the slide going.
            if(animTime >= SLIDE_ANIM_TIME && !slideButtonPressed) {
                animTime = 0;
                state = STATE_RUNNING;
                if(!isSpecialCharacter) {
                    animation.setTimeScale(ANIM_TIME_SCALE);
                    animation.setAnimation(0, runAnimation, true);
                } else {
                    animation2.setTimeScale(ANIM_TIME_SCALE);
                    animation2.setAnimation(0, runAnimation2, true);
                }
            }
            updateRects();
        } else if(state == STATE_TRIPPED) {
            float minY;
            // After a hit in the air the character can sink to 0.5, below the ground line; a hit
            // while running or sliding stops at 0.85.
            if(wasJumping) minY = JUMP_FALL_MIN_Y;
            else minY = RUN_FALL_MIN_Y;
            if (screen.game.characterManager.mainCharacterSkeleton.getY() > minY) {
                // The character falls at 8 units per second, and the step that reaches minY clamps
                // to it exactly, with x back at 2.5.
                screen.game.characterManager.mainCharacterSkeleton.setY(screen.game.characterManager.mainCharacterSkeleton.getY() - JUMP_HEIGHT * 8 * delta);
                if (screen.game.characterManager.mainCharacterSkeleton.getY() <= minY)
                    screen.game.characterManager.mainCharacterSkeleton.setPosition(pos.x, minY);
                updateRects();
            }
            // The timer runs down regardless of height; at zero the character resumes running at
            // rest with a full shadow, and the run clip has already been queued by fallLow or
            // fallHigh.
            trippedTime -= delta;
            if(trippedTime <= 0) {
                state = STATE_RUNNING;
                screen.game.characterManager.mainCharacterSkeleton.setPosition(pos.x, pos.y);
                updateRects();
                shadowScale = MAX_SHADOW_SCALE;
            }
        }
    }

    /**
     * Plays the low-hit clip that matches the current state once and queues the run loop to follow
     * after the clip's duration. trippedTime takes that same duration, so the animation and the
     * state return to running together. wasJumping records whether the fall may sink to 0.5.
     */
    public void fallLow() {
        if(state == STATE_RUNNING) {
            if(!isSpecialCharacter) {
                animation.setAnimation(0, runHitLowAnimation, false);
                animation.addAnimation(0, runAnimation, true, runHitLowAnimation.getDuration());
            } else {
                animation2.setAnimation(0, runHitLowAnimation2, false);
                animation2.addAnimation(0, runAnimation2, true, runHitLowAnimation2.getDuration());
            }
            trippedTime = runHitLowAnimation.getDuration();
            wasJumping = false;
        } else if(state == STATE_JUMPING) {
            if(!isSpecialCharacter) {
                animation.setAnimation(0, jumpHitLowAnimation, false);
                animation.addAnimation(0, runAnimation, true, jumpHitLowAnimation.getDuration());
            } else {
                animation2.setAnimation(0, jumpHitLowAnimation2, false);
                animation2.addAnimation(0, runAnimation2, true, jumpHitLowAnimation2.getDuration());
            }
            trippedTime = jumpHitLowAnimation.getDuration();
            wasJumping = true;
        } else if(state == STATE_SLIDING) {
            if(!isSpecialCharacter) {
                animation.setAnimation(0, slideHitAnimation, false);
                animation.addAnimation(0, runAnimation, true, slideHitAnimation.getDuration());
            } else {
                animation2.setAnimation(0, slideHitAnimation2, false);
                animation2.addAnimation(0, runAnimation2, true, slideHitAnimation2.getDuration());
            }
            trippedTime = slideHitAnimation.getDuration();
            wasJumping = false;
        }
        state = STATE_TRIPPED;
    }

    /**
     * Does the same as fallLow with the high-hit clips, with branches for running and jumping.
     */
    public void fallHigh() {
        if(state == STATE_RUNNING) {
            if(!isSpecialCharacter) {
                animation.setAnimation(0, runHitHighAnimation, false);
                animation.addAnimation(0, runAnimation, true, runHitHighAnimation.getDuration());
            } else {
                animation2.setAnimation(0, runHitHighAnimation2, false);
                animation2.addAnimation(0, runAnimation2, true, runHitHighAnimation2.getDuration());
            }
            trippedTime = runHitHighAnimation.getDuration();
            wasJumping = false;
        } else if(state == STATE_JUMPING) {
            if(!isSpecialCharacter) {
                animation.setAnimation(0, jumpHitHighAnimation, false);
                animation.addAnimation(0, runAnimation, true, jumpHitHighAnimation.getDuration());
            } else {
                animation2.setAnimation(0, jumpHitHighAnimation2, false);
                animation2.addAnimation(0, runAnimation2, true, jumpHitHighAnimation2.getDuration());
            }
            trippedTime = jumpHitHighAnimation.getDuration();
            wasJumping = true;
        }
        state = STATE_TRIPPED;

    }

    /**
     * Draws the shadow first so the skeleton renders over it. The shadow stays on the ground with
     * its bottom at y 0.58, centred on the skeleton's x, 1.94 by 0.56 in size, and scaled by
     * shadowScale about the origin point (0.97, 0.27).
     */
    public void draw(SpriteBatch batcher) {
        batcher.draw(shadowRegion, screen.game.characterManager.mainCharacterSkeleton.getX() - 0.97f, pos.y - 0.27f, 0.97f, 0.27f, 1.94f, 0.56f, shadowScale, shadowScale, 0);
        renderer.draw(batcher, screen.game.characterManager.mainCharacterSkeleton);
    }
}
