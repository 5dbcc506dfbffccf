/*
 * Drives the player character in the platform-jumping minigame by running one of two Spine
 * animation states on the single mainCharacterSkeleton owned by the screen's character manager.
 * animState uses the regular skeleton data and animState2 the special one; isSpecialCharacter
 * picks which of them update(), the jump methods and setPlatformIndex touch. Expected order is
 * construct, init(flag), then update/draw every frame. jumpLeft or jumpRight starts a timed
 * sideways move and swaps the platform table. setPlatformIndex ends the jump by snapping onto a
 * slot of that table, and fall() switches to a downward drift.
 */
package com.symenia.games.footballsoccerstar.go.jumpplatforms;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.symenia.games.footballsoccerstar.screen.minigame.jumpplatforms.JumpPlatformsGameScreen;

public class CharacterGO {

    /**
     * Horizontal distance of one jump, equal to the gap between neighbouring slots of the two
     * tables: from type-2 X 6.4, a left jump lands on type-1 X 5.05.
     */
    static final float MOVE_AMOUNT = 1.35f;
    /**
     * Every platform slot shares this Y, so only X changes when the character lands.
     */
    static final float CHARACTER_POS_Y = 1.75f;

    /** Four states: idle, jumpingLeft, jumpingRight and falling **/
    static final int STATE_IDLE = 0;
    static final int STATE_JUMPING_LEFT = 1;
    static final int STATE_JUMPING_RIGHT = 2;
    static final int STATE_FALLING = 3;
    /**
     * Chooses which animation state drives the shared skeleton; it keeps its default false until
     * init sets it.
     */
    boolean isSpecialCharacter;

    /** Character's state **/
    int state;
    /** The predefined X values for each type of platform **/
    float[] platforms1PosX = { 2.35f, 5.05f, 7.75f, 10.45f };
    /**
     * Each entry lies halfway between two type-1 entries, so valid indexes are 0..3 for type 1 and
     * 0..2 for type 2; anything else throws when setPlatformIndex reads the array.
     */
    float[] platforms2PosX = { 3.7f, 6.4f, 9.1f };
    /**
     * platformType holds one of these two values and selects which X table setPlatformIndex reads.
     */
    int PLATFORM_TYPE_1 = 1;
    int PLATFORM_TYPE_2 = 2;

    /**
     * Gives access to game.characterManager, whose mainCharacterSkeleton this class positions,
     * flips, animates and draws.
     */
    JumpPlatformsGameScreen screen;

    /** How much the character takes to land on the platforms **/
    float jumpTime;

    /** How fast the character falls to the bottom **/
    float fallSpeed;

    SkeletonRenderer renderer;
    Animation idleAnimation, jumpAnimation;
    Animation idleAnimation2, jumpAnimation2;
    /**
     * Both states apply to the same mainCharacterSkeleton, so only the one matching
     * isSpecialCharacter may be advanced.
     */
    AnimationState animState, animState2;

    /** What kind of platform has to occupy and in which index of the array **/
    int platformType;
    /**
     * Starts at 1, which together with type 2 is the middle slot at X 6.4.
     */
    int platformIndex;

    float idleAnimationTimeScale;
    /**
     * Time scale that stretches the jump animation to last exactly jumpTime seconds.
     */
    float jumpAnimationTimeScale;

    /**
     * Finds the idle and Jump_Right_First animations in both skeleton-data sets at the selected
     * character index and builds one state per set. It then scales the main skeleton to half size
     * and places it on the middle type-2 slot.
     */
    public CharacterGO(JumpPlatformsGameScreen screen, float jumpTime, float fallSpeed) {
        this.screen = screen;
        this.jumpTime = jumpTime;
        this.fallSpeed = fallSpeed;

        renderer = new SkeletonRenderer();

        idleAnimation = screen.game.characterManager.mainCharacterSkeletons[screen.game.characterManager.selectedMainCharacterIndex].getData().findAnimation("idle");
        jumpAnimation = screen.game.characterManager.mainCharacterSkeletons[screen.game.characterManager.selectedMainCharacterIndex].getData().findAnimation("Jump_Right_First");
        AnimationStateData def1 = new AnimationStateData(screen.game.characterManager.mainCharacterSkeletons[screen.game.characterManager.selectedMainCharacterIndex].getData());
        idleAnimation2 = screen.game.characterManager.specialMainCharacterSkeletons[screen.game.characterManager.selectedMainCharacterIndex].getData().findAnimation("idle");
        jumpAnimation2 = screen.game.characterManager.specialMainCharacterSkeletons[screen.game.characterManager.selectedMainCharacterIndex].getData().findAnimation("Jump_Right_First");
        AnimationStateData def2 = new AnimationStateData(screen.game.characterManager.specialMainCharacterSkeletons[screen.game.characterManager.selectedMainCharacterIndex].getData());
        animState = new AnimationState(def1);
        animState2 = new AnimationState(def2);
        screen.game.characterManager.generateMainCharacterSkeleton();

        //scale the skeleton
        screen.game.characterManager.setSkeletonScale(screen.game.characterManager.mainCharacterSkeleton, 0.5f);

        //set the default pose and update skeleton
        screen.game.characterManager.mainCharacterSkeleton.setPosition(platforms2PosX[1], CHARACTER_POS_Y);
        // The world transform is refreshed so that bone positions match the new position and flip
        // before the first draw.
        screen.game.characterManager.mainCharacterSkeleton.setFlip(false, false);
        screen.game.characterManager.mainCharacterSkeleton.updateWorldTransform();
        platformType = PLATFORM_TYPE_2;
        platformIndex = 1;

        idleAnimationTimeScale = 1;
        // With a 0.6 s animation and a jumpTime of 0.3, the scale is 2, so the animation ends as
        // the move ends; jumpTime must be positive.
        jumpAnimationTimeScale = jumpAnimation.getDuration() / jumpTime;
    }

