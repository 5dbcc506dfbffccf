/*
 * Scrolls a six-layer parallax background for the stair-jumping minigame: each layer is drawn as
 * two 12.8-wide tiles side by side that move horizontally at a per-layer fraction of the jump
 * distance. A caller starts a move with jump (leftward by jumpCount steps) or goBack (rightward by
 * one step); each records per-tile target x positions and switches the state. While that state
 * lasts, update slides the tiles by frame time, and moveEnd snaps every tile to its recorded
 * target and returns to still. After each shift, tiles that have left the 25.6-wide span are
 * wrapped to its other end, so the pair keeps covering the view.
 */
package com.symenia.games.footballsoccerstar.screen.minigame.jumpstairs;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;

public class JumpStairsScreenBackground {
	/**
	 * Duration and step count of the current move, written by jump or goBack and read by update to
	 * derive the per-frame speed; jumpTime is in the same time unit as update's delta.
	 */
	private float jumpCount, jumpTime;
	
	/**
	 * Target x of each tile at the end of the current move, computed by jump or goBack from the
	 * tile's x at that moment and applied by moveEnd; the targets themselves are never wrapped.
	 */
	private float newLayer1Item1PosX;
	private float newLayer1Item2PosX;
	
	private float newLayer2Item1PosX;
	private float newLayer2Item2PosX;
	
	private float newLayer3Item1PosX;
	private float newLayer3Item2PosX;
	
	private float newLayer4Item1PosX;
	private float newLayer4Item2PosX;
	
	private float newLayer5Item1PosX;
	private float newLayer5Item2PosX;
	
	private float newLayer6Item1PosX;
	private float newLayer6Item2PosX;
	
	/**
	 * Movement modes read by update: still leaves tiles in place, jumping moves them left and
	 * going back moves them right.
	 */
	private final int STATE_STILL = 0;
	private final int STATE_JUMPING = 1;
	private final int STATE_GOING_BACK = 2;
	
	// The speed ratio (multiply to the jump count)
	private final float LAYER_1_SPEED_RATIO = 1.2f;
	private final float LAYER_2_SPEED_RATIO = 1.0f;
	private final float LAYER_3_SPEED_RATIO = .4f;
	private final float LAYER_4_SPEED_RATIO = .3f;
	private final float LAYER_5_SPEED_RATIO = .2f;
	private final float LAYER_6_SPEED_RATIO = .1f;
	
	/**
	 * Starting bounds per layer, stacked by y from layer 1 at the bottom to layer 6 at the top;
	 * each layer is 12.8 wide, so its two tiles together span 25.6, the distance
	 * validateLayerPositions wraps by.
	 */
	private final Rectangle layer1InitialRectangle = new Rectangle(0, 0, 12.8f, .9f);
	private final Rectangle layer2InitialRectangle = new Rectangle(0f, .89f, 12.8f, .88f);
	private final Rectangle layer3InitialRectangle = new Rectangle(0f, 1.77f, 12.8f, .43f);
	private final Rectangle layer4InitialRectangle = new Rectangle(0f, 2.2f, 12.8f, .48311f);
	private final Rectangle layer5InitialRectangle = new Rectangle(0f, 2.65f, 12.8f, 3.792f);
	private final Rectangle layer6InitialRectangle = new Rectangle(0f, 5.9f, 12.8f, 1.3f);
	
	/**
	 * Live bounds of each layer's two tiles; both tiles of a layer always move by the same amount,
	 * so they stay one width apart, modulo the 25.6 wrap.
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
	
	/**
	 * One region per layer, looked up once by name; both tiles of a layer draw the same region.
	 */
	private TextureRegion layer1Region;
	private TextureRegion layer2Region;
	private TextureRegion layer3Region;
	private TextureRegion layer4Region;
	private TextureRegion layer5Region;
	private TextureRegion layer6Region;
	
	private int state;
	
