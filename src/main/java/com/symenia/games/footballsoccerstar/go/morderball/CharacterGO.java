/*
 * Drives the player figure on the main character skeleton owned by the screen's character manager.
 * Button presses and releases set a movement state and flip the skeleton to face that way. Hits
 * put it in STATE_DIZZY, during which input only records which buttons are held. update advances
 * and applies the current animation and, after DIZZY_TIME, resumes from the held buttons. Two
 * AnimationStates are built, one from regular and one from special skeleton data, and
 * isSpecialCharacter, set by init, picks which one is driven. state is only recorded here: nothing
 * in this class moves the skeleton sideways or repositions the colliders after init.
 */
package com.symenia.games.footballsoccerstar.go.morderball;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.symenia.games.footballsoccerstar.screen.minigame.morderball.MorderBallScreen;

public class CharacterGO {
	public static final int STATE_STILL = 0;
	public static final int STATE_RUN_LEFT = 1;
	public static final int STATE_RUN_RIGHT = 2;
	public static final int STATE_DIZZY = 3;
	

	public static final float DIZZY_TIME = 1.0f;

	private static final float HEAD_COLLIDER_WIDTH = .4f;
	private static final float HEAD_COLLIDER_HEIGHT = .5f;
	private static final float BODY_COLLIDER_WIDTH = .6f;
	private static final float BODY_COLLIDER_HEIGHT = .8f;
	private static final float LEG_COLLIDER_WIDTH = .6f;
	private static final float LEG_COLLIDER_HEIGHT = .6f;

	private MorderBallScreen screen;

	public int state;
	public Rectangle headCollider;
	public Rectangle bodyCollider;
	public Rectangle legCollider;

	private SkeletonRenderer renderer;

	private AnimationState animation;
	private AnimationState animation2;
	boolean isSpecialCharacter;

	private float dizzyTime;
	private boolean leftButtonPressed;
	private boolean rightButtonPressed;

	Vector2 cacheVect;

	public CharacterGO(MorderBallScreen screen) {
		this.screen = screen;
		state = STATE_STILL;

		// The constructor regenerates and rescales the manager's shared skeleton, so any pose or
		// position set on it earlier is replaced.
		screen.game.characterManager.generateMainCharacterSkeleton();
		screen.game.characterManager.setSkeletonScale(screen.game.characterManager.mainCharacterSkeleton, 0.5f);
		screen.game.characterManager.mainCharacterSkeleton.setPosition(6.4f, 1f);
		screen.game.characterManager.mainCharacterSkeleton.updateWorldTransform();

		renderer = new SkeletonRenderer();

		cacheVect = new Vector2();

		headCollider = new Rectangle(0, 0, HEAD_COLLIDER_WIDTH, HEAD_COLLIDER_HEIGHT);
		bodyCollider = new Rectangle(0, 0, BODY_COLLIDER_WIDTH, BODY_COLLIDER_HEIGHT);
		legCollider = new Rectangle(0, 0, LEG_COLLIDER_WIDTH, LEG_COLLIDER_HEIGHT);

		// Both data sets use the character index selected at construction; a later change of
		// selection is not picked up by this object.
		AnimationStateData stateData = new AnimationStateData(screen.game.characterManager.mainCharacterSkeletons[screen.game.characterManager.selectedMainCharacterIndex].getData());
		// A 0.1 s crossfade is set both ways between idle and Run, and between each of them and
		// each hit animation; changes from one hit animation to another have no mix.
		stateData.setMix("Run", "idle", 0.1f);
		stateData.setMix("idle", "Run", 0.1f);
		stateData.setMix("Run", "Hit_Head", 0.1f);
		stateData.setMix("Hit_Head", "Run", 0.1f);
		stateData.setMix("idle", "Hit_Head", 0.1f);
		stateData.setMix("Hit_Head", "idle", 0.1f);
		stateData.setMix("Run", "Hit_Body", 0.1f);
		stateData.setMix("Hit_Body", "Run", 0.1f);
		stateData.setMix("idle", "Hit_Body", 0.1f);
		stateData.setMix("Hit_Body", "idle", 0.1f);
		stateData.setMix("Run", "Hit_Foot", 0.1f);
		stateData.setMix("Hit_Foot", "Run", 0.1f);
		stateData.setMix("idle", "Hit_Foot", 0.1f);
		stateData.setMix("Hit_Foot", "idle", 0.1f);

		// The special skeleton gets the same mixes, so an animation name change must be made in
		// both blocks.
		AnimationStateData stateData2 = new AnimationStateData(screen.game.characterManager.specialMainCharacterSkeletons[screen.game.characterManager.selectedMainCharacterIndex].getData());
		stateData2.setMix("Run", "idle", 0.1f);
		stateData2.setMix("idle", "Run", 0.1f);
		stateData2.setMix("Run", "Hit_Head", 0.1f);
		stateData2.setMix("Hit_Head", "Run", 0.1f);
		stateData2.setMix("idle", "Hit_Head", 0.1f);
		stateData2.setMix("Hit_Head", "idle", 0.1f);
		stateData2.setMix("Run", "Hit_Body", 0.1f);
		stateData2.setMix("Hit_Body", "Run", 0.1f);
		stateData2.setMix("idle", "Hit_Body", 0.1f);
		stateData2.setMix("Hit_Body", "idle", 0.1f);
		stateData2.setMix("Run", "Hit_Foot", 0.1f);
		stateData2.setMix("Hit_Foot", "Run", 0.1f);
		stateData2.setMix("idle", "Hit_Foot", 0.1f);
		stateData2.setMix("Hit_Foot", "idle", 0.1f);

		animation = new AnimationState(stateData);
		animation.setAnimation(0, "idle", true);

		animation2 = new AnimationState(stateData2);
		animation2.setAnimation(0, "idle", true);

		leftButtonPressed = false;
		rightButtonPressed = false;
	}

