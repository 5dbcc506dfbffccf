/*
 * Drives the player-controlled character of the hooligans minigame. It keeps two Spine animation
 * states, one for the normal skeleton data and one for the special skeleton data, and applies
 * whichever isSpecialCharacter selects to the shared mainCharacterSkeleton held by the screen's
 * character manager. Button presses and releases set the state and facing, and hit() switches to a
 * dizzy state with a body-part animation. update() advances the animation, refreshes the Box2D
 * colliders from the posed skeleton, and then moves the character or counts down its dizziness.
 * The constructor runs once, then init() runs before each round so the colliders, the numbers bone
 * and the state are rebuilt; update() and draw() run each frame after that.
 */
package com.symenia.games.footballsoccerstar.go.hooligansgo;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.physics.box2d.Body;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.symenia.games.footballsoccerstar.screen.minigame.hooligans.HooligansGameScreen;

import java.util.ArrayList;
import java.util.List;

public class CharacterGO {
    /**
     * The four state values form the character's state machine: STILL and the two RUN states
     * follow the buttons, while DIZZY ignores them until update() has counted DIZZY_TIME seconds.
     */
    public static final int STATE_STILL = 0;
    public static final int STATE_RUN_LEFT = 1;
    public static final int STATE_RUN_RIGHT = 2;
    public static final int STATE_DIZZY = 3;

    /**
     * Horizontal speed in world units per second; update() moves by speed times the frame delta,
     * so a speed of 4 at a 0.02 s frame moves 0.08 units.
     */
    private float speed;

    private SkeletonRenderer renderer;
    private HooligansGameScreen screen;

    /**
     * Box2D bodies created by generateColliders for the current skeleton; init() destroys them in
     * the screen's world before building new ones, so this object holds them from one round to the
     * next.
     */
    List<Body> bodyList;

    public int state;
    /**
     * animation is built on the normal skeleton's data and animation2 on the special skeleton's;
     * every method picks one of them from isSpecialCharacter, and only that one is advanced and
     * applied.
     */
    private AnimationState animation, animation2;
    boolean isSpecialCharacter;

    /**
     * Seconds a hit keeps the character in STATE_DIZZY before update() lets held buttons take
     * effect again.
     */
    public static final float DIZZY_TIME = 1f;

    private float dizzyTime;

    /**
     * Looked up by name in init(); it is null when the skeleton has no such bone, and setFlip()
     * checks for that.
     */
    private Bone numbersBone;

    /**
     * The button flags are recorded even while dizzy, so the held direction can resume when
     * dizziness ends, and so a release can fall back to the other button if it is still held.
     */
    private boolean leftButtonPressed;
    private boolean rightButtonPressed;

    /**
     * Contact names that select Hit_Head in hit(). Each list is filled by an instance initialiser
     * of an anonymous ArrayList subclass, which is why each one declares a serialVersionUID.
     */
    private static final ArrayList<String> headContacts = new ArrayList<String>() {
        private static final long serialVersionUID = 1L;

        {
            add("head");
            add("head_special");
        }
    };
    /**
     * Contact names that select Hit_Body in hit().
     */
    private static final ArrayList<String> bodyContacts = new ArrayList<String>() {
        private static final long serialVersionUID = 1L;

        {
            add("arm_back_left");
            add("arm_back_right");
            add("arm_left");
            add("arm_right");
            add("arm_up_L");
            add("arm_up_R");
            add("arm_low_R");
            add("arm_low_L");
        }
    };
    /**
     * Contact names that select Hit_Foot in hit(). A name found in none of the three lists still
     * makes the character dizzy, but the current animation keeps running.
     */
    private static final ArrayList<String> legContacts = new ArrayList<String>() {
        private static final long serialVersionUID = 1L;

        {
            add("sneakers/foot_left");
            add("sneakers/foot_right");

            add("leg_back_left");
            add("leg_back_right");
            add("leg_left");
            add("leg_right");
            add("shoe_L");
            add("shoe_R");
            add("leg_low_L");
            add("leg_up_L");
            add("leg_low_R");
            add("leg_up_R");
        }
    };