	/**
	 * Fetches the jumper-screen atlas from the game's asset manager rather than loading it, so the
	 * loader screen must have loaded it first. Each layer's initial rectangle is then copied into
	 * both tiles, and the second tile is shifted right by one width, so layer 1 ends with tiles at
	 * x 0 and 12.8.
	 */
	public JumpStairsScreenBackground(JumpStairsScreen screen){
		TextureAtlas atlas = screen.game.assetManager.get("atlas/jumperscreen.atlas", TextureAtlas.class);
		layer1Region = atlas.findRegion("layer1");
		layer2Region = atlas.findRegion("layer2");
		layer3Region = atlas.findRegion("layer3");
		layer4Region = atlas.findRegion("layer4");
		layer5Region = atlas.findRegion("layer5");
		layer6Region = atlas.findRegion("layer6");
		
		layer1Item1.set(layer1InitialRectangle);
		layer1Item2.set(layer1InitialRectangle);
		layer1Item2.setX(layer1Item2.x + layer1InitialRectangle.width);
		
		layer2Item1.set(layer2InitialRectangle);
		layer2Item2.set(layer2InitialRectangle);
		layer2Item2.setX(layer2Item2.x + layer2InitialRectangle.width);
		
		layer3Item1.set(layer3InitialRectangle);
		layer3Item2.set(layer3InitialRectangle);
		layer3Item2.setX(layer3Item2.x + layer3InitialRectangle.width);
		
		layer4Item1.set(layer4InitialRectangle);
		layer4Item2.set(layer4InitialRectangle);
		layer4Item2.setX(layer4Item2.x + layer4InitialRectangle.width);
		
		layer5Item1.set(layer5InitialRectangle);
		layer5Item2.set(layer5InitialRectangle);
		layer5Item2.setX(layer5Item2.x + layer5InitialRectangle.width);
		
		layer6Item1.set(layer6InitialRectangle);
		layer6Item2.set(layer6InitialRectangle);
		layer6Item2.setX(layer6Item2.x + layer6InitialRectangle.width);
		
		state = STATE_STILL;
	}
	
	/**
	 * Only stops any move in progress; tile positions and recorded targets are left as they are.
	 */
	public void init(){
		state = STATE_STILL;
	}
	
	/**
	 * Starts a leftward move of jumpCount steps lasting jumpTime, where each step is 1.5 units
	 * scaled by the layer's ratio. For jumpCount 2, layer 1 targets 2*1.5*1.2 = 3.6 left of its
	 * current x while layer 6 targets only 2*1.5*0.1 = 0.3, which gives the parallax. Targets come
	 * from current positions, so a call made mid-move starts from wherever the tiles are.
	 */
	public void jump(float jumpTime, float jumpCount){
		this.jumpTime = jumpTime;
		this.jumpCount = jumpCount;
		
		newLayer1Item1PosX = layer1Item1.x - jumpCount*1.5f*LAYER_1_SPEED_RATIO;
		newLayer2Item1PosX = layer2Item1.x - jumpCount*1.5f*LAYER_2_SPEED_RATIO;
		newLayer3Item1PosX = layer3Item1.x - jumpCount*1.5f*LAYER_3_SPEED_RATIO;
		newLayer4Item1PosX = layer4Item1.x - jumpCount*1.5f*LAYER_4_SPEED_RATIO;
		newLayer5Item1PosX = layer5Item1.x - jumpCount*1.5f*LAYER_5_SPEED_RATIO;
		newLayer6Item1PosX = layer6Item1.x - jumpCount*1.5f*LAYER_6_SPEED_RATIO;
		
		newLayer1Item2PosX = layer1Item2.x - jumpCount*1.5f*LAYER_1_SPEED_RATIO;
		newLayer2Item2PosX = layer2Item2.x - jumpCount*1.5f*LAYER_2_SPEED_RATIO;
		newLayer3Item2PosX = layer3Item2.x - jumpCount*1.5f*LAYER_3_SPEED_RATIO;
		newLayer4Item2PosX = layer4Item2.x - jumpCount*1.5f*LAYER_4_SPEED_RATIO;
		newLayer5Item2PosX = layer5Item2.x - jumpCount*1.5f*LAYER_5_SPEED_RATIO;
		newLayer6Item2PosX = layer6Item2.x - jumpCount*1.5f*LAYER_6_SPEED_RATIO;
		
		state = STATE_JUMPING;
	}
	
