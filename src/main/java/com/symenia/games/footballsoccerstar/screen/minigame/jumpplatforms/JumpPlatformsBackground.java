/*
 * Builds and scrolls a layered, vertically moving backdrop of sky, clouds, grass, a crane, stadium
 * walls, side decorations, ribbons and 21 platform support sprites. The constructor only fetches
 * regions from two atlases and allocates empty rectangles, so init() must run before move() or
 * draw() or everything has zero size at the origin. move(delta) shifts each layer downward at its
 * own fraction of speed, moveOffset(offsetY) shifts them by a given amount and snaps platforms
 * onto row heights, and draw() paints back to front. Platforms repeat with a vertical period of
 * 9.16 units: a platform below the screen is lifted by that period, and draw() paints a second
 * copy one period above any platform whose y is negative.
 */
package com.symenia.games.footballsoccerstar.screen.minigame.jumpplatforms;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;

import java.util.ArrayList;
import java.util.List;

/**
 * Positions are in world units; the sky and grass are 12.8 wide, which sets the horizontal extent
 * every other rectangle is laid out in.
 */
public class JumpPlatformsBackground {
	
	/**
	 * Fractions of speed applied per layer in move() and moveOffset(): grass 0.01, crane 0.03 and
	 * stadium walls 0.06, so farther layers drift less; decorations, ribbons and platforms move at
	 * the full rate.
	 */
	static final float LAYER_2_SPEED_SCALE = 0.01f;
	static final float LAYER_3_SPEED_SCALE = 0.03f;
	static final float LAYER_4_SPEED_SCALE = 0.06f;
	static final float LAYER_5_SPEED_SCALE = 1.0f;
	
	/**
	 * Chosen by setDecor(): 0 draws the caution sign on top of the matching side support, 1 draws
	 * the chairs.
	 */
	int decor1Type, decor2Type;
	
	/**
	 * Multiplied by delta in move(), so it is a distance per unit of delta and sets the full-rate
	 * layer's step.
	 */
	float speed;
	
	/**
	 * Regions from atlas2 are the large backdrop pieces and those from atlas1 are supports and
	 * decorations; draw() reuses one region for several rectangles, such as cloudRegion for all
	 * three clouds.
	 */
	TextureRegion skyRegion, craneRegion, stadiumRegion1, stadiumRegion2, grassRegion, cloudRegion, stadiumWallRegion1, stadiumWallRegion2,
	support1Region, support2Region, sideSupportRegion, ribbonDecorationRegion, chairDecorationRegion, cautionDecorationRegion;
	
	/**
	 * Only each rectangle's fields change after construction; the objects themselves are never
	 * replaced, which keeps the references held in platformRectangles valid.
	 */
	Rectangle skyRectangle, cloud1Rectangle, cloud2Rectangle, cloud3Rectangle, stadium1Rectangle, stadium2Rectangle, stadium3Rectangle,
	stadium4Rectangle, grassRectangle, craneRectangle, platform1Rect,
	platform2Rect, platform3Rect, platform4Rect, platform5Rect, platform6Rect, platform7Rect, platform8Rect, platform9Rect, platform10Rect,
	platform11Rect, platform12Rect, platform13Rect, platform14Rect, platform15Rect, platform16Rect, platform17Rect, platform18Rect,
	platform19Rect, platform20Rect, platform21Rect, decor1SupportRect, decor2SupportRect, ribbon1Rect, ribbon2Rect;
	
	/**
	 * Holds the same 21 objects as platform1Rect to platform21Rect, so a y changed through the
	 * list in move() or moveOffset() is what draw() reads from the named fields.
	 */
	List<Rectangle> platformRectangles;
	
	
	//CONSTRUCTOR
	
