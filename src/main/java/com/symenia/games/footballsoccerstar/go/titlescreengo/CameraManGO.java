/*
 * Shows one animated camera operator built from the Spine skeleton in atlas/cameraman.json, with
 * slot tints chosen by the type argument. A countdown of two to five seconds triggers a one-shot
 * "Take picture" animation and then restarts with a new random length. Half a second after each
 * shot starts, the public playSound flag goes true. Call update each frame before draw, because
 * update is what poses the skeleton that draw renders.
 */
package com.symenia.games.footballsoccerstar.go.titlescreengo;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.esotericsoftware.spine.SkeletonRenderer;

import java.util.Random;

public class CameraManGO {
	public static final int TYPE_1 = 0;
	public static final int TYPE_2 = 1;
	public static final int TYPE_3 = 2;
	private static final float ANIMATION_SOUND_DELAY = 0.5f; // 1/2 segundo
	private static final Color TYPE_1_HAIR_COLOR = Color.ORANGE;
	private static final Color TYPE_1_CLOTHES_COLOR = Color.PURPLE;
	private static final Color TYPE_3_HAIR_COLOR = new Color(0.54296875f, 0.26953125f, 0.07421875f, 1);
	private static final Color TYPE_3_CLOTHES_COLOR = Color.OLIVE;

	private Skeleton cameraSkeleton;
	private AnimationState state;
	private float animTime;
	private Random rand;
	/**
	 * Only set to true here, once per shot; this class never clears it, so a reader wanting one
	 * sound per shot must reset it after using it.
	 */
	public boolean playSound;
	/**
	 * Seconds since the current shot began; counts up only while animationStarted is true.
	 */
	private float animSoundDelay;
	private boolean animationStarted;

	/**
	 * @param type
	 *            0:TYPE_1, 1:TYPE_2, 2:TYPE_3
	 */
	public CameraManGO(float posX, float posY, TextureAtlas atlas, float scale, boolean flip, int type) {
		// read animation data
		SkeletonJson json = new SkeletonJson(atlas);
		SkeletonData skeletonData = json.readSkeletonData(Gdx.files.internal("atlas/cameraman.json"));

		this.cameraSkeleton = new Skeleton(skeletonData);
		this.cameraSkeleton.setPosition(posX, posY);
		this.cameraSkeleton.getRootBone().setScale(scale);
		this.cameraSkeleton.setFlipX(flip);

		// A type outside 0 to 2 matches no case, so the skeleton keeps its default skin and slot
		// colors.
		switch (type) {
		case TYPE_1:
			this.cameraSkeleton.setSkin("cameraman1");
			this.cameraSkeleton.findSlot("cameraman/photographer1_hair").getColor().set(TYPE_1_HAIR_COLOR);
			this.cameraSkeleton.findSlot("cameraman/photographer1_arm1_clothing").getColor().set(TYPE_1_CLOTHES_COLOR);
			this.cameraSkeleton.findSlot("cameraman/photographer1_body_clothing").getColor().set(TYPE_1_CLOTHES_COLOR);
			break;
		case TYPE_2:
			this.cameraSkeleton.setSkin("cameraman1");
			// TYPE_2 uses the same skin but swaps the arm2 attachment and tints six slots black,
			// hair and head included.
			this.cameraSkeleton.setAttachment("cameraman/photographer1_arm2", "photographer2_arm2");
			this.cameraSkeleton.findSlot("cameraman/photographer1_hair").getColor().set(Color.BLACK);
			this.cameraSkeleton.findSlot("cameraman/photographer1_head").getColor().set(Color.BLACK);
			this.cameraSkeleton.findSlot("cameraman/photographer1_arm1").getColor().set(Color.BLACK);
			this.cameraSkeleton.findSlot("cameraman/photographer1_arm1_clothing").getColor().set(Color.BLACK);
			this.cameraSkeleton.findSlot("cameraman/photographer1_arm2").getColor().set(Color.BLACK);
			this.cameraSkeleton.findSlot("cameraman/photographer1_body_clothing").getColor().set(Color.BLACK);

			break;
		case TYPE_3:
			this.cameraSkeleton.setSkin("cameraman1");
			this.cameraSkeleton.findSlot("cameraman/photographer1_hair").getColor().set(TYPE_3_HAIR_COLOR);
			this.cameraSkeleton.findSlot("cameraman/photographer1_arm1_clothing").getColor().set(TYPE_3_CLOTHES_COLOR);
			this.cameraSkeleton.findSlot("cameraman/photographer1_body_clothing").getColor().set(TYPE_3_CLOTHES_COLOR);
			break;
		}

		// create state data
		AnimationStateData stateData = new AnimationStateData(skeletonData);
		this.state = new AnimationState(stateData);
		this.rand = new Random();

		// First countdown is in [2, 5) seconds; for example nextFloat() of 0.5 gives 3.5 seconds
		// before the first shot.
		this.animTime = rand.nextFloat() * 3f + 2f;
	}

	public void update(float dt) {
		this.animTime -= dt;
		// animate resets animTime through initAnimation, so the shot fires once instead of
		// restarting every frame.
		if (this.animTime <= 0)
			this.animate();

		// With dt of 1/60, animSoundDelay reaches 0.5 after about 30 frames; animationStarted is
		// then cleared so the flag is raised just once per shot.
		if (this.animationStarted) {
			this.animSoundDelay += dt;
			if (this.animSoundDelay >= ANIMATION_SOUND_DELAY) {
				this.playSound = true;
				this.animationStarted = false;
			}
		}
		
		// The new pose must be applied before updateWorldTransform, or draw would show bones from
		// the previous frame.
		this.state.update(dt);
		this.state.apply(this.cameraSkeleton);
		this.cameraSkeleton.updateWorldTransform();
	}

	public void draw(SkeletonRenderer renderer, SpriteBatch batcher) {
		renderer.draw(batcher, cameraSkeleton);
	}

	/**
	 * Starts the next random countdown and restarts the sound delay from zero for the shot that
	 * just began.
	 */
	private void initAnimation() {
		this.animTime = rand.nextFloat() * 3f + 2f;
		this.animationStarted = true;
		this.animSoundDelay = 0;
	}

	private void animate() {
		// Track 0 with looping off: each call replaces whatever track 0 was playing and plays the
		// shot once.
		this.state.setAnimation(0, "Take picture", false);
		this.initAnimation();
	}
}