    /**
     * Resets to the same start slot as the constructor and loops idle at scale 1 on the chosen
     * state; call it before update so that isSpecialCharacter is set.
     */
    public void init(boolean isSpecialCharacter) {
        this.isSpecialCharacter = isSpecialCharacter;
        screen.game.characterManager.mainCharacterSkeleton.setPosition(platforms2PosX[1], CHARACTER_POS_Y);
        screen.game.characterManager.mainCharacterSkeleton.setFlip(false, false);
        screen.game.characterManager.mainCharacterSkeleton.updateWorldTransform();
        platformType = PLATFORM_TYPE_2;
        platformIndex = 1;

        if (!isSpecialCharacter) {
            animState.setAnimation(0, idleAnimation, true);
            animState.setTimeScale(idleAnimationTimeScale);
        } else {
            animState2.setAnimation(0, idleAnimation2, true);
            animState2.setTimeScale(idleAnimationTimeScale);
        }
        state = STATE_IDLE;

    }

    /**
     * The animation is advanced and applied before the move. A jump covers MOVE_AMOUNT / jumpTime
     * units per second, for example 4.5 units/s when jumpTime is 0.3, so it spans 1.35 after
     * jumpTime seconds. Nothing here stops it, so the caller must call setPlatformIndex to end it.
     */
    public void update(float delta) {
        // update animation
        if (!isSpecialCharacter) {
            animState.update(delta);
            animState.apply(screen.game.characterManager.mainCharacterSkeleton);
        } else {
            animState2.update(delta);
            animState2.apply(screen.game.characterManager.mainCharacterSkeleton);
        }
        screen.game.characterManager.mainCharacterSkeleton.updateWorldTransform();

        // update character's movements
        if (state == STATE_JUMPING_LEFT) {
            screen.game.characterManager.mainCharacterSkeleton.setX(screen.game.characterManager.mainCharacterSkeleton.getX() - MOVE_AMOUNT / jumpTime * delta);
        } else if (state == STATE_JUMPING_RIGHT) {
            screen.game.characterManager.mainCharacterSkeleton.setX(screen.game.characterManager.mainCharacterSkeleton.getX() + MOVE_AMOUNT / jumpTime * delta);
        } else if (state == STATE_FALLING) {
            // The fall has no floor, so Y keeps dropping by fallSpeed per second until the state
            // changes.
            screen.game.characterManager.mainCharacterSkeleton.setY(screen.game.characterManager.mainCharacterSkeleton.getY() - fallSpeed * delta);
        }
    }

    public void draw(SpriteBatch batcher) {
        renderer.draw(batcher, screen.game.characterManager.mainCharacterSkeleton);
    }

    /**
     * Plays the jump once at the stretched scale, mirrors the skeleton to face left and swaps
     * platformType, because the landing slot is always in the other table. The landing X is set
     * later by setPlatformIndex.
     */
    public void jumpLeft() {
        this.state = STATE_JUMPING_LEFT;
        if (!isSpecialCharacter) {
            animState.setAnimation(0, jumpAnimation, false);
            animState.setTimeScale(jumpAnimationTimeScale);
        } else {
            animState2.setAnimation(0, jumpAnimation2, false);
            animState2.setTimeScale(jumpAnimationTimeScale);
        }
        // The jump animation is drawn facing right, so flipping X makes the same clip face left.
        screen.game.characterManager.mainCharacterSkeleton.setFlip(true, false);
        if (platformType == PLATFORM_TYPE_1) {
            platformType = PLATFORM_TYPE_2;
        } else {
            platformType = PLATFORM_TYPE_1;
        }
    }

    /**
     * Same as jumpLeft but unflipped, so the right-facing jump animation plays as drawn.
     */
    public void jumpRight() {
        this.state = STATE_JUMPING_RIGHT;
        if (!isSpecialCharacter) {
            animState.setAnimation(0, jumpAnimation, false);
            animState.setTimeScale(jumpAnimationTimeScale);
        } else {
            animState2.setAnimation(0, jumpAnimation2, false);
            animState2.setTimeScale(jumpAnimationTimeScale);
        }
        screen.game.characterManager.mainCharacterSkeleton.setFlip(false, false);
        if (platformType == PLATFORM_TYPE_1) {
            platformType = PLATFORM_TYPE_2;
        } else {
            platformType = PLATFORM_TYPE_1;
        }
    }

    /**
     * Ends a jump: goes idle at scale 1 and snaps X to the slot in the table of the current,
     * already swapped, platformType. For example, from the start slot (type 2, X 6.4), jumpRight
     * then setPlatformIndex(2) lands on type-1 X 7.75 = 6.4 + 1.35.
     */
    public void setPlatformIndex(int index) {
        this.state = STATE_IDLE;
        if (!isSpecialCharacter) {
            animState.setAnimation(0, idleAnimation, true);
            animState.setTimeScale(idleAnimationTimeScale);
        } else {
            animState2.setAnimation(0, idleAnimation2, true);
            animState2.setTimeScale(idleAnimationTimeScale);
        }
        float posX;
        if (platformType == PLATFORM_TYPE_1) {
            posX = platforms1PosX[index];
        } else {
            posX = platforms2PosX[index];
        }
        // The world transform is not refreshed here; the next update call does it.
        screen.game.characterManager.mainCharacterSkeleton.setPosition(posX, CHARACTER_POS_Y);
    }

    /**
     * Only the state changes; the current animation keeps playing while update lowers Y.
     */
    public void fall() {
        state = STATE_FALLING;
    }
}