	public JumpPlatformsBackground(TextureAtlas atlas1, TextureAtlas atlas2, float speed) {
		// Stored once here; nothing in this class changes it later.
		this.speed = speed;
		
		// TextureAtlas.findRegion returns null for an unknown name, and that null would only
		// surface when draw() passes it to the batch.
		skyRegion = atlas2.findRegion("sky");
		craneRegion = atlas2.findRegion("crane");
		stadiumRegion1 = atlas2.findRegion("stadium_wall_big1");
		stadiumRegion2 = atlas2.findRegion("stadium_wall_big2");
		grassRegion = atlas2.findRegion("grass");
		cloudRegion = atlas2.findRegion("cloud");
		
		stadiumWallRegion1 = atlas1.findRegion("stadium_wall1");
		stadiumWallRegion2 = atlas1.findRegion("stadium_wall2");
		support1Region = atlas1.findRegion("platform_supports1");
		support2Region = atlas1.findRegion("platform_supports2");
		sideSupportRegion = atlas1.findRegion("side_decoration_supports");
		ribbonDecorationRegion = atlas1.findRegion("ribbon");
		chairDecorationRegion = atlas1.findRegion("side_decoration_chairs");
		cautionDecorationRegion = atlas1.findRegion("side_decoration_caution");
		
		// All rectangles start at zero position and size; init() gives them their layout.
		skyRectangle = new Rectangle();
		cloud1Rectangle = new Rectangle();
		cloud2Rectangle = new Rectangle();
		cloud3Rectangle = new Rectangle();
		stadium1Rectangle = new Rectangle();
		stadium2Rectangle = new Rectangle();
		stadium3Rectangle = new Rectangle();
		stadium4Rectangle = new Rectangle();
		grassRectangle = new Rectangle();
		craneRectangle = new Rectangle();
		platform1Rect = new Rectangle();
		platform2Rect = new Rectangle();
		platform3Rect = new Rectangle();
		platform4Rect = new Rectangle();
		platform5Rect = new Rectangle();
		platform6Rect = new Rectangle();
		platform7Rect = new Rectangle();
		platform8Rect = new Rectangle();
		platform9Rect = new Rectangle();
		platform10Rect = new Rectangle();
		platform11Rect = new Rectangle();
		platform12Rect = new Rectangle();
		platform13Rect = new Rectangle();
		platform14Rect = new Rectangle();
		platform15Rect = new Rectangle();
		platform16Rect = new Rectangle();
		platform17Rect = new Rectangle();
		platform18Rect = new Rectangle();
		platform19Rect = new Rectangle();
		platform20Rect = new Rectangle();
		platform21Rect = new Rectangle();
		decor1SupportRect = new Rectangle();
		decor2SupportRect = new Rectangle();
		ribbon1Rect = new Rectangle();
		ribbon2Rect = new Rectangle();
		
		
		
		// Built after every platform field is assigned, because add() stores the current
		// references; built earlier it would hold nulls. The double-brace form makes an anonymous
		// ArrayList subclass whose initializer block runs the adds.
		platformRectangles = new ArrayList<Rectangle>() {
			// ArrayList is Serializable, so the anonymous subclass declares its own serial version
			// id.
			private static final long serialVersionUID = 1L;
		{
			add (platform1Rect);
			add (platform2Rect);
			add (platform3Rect);
			add (platform4Rect);
			add (platform5Rect);
			add (platform6Rect);
			add (platform7Rect);
			add (platform8Rect);
			add (platform9Rect);
			add (platform10Rect);
			add (platform11Rect);
			add (platform12Rect);
			add (platform13Rect);
			add (platform14Rect);
			add (platform15Rect);
			add (platform16Rect);
			add (platform17Rect);
			add (platform18Rect);
			add (platform19Rect);
			add (platform20Rect);
			add (platform21Rect);
		}};
		
		
	}

	

	//METHODS
	
	
	
