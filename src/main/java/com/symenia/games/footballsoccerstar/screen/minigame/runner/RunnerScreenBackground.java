/*
 * Draws a side-scrolling parallax background from texture regions in one atlas, clipped to a fixed
 * 12.8 by 7.2 world-unit area. The constructor looks up the regions, lays each scrolling layer out
 * as two equal rectangles placed end to end, and computes the scissor rectangle once. Each frame,
 * update shifts every pair left by an amount scaled per layer and recycles any piece that has left
 * the screen. Then render draws the pieces back to front inside that scissor. Both methods share
 * the rectangle fields, so update must run before render for a frame to show the new positions.
 */
package com.symenia.games.footballsoccerstar.screen.minigame.runner;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;
import com.symenia.games.footballsoccerstar.FootballSoccerStarGame;

public class RunnerScreenBackground {
	
	/**
	 * Multipliers on the scroll speed passed to update: a ratio of 1 moves at exactly that speed,
	 * 1.35 moves faster, and smaller ratios move slower.
	 */
	private final float LAYER_1_SPEED_RATIO = 1.35f;
	private final float LAYER_2_SPEED_RATIO = 1f;
	private final float LAYER_3_SPEED_RATIO = 0.5f;
	private final float LAYER_4_SPEED_RATIO = 0.2f;
	private final float LAYER_5_SPEED_RATIO = 0.15f;
	private final float LAYER_6_SPEED_RATIO = 0.1f;
	private final float LAYER_7_SPEED_RATIO = 0.05f;
	private final float LAYER_8_SPEED_RATIO = 0.025f;

	/**
	 * Each layer starts where the one below ends, for example layer 2 at y 0.63 (layer 1's height)
	 * and layer 3 at 0.63 + 1 = 1.63. Every width is 12.8, the same as the clip width, so one
	 * piece covers the whole visible strip.
	 */
	private final Rectangle layer1InitialRectangle = new Rectangle(0, 0, 12.8f, 0.63f);
	private final Rectangle layer2InitialRectangle = new Rectangle(0, 0.63f, 12.8f, 1f);
	private final Rectangle layer3InitialRectangle = new Rectangle(0, 1.63f, 12.8f, 0.45f);
	private final Rectangle layer4InitialRectangle = new Rectangle(0, 2.08f, 12.8f, 1.408f);
	private final Rectangle layer5InitialRectangle = new Rectangle(0, 2.52f, 12.8f, 3.93f);
	private final Rectangle layer6InitialRectangle = new Rectangle(0, 2.42f, 12.8f, 3.15f);
	private final Rectangle layer7InitialRectangle = new Rectangle(0, 2.99f, 12.8f, 2.85f);
	private final Rectangle layer8InitialRectangle = new Rectangle(0, 2.95f, 12.8f, 3.67f);
	private final Rectangle layer9InitialRectangle = new Rectangle(0, 3.13f, 12.8f, 4.07f);

	/**
	 * Working copies moved by update. Item1 starts at x 0 and Item2 one width to its right, so
	 * together they always cover 25.6 units of the strip.
	 */
	private Rectangle layer1Item1 = new Rectangle();
	private Rectangle layer1Item2 = new Rectangle();
	private Rectangle layer2Item1 = new Rectangle();
	private Rectangle layer2Item2 = new Rectangle();
	private Rectangle layer3Item1 = new Rectangle();
	private Rectangle layer3Item2 = new Rectangle();
	private Rectangle layer4Item1 = new Rectangle();
	private Rectangle layer4Item2 = new Rectangle();
	private Rectangle layer5Item1 = new Rectangle();
	private Rectangle layer5Item2 = new Rectangle();
	private Rectangle layer6Item1 = new Rectangle();
	private Rectangle layer6Item2 = new Rectangle();
	private Rectangle layer7Item1 = new Rectangle();
	private Rectangle layer7Item2 = new Rectangle();
	private Rectangle layer8Item1 = new Rectangle();
	private Rectangle layer8Item2 = new Rectangle();
	private Rectangle layer9Item = new Rectangle();