    public CharacterGO(HooligansGameScreen p_screen, float p_speed) {
        screen = p_screen;
        speed = p_speed;
        state = STATE_STILL;

        // The manager builds the skeletons first. The normal and special skeletons for the
        // selected index are both scaled to half size, and the shared skeleton is placed at x 6.4,
        // the same centre that move() clamps around.
        p_screen.game.characterManager.generateMainCharacterSkeleton();
        p_screen.game.characterManager.setSkeletonScale(p_screen.game.characterManager.mainCharacterSkeletons[p_screen.game.characterManager.selectedMainCharacterIndex], 0.5f);
        p_screen.game.characterManager.setSkeletonScale(p_screen.game.characterManager.specialMainCharacterSkeletons[p_screen.game.characterManager.selectedMainCharacterIndex], 0.5f);
        p_screen.game.characterManager.mainCharacterSkeleton.setPosition(6.4f, 1f);
        p_screen.game.characterManager.mainCharacterSkeleton.updateWorldTransform();

        renderer = new SkeletonRenderer();

        // The mixes give 0.1 s crossfades between idle, Run and the three hit animations. Pairs
        // that are not listed, such as two hit animations, switch using the data's default mix.
        AnimationStateData characterAnimationData = new AnimationStateData(p_screen.game.characterManager.mainCharacterSkeletons[p_screen.game.characterManager.selectedMainCharacterIndex].getData());
        characterAnimationData.setMix("Run", "idle", 0.1f);
        characterAnimationData.setMix("idle", "Run", 0.1f);
        characterAnimationData.setMix("Run", "Hit_Head", 0.1f);
        characterAnimationData.setMix("Hit_Head", "Run", 0.1f);
        characterAnimationData.setMix("Run", "Hit_Body", 0.1f);
        characterAnimationData.setMix("Hit_Body", "Run", 0.1f);
        characterAnimationData.setMix("Run", "Hit_Foot", 0.1f);
        characterAnimationData.setMix("Hit_Foot", "Run", 0.1f);
        characterAnimationData.setMix("idle", "Hit_Head", 0.1f);
        characterAnimationData.setMix("Hit_Head", "idle", 0.1f);
        characterAnimationData.setMix("Hit_Body", "idle", 0.1f);
        characterAnimationData.setMix("Hit_Foot", "idle", 0.1f);

        // The special skeleton data gets the same mix table. setMix looks up each name in that
        // data, so the special skeleton needs the same animation names.
        AnimationStateData specialCharacterAnimationData = new AnimationStateData(p_screen.game.characterManager.specialMainCharacterSkeletons[p_screen.game.characterManager.selectedMainCharacterIndex].getData());
        specialCharacterAnimationData.setMix("Run", "idle", 0.1f);
        specialCharacterAnimationData.setMix("idle", "Run", 0.1f);
        specialCharacterAnimationData.setMix("Run", "Hit_Head", 0.1f);
        specialCharacterAnimationData.setMix("Hit_Head", "Run", 0.1f);
        specialCharacterAnimationData.setMix("Run", "Hit_Body", 0.1f);
        specialCharacterAnimationData.setMix("Hit_Body", "Run", 0.1f);
        specialCharacterAnimationData.setMix("Run", "Hit_Foot", 0.1f);
        specialCharacterAnimationData.setMix("Hit_Foot", "Run", 0.1f);
        specialCharacterAnimationData.setMix("idle", "Hit_Head", 0.1f);
        specialCharacterAnimationData.setMix("Hit_Head", "idle", 0.1f);
        specialCharacterAnimationData.setMix("Hit_Body", "idle", 0.1f);
        specialCharacterAnimationData.setMix("Hit_Foot", "idle", 0.1f);

        // Both states start looping idle on track 0, the only track this class uses.
        animation = new AnimationState(characterAnimationData);
        animation.setAnimation(0, "idle", true);

        animation2 = new AnimationState(specialCharacterAnimationData);
        animation2.setAnimation(0, "idle", true);

        leftButtonPressed = false;
        rightButtonPressed = false;
    }