	public void init(){
		
		// Sky and clouds are placed here only; move() and moveOffset() never touch them, so they
		// stay fixed on screen.
		skyRectangle.set(0, 0, 12.8f, 8.15f);
		
		cloud1Rectangle.set(1.6f, 5.3f, 2.95f, 1.72f);
		cloud2Rectangle.set(4.3f, 3.6f, 2.95f, 1.72f);
		cloud3Rectangle.set(8.21f, 4.6f, 2.95f, 1.72f);
		
		// The grass strip covers the bottom 2.92 units and later creeps down at 1% of speed.
		grassRectangle.set(0, 0, 12.8f, 2.92f);
		
		// The two big stadium halves sit side by side at 0 and 6.4, each 6.4 wide, spanning the
		// 12.8 width.
		stadium1Rectangle.set(0, 0, 6.4f, 4.9f);
		stadium2Rectangle.set(6.4f, 0, 6.4f, 4.9f);
		
		// These two walls start at y 9, above the sky's 8.15 height, and reach view only as the
		// 0.06 scale layer scrolls down or an offset lifts it.
		stadium3Rectangle.set(0, 9, 5.27f, 4.26f);
		stadium4Rectangle.set(9.21f, 9, 3.59f, 3.36f);
		
		// The crane is pinned to the right edge: 9.85 plus 2.95 gives 12.8.
		craneRectangle.set(9.85f, 0, 2.95f, 7.93f);
		
		// Platforms form rows at -0.6, 1.66, 3.98, 6.24, 8.56 and 10.82; rows of five use tall
		// supports (height 4.38) at both ends and short ones between, and rows of two sit in the
		// gaps. Row -0.6 plus 9.16 gives 8.56 and 1.66 plus 9.16 gives 10.82, the period used for
		// wrapping.
		platform1Rect.set(1.33f, -0.6f, 2.04f, 4.38f);
		platform2Rect.set(2.68f, -0.6f, 2.04f, 2.1f);
		platform3Rect.set(5.4f, -0.6f, 2.04f, 2.1f);
		platform4Rect.set(8.1f, -0.6f, 2.04f, 2.1f);
		platform5Rect.set(9.46f, -0.6f, 2.04f, 4.38f);
		platform6Rect.set(4.04f, 1.66f, 2.04f, 2.1f);
		platform7Rect.set(6.78f, 1.66f, 2.04f, 2.1f);
		platform8Rect.set(1.33f, 3.98f, 2.04f, 4.38f);
		platform9Rect.set(2.68f, 3.98f, 2.04f, 2.1f);
		platform10Rect.set(5.4f, 3.98f, 2.04f, 2.1f);
		platform11Rect.set(8.1f, 3.98f, 2.04f, 2.1f);
		platform12Rect.set(9.46f, 3.98f, 2.04f, 4.38f);
		platform13Rect.set(4.04f, 6.24f, 2.04f, 2.1f);
		platform14Rect.set(6.78f, 6.24f, 2.04f, 2.1f);
		platform15Rect.set(1.33f, 8.559999f, 2.04f, 4.38f);
		platform16Rect.set(2.68f, 8.559999f, 2.04f, 2.1f);
		platform17Rect.set(5.4f, 8.559999f, 2.04f, 2.1f);
		platform18Rect.set(8.1f, 8.559999f, 2.04f, 2.1f);
		platform19Rect.set(9.46f, 8.559999f, 2.04f, 4.38f);
		platform20Rect.set(4.04f, 10.82f, 2.04f, 2.1f);
		platform21Rect.set(6.78f, 10.82f, 2.04f, 2.1f);
		
		// The left support starts at x -0.37 so its caution sign, drawn 0.37 to the right, begins
		// at x 0; the right one at 11.16 overhangs the 12.8 edge.
		decor1SupportRect.set(-0.37f, 0, 2.04f, 1.74f);
		decor2SupportRect.set(11.16f, 0, 2.04f, 1.74f);
		
		// Ribbons are 2.03 wide; ribbon2 at 9.65 ends at 11.68 and is drawn mirrored in draw().
		ribbon1Rect.set(1.15f, 0, 2.03f, 2.47f);
		ribbon2Rect.set(9.65f, 0, 2.03f, 2.47f);
		
		// Gives both decorations and both ribbons a random start height and type instead of the y
		// 0 set just above.
		setDecor(1);
		setDecor(2);
		
		setRibbon(1);
		setRibbon(2);
		
	}