	public void init(boolean isSpecialCharacter) {
		this.isSpecialCharacter = isSpecialCharacter;
		screen.game.characterManager.mainCharacterSkeleton.setPosition(6.4f, 1f);
		screen.game.characterManager.mainCharacterSkeleton.setFlipX(false);
		// Colliders are centred on the skeleton x, with legs at its base, body 0.6 up and head 1.4
		// up; at (6.4, 1) the head corner is (6.2, 2.4).
		headCollider.setPosition(screen.game.characterManager.mainCharacterSkeleton.getX() - headCollider.getWidth() * .5f, screen.game.characterManager.mainCharacterSkeleton.getY() + 1.4f);
		bodyCollider.setPosition(screen.game.characterManager.mainCharacterSkeleton.getX() - bodyCollider.getWidth() * .5f, screen.game.characterManager.mainCharacterSkeleton.getY() + 0.6f);
		legCollider.setPosition(screen.game.characterManager.mainCharacterSkeleton.getX() - legCollider.getWidth() * .5f, screen.game.characterManager.mainCharacterSkeleton.getY() + 0f);
		if (!isSpecialCharacter) {
			animation.setAnimation(0, "idle", true);
			// Advancing one second lets any mix into idle finish before the pose is applied, so
			// the skeleton starts fully idle.
			animation.update(1);
			animation.apply(screen.game.characterManager.mainCharacterSkeleton);
		} else {
			animation2.setAnimation(0, "idle", true);
			animation2.update(1);
			animation2.apply(screen.game.characterManager.mainCharacterSkeleton);
		}
		screen.game.characterManager.mainCharacterSkeleton.updateWorldTransform();
		leftButtonPressed = false;
		rightButtonPressed = false;
		state = STATE_STILL;
	}

	/**
	 * The button is recorded even while dizzy, so update can resume running left when dizziness
	 * ends; otherwise left always takes over, even with right held.
	 */
	public void pressLeft() {
		leftButtonPressed = true;
		if (state != STATE_DIZZY) {
			state = STATE_RUN_LEFT;
			setFlip(true);
			if (!isSpecialCharacter) {
				animation.setAnimation(0, "Run", true);
			} else {
				animation2.setAnimation(0, "Run", true);
			}
		}
	}