	/**
	 * Must follow jump or goBack, whose targets it applies. Placing every tile exactly on its
	 * target discards the rounding drift of update's per-frame steps. Targets were computed before
	 * any wrap that update made, so a tile may land outside the span; the closing
	 * validateLayerPositions wraps it back to the equivalent place.
	 */
	public void moveEnd(){
		state = STATE_STILL;
		layer1Item1.setPosition(newLayer1Item1PosX, layer1Item1.y);
		layer2Item1.setPosition(newLayer2Item1PosX, layer2Item1.y);
		layer3Item1.setPosition(newLayer3Item1PosX, layer3Item1.y);
		layer4Item1.setPosition(newLayer4Item1PosX, layer4Item1.y);
		layer5Item1.setPosition(newLayer5Item1PosX, layer5Item1.y);
		layer6Item1.setPosition(newLayer6Item1PosX, layer6Item1.y);
		
		layer1Item2.setPosition(newLayer1Item2PosX, layer1Item2.y);
		layer2Item2.setPosition(newLayer2Item2PosX, layer2Item2.y);
		layer3Item2.setPosition(newLayer3Item2PosX, layer3Item2.y);
		layer4Item2.setPosition(newLayer4Item2PosX, layer4Item2.y);
		layer5Item2.setPosition(newLayer5Item2PosX, layer5Item2.y);
		layer6Item2.setPosition(newLayer6Item2PosX, layer6Item2.y);
		
		layer1Item1.setX(newLayer1Item1PosX);
		layer2Item1.setX(newLayer2Item1PosX);
		layer3Item1.setX(newLayer3Item1PosX);
		layer4Item1.setX(newLayer4Item1PosX);
		layer5Item1.setX(newLayer5Item1PosX);
		layer6Item1.setX(newLayer6Item1PosX);
		
		layer1Item2.setX(newLayer1Item2PosX);
		layer2Item2.setX(newLayer2Item2PosX);
		layer3Item2.setX(newLayer3Item2PosX);
		layer4Item2.setX(newLayer4Item2PosX);
		layer5Item2.setX(newLayer5Item2PosX);
		layer6Item2.setX(newLayer6Item2PosX);
		
		validateLayerPositions();
	}
	
	/**
	 * Starts a rightward move of exactly one step, since jumpCount is forced to 1; for example,
	 * layer 2 targets x + 1.5 and layer 1 targets x + 1.8.
	 */
	public void goBack(float jumpTime){
		state = STATE_GOING_BACK;
		
		this.jumpTime = jumpTime;
		jumpCount = 1f;
		
		newLayer1Item1PosX = layer1Item1.x + jumpCount*1.5f*LAYER_1_SPEED_RATIO;
		newLayer2Item1PosX = layer2Item1.x + jumpCount*1.5f*LAYER_2_SPEED_RATIO;
		newLayer3Item1PosX = layer3Item1.x + jumpCount*1.5f*LAYER_3_SPEED_RATIO;
		newLayer4Item1PosX = layer4Item1.x + jumpCount*1.5f*LAYER_4_SPEED_RATIO;
		newLayer5Item1PosX = layer5Item1.x + jumpCount*1.5f*LAYER_5_SPEED_RATIO;
		newLayer6Item1PosX = layer6Item1.x + jumpCount*1.5f*LAYER_6_SPEED_RATIO;
		
		newLayer1Item2PosX = layer1Item2.x + jumpCount*1.5f*LAYER_1_SPEED_RATIO;
		newLayer2Item2PosX = layer2Item2.x + jumpCount*1.5f*LAYER_2_SPEED_RATIO;
		newLayer3Item2PosX = layer3Item2.x + jumpCount*1.5f*LAYER_3_SPEED_RATIO;
		newLayer4Item2PosX = layer4Item2.x + jumpCount*1.5f*LAYER_4_SPEED_RATIO;
		newLayer5Item2PosX = layer5Item2.x + jumpCount*1.5f*LAYER_5_SPEED_RATIO;
		newLayer6Item2PosX = layer6Item2.x + jumpCount*1.5f*LAYER_6_SPEED_RATIO;
	}