	/**
	 * Only 1 and 2 select a decoration; any other value changes nothing. move() calls this to
	 * respawn a decoration once it falls below -10.
	 */
	public void setDecor(int decor) {

		
		if (decor == 1){
			// MathUtils.random(int, int) includes both bounds, so y is a whole number from 9 to
			// 20, above the visible area.
			decor1SupportRect.y = MathUtils.random(9, 20);
			// MathUtils.random(int) includes its bound, giving 0 or 1 with equal odds.
			decor1Type = MathUtils.random(1);
		}else if (decor == 2){
			decor2SupportRect.y = MathUtils.random(9, 20);
			decor2Type = MathUtils.random(1);
		}
		
		
		
	}



	/**
	 * Only 1 and 2 select a ribbon; any other value changes nothing.
	 */
	public void setRibbon(int ribbon) {

		
		if (ribbon == 1){
			// Multiples of 4.65 from 4 to 10 give heights 18.6, 23.25, up to 46.5, so a respawned
			// ribbon starts well above the screen and its next appearance is delayed by a varying
			// distance.
			ribbon1Rect.y = MathUtils.random(4, 10) * 4.65f;
			
		}else if (ribbon == 2){
			ribbon2Rect.y = MathUtils.random(4, 10) * 4.65f;
		}
		
		
	}