    /**
     * The flag set here decides which animation state every later call uses. The old colliders are
     * removed before new ones are generated from the repositioned skeleton.
     */
    public void init(boolean p_isSpecialCharacter) {
        isSpecialCharacter = p_isSpecialCharacter;
        numbersBone = screen.game.characterManager.mainCharacterSkeleton.findBone("short_numbers");
        screen.game.characterManager.mainCharacterSkeleton.setPosition(6.4f, 1f);

        if (bodyList != null) {
            // Walking the list from the end lets each element be removed without shifting the
            // indices still to visit.
            for (int i = bodyList.size() - 1; i >= 0; i--) {
                screen.world.destroyBody(bodyList.get(i));
                bodyList.remove(i);
            }
        }
        bodyList = screen.game.characterManager.generateColliders(screen.game.characterManager.mainCharacterSkeleton, screen.world);

        // The character faces right at the start; numbersBone is already set at this point, so its
        // scale is adjusted as well.
        setFlip(false);
        if (!p_isSpecialCharacter) {
            animation.setAnimation(0, "idle", true);
            // Advancing a full second lets any 0.1 s mix left over from the previous round finish,
            // so the pose applied next is pure idle rather than a blend.
            animation.update(1f);
            animation.apply(screen.game.characterManager.mainCharacterSkeleton);
        } else {
            animation2.setAnimation(0, "idle", true);
            animation2.update(1f);
            animation2.apply(screen.game.characterManager.mainCharacterSkeleton);
        }
        screen.game.characterManager.mainCharacterSkeleton.updateWorldTransform();

        leftButtonPressed = false;
        rightButtonPressed = false;

        state = STATE_STILL;
    }

    /**
     * Starts running left unless the character is dizzy; the flag is set either way, so update()
     * can start the run once dizziness ends.
     */
    public void pressLeft() {
        leftButtonPressed = true;
        if (state != STATE_DIZZY) {
            state = STATE_RUN_LEFT;
            setFlip(true);
            if (!isSpecialCharacter)
                animation.setAnimation(0, "Run", true);
            else
                animation2.setAnimation(0, "Run", true);
        }
    }

    /**
     * Releasing left either stops and keeps the left-facing flip, or, if right is still held,
     * turns to run right; in that case Run is already playing and is not restarted.
     */
    public void releaseLeft() {
        leftButtonPressed = false;
        if (state != STATE_DIZZY) {
            if (!rightButtonPressed) {
                state = STATE_STILL;
                setFlip(true);
                if (!isSpecialCharacter)
                    animation.setAnimation(0, "idle", true);
                else
                    animation2.setAnimation(0, "idle", true);
            } else {
                state = STATE_RUN_RIGHT;
                setFlip(false);
            }
        }
    }

    public void pressRight() {
        rightButtonPressed = true;
        if (state != STATE_DIZZY) {
            state = STATE_RUN_RIGHT;
            setFlip(false);
            if (!isSpecialCharacter)
                animation.setAnimation(0, "Run", true);
            else
                animation2.setAnimation(0, "Run", true);
        }
    }

    /**
     * Mirror of releaseLeft(): stopping keeps the right-facing pose, and a held left button turns
     * the run around without restarting Run.
     */
    public void releaseRight() {
        rightButtonPressed = false;
        if (state != STATE_DIZZY) {
            if (!leftButtonPressed) {
                state = STATE_STILL;
                setFlip(false);
                if (!isSpecialCharacter)
                    animation.setAnimation(0, "idle", true);
                else
                    animation2.setAnimation(0, "idle", true);
            } else {
                state = STATE_RUN_LEFT;
                setFlip(true);
            }
        }
    }

    /**
     * A hit is ignored while the character is already dizzy, so a second contact does not restart
     * the dizzy timer; otherwise the contact name picks a non-looping hit animation by body part.
     */
    public void hit(String contactDescription) {
        if (state != STATE_DIZZY) {
            state = STATE_DIZZY;
            if (headContacts.contains(contactDescription)) {
                if (!isSpecialCharacter)
                    animation.setAnimation(0, "Hit_Head", false);
                else
                    animation2.setAnimation(0, "Hit_Head", false);
            } else if (bodyContacts.contains(contactDescription)) {
                if (!isSpecialCharacter)
                    animation.setAnimation(0, "Hit_Body", false);
                else
                    animation2.setAnimation(0, "Hit_Body", false);
            } else if (legContacts.contains(contactDescription)) {
                if (!isSpecialCharacter)
                    animation.setAnimation(0, "Hit_Foot", false);
                else
                    animation2.setAnimation(0, "Hit_Foot", false);
            }
            // The timer restarts from zero, so update() counts a full DIZZY_TIME from this hit.
            dizzyTime = 0;
        }
    }

