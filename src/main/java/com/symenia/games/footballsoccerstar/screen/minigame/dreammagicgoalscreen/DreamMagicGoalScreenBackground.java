/*
 * Draws a side-scrolling background of sky, sky clouds, stadium and cloud strips, with each layer
 * drifting left at its own fraction of one shared speed. The constructor looks up atlas regions,
 * lays out the strip rectangles and seeds two lists of randomly placed clouds and decors. update
 * moves each layer by speed times its factor times delta and wraps any piece that has fully left
 * the screen back to the right. draw paints the layers from back to front, so later layers cover
 * earlier ones. The two inner classes read the outer Random, regions and size rectangles.
 */
package com.symenia.games.footballsoccerstar.screen.minigame.dreammagicgoalscreen;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class DreamMagicGoalScreenBackground {
	
	/**
	 * Scroll rate of the fastest layer, multiplied by delta in update; each layer moves at this
	 * times its factor below. It is public, so a change takes effect on the next update.
	 */
	public float speed;
	/**
	 * One generator shared by the seeding loop and both inner reset methods, so every random type,
	 * size and position comes from it.
	 */
	private Random rand;
	
	/**
	 * Fraction of speed per layer: 1 for the top and bottom strips and decors, 0.5 for back
	 * clouds, 0.15 for the stadium, 0.05 for sky clouds. At speed 200 and delta 0.5 the stadium
	 * moves 200*0.15*0.5 = 15 units.
	 */
	private static final float LAYER_1_SPEED_FACTOR = 1f;
	private static final float LAYER_2_SPEED_FACTOR = 0.5f;
	private static final float LAYER_3_SPEED_FACTOR = 0.15f;
	private static final float LAYER_4_SPEED_FACTOR = 0.05f;
	
	private TextureRegion mainCloudBottomRegion;
	private TextureRegion mainCloudCenterRegion;
	private TextureRegion mainCloudTopRegion;
	private TextureRegion mainCloudDecor1Region;
	private TextureRegion mainCloudDecor2Region;
	private TextureRegion mainCloudDecor3Region;
	private TextureRegion mainCloudBackRegion;
	private TextureRegion stadiumRegion;
	private TextureRegion backCloud1Region;
	private TextureRegion backCloud2Region;
	private TextureRegion backCloud3Region;
	private TextureRegion backRegion;
	
	private Rectangle skyBackgroundRectangle;
	/**
	 * Strip pieces sit edge to edge, e.g. the stadium at 0, 1130 and 2260, so together they reach
	 * past the 1280-wide view.
	 */
	private Rectangle stadium1Rectangle;
	private Rectangle stadium2Rectangle;
	private Rectangle stadium3Rectangle;
	
	/**
	 * Six back pieces 306 wide cover 0 to 1836; the top and bottom strips use three pieces each.
	 */
	private Rectangle mainCloudBack1Rectangle;
	private Rectangle mainCloudBack2Rectangle;
	private Rectangle mainCloudBack3Rectangle;
	private Rectangle mainCloudBack4Rectangle;
	private Rectangle mainCloudBack5Rectangle;
	private Rectangle mainCloudBack6Rectangle;
	private Rectangle mainCloudTop1Rectangle;
	private Rectangle mainCloudTop2Rectangle;
	private Rectangle mainCloudTop3Rectangle;
	/**
	 * update never moves the middle piece or the sky rectangle, so both stay fixed while the other
	 * layers scroll.
	 */
	private Rectangle mainCloudMiddleRectangle;
	private Rectangle mainCloudBottom1Rectangle;
	private Rectangle mainCloudBottom2Rectangle;
	private Rectangle mainCloudBottom3Rectangle;
	
	/**
	 * Only the width and height of these six are read, when reset copies them into a cloud or
	 * decor rect; their x and y stay 0.
	 */
	private Rectangle cloud1Rectangle;
	private Rectangle cloud2Rectangle;
	private Rectangle cloud3Rectangle;
	private Rectangle cloudDecor1Rectangle;
	private Rectangle cloudDecor2Rectangle;
	private Rectangle cloudDecor3Rectangle;
	
	private List<MainCloudDecorGO> decorList;
	private List<SkyCloudGO> cloudsList;
	
	/**
	 * Every region is looked up once here; a name missing from the atlas leaves that field null
	 * for draw.
	 */
	public DreamMagicGoalScreenBackground(TextureAtlas atlas, float speed){
		this.speed = speed;
		rand = new Random();
		
		mainCloudBottomRegion = atlas.findRegion("main_cloud_bg_bottom");
		mainCloudCenterRegion = atlas.findRegion("cloud_background");
		mainCloudTopRegion = atlas.findRegion("main_cloud_bg_top");
		mainCloudDecor1Region = atlas.findRegion("main_cloud_bg_decor1");
		mainCloudDecor2Region = atlas.findRegion("main_cloud_bg_decor2");
		mainCloudDecor3Region = atlas.findRegion("main_cloud_bg_decor3");
		mainCloudBackRegion = atlas.findRegion("back_cloud_bg");
		stadiumRegion = atlas.findRegion("stadium_bg_gray");
		backCloud1Region = atlas.findRegion("cloud1");
		backCloud2Region = atlas.findRegion("cloud2");
		backCloud3Region = atlas.findRegion("cloud3");
		backRegion = atlas.findRegion("sky_background");
		
		skyBackgroundRectangle = new Rectangle(0, 470, 1280, 250);
		stadium1Rectangle = new Rectangle(0, 185, 1130, 335);
		stadium2Rectangle = new Rectangle(1130, 185, 1130, 335);
		stadium3Rectangle = new Rectangle(2260, 185, 1130, 335);
		
		mainCloudBack1Rectangle = new Rectangle(0, 140, 306, 67);
		mainCloudBack2Rectangle = new Rectangle(306, 140, 306, 67);
		mainCloudBack3Rectangle = new Rectangle(612, 140, 306, 67);
		mainCloudBack4Rectangle = new Rectangle(918, 140, 306, 67);
		mainCloudBack5Rectangle = new Rectangle(1224, 140, 306, 67);
		mainCloudBack6Rectangle = new Rectangle(1530, 140, 306, 67);
		mainCloudTop1Rectangle = new Rectangle(0, 155, 725, 35);
		mainCloudTop2Rectangle = new Rectangle(725, 155, 725, 35);
		mainCloudTop3Rectangle = new Rectangle(1450, 155, 725, 35);
		mainCloudMiddleRectangle = new Rectangle(0, 0, 1280, 156);
		mainCloudBottom1Rectangle = new Rectangle(0, 0, 716, 48);
		mainCloudBottom2Rectangle = new Rectangle(716, 0, 716, 48);
		mainCloudBottom3Rectangle = new Rectangle(1432, 0, 716, 48);
		
		cloud1Rectangle = new Rectangle(0, 0, 226, 77);
		cloud2Rectangle = new Rectangle(0, 0, 201, 62);
		cloud3Rectangle = new Rectangle(0, 0, 145, 56);
		cloudDecor1Rectangle = new Rectangle(0, 0, 96, 49);
		cloudDecor2Rectangle = new Rectangle(0, 0, 61, 44);
		cloudDecor3Rectangle = new Rectangle(0, 0, 78, 59);
		
		cloudsList = new ArrayList<DreamMagicGoalScreenBackground.SkyCloudGO>();
		decorList = new ArrayList<DreamMagicGoalScreenBackground.MainCloudDecorGO>();
		
		// Seeds five sky clouds and five decors across the visible width. reset placed each one
		// off to the right, then x is rerolled in 0..1280 until it no longer overlaps those
		// already added. A sky cloud is also reset before each new x, as the clouds already added
		// can leave no room at its height; a decor only gets a new x.
		for(int i=0;i<5;i++){
			SkyCloudGO cloud = new SkyCloudGO();
			float posX = rand.nextFloat()*1280;
			cloud.rect.x = posX;
			// The new cloud is not in the list yet, so it is compared only with those already
			// added; for the first cloud the list is empty and the check is false at once.
			while(overlapClouds(cloud)){
				cloud.reset();
				posX = rand.nextFloat()*1280;
				cloud.rect.x = posX;
			}
			cloudsList.add(cloud);
			MainCloudDecorGO decor = new MainCloudDecorGO();
			posX = rand.nextFloat()*1280;
			decor.rect.x = posX;
			while(overlapDecors(decor)){
				posX = rand.nextFloat()*1280;
				decor.rect.x = posX;
			}
			decorList.add(decor);
		}
	}
	
	/**
	 * True when cloud's rect overlaps any other listed cloud's rect. The identity test skips the
	 * cloud itself, which matters in update, where the cloud being placed is already in the list.
	 * Rectangle.overlaps uses strict comparisons, so rects that only touch at an edge do not
	 * count.
	 */
	private boolean overlapClouds(SkyCloudGO cloud){
		for(int i=0; i< cloudsList.size(); i++){
			if(cloudsList.get(i) != cloud && cloudsList.get(i).rect.overlaps(cloud.rect)){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Same test as overlapClouds, run against decorList.
	 */
	private boolean overlapDecors(MainCloudDecorGO decor){
		for(int i=0; i< decorList.size(); i++){
			if(decorList.get(i) != decor && decorList.get(i).rect.overlaps(decor.rect)){
				return true;
			}
		}
		return false;
	}

	/**
	 * Moves each moving piece left and wraps it once its right edge is at or left of 0. The wrap
	 * adds the piece count times the width, so the piece lands just after the last one: a stadium
	 * piece at -1130 moves to -1130 + 3*1130 = 2260.
	 */
	public void update(float delta){
		stadium1Rectangle.x -= speed*LAYER_3_SPEED_FACTOR*delta;
		if(stadium1Rectangle.x+stadium1Rectangle.width <= 0){
			// Adding to x rather than setting it keeps any overshoot past the left edge, so no gap
			// opens between pieces.
			stadium1Rectangle.x += stadium1Rectangle.width*3;
		}
		stadium2Rectangle.x -= speed*LAYER_3_SPEED_FACTOR*delta;
		if(stadium2Rectangle.x+stadium2Rectangle.width <= 0){
			stadium2Rectangle.x += stadium2Rectangle.width*3;
		}
		stadium3Rectangle.x -= speed*LAYER_3_SPEED_FACTOR*delta;
		if(stadium3Rectangle.x+stadium3Rectangle.width <= 0){
			stadium3Rectangle.x += stadium3Rectangle.width*3;
		}
		
		mainCloudBack1Rectangle.x -= speed*LAYER_2_SPEED_FACTOR*delta;
		if(mainCloudBack1Rectangle.x+mainCloudBack1Rectangle.width <= 0){
			// Six back pieces, so a wrapped piece moves 6*306 = 1836 to the right.
			mainCloudBack1Rectangle.x += mainCloudBack1Rectangle.width*6;
		}
		mainCloudBack2Rectangle.x -= speed*LAYER_2_SPEED_FACTOR*delta;
		if(mainCloudBack2Rectangle.x+mainCloudBack2Rectangle.width <= 0){
			mainCloudBack2Rectangle.x += mainCloudBack2Rectangle.width*6;
		}
		mainCloudBack3Rectangle.x -= speed*LAYER_2_SPEED_FACTOR*delta;
		if(mainCloudBack3Rectangle.x+mainCloudBack3Rectangle.width <= 0){
			mainCloudBack3Rectangle.x += mainCloudBack3Rectangle.width*6;
		}
		mainCloudBack4Rectangle.x -= speed*LAYER_2_SPEED_FACTOR*delta;
		if(mainCloudBack4Rectangle.x+mainCloudBack4Rectangle.width <= 0){
			mainCloudBack4Rectangle.x += mainCloudBack4Rectangle.width*6;
		}
		mainCloudBack5Rectangle.x -= speed*LAYER_2_SPEED_FACTOR*delta;
		if(mainCloudBack5Rectangle.x+mainCloudBack5Rectangle.width <= 0){
			mainCloudBack5Rectangle.x += mainCloudBack5Rectangle.width*6;
		}
		mainCloudBack6Rectangle.x -= speed*LAYER_2_SPEED_FACTOR*delta;
		if(mainCloudBack6Rectangle.x+mainCloudBack6Rectangle.width <= 0){
			mainCloudBack6Rectangle.x += mainCloudBack6Rectangle.width*6;
		}
		
		mainCloudTop1Rectangle.x -= speed*LAYER_1_SPEED_FACTOR*delta;
		if(mainCloudTop1Rectangle.x+mainCloudTop1Rectangle.width <= 0){
			mainCloudTop1Rectangle.x += mainCloudTop1Rectangle.width*3;
		}
		mainCloudTop2Rectangle.x -= speed*LAYER_1_SPEED_FACTOR*delta;
		if(mainCloudTop2Rectangle.x+mainCloudTop2Rectangle.width <= 0){
			mainCloudTop2Rectangle.x += mainCloudTop2Rectangle.width*3;
		}
		mainCloudTop3Rectangle.x -= speed*LAYER_1_SPEED_FACTOR*delta;
		if(mainCloudTop3Rectangle.x+mainCloudTop3Rectangle.width <= 0){
			mainCloudTop3Rectangle.x += mainCloudTop3Rectangle.width*3;
		}
		
		mainCloudBottom1Rectangle.x -= speed*LAYER_1_SPEED_FACTOR*delta;
		if(mainCloudBottom1Rectangle.x+mainCloudBottom1Rectangle.width <= 0){
			mainCloudBottom1Rectangle.x += mainCloudBottom1Rectangle.width*3;
		}
		mainCloudBottom2Rectangle.x -= speed*LAYER_1_SPEED_FACTOR*delta;
		if(mainCloudBottom2Rectangle.x+mainCloudBottom2Rectangle.width <= 0){
			mainCloudBottom2Rectangle.x += mainCloudBottom2Rectangle.width*3;
		}
		mainCloudBottom3Rectangle.x -= speed*LAYER_1_SPEED_FACTOR*delta;
		if(mainCloudBottom3Rectangle.x+mainCloudBottom3Rectangle.width <= 0){
			mainCloudBottom3Rectangle.x += mainCloudBottom3Rectangle.width*3;
		}
		
		// Sky clouds move at the slowest rate. A cloud that has left the screen gets a new random
		// type, size and spot in reset and is rerolled until it overlaps no other cloud.
		for(int i=0;i<cloudsList.size();i++){
			cloudsList.get(i).rect.x -= speed*LAYER_4_SPEED_FACTOR*delta;
			float x = cloudsList.get(i).rect.x;
			if(cloudsList.get(i).rect.width+x <= 0){
				cloudsList.get(i).reset();
				while(overlapClouds(cloudsList.get(i))){
					cloudsList.get(i).reset();
				}
			}
		}
		
		for(int i=0;i<decorList.size();i++){
			// Decors use the same factor as the top and bottom strips, so they move with them.
			decorList.get(i).rect.x -= speed*LAYER_1_SPEED_FACTOR*delta;
			float x = decorList.get(i).rect.x;
			if(decorList.get(i).rect.width+x <= 0){
				decorList.get(i).reset();
				while(overlapDecors(decorList.get(i))){
					decorList.get(i).reset();
				}
			}
		}
	}
	
	/**
	 * Expects batcher to have been begun. Strip pieces are drawn 1% wider than their rect, so
	 * neighbours overlap slightly at the seams: a 1130-wide stadium piece is drawn 1141.3 wide.
	 */
	public void draw(SpriteBatch batcher){
		batcher.draw(backRegion, skyBackgroundRectangle.x, skyBackgroundRectangle.y, skyBackgroundRectangle.width, skyBackgroundRectangle.height);
		
		// Sky clouds come before the stadium, so a cloud whose y falls below the stadium top at
		// 185 + 335 = 520 is partly covered by it.
		for(int i=0;i<cloudsList.size();i++){
			batcher.draw(cloudsList.get(i).region, cloudsList.get(i).rect.x, 
					cloudsList.get(i).rect.y, cloudsList.get(i).rect.width, cloudsList.get(i).rect.height);
		}
		
		batcher.draw(stadiumRegion, stadium1Rectangle.x, stadium1Rectangle.y, stadium1Rectangle.width*1.01f, stadium1Rectangle.height);
		batcher.draw(stadiumRegion, stadium2Rectangle.x, stadium2Rectangle.y, stadium2Rectangle.width*1.01f, stadium2Rectangle.height);
		batcher.draw(stadiumRegion, stadium3Rectangle.x, stadium3Rectangle.y, stadium3Rectangle.width*1.01f, stadium3Rectangle.height);
		
		batcher.draw(mainCloudBackRegion, mainCloudBack1Rectangle.x, mainCloudBack1Rectangle.y, mainCloudBack1Rectangle.width*1.01f, mainCloudBack1Rectangle.height);
		batcher.draw(mainCloudBackRegion, mainCloudBack2Rectangle.x, mainCloudBack2Rectangle.y, mainCloudBack2Rectangle.width*1.01f, mainCloudBack2Rectangle.height);
		batcher.draw(mainCloudBackRegion, mainCloudBack3Rectangle.x, mainCloudBack3Rectangle.y, mainCloudBack3Rectangle.width*1.01f, mainCloudBack3Rectangle.height);
		batcher.draw(mainCloudBackRegion, mainCloudBack4Rectangle.x, mainCloudBack4Rectangle.y, mainCloudBack4Rectangle.width*1.01f, mainCloudBack4Rectangle.height);
		batcher.draw(mainCloudBackRegion, mainCloudBack5Rectangle.x, mainCloudBack5Rectangle.y, mainCloudBack5Rectangle.width*1.01f, mainCloudBack5Rectangle.height);
		batcher.draw(mainCloudBackRegion, mainCloudBack6Rectangle.x, mainCloudBack6Rectangle.y, mainCloudBack6Rectangle.width*1.01f, mainCloudBack6Rectangle.height);
		
		batcher.draw(mainCloudTopRegion, mainCloudTop1Rectangle.x, mainCloudTop1Rectangle.y, mainCloudTop1Rectangle.width*1.01f, mainCloudTop1Rectangle.height);
		batcher.draw(mainCloudTopRegion, mainCloudTop2Rectangle.x, mainCloudTop2Rectangle.y, mainCloudTop2Rectangle.width*1.01f, mainCloudTop2Rectangle.height);
		batcher.draw(mainCloudTopRegion, mainCloudTop3Rectangle.x, mainCloudTop3Rectangle.y, mainCloudTop3Rectangle.width*1.01f, mainCloudTop3Rectangle.height);
		
		// The middle piece is a single 1280-wide rect that never wraps, drawn between the top and
		// bottom strips.
		batcher.draw(mainCloudCenterRegion, mainCloudMiddleRectangle.x, mainCloudMiddleRectangle.y, mainCloudMiddleRectangle.width*1.01f, mainCloudMiddleRectangle.height);
		batcher.draw(mainCloudBottomRegion, mainCloudBottom1Rectangle.x, mainCloudBottom1Rectangle.y, mainCloudBottom1Rectangle.width*1.01f, mainCloudBottom1Rectangle.height);
		batcher.draw(mainCloudBottomRegion, mainCloudBottom2Rectangle.x, mainCloudBottom2Rectangle.y, mainCloudBottom2Rectangle.width*1.01f, mainCloudBottom2Rectangle.height);
		batcher.draw(mainCloudBottomRegion, mainCloudBottom3Rectangle.x, mainCloudBottom3Rectangle.y, mainCloudBottom3Rectangle.width*1.01f, mainCloudBottom3Rectangle.height);
		
		// Decors come last, so they sit on top of the cloud strips; their y range of 60 to 110
		// falls inside the middle piece's 0 to 156.
		for(int i=0;i<decorList.size();i++){
			batcher.draw(decorList.get(i).region, decorList.get(i).rect.x, 
					decorList.get(i).rect.y, decorList.get(i).rect.width, decorList.get(i).rect.height);
		}
		
	}
	
	/**
	 * A non-static inner class, so it can use the outer rand, cloud regions and size rectangles.
	 * reset picks the region and rect size together, so a cloud's image always matches its size.
	 */
	class SkyCloudGO{
		public TextureRegion region;
		/**
		 * Spawn range: x in [1280, 2000), past the right edge of the view, and y in [450, 670).
		 */
		private float minY = 450; 
		private float maxY = 670; 
		private float minX = 1280; 
		private float maxX = 2000; 
		public Rectangle rect;
		
		public SkyCloudGO(){
			rect = new Rectangle();
			reset();
		}
		
		/**
		 * Picks one of three types with equal odds and copies that type's size. The position is
		 * min + r*(max - min), so r = 0.5 gives x = 1640. rect.set zeroes x and y, and setPosition
		 * then overwrites them.
		 */
		public void reset(){
			int type = rand.nextInt(3);
			switch (type) {
			case 0:
				region = backCloud1Region;
				rect.set(0, 0, cloud1Rectangle.width, cloud1Rectangle.height);
				break;
			case 1:
				region = backCloud2Region;
				rect.set(0, 0, cloud2Rectangle.width, cloud2Rectangle.height);
				break;
			case 2:
				region = backCloud3Region;
				rect.set(0, 0, cloud3Rectangle.width, cloud3Rectangle.height);
				break;
			}
			
			float posX = rand.nextFloat()*(maxX-minX) + minX;
			float posY = rand.nextFloat()*(maxY-minY) + minY;
			
			rect.setPosition(posX,posY);
		}
	}
	/**
	 * Same scheme as SkyCloudGO for decors over the main cloud, with y in [60, 110) and the decor
	 * regions.
	 */
	class MainCloudDecorGO{
		public TextureRegion region;
		private float minY = 60; 
		private float maxY = 110; 
		private float minX = 1280; 
		private float maxX = 2000; 
		public Rectangle rect;
		
		public MainCloudDecorGO(){
			rect = new Rectangle();
			reset();
		}
		
		public void reset(){
			int type = rand.nextInt(3);
			switch (type) {
			case 0:
				region = mainCloudDecor1Region;
				rect.set(0, 0, cloudDecor1Rectangle.width, cloudDecor1Rectangle.height);
				break;
			case 1:
				region = mainCloudDecor2Region;
				rect.set(0, 0, cloudDecor2Rectangle.width, cloudDecor2Rectangle.height);
				break;
			case 2:
				region = mainCloudDecor3Region;
				rect.set(0, 0, cloudDecor3Rectangle.width, cloudDecor3Rectangle.height);
				break;
			}
			
			float posX = rand.nextFloat()*(maxX-minX) + minX;
			float posY = rand.nextFloat()*(maxY-minY) + minY;
			
			rect.setPosition(posX,posY);
		}
	}
}