	private Camera camera;

	private TextureRegion layer1Region;
	private TextureRegion layer2Region;
	private TextureRegion layer3Region;
	private TextureRegion layer4Region;
	private TextureRegion layer6Region;
	private TextureRegion layer7Region;
	private TextureRegion layer8Region;
	private TextureRegion layer9Region;

	/**
	 * Screen-space scissor derived from clipBounds. It is computed only in the constructor, so it
	 * keeps the camera and batch transform as they were at that moment.
	 */
	private Rectangle scissors;
	private Rectangle clipBounds;

	/**
	 * The atlas must already be loaded by the game's asset manager, or the get call fails before
	 * any field is set up.
	 */
	public RunnerScreenBackground(FootballSoccerStarGame game, Camera camera) {

		TextureAtlas atlas = game.assetManager.get("atlas/runnerScreen.atlas",
				TextureAtlas.class);

		this.camera = camera;

		layer1Region = atlas.findRegion("grass1");
		layer2Region = atlas.findRegion("grass2");
		layer3Region = atlas.findRegion("grass3");
		layer4Region = atlas.findRegion("grass4");
		layer6Region = atlas.findRegion("layer6");
		layer7Region = atlas.findRegion("layer7");
		layer8Region = atlas.findRegion("layer8");
		layer9Region = atlas.findRegion("layer9_sky");

		layer1Item1.set(layer1InitialRectangle);
		layer1Item2.set(layer1InitialRectangle);
		// Places the second piece directly after the first: 0 + 12.8 = 12.8.
		layer1Item2.setX(layer1Item2.getX() + layer1InitialRectangle.getWidth());

		layer2Item1.set(layer2InitialRectangle);
		layer2Item2.set(layer2InitialRectangle);
		layer2Item2.setX(layer2Item2.getX() + layer2InitialRectangle.getWidth());

		layer3Item1.set(layer3InitialRectangle);
		layer3Item2.set(layer3InitialRectangle);
		layer3Item2.setX(layer3Item2.getX() + layer3InitialRectangle.getWidth());

		layer4Item1.set(layer4InitialRectangle);
		layer4Item2.set(layer4InitialRectangle);
		layer4Item2.setX(layer4Item2.getX() + layer4InitialRectangle.getWidth());

		layer5Item1.set(layer5InitialRectangle);
		layer5Item2.set(layer5InitialRectangle);
		layer5Item2.setX(layer5Item2.getX() + layer5InitialRectangle.getWidth());

		layer6Item1.set(layer6InitialRectangle);
		layer6Item2.set(layer6InitialRectangle);
		layer6Item2.setX(layer6Item2.getX() + layer6InitialRectangle.getWidth());

		layer7Item1.set(layer7InitialRectangle);
		layer7Item2.set(layer7InitialRectangle);
		layer7Item2.setX(layer7Item2.getX() + layer7InitialRectangle.getWidth());

		layer8Item1.set(layer8InitialRectangle);
		layer8Item2.set(layer8InitialRectangle);
		layer8Item2.setX(layer8Item2.getX() + layer8InitialRectangle.getWidth());

		// The sky keeps a reference to the initial rectangle rather than a copy; update never
		// moves it, so it stays still.
		layer9Item = layer9InitialRectangle;

		scissors = new Rectangle();
		clipBounds = new Rectangle(0, 0, 12.8f, 7.2f);
		// Converts clipBounds from world units to screen pixels using the camera and the batch's
		// transform matrix, and writes the result into scissors.
		ScissorStack.calculateScissors(camera, game.batcher.getTransformMatrix(), clipBounds, scissors);
	}