	/**
	 * Speed per layer is jumpCount*1.5*ratio/jumpTime, so over a total delta of jumpTime a tile
	 * covers the same distance as its target offset. For jumpCount 1, jumpTime 0.5 and delta
	 * 0.016, layer 2 moves 1.5/0.5*0.016 = 0.048. Motion continues past the target until moveEnd
	 * is called, and a jumpTime of 0 makes the float step infinite or NaN.
	 */
	public void update(float delta) {
		if(state == STATE_JUMPING){
			layer1Item1.setPosition(layer1Item1.x - jumpCount*1.5f/jumpTime*delta*LAYER_1_SPEED_RATIO, layer1Item1.y);
			layer2Item1.setPosition(layer2Item1.x - jumpCount*1.5f/jumpTime*delta*LAYER_2_SPEED_RATIO, layer2Item1.y);
			layer3Item1.setPosition(layer3Item1.x - jumpCount*1.5f/jumpTime*delta*LAYER_3_SPEED_RATIO, layer3Item1.y);
			layer4Item1.setPosition(layer4Item1.x - jumpCount*1.5f/jumpTime*delta*LAYER_4_SPEED_RATIO, layer4Item1.y);
			layer5Item1.setPosition(layer5Item1.x - jumpCount*1.5f/jumpTime*delta*LAYER_5_SPEED_RATIO, layer5Item1.y);
			layer6Item1.setPosition(layer6Item1.x - jumpCount*1.5f/jumpTime*delta*LAYER_6_SPEED_RATIO, layer6Item1.y);
			
			layer1Item2.setPosition(layer1Item2.x - jumpCount*1.5f/jumpTime*delta*LAYER_1_SPEED_RATIO, layer1Item2.y);
			layer2Item2.setPosition(layer2Item2.x - jumpCount*1.5f/jumpTime*delta*LAYER_2_SPEED_RATIO, layer2Item2.y);
			layer3Item2.setPosition(layer3Item2.x - jumpCount*1.5f/jumpTime*delta*LAYER_3_SPEED_RATIO, layer3Item2.y);
			layer4Item2.setPosition(layer4Item2.x - jumpCount*1.5f/jumpTime*delta*LAYER_4_SPEED_RATIO, layer4Item2.y);
			layer5Item2.setPosition(layer5Item2.x - jumpCount*1.5f/jumpTime*delta*LAYER_5_SPEED_RATIO, layer5Item2.y);
			layer6Item2.setPosition(layer6Item2.x - jumpCount*1.5f/jumpTime*delta*LAYER_6_SPEED_RATIO, layer6Item2.y);
			// Wrapping every frame means a tile is moved to the other side as soon as it leaves
			// the span, not only at the end of the move.
			validateLayerPositions();
		}
		else if(state == STATE_GOING_BACK){
			layer1Item1.setPosition(layer1Item1.x + jumpCount*1.5f/jumpTime*delta*LAYER_1_SPEED_RATIO, layer1Item1.y);
			layer2Item1.setPosition(layer2Item1.x + jumpCount*1.5f/jumpTime*delta*LAYER_2_SPEED_RATIO, layer2Item1.y);
			layer3Item1.setPosition(layer3Item1.x + jumpCount*1.5f/jumpTime*delta*LAYER_3_SPEED_RATIO, layer3Item1.y);
			layer4Item1.setPosition(layer4Item1.x + jumpCount*1.5f/jumpTime*delta*LAYER_4_SPEED_RATIO, layer4Item1.y);
			layer5Item1.setPosition(layer5Item1.x + jumpCount*1.5f/jumpTime*delta*LAYER_5_SPEED_RATIO, layer5Item1.y);
			layer6Item1.setPosition(layer6Item1.x + jumpCount*1.5f/jumpTime*delta*LAYER_6_SPEED_RATIO, layer6Item1.y);
			
			layer1Item2.setPosition(layer1Item2.x + jumpCount*1.5f/jumpTime*delta*LAYER_1_SPEED_RATIO, layer1Item2.y);
			layer2Item2.setPosition(layer2Item2.x + jumpCount*1.5f/jumpTime*delta*LAYER_2_SPEED_RATIO, layer2Item2.y);
			layer3Item2.setPosition(layer3Item2.x + jumpCount*1.5f/jumpTime*delta*LAYER_3_SPEED_RATIO, layer3Item2.y);
			layer4Item2.setPosition(layer4Item2.x + jumpCount*1.5f/jumpTime*delta*LAYER_4_SPEED_RATIO, layer4Item2.y);
			layer5Item2.setPosition(layer5Item2.x + jumpCount*1.5f/jumpTime*delta*LAYER_5_SPEED_RATIO, layer5Item2.y);
			layer6Item2.setPosition(layer6Item2.x + jumpCount*1.5f/jumpTime*delta*LAYER_6_SPEED_RATIO, layer6Item2.y);
			validateLayerPositions();
		}
	}