	/**
	 * Everything moves down by speed times delta, scaled per layer; for example speed 5 and delta
	 * 0.016 move platforms 0.08 and the grass 0.0008.
	 */
	public void move(float delta){
		
		// The grass, crane and stadium layers never wrap or respawn, so they keep sliding down for
		// as long as move() is called.
		grassRectangle.y -= speed * delta * LAYER_2_SPEED_SCALE;
		craneRectangle.y -= speed * delta * LAYER_3_SPEED_SCALE;
		stadium1Rectangle.y -= speed * delta * LAYER_4_SPEED_SCALE;
		stadium2Rectangle.y -= speed * delta * LAYER_4_SPEED_SCALE;
		stadium3Rectangle.y -= speed * delta * LAYER_4_SPEED_SCALE;
		stadium4Rectangle.y -= speed * delta * LAYER_4_SPEED_SCALE;
		
		// Each decoration is checked right after it moves, so it is respawned in the same frame it
		// passes -10.
		decor1SupportRect.y -= speed * delta;
		if (decor1SupportRect.y < -10) setDecor(1);
		decor2SupportRect.y -= speed * delta;
		if (decor2SupportRect.y < -10) setDecor(2);
		
		// Ribbons respawn at -10 as well, which is below their 2.47 height, so they are fully off
		// screen first.
		ribbon1Rect.y -= speed * delta;
		ribbon2Rect.y -= speed * delta;
		if (ribbon1Rect.y < -10) setRibbon(1);
		if (ribbon2Rect.y < -10) setRibbon(2);
		
		// Indexed loop over the 21 shared rectangles; order does not matter because each platform
		// is handled on its own.
		for (int i = 0; i < platformRectangles.size(); i++){
			
			platformRectangles.get(i).y -= speed * delta;
			
			// For a short support at y -2.11 with height 2.1, height plus y is -0.01, so it is
			// moved up to 7.05; a tall support with height 4.38 wraps only after y drops below
			// -4.38.
			float y = platformRectangles.get(i).y;

			// once a platform has fully scrolled below the screen, wrap it back up by one pattern height
			if (platformRectangles.get(i).height + y < 0)
				platformRectangles.get(i).y += 9.16f;
		}
		
	}
	
	
	/**
	 * Positive offsetY moves layers up and negative moves them down, with the same per-layer
	 * scales as move(). Ribbons are not shifted and platforms are not wrapped here.
	 */
	public void moveOffset(float offsetY){
		
		grassRectangle.y += offsetY * LAYER_2_SPEED_SCALE;
		craneRectangle.y += offsetY * LAYER_3_SPEED_SCALE;
		stadium1Rectangle.y += offsetY * LAYER_4_SPEED_SCALE;
		stadium2Rectangle.y += offsetY * LAYER_4_SPEED_SCALE;
		stadium3Rectangle.y += offsetY * LAYER_4_SPEED_SCALE;
		stadium4Rectangle.y += offsetY * LAYER_4_SPEED_SCALE;
		
		// Decorations take the full offset, matching their full-rate scroll in move().
		decor1SupportRect.y += offsetY;
		decor2SupportRect.y += offsetY;
		
		for (int i = 0; i < platformRectangles.size(); i++){
			
			platformRectangles.get(i).y += offsetY;
			
			// The windows are open intervals of 0.05 on each side, so a y of 3.96 becomes 3.98
			// while 4.03 or more stays as it is; the first matching row wins.
			float yPos = platformRectangles.get(i).y;
			
			// snap platforms that ended up close to a row height onto that row
			if (yPos > -0.6f - 0.05f && yPos < -0.6f + 0.05f)
				platformRectangles.get(i).y = -0.6f;
			
			else if (yPos > 1.66f - 0.05f && yPos < 1.66f + 0.05f)
				platformRectangles.get(i).y = 1.66f;
			
			else if (yPos > 3.98f - 0.05f && yPos < 3.98f + 0.05f)
				platformRectangles.get(i).y = 3.98f;
			
			else if (yPos > 6.24f - 0.05f && yPos < 6.24f + 0.05f)
				platformRectangles.get(i).y = 6.24f;
			
			else if (yPos > 8.56f - 0.05f && yPos < 8.56f + 0.05f)
				platformRectangles.get(i).y = 8.56f;
			
			else if (yPos > 10.82f - 0.05f && yPos < 10.82f + 0.05f)
				platformRectangles.get(i).y = 10.82f;
		}
		
	}
	
	
	/**
	 * Paint order is the layer order: sky, clouds, grass, crane, stadium pieces, side supports
	 * with their decorations, platforms, wrapped copies, and ribbons last so they cover the
	 * platforms.
	 */
	public void draw(SpriteBatch batcher){
		
		batcher.draw(skyRegion, skyRectangle.x, skyRectangle.y, skyRectangle.width, skyRectangle.height);
		
		batcher.draw(cloudRegion, cloud1Rectangle.x, cloud1Rectangle.y, cloud1Rectangle.width, cloud1Rectangle.height);
		batcher.draw(cloudRegion, cloud2Rectangle.x, cloud2Rectangle.y, cloud2Rectangle.width, cloud2Rectangle.height);
		batcher.draw(cloudRegion, cloud3Rectangle.x, cloud3Rectangle.y, cloud3Rectangle.width, cloud3Rectangle.height);
		
		// The grass is drawn over the sky but under the crane and stadium.
		batcher.draw(grassRegion, grassRectangle.x, grassRectangle.y, grassRectangle.width, grassRectangle.height);
		
		batcher.draw(craneRegion, craneRectangle.x, craneRectangle.y, craneRectangle.width, craneRectangle.height);
		
		batcher.draw(stadiumRegion1, stadium1Rectangle.x, stadium1Rectangle.y, stadium1Rectangle.width, stadium1Rectangle.height);
		batcher.draw(stadiumRegion2, stadium2Rectangle.x, stadium2Rectangle.y, stadium2Rectangle.width, stadium2Rectangle.height);
		
		batcher.draw(stadiumWallRegion1, stadium3Rectangle.x, stadium3Rectangle.y, stadium3Rectangle.width, stadium3Rectangle.height);
		batcher.draw(stadiumWallRegion2, stadium4Rectangle.x, stadium4Rectangle.y, stadium4Rectangle.width, stadium4Rectangle.height);
		
		// Both side supports share one region and differ only in position.
		batcher.draw(sideSupportRegion, decor1SupportRect.x, decor1SupportRect.y, decor1SupportRect.width, decor1SupportRect.height);
		batcher.draw(sideSupportRegion, decor2SupportRect.x, decor2SupportRect.y, decor2SupportRect.width, decor2SupportRect.height);
		
		// The decoration sits on top of its support, lowered by 0.1 so the two overlap slightly; a
		// type other than 0 or 1 draws none.
		if (decor1Type == 0) batcher.draw(cautionDecorationRegion, decor1SupportRect.x +0.37f, decor1SupportRect.y + decor1SupportRect.height-0.1f, 1.29f, 1.54f);
		else if (decor1Type == 1) batcher.draw(chairDecorationRegion, decor1SupportRect.x, decor1SupportRect.y + decor1SupportRect.height-0.1f, 2.03f, 0.84f);
		
		if (decor2Type == 0) batcher.draw(cautionDecorationRegion, decor2SupportRect.x +0.37f, decor2SupportRect.y + decor2SupportRect.height-0.1f, 1.29f, 1.54f);
		else if (decor2Type == 1) batcher.draw(chairDecorationRegion, decor2SupportRect.x, decor2SupportRect.y + decor2SupportRect.height -0.1f, 2.03f, 0.84f);
	
		
		// Left tall supports (1, 8, 15) use support2Region unflipped; every short support uses
		// support1Region.
		batcher.draw(support2Region, platform1Rect.x, platform1Rect.y, platform1Rect.width, platform1Rect.height);
		batcher.draw(support1Region, platform2Rect.x, platform2Rect.y, platform2Rect.width, platform2Rect.height);
		batcher.draw(support1Region, platform3Rect.x, platform3Rect.y, platform3Rect.width, platform3Rect.height);
		batcher.draw(support1Region, platform4Rect.x, platform4Rect.y, platform4Rect.width, platform4Rect.height);
		// The right tall supports reuse support2Region mirrored: scaleX -1 flips around origin (0,
		// 0), so drawing at x plus width makes the flipped image fill the same box as the
		// rectangle.
		batcher.draw(support2Region, platform5Rect.x + platform5Rect.width, platform5Rect.y, 0, 0, platform5Rect.width, platform5Rect.height, -1, 1, 0);
		batcher.draw(support1Region, platform6Rect.x, platform6Rect.y, platform6Rect.width, platform6Rect.height);
		batcher.draw(support1Region, platform7Rect.x, platform7Rect.y, platform7Rect.width, platform7Rect.height);
		batcher.draw(support2Region, platform8Rect.x, platform8Rect.y, platform8Rect.width, platform8Rect.height);
		batcher.draw(support1Region, platform9Rect.x, platform9Rect.y, platform9Rect.width, platform9Rect.height);
		batcher.draw(support1Region, platform10Rect.x, platform10Rect.y, platform10Rect.width, platform10Rect.height);
		batcher.draw(support1Region, platform11Rect.x, platform11Rect.y, platform11Rect.width, platform11Rect.height);
		batcher.draw(support2Region, platform12Rect.x + platform12Rect.width, platform12Rect.y, 0, 0, platform12Rect.width, platform12Rect.height, -1, 1, 0);
		batcher.draw(support1Region, platform13Rect.x, platform13Rect.y, platform13Rect.width, platform13Rect.height);
		batcher.draw(support1Region, platform14Rect.x, platform14Rect.y, platform14Rect.width, platform14Rect.height);
		batcher.draw(support2Region, platform15Rect.x, platform15Rect.y, platform15Rect.width, platform15Rect.height);
		batcher.draw(support1Region, platform16Rect.x, platform16Rect.y, platform16Rect.width, platform16Rect.height);
		batcher.draw(support1Region, platform17Rect.x, platform17Rect.y, platform17Rect.width, platform17Rect.height);
		batcher.draw(support1Region, platform18Rect.x, platform18Rect.y, platform18Rect.width, platform18Rect.height);
		batcher.draw(support2Region, platform19Rect.x + platform19Rect.width, platform19Rect.y, 0, 0, platform19Rect.width, platform19Rect.height, -1, 1, 0);
		batcher.draw(support1Region, platform20Rect.x, platform20Rect.y, platform20Rect.width, platform20Rect.height);
		batcher.draw(support1Region, platform21Rect.x, platform21Rect.y, platform21Rect.width, platform21Rect.height);
		
		
		// A platform with negative y is partly below the screen, and this copy one period higher
		// shows what will appear at the top before move() lifts the platform itself.
		if (platform1Rect.y < 0) batcher.draw(support2Region, platform1Rect.x, platform1Rect.y + 9.16f, platform1Rect.width, platform1Rect.height);
		if (platform5Rect.y < 0) batcher.draw(support2Region, platform5Rect.x + platform5Rect.width, platform5Rect.y + 9.16f, 0, 0, platform5Rect.width, platform5Rect.height, -1, 1, 0);
		if (platform8Rect.y < 0) batcher.draw(support2Region, platform8Rect.x, platform8Rect.y + 9.16f, platform8Rect.width, platform8Rect.height);
		if (platform12Rect.y < 0) batcher.draw(support2Region, platform12Rect.x + platform12Rect.width, platform12Rect.y + 9.16f, 0, 0, platform12Rect.width, platform12Rect.height, -1, 1, 0);
		if (platform15Rect.y < 0) batcher.draw(support2Region, platform15Rect.x, platform15Rect.y + 9.16f, platform15Rect.width, platform15Rect.height);
		if (platform19Rect.y < 0) batcher.draw(support2Region, platform19Rect.x + platform19Rect.width, platform19Rect.y + 9.16f, 0, 0, platform19Rect.width, platform19Rect.height, -1, 1, 0);
		if (platform2Rect.y < 0) batcher.draw(support1Region, platform2Rect.x, platform2Rect.y + 9.16f, platform2Rect.width, platform2Rect.height);
		if (platform3Rect.y < 0) batcher.draw(support1Region, platform3Rect.x, platform3Rect.y + 9.16f, platform3Rect.width, platform3Rect.height);
		if (platform4Rect.y < 0) batcher.draw(support1Region, platform4Rect.x, platform4Rect.y + 9.16f, platform4Rect.width, platform4Rect.height);
		if (platform6Rect.y < 0) batcher.draw(support1Region, platform6Rect.x, platform6Rect.y + 9.16f, platform6Rect.width, platform6Rect.height);
		if (platform7Rect.y < 0) batcher.draw(support1Region, platform7Rect.x, platform7Rect.y + 9.16f, platform7Rect.width, platform7Rect.height);
		if (platform9Rect.y < 0) batcher.draw(support1Region, platform9Rect.x, platform9Rect.y + 9.16f, platform9Rect.width, platform9Rect.height);
		if (platform10Rect.y < 0) batcher.draw(support1Region, platform10Rect.x, platform10Rect.y + 9.16f, platform10Rect.width, platform10Rect.height);
		if (platform11Rect.y < 0) batcher.draw(support1Region, platform11Rect.x, platform11Rect.y + 9.16f, platform11Rect.width, platform11Rect.height);
		if (platform13Rect.y < 0) batcher.draw(support1Region, platform13Rect.x, platform13Rect.y + 9.16f, platform13Rect.width, platform13Rect.height);
		if (platform14Rect.y < 0) batcher.draw(support1Region, platform14Rect.x, platform14Rect.y + 9.16f, platform14Rect.width, platform14Rect.height);
		if (platform16Rect.y < 0) batcher.draw(support1Region, platform16Rect.x, platform16Rect.y + 9.16f, platform16Rect.width, platform16Rect.height);
		if (platform17Rect.y < 0) batcher.draw(support1Region, platform17Rect.x, platform17Rect.y + 9.16f, platform17Rect.width, platform17Rect.height);
		if (platform18Rect.y < 0) batcher.draw(support1Region, platform18Rect.x, platform18Rect.y + 9.16f, platform18Rect.width, platform18Rect.height);
		if (platform20Rect.y < 0) batcher.draw(support1Region, platform20Rect.x, platform20Rect.y + 9.16f, platform20Rect.width, platform20Rect.height);
		if (platform21Rect.y < 0) batcher.draw(support1Region, platform21Rect.x, platform21Rect.y + 9.16f, platform21Rect.width, platform21Rect.height);
		
		
		// Ribbon2 uses the same flip as the right supports, mirrored into its own box so the pair
		// faces each other.
		batcher.draw(ribbonDecorationRegion, ribbon1Rect.x, ribbon1Rect.y, ribbon1Rect.width, ribbon1Rect.height);
		batcher.draw(ribbonDecorationRegion, ribbon2Rect.x + ribbon2Rect.width, ribbon2Rect.y, 0, 0, ribbon2Rect.width, ribbon2Rect.height, -1, 1, 0);
		
	}
	
	
}
