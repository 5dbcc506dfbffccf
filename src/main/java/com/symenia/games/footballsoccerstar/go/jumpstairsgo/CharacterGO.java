/*
 * Controls the player character in the stair-jumping minigame by running one of two Spine
 * animation states, built from index-0 regular and special skeleton data, on the shared
 * mainCharacterSkeleton. Jumps only change the animation; the only movement here is falling at 5
 * units per second. Each update moves a 1×1 hit rectangle to follow the skeleton. draw clips the
 * character to a fixed region of the screen. Expected order is construct, init(flag), then update
 * and draw every frame, with jump, fall and reset driven by the screen.
 */
package com.symenia.games.footballsoccerstar.go.jumpstairsgo;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;
import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.symenia.games.footballsoccerstar.screen.minigame.jumpstairs.JumpStairsScreen;

public class CharacterGO {

    /**
     * update only tests STATE_FALLING; the other states change no position.
     */
    private int STATE_IDLE = 0;
    private int STATE_JUMPING = 1;
    private int STATE_FALLING = 2;

    /**
     * Home position: init resets it to (3.5, 1.75), and reset returns the skeleton to whatever it
     * holds.
     */
    public Vector2 pos = new Vector2(3.5f, 1.75f);

    private AnimationState animation;
    private AnimationState specialAnimation;
    /**
     * Applied to every jump variant, derived from the length of Jump_Left_First alone.
     */
    private float jumpTimescale;

    private SkeletonRenderer renderer;

    private JumpStairsScreen screen;
    private int state;

    /**
     * Screen-space clip box computed once in the constructor, so later camera or batch-transform
     * changes are not reflected.
     */
    private Rectangle scissors;
    /**
     * Alternates on each jump between the right-leg and left-leg animation variants; it starts
     * false.
     */
    private boolean legAnim;

    public Rectangle rect;
    boolean isSpecialCharacter;

    public CharacterGO(JumpStairsScreen screen, JumpStairsDataGO dataGO) {
        this.screen = screen;

        Rectangle clipBounds = new Rectangle(0, 1.2f, 12.8f, 5.8f);
        scissors = new Rectangle();
        // Converts the world box x 0..12.8, y 1.2..7.0 into screen pixels through the camera and
        // batch transform.
        ScissorStack.calculateScissors(screen.camera, screen.game.batcher.getTransformMatrix(), clipBounds, scissors);

        screen.game.characterManager.mainCharacterSkeleton.setPosition(pos.x, pos.y);

        renderer = new SkeletonRenderer();
        AnimationStateData def = new AnimationStateData(screen.game.characterManager.mainCharacterSkeletons[0].getData());
        // The state keeps a reference to def, so the mixes set on the following lines still take
        // effect.
        animation = new AnimationState(def);
        // Adds a 0.1 s crossfade both ways between idle and each jump variant; changes between two
        // jump variants use the default mix of zero.
        def.setMix("idle", "Jump_Left_First", 0.1f);
        def.setMix("Jump_Left_First", "idle", 0.1f);
        def.setMix("idle", "Jump_Right_First", 0.1f);
        def.setMix("Jump_Right_First", "idle", 0.1f);
        def.setMix("idle", "Jump2_fall", 0.1f);
        def.setMix("Jump2_fall", "idle", 0.1f);
        def.setMix("idle", "Jump_Right_First2", 0.1f);
        def.setMix("Jump_Right_First2", "idle", 0.1f);

        AnimationStateData def2 = new AnimationStateData(screen.game.characterManager.specialMainCharacterSkeletons[0].getData());
        def2.setMix("idle", "Jump_Left_First", 0.1f);
        def2.setMix("Jump_Left_First", "idle", 0.1f);
        def2.setMix("idle", "Jump_Right_First", 0.1f);
        def2.setMix("Jump_Right_First", "idle", 0.1f);
        def2.setMix("idle", "Jump2_fall", 0.1f);
        def2.setMix("Jump2_fall", "idle", 0.1f);
        def2.setMix("idle", "Jump_Right_First2", 0.1f);
        def2.setMix("Jump_Right_First2", "idle", 0.1f);
        specialAnimation = new AnimationState(def2);

        Animation jump1Animation = screen.game.characterManager.mainCharacterSkeleton.getData().findAnimation("Jump_Left_First");
        // For example, a 0.5 s animation with a jump time of 0.25 gives scale 2; a jump time of
        // zero gives an infinite scale.
        jumpTimescale = jump1Animation.getDuration() / dataGO.getJumpTime();
        animation.setAnimation(0, "idle", true);
        specialAnimation.setAnimation(0, "idle", true);
        state = STATE_IDLE;

        // Only its position changes, in update.
        rect = new Rectangle(0, 0, 1, 1);
    }