    /**
     * The pose is applied and the world transform computed before updateColliders, so the bodies
     * follow the current bones.
     */
    public void update(float p_deltaTime) {
        if (!isSpecialCharacter) {
            animation.update(p_deltaTime);
            animation.apply(screen.game.characterManager.mainCharacterSkeleton);
        } else {
            animation2.update(p_deltaTime);
            animation2.apply(screen.game.characterManager.mainCharacterSkeleton);
        }
        screen.game.characterManager.mainCharacterSkeleton.updateWorldTransform();

        screen.game.characterManager.updateColliders(screen.game.characterManager.mainCharacterSkeleton);

        // The move is applied after the colliders were refreshed, so the bodies reflect the
        // position from before this step's move.
        if (state == STATE_RUN_LEFT) {
            move(-speed * p_deltaTime);
        } else if (state == STATE_RUN_RIGHT) {
            move(speed * p_deltaTime);
        } else if (state == STATE_DIZZY) {
            // When dizziness ends, no held button gives STILL, and left wins when both are held;
            // the running branches set the facing again because hit() did not change it.
            dizzyTime += p_deltaTime;
            if (dizzyTime >= DIZZY_TIME) {
                if (!leftButtonPressed && !rightButtonPressed) {
                    state = STATE_STILL;
                    if (!isSpecialCharacter)
                        animation.setAnimation(0, "idle", true);
                    else
                        animation2.setAnimation(0, "idle", true);
                } else if (leftButtonPressed) {
                    state = STATE_RUN_LEFT;
                    if (!isSpecialCharacter)
                        animation.setAnimation(0, "Run", true);
                    else
                        animation2.setAnimation(0, "Run", true);
                    setFlip(true);
                } else if (rightButtonPressed) {
                    state = STATE_RUN_RIGHT;
                    if (!isSpecialCharacter)
                        animation.setAnimation(0, "Run", true);
                    else
                        animation2.setAnimation(0, "Run", true);
                    setFlip(false);
                }
            }
        }
    }

    public void draw(SpriteBatch p_batch) {
        renderer.draw(p_batch, screen.game.characterManager.mainCharacterSkeleton);
    }

    /**
     * Flips the whole skeleton horizontally and gives numbersBone a scaleX whose sign matches the
     * flip. Taking the absolute value first stops repeated calls with the same flag from toggling
     * it; for example, scaleX 1 becomes -1 for true and stays 1 for false.
     */
    private void setFlip(boolean flip) {
        screen.game.characterManager.mainCharacterSkeleton.setFlipX(flip);
        if (numbersBone != null) {
            float xScale = Math.abs(numbersBone.getScaleX());
            if (!flip) {
                numbersBone.setScaleX(xScale);
            } else {
                numbersBone.setScaleX(-xScale);
            }
        }
    }

    /**
     * Shifts the skeleton by p_x and clamps x to half the screen width on either side of 6.4. With
     * a screenWidth of 12.8 the range is 0 to 12.8, so a step that reaches -0.3 lands on 0.
     */
    private void move(float p_x) {
        screen.game.characterManager.mainCharacterSkeleton.setX(screen.game.characterManager.mainCharacterSkeleton.getX() + p_x);
        if (screen.game.characterManager.mainCharacterSkeleton.getX() < 6.4f - (screen.screenWidth * 0.5f)) {
            screen.game.characterManager.mainCharacterSkeleton.setX(6.4f - (screen.screenWidth * 0.5f));
        } else if (screen.game.characterManager.mainCharacterSkeleton.getX() > (screen.screenWidth * 0.5f) + 6.4f) {
            screen.game.characterManager.mainCharacterSkeleton.setX((screen.screenWidth * 0.5f) + 6.4f);
        }
    }

    /**
     * Both getters read the shared skeleton, so they reflect any clamping done by move().
     */
    public float getX() {
        return screen.game.characterManager.mainCharacterSkeleton.getX();
    }

    public float getY() {
        return screen.game.characterManager.mainCharacterSkeleton.getY();
    }
}