	/**
	 * Moves every scrolling piece left by speed * delta * ratio. With speed 2, delta 0.5 and layer
	 * 1's ratio of 1.35, each layer 1 piece moves 1.35 units.
	 */
	public void update(float delta, float speed) {
		// Both pieces of a layer move by the same amount, so the gap of one width between them is
		// kept.
		layer1Item1.setX(layer1Item1.x - speed * delta * LAYER_1_SPEED_RATIO);
		layer1Item2.setX(layer1Item2.x - speed * delta * LAYER_1_SPEED_RATIO);
		layer2Item1.setX(layer2Item1.x - speed * delta * LAYER_2_SPEED_RATIO);
		layer2Item2.setX(layer2Item2.x - speed * delta * LAYER_2_SPEED_RATIO);
		layer3Item1.setX(layer3Item1.x - speed * delta * LAYER_3_SPEED_RATIO);
		layer3Item2.setX(layer3Item2.x - speed * delta * LAYER_3_SPEED_RATIO);
		layer4Item1.setX(layer4Item1.x - speed * delta * LAYER_4_SPEED_RATIO);
		layer4Item2.setX(layer4Item2.x - speed * delta * LAYER_4_SPEED_RATIO);
		layer5Item1.setX(layer5Item1.x - speed * delta * LAYER_5_SPEED_RATIO);
		layer5Item2.setX(layer5Item2.x - speed * delta * LAYER_5_SPEED_RATIO);
		layer6Item1.setX(layer6Item1.x - speed * delta * LAYER_6_SPEED_RATIO);
		layer6Item2.setX(layer6Item2.x - speed * delta * LAYER_6_SPEED_RATIO);
		layer7Item1.setX(layer7Item1.x - speed * delta * LAYER_7_SPEED_RATIO);
		layer7Item2.setX(layer7Item2.x - speed * delta * LAYER_7_SPEED_RATIO);
		layer8Item1.setX(layer8Item1.x - speed * delta * LAYER_8_SPEED_RATIO);
		layer8Item2.setX(layer8Item2.x - speed * delta * LAYER_8_SPEED_RATIO);

		// Once a piece is fully off the left edge, it jumps forward by two widths, which puts it
		// right after its partner. Example: item1 at -12.9 has item2 at -0.1, whose right end is
		// 12.7; item1 becomes -12.9 + 25.6 = 12.7, so there is no seam. Only leftward motion is
		// recycled, and each piece is checked once per call.
		if (layer1Item1.getX() < -layer1Item1.getWidth())
			layer1Item1.setX(layer1Item1.getX() + layer1Item1.getWidth() * 2);
		if (layer1Item2.getX() < -layer1Item2.getWidth())
			layer1Item2.setX(layer1Item2.getX() + layer1Item2.getWidth() * 2);
		if (layer2Item1.getX() < -layer2Item1.getWidth())
			layer2Item1.setX(layer2Item1.getX() + layer2Item1.getWidth() * 2);
		if (layer2Item2.getX() < -layer2Item2.getWidth())
			layer2Item2.setX(layer2Item2.getX() + layer2Item2.getWidth() * 2);
		if (layer3Item1.getX() < -layer3Item1.getWidth())
			layer3Item1.setX(layer3Item1.getX() + layer3Item1.getWidth() * 2);
		if (layer3Item2.getX() < -layer3Item2.getWidth())
			layer3Item2.setX(layer3Item2.getX() + layer3Item2.getWidth() * 2);
		if (layer4Item1.getX() < -layer4Item1.getWidth())
			layer4Item1.setX(layer4Item1.getX() + layer4Item1.getWidth() * 2);
		if (layer4Item2.getX() < -layer4Item2.getWidth())
			layer4Item2.setX(layer4Item2.getX() + layer4Item2.getWidth() * 2);
		if (layer5Item1.getX() < -layer5Item1.getWidth())
			layer5Item1.setX(layer5Item1.getX() + layer5Item1.getWidth() * 2);
		if (layer5Item2.getX() < -layer5Item2.getWidth())
			layer5Item2.setX(layer5Item2.getX() + layer5Item2.getWidth() * 2);
		if (layer6Item1.getX() < -layer6Item1.getWidth())
			layer6Item1.setX(layer6Item1.getX() + layer6Item1.getWidth() * 2);
		if (layer6Item2.getX() < -layer6Item2.getWidth())
			layer6Item2.setX(layer6Item2.getX() + layer6Item2.getWidth() * 2);
		if (layer7Item1.getX() < -layer7Item1.getWidth())
			layer7Item1.setX(layer7Item1.getX() + layer7Item1.getWidth() * 2);
		if (layer7Item2.getX() < -layer7Item2.getWidth())
			layer7Item2.setX(layer7Item2.getX() + layer7Item2.getWidth() * 2);
		if (layer8Item1.getX() < -layer8Item1.getWidth())
			layer8Item1.setX(layer8Item1.getX() + layer8Item1.getWidth() * 2);
		if (layer8Item2.getX() < -layer8Item2.getWidth())
			layer8Item2.setX(layer8Item2.getX() + layer8Item2.getWidth() * 2);
	}