	/**
	 * With right still held it switches to running right and keeps the current animation. With no
	 * button held it goes still but stays facing left.
	 */
	public void releaseLeft() {
		leftButtonPressed = false;
		if (state != STATE_DIZZY) {
			if (!rightButtonPressed) {
				state = STATE_STILL;
				setFlip(true);
				if (!isSpecialCharacter) {
					animation.setAnimation(0, "idle", true);
				} else {
					animation2.setAnimation(0, "idle", true);
				}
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
			if (!isSpecialCharacter) {
				animation.setAnimation(0, "Run", true);
			} else {
				animation2.setAnimation(0, "Run", true);
			}
		}
	}

	/**
	 * Mirror of releaseLeft: it falls back to left if held, otherwise it stops and stays facing
	 * right.
	 */
	public void releaseRight() {
		rightButtonPressed = false;
		if (state != STATE_DIZZY) {
			if (!leftButtonPressed) {
				state = STATE_STILL;
				setFlip(false);
				if (!isSpecialCharacter) {
					animation.setAnimation(0, "idle", true);
				} else {
					animation2.setAnimation(0, "idle", true);
				}
			} else {
				state = STATE_RUN_LEFT;
				setFlip(true);
			}
		}
	}

	/**
	 * A hit while already dizzy is ignored, so repeated hits do not extend the dizzy period. The
	 * hit animation plays once.
	 */
	public void hitHead() {
		if (state != STATE_DIZZY) {
			state = STATE_DIZZY;
			if (!isSpecialCharacter) {
				animation.setAnimation(0, "Hit_Head", false);
			} else {
				animation2.setAnimation(0, "Hit_Head", false);
			}
			dizzyTime = 0f;
		}
	}

	public void hitBody() {
		if (state != STATE_DIZZY) {
			state = STATE_DIZZY;
			if (!isSpecialCharacter) {
				animation.setAnimation(0, "Hit_Body", false);
			} else {
				animation2.setAnimation(0, "Hit_Body", false);
			}
			dizzyTime = 0f;
		}
	}

	public void hitLeg() {
		if (state != STATE_DIZZY) {
			state = STATE_DIZZY;
			if (!isSpecialCharacter) {
				animation.setAnimation(0, "Hit_Foot", false);
			} else {
				animation2.setAnimation(0, "Hit_Foot", false);
			}
			dizzyTime = 0f;
		}
	}

	/**
	 * The animation is applied before the dizzy check, so a state change made below shows on the
	 * next update.
	 */
	public void update(float delta) {
		if (!isSpecialCharacter) {
			animation.update(delta);
			animation.apply(screen.game.characterManager.mainCharacterSkeleton);
		} else {
			animation2.update(delta);
			animation2.apply(screen.game.characterManager.mainCharacterSkeleton);
		}
		screen.game.characterManager.mainCharacterSkeleton.updateWorldTransform();
		if (state == STATE_DIZZY) {
			dizzyTime += delta;
			if (dizzyTime >= DIZZY_TIME) {
				// When dizziness ends, held left wins over held right; e.g. with both held the
				// result is STATE_RUN_LEFT facing left. At delta 0.016 this takes 63 updates.
				if (!leftButtonPressed && !rightButtonPressed) {
					state = STATE_STILL;
					if (!isSpecialCharacter) {
						animation.setAnimation(0, "idle", true);
					} else {
						animation2.setAnimation(0, "idle", true);
					}
				} else {
					if (leftButtonPressed) {
						state = STATE_RUN_LEFT;
						if (!isSpecialCharacter) {
							animation.setAnimation(0, "Run", true);
						} else {
							animation2.setAnimation(0, "Run", true);
						}
						setFlip(true);
					} else {
						if (rightButtonPressed) {
							state = STATE_RUN_RIGHT;
							if (!isSpecialCharacter) {
								animation.setAnimation(0, "Run", true);
							} else {
								animation2.setAnimation(0, "Run", true);
							}
							setFlip(false);
						}
					}
				}
			}
		}
	}

	/**
	 * Returns the same Vector2 on every call, overwritten by the next call, so a caller must copy
	 * it to keep the value.
	 */
	public Vector2 getPosition() {
		cacheVect.set(screen.game.characterManager.mainCharacterSkeleton.getX(), screen.game.characterManager.mainCharacterSkeleton.getY());
		return cacheVect;
	}

	public void draw(SpriteBatch batcher) {
		renderer.draw(batcher, screen.game.characterManager.mainCharacterSkeleton);
	}

	/**
	 * true faces left and false faces right, matching the run directions set above.
	 */
	private void setFlip(boolean flipStatus) {
		screen.game.characterManager.mainCharacterSkeleton.setFlipX(flipStatus);
	}
}