	/**
	 * Draws back to front, layer 6 first and layer 1 last, so lower, faster layers paint over
	 * upper ones where their bands overlap. The caller must have begun the batch, as
	 * SpriteBatch.draw requires.
	 */
	public void render(SpriteBatch batcher) {
		batcher.draw(layer6Region, layer6Item1.x, layer6Item1.y, layer6Item1.width, layer6Item1.height);
		batcher.draw(layer6Region, layer6Item2.x, layer6Item2.y, layer6Item2.width, layer6Item2.height);
		
		batcher.draw(layer5Region, layer5Item1.x, layer5Item1.y, layer5Item1.width, layer5Item1.height);
		batcher.draw(layer5Region, layer5Item2.x, layer5Item2.y, layer5Item2.width, layer5Item2.height);
		
		batcher.draw(layer4Region, layer4Item1.x, layer4Item1.y, layer4Item1.width, layer4Item1.height);
		batcher.draw(layer4Region, layer4Item2.x, layer4Item2.y, layer4Item2.width, layer4Item2.height);
	
		batcher.draw(layer3Region, layer3Item1.x, layer3Item1.y, layer3Item1.width, layer3Item1.height);
		batcher.draw(layer3Region, layer3Item2.x, layer3Item2.y, layer3Item2.width, layer3Item2.height);
		
		batcher.draw(layer2Region, layer2Item1.x, layer2Item1.y, layer2Item1.width, layer2Item1.height);
		batcher.draw(layer2Region, layer2Item2.x, layer2Item2.y, layer2Item2.width, layer2Item2.height);
		
		batcher.draw(layer1Region, layer1Item1.x, layer1Item1.y, layer1Item1.width, layer1Item1.height);
		batcher.draw(layer1Region, layer1Item2.x, layer1Item2.y, layer1Item2.width, layer1Item2.height);
	}
	
	/**
	 * Keeps each tile's x inside (-width, width). A tile at or past -12.8 moves 25.6 right: x
	 * -13.0 becomes 12.6, just right of its partner at -0.2. Each check is a single if, so a tile
	 * is shifted at most once per side per call.
	 */
	private void validateLayerPositions(){
		if(layer1Item1.x <= -layer1Item1.width) layer1Item1.x += layer1Item1.width*2f;
		if(layer2Item1.x <= -layer2Item1.width) layer2Item1.x += layer2Item1.width*2f;
		if(layer3Item1.x <= -layer3Item1.width) layer3Item1.x += layer3Item1.width*2f;
		if(layer4Item1.x <= -layer4Item1.width) layer4Item1.x += layer4Item1.width*2f;
		if(layer5Item1.x <= -layer5Item1.width) layer5Item1.x += layer5Item1.width*2f;
		if(layer6Item1.x <= -layer6Item1.width) layer6Item1.x += layer6Item1.width*2f;
		
		if(layer1Item2.x <= -layer1Item2.width) layer1Item2.x += layer1Item2.width*2f;
		if(layer2Item2.x <= -layer2Item2.width) layer2Item2.x += layer2Item2.width*2f;
		if(layer3Item2.x <= -layer3Item2.width) layer3Item2.x += layer3Item2.width*2f;
		if(layer4Item2.x <= -layer4Item2.width) layer4Item2.x += layer4Item2.width*2f;
		if(layer5Item2.x <= -layer5Item2.width) layer5Item2.x += layer5Item2.width*2f;
		if(layer6Item2.x <= -layer6Item2.width) layer6Item2.x += layer6Item2.width*2f;
		
		// Mirror case for rightward moves from goBack, where x 13.0 becomes -12.6.
		if(layer1Item1.x >= layer1Item1.width) layer1Item1.x -= layer1Item1.width*2f;
		if(layer2Item1.x >= layer2Item1.width) layer2Item1.x -= layer2Item1.width*2f;
		if(layer3Item1.x >= layer3Item1.width) layer3Item1.x -= layer3Item1.width*2f;
		if(layer4Item1.x >= layer4Item1.width) layer4Item1.x -= layer4Item1.width*2f;
		if(layer5Item1.x >= layer5Item1.width) layer5Item1.x -= layer5Item1.width*2f;
		if(layer6Item1.x >= layer6Item1.width) layer6Item1.x -= layer6Item1.width*2f;
		
		if(layer1Item2.x >= layer1Item2.width) layer1Item2.x -= layer1Item2.width*2f;
		if(layer2Item2.x >= layer2Item2.width) layer2Item2.x -= layer2Item2.width*2f;
		if(layer3Item2.x >= layer3Item2.width) layer3Item2.x -= layer3Item2.width*2f;
		if(layer4Item2.x >= layer4Item2.width) layer4Item2.x -= layer4Item2.width*2f;
		if(layer5Item2.x >= layer5Item2.width) layer5Item2.x -= layer5Item2.width*2f;
		if(layer6Item2.x >= layer6Item2.width) layer6Item2.x -= layer6Item2.width*2f;
	}
}