	/**
	 * Must be called between the batch's begin and end, since it only queues draws and then
	 * flushes them.
	 */
	public void render(SpriteBatch batcher) {
		//Push the scissor on top of the batch. Everything drawn from now on is clipped by the rectangle.
		ScissorStack.pushScissors(scissors);
		
		// Drawn farthest layer first, so each later draw covers the ones before it.
		batcher.draw(layer9Region, layer9Item.x, layer9Item.y, layer9Item.width, layer9Item.height);
		
		batcher.draw(layer8Region, layer8Item1.x, layer8Item1.y, layer8Item1.width, layer8Item1.height);
		batcher.draw(layer8Region, layer8Item2.x, layer8Item2.y, layer8Item2.width, layer8Item2.height);
		
		batcher.draw(layer7Region, layer7Item1.x, layer7Item1.y, layer7Item1.width, layer7Item1.height);
		batcher.draw(layer7Region, layer7Item2.x, layer7Item2.y, layer7Item2.width, layer7Item2.height);
		
		batcher.draw(layer6Region, layer6Item1.x, layer6Item1.y, layer6Item1.width, layer6Item1.height);
		batcher.draw(layer6Region, layer6Item2.x, layer6Item2.y, layer6Item2.width, layer6Item2.height);
		batcher.draw(layer4Region, layer4Item1.x, layer4Item1.y, layer4Item1.width, layer4Item1.height);
		batcher.draw(layer4Region, layer4Item2.x, layer4Item2.y, layer4Item2.width, layer4Item2.height);

		batcher.draw(layer3Region, layer3Item1.x, layer3Item1.y, layer3Item1.width, layer3Item1.height);
		batcher.draw(layer3Region, layer3Item2.x, layer3Item2.y, layer3Item2.width, layer3Item2.height);
		batcher.draw(layer2Region, layer2Item1.x, layer2Item1.y, layer2Item1.width, layer2Item1.height);
		batcher.draw(layer2Region, layer2Item2.x, layer2Item2.y, layer2Item2.width, layer2Item2.height);
		// The fastest layer is drawn last, so it ends up in front of everything else.
		batcher.draw(layer1Region, layer1Item1.x, layer1Item1.y, layer1Item1.width, layer1Item1.height);
		batcher.draw(layer1Region, layer1Item2.x, layer1Item2.y, layer1Item2.width, layer1Item2.height);
		
		// Sends the queued sprites to the GPU while the scissor is still active. Without this
		// flush, the sprites would be drawn after the pop, and none of this frame's background
		// would be clipped.
		batcher.flush();
		//Pop the scissor so the batch doesn't clip anymore. Better be nice and pop as we push.
		ScissorStack.popScissors();
	}
}