    /**
     * Restores the home position, stores which animation state to use and loops idle; the time
     * scale is not reset here, but reset() resets it.
     */
    public void init(boolean isSpecialCharacter) {
        pos.set(3.5f, 1.75f);
        this.isSpecialCharacter = isSpecialCharacter;
        screen.game.characterManager.mainCharacterSkeleton.setPosition(pos.x, pos.y);
        state = STATE_IDLE;
        if (!isSpecialCharacter) {
            animation.setAnimation(0, "idle", true);
        } else {
            specialAnimation.setAnimation(0, "idle", true);
        }
    }

    public void update(float delta) {
        // update animation
        if (!isSpecialCharacter) {
            animation.update(delta);
            animation.apply(screen.game.characterManager.mainCharacterSkeleton);
        } else {
            specialAnimation.update(delta);
            specialAnimation.apply(screen.game.characterManager.mainCharacterSkeleton);
        }

        screen.game.characterManager.mainCharacterSkeleton.updateWorldTransform();

        // update character's movements
        if (state == STATE_FALLING) {
            // The fall has no floor, and since it runs after updateWorldTransform, the bones
            // reflect the new Y on the next update.
            screen.game.characterManager.mainCharacterSkeleton.setPosition(screen.game.characterManager.mainCharacterSkeleton.getX(),
                    screen.game.characterManager.mainCharacterSkeleton.getY() - 5 * delta);
        }
        // Centres the 1-wide box on the skeleton's X and lifts it 1 above the feet: at (3.5, 1.75)
        // it spans x 3.0–4.0, y 2.75–3.75.
        rect.setPosition(screen.game.characterManager.mainCharacterSkeleton.getX() - 0.5f, screen.game.characterManager.mainCharacterSkeleton.getY() + 1);
    }

    /**
     * isActive and legAnim pick the clip: true/true gives Jump_Right_First, true/false
     * Jump_Left_First, false/true Jump_Right_First2 and false/false Jump2_fall. Each plays once at
     * jumpTimescale, and nothing here returns to idle.
     */
    public void jump(boolean isActive) {
        if (isActive) {
            if (legAnim) {
                if (!isSpecialCharacter) {
                    animation.setAnimation(0, "Jump_Right_First", false);
                } else {
                    specialAnimation.setAnimation(0, "Jump_Right_First", false);
                }
            } else {
                if (!isSpecialCharacter) {
                    animation.setAnimation(0, "Jump_Left_First", false);
                } else {
                    specialAnimation.setAnimation(0, "Jump_Left_First", false);

                }
            }
        } else {
            if (legAnim) {
                if (!isSpecialCharacter) {
                    animation.setAnimation(0, "Jump_Right_First2", false);
                } else {
                    specialAnimation.setAnimation(0, "Jump_Right_First2", false);
                }
            } else {
                if (!isSpecialCharacter) {
                    animation.setAnimation(0, "Jump2_fall", false);
                } else {
                    specialAnimation.setAnimation(0, "Jump2_fall", false);
                }
            }
        }
        // Flips the leg, so the first jump after construction uses the left or Jump2_fall variant.
        legAnim = legAnim ? false : true;
        state = STATE_JUMPING;
        if (!isSpecialCharacter) {
            animation.setTimeScale(jumpTimescale);
        } else {
            specialAnimation.setTimeScale(jumpTimescale);
        }
    }

    /**
     * Only the state changes; the current animation keeps playing while update lowers Y.
     */
    public void fall() {
        state = STATE_FALLING;
    }

    /**
     * Returns to looping idle at normal speed on the home position, undoing any jump scale or
     * fall.
     */
    public void reset() {
        if (!isSpecialCharacter) {
            animation.setAnimation(0, "idle", true);
        } else {
            specialAnimation.setAnimation(0, "idle", true);
        }
        screen.game.characterManager.mainCharacterSkeleton.setPosition(pos.x, pos.y);
        state = STATE_IDLE;
        if (!isSpecialCharacter) {
            animation.setTimeScale(1);
        } else {
            specialAnimation.setTimeScale(1);
        }
    }

    /**
     * The first flush draws already-queued sprites unclipped; the second sends the skeleton's
     * vertices while the clip is still active.
     */
    public void draw(SpriteBatch batcher) {
        batcher.flush();
        ScissorStack.pushScissors(scissors);
        renderer.draw(batcher, screen.game.characterManager.mainCharacterSkeleton);
        batcher.flush();
        ScissorStack.popScissors();
    }

    /**
     * Outlines the hit rectangle; the caller must have begun the ShapeRenderer.
     */
    public void debug(ShapeRenderer batcher) {
        batcher.rect(rect.x, rect.y, rect.width, rect.height);
    }
}
