/*
 * A pooled goal obstacle that scrolls from right to left. reset places it at x = 1500 with a
 * random y, and each update slides the hit rectangle, the triangle and every drawing rectangle
 * left by speed times delta. setRectHeight can shrink the goal down to a floor of 150 units.
 * Drawing is split into a back pass and a front pass; each clips the net image to its culling
 * rectangle through the scissor stack, then draws the base, bottle, shadow and stars without
 * clipping. The caller sets the status, which chooses the blue, gold or gray textures; in the goal
 * state a star burst runs for STAR_DURATION seconds.
 */
package com.symenia.games.footballsoccerstar.go.dreammagicgoal;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;
import com.badlogic.gdx.utils.Pool;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class GoalGO implements Pool.Poolable {

	/**
	 * Shared by reset and by every StarGO constructor; it is initialised before the constructor
	 * body builds the stars.
	 */
	private Random rand = new Random();
	private Rectangle rect = new Rectangle();
	/**
	 * Hit triangle with vertices (0,0), (80,-25) and (80,0) relative to its position, which
	 * follows rect.
	 */
	private Polygon tri = new Polygon();
	public static final int STATUS_STILL = 0;
	public static final int STATUS_TOUCHING = 1;
	public static final int STATUS_GOAL = 2;
	public static final int STATUS_FAIL = 3;
	public static final float INITIAL_HEIGHT = 240f;
	/**
	 * Lower bound applied by setRectHeight.
	 */
	private static final float FINAL_HEIGHT = 150;
	private static final float INITIAL_WIDTH = 80f;
	private int status;
	private float speed;
	private float animTime;
	private Animation<TextureRegion> bottleAnimation;
	private Animation<TextureRegion> grabBottleAnimation;
	/**
	 * Seconds elapsed in the star burst, also used as the frame time of the grab animation; reset
	 * sets it back to 0.
	 */
	private float starTime;
	public static final int STAR_DURATION = 1;
	
	private TextureRegion goalBack;
	private TextureRegion goalFront;
	private TextureRegion goalGoldBack;
	private TextureRegion goalGoldFront;
	private TextureRegion goalGrayBack;
	private TextureRegion goalGrayFront;
	private TextureRegion goalBaseFront;
	private TextureRegion goalBaseBack;
	private TextureRegion goalBaseFrontGold;
	private TextureRegion goalBaseBackGold;
	private TextureRegion starRegion;
	private TextureRegion shadowRegion;
	
	/**
	 * The back and front rectangles give where the net images are drawn; the culling rectangles
	 * give the part of them left visible; the scissors rectangles receive the matching
	 * screen-space clip.
	 */
	private Rectangle backRect;	
	private Rectangle frontRect;
	public Rectangle backCullingRect;
	private Rectangle frontCullingRect;
	private Rectangle backScissors;
	private Rectangle frontScissors;
	private Rectangle baseBackRectangle;
	private Rectangle baseFrontRectangle;
	private Rectangle shadowRectangle;
	private List<StarGO> stars;
	
	public GoalGO(TextureAtlas atlas, Animation<TextureRegion> p_bottleAnimation, Animation<TextureRegion> p_grabBottleAnimation, float speed) {
		this.speed = speed;
		this.bottleAnimation = p_bottleAnimation;
		this.grabBottleAnimation = p_grabBottleAnimation;
		goalBack = atlas.findRegion("goal_blue_back");
		goalFront = atlas.findRegion("goal_blue_front");
		goalGoldBack = atlas.findRegion("goal_gold_back");
		goalGoldFront = atlas.findRegion("goal_gold_front");
		goalGrayBack = atlas.findRegion("goal_gray_back");
		goalGrayFront = atlas.findRegion("goal_gray_front");
		goalBaseFront = atlas.findRegion("goal_cloud_base_front");
		goalBaseBack = atlas.findRegion("goal_cloud_base_back");
		goalBaseFrontGold = atlas.findRegion("goal_cloud_base_front_gold");
		goalBaseBackGold = atlas.findRegion("goal_cloud_base_back_gold");
		starRegion = atlas.findRegion("star");
		shadowRegion = atlas.findRegion("shadow");
		// Back net is 120 by 288 and front net is 191 by 328, the same sizes the culling
		// rectangles start with.
		backRect = new Rectangle(0, 0, 1.5f * INITIAL_WIDTH, INITIAL_HEIGHT * 1.2f);
		frontRect = new Rectangle(0, 0, 191f, INITIAL_HEIGHT * 1.2f + 40);
		backCullingRect = new Rectangle(0, 0, 1.5f * INITIAL_WIDTH, INITIAL_HEIGHT * 1.2f);
		frontCullingRect = new Rectangle(0, 0, 191f, INITIAL_HEIGHT * 1.2f + 40);
		backScissors = new Rectangle();
		frontScissors = new Rectangle();
		baseBackRectangle = new Rectangle(0, 0, 126f, 41f);	
		baseFrontRectangle = new Rectangle(0, 0, 138f, 45f);	
		shadowRectangle = new Rectangle(0, 18.5f, 170f, 47f);
		this.stars = new ArrayList<GoalGO.StarGO>();
		for(int i=0; i<50; i++){
			this.stars.add(new StarGO());
		}
		tri.setVertices(new float [] { 0, 0,  80, -25,  80, 0  });
		
		// Gives a new instance the same random start as a pooled one.
		this.reset();
	}
	
	// Getters & Setters
	public Rectangle getRectangle() {
		return rect;
	}
	
	public Polygon getTriangle(){
		return tri;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
	
	// More Methods
	public void update(float delta) {
		animTime += delta;
		// Every positioned shape moves by the same amount, e.g. speed 300 with delta 0.016 moves
		// each one 4.8 units left.
		rect.setX(rect.getX() - speed * delta);
		tri.setPosition(tri.getX() - speed * delta, tri.getY());
		backRect.setX(backRect.getX() - speed * delta);
		frontRect.setX(frontRect.getX() - speed * delta);
		backCullingRect.setX(backCullingRect.getX() - speed * delta);
		frontCullingRect.setX(frontCullingRect.getX() - speed * delta);
		shadowRectangle.setX(shadowRectangle.getX() - speed * delta);
		// Stars move a fixed 2 units per call along their direction, not scaled by delta, and only
		// during the first second of the goal state.
		if(status == GoalGO.STATUS_GOAL && starTime < GoalGO.STAR_DURATION){
			starTime += delta;
			for(int i=0;i<stars.size();i++){				
				stars.get(i).rect.setPosition(stars.get(i).rect.x + MathUtils.cosDeg(stars.get(i).direction) * 2, stars.get(i).rect.y + MathUtils.sinDeg(stars.get(i).direction) * 2);
			}
		}
	}

	/**
	 * Keeps the top edges anchored at rect.y + rect.height + 15 while shrinking the culling
	 * heights in proportion. For example, height 150 gives 288*150/240 = 180 for the back and 205
	 * for the front. The net images keep their full size, so the clip cuts off their lower part.
	 */
	public void setRectHeight(float height) {
		rect.setHeight(height);	
		if (rect.getHeight() < FINAL_HEIGHT) {
			rect.setHeight(FINAL_HEIGHT);
		}
		backRect.setPosition(rect.x - 18, rect.y + rect.height + 15 - backRect.height);
		frontRect.setPosition(rect.x - 15, rect.y + rect.height + 15 - frontRect.height);
		backCullingRect.setHeight((288f * rect.getHeight()) / INITIAL_HEIGHT);
		frontCullingRect.setHeight((328f * rect.getHeight()) / INITIAL_HEIGHT);
		backCullingRect.setPosition(rect.x - 18, rect.y + rect.height + 15 - backCullingRect.height);
		frontCullingRect.setPosition(rect.x - 15, rect.y + rect.height + 15 - frontCullingRect.height);
		// Centres the shadow on rect.x + 50.
		shadowRectangle.setX(rect.getX() - shadowRectangle.width *  0.5f + 50);
	}

	public void setSpeed(float speed) {
		this.speed = speed;
	}
	
	/**
	 * Needs a batch that has already begun. Ending and restarting it submits earlier sprites
	 * before the scissor is pushed, so the clip does not cut them.
	 */
	public void drawBack(SpriteBatch batch, Camera camera){
		backScissors.set(0, 0, 0, 0);
		batch.end();
		batch.begin();
		// Projects the culling rectangle through the camera and batch transform into screen
		// coordinates.
		ScissorStack.calculateScissors(camera, batch.getTransformMatrix(), backCullingRect, backScissors);
		ScissorStack.pushScissors(backScissors);
		// Still and touching share the blue net; a status outside the four constants draws no net.
		switch(status){
			case GoalGO.STATUS_STILL:{
				batch.draw(goalBack, backRect.x, backRect.y, backRect.width, backRect.height);
				break;
			}
			case GoalGO.STATUS_TOUCHING:{
				batch.draw(goalBack, backRect.x, backRect.y, backRect.width, backRect.height);
				break;
			}
			case GoalGO.STATUS_GOAL:{
				batch.draw(goalGoldBack, backRect.x, backRect.y, backRect.width, backRect.height);
				break;
			}
			case GoalGO.STATUS_FAIL:{
				batch.draw(goalGrayBack, backRect.x, backRect.y, backRect.width, backRect.height);
				break;
			}
		}
		// Flushes while the scissor is still pushed, so the net sprite is actually clipped;
		// without this it would be submitted after the pop.
		batch.flush();
		ScissorStack.popScissors();
		if(status == GoalGO.STATUS_GOAL){
			// Centres the base horizontally under the culling rectangle, with half of its height
			// below the bottom edge.
			batch.draw(goalBaseBackGold, backCullingRect.x + backCullingRect.width * 0.5f - baseBackRectangle.width * 0.5f, backCullingRect.y - baseBackRectangle.height * 0.5f, baseBackRectangle.width, baseBackRectangle.height);
		}else{
			batch.draw(goalBaseBack, backCullingRect.x + backCullingRect.width * 0.5f - baseBackRectangle.width * 0.5f, backCullingRect.y - baseBackRectangle.height * 0.5f, baseBackRectangle.width, baseBackRectangle.height);
		}
		// The bottle shows only while untouched and is centred in the culling rectangle.
		if(status == GoalGO.STATUS_STILL)
			batch.draw(bottleAnimation.getKeyFrame(animTime), backCullingRect.x + backCullingRect.width * 0.5f - 56.25f * 0.5f, backCullingRect.y + backCullingRect.height * 0.5f - 75f * 0.5f, 56.25f, 75f);
		if((status == GoalGO.STATUS_GOAL) && (starTime < GoalGO.STAR_DURATION))
			batch.draw(grabBottleAnimation.getKeyFrame(starTime), backCullingRect.x + backCullingRect.width * 0.5f - 187.5f * 0.5f, backCullingRect.y + backCullingRect.height * 0.5f - 165f * 0.5f, 187.5f, 165f);
		// Drawn last in the back pass, over the base and bottle.
		batch.draw(shadowRegion, shadowRectangle.x, shadowRectangle.y, shadowRectangle.width, shadowRectangle.height);
	}
	
	/**
	 * Same sequence as drawBack, with the front textures and front rectangles.
	 */
	public void drawFront(SpriteBatch batch, Camera camera){
		frontScissors.set(0, 0, 0, 0);
		batch.end();
		batch.begin();
		ScissorStack.calculateScissors(camera, batch.getTransformMatrix(), frontCullingRect, frontScissors);
		ScissorStack.pushScissors(frontScissors);
		switch(status){
			case GoalGO.STATUS_STILL:{
				batch.draw(goalFront, frontRect.x, frontRect.y, frontRect.width, frontRect.height);
				break;
			}
			case GoalGO.STATUS_TOUCHING:{
				batch.draw(goalFront, frontRect.x, frontRect.y, frontRect.width, frontRect.height);
				break;
			}
			case GoalGO.STATUS_GOAL:{
				batch.draw(goalGoldFront, frontRect.x, frontRect.y, frontRect.width, frontRect.height);
				break;
			}
			case GoalGO.STATUS_FAIL:{
				batch.draw(goalGrayFront, frontRect.x, frontRect.y, frontRect.width, frontRect.height);
				break;
			}
		}
		batch.flush();
		ScissorStack.popScissors();
		if(status == GoalGO.STATUS_GOAL){
			// The front base is shifted 40 units right of centre.
			batch.draw(goalBaseFrontGold, frontCullingRect.x + frontCullingRect.width * 0.5f - baseFrontRectangle.width * 0.5f +40, frontCullingRect.y - baseFrontRectangle.height * 0.5f, baseFrontRectangle.width, baseFrontRectangle.height);
		}else{
			batch.draw(goalBaseFront, frontCullingRect.x + frontCullingRect.width * 0.5f - baseFrontRectangle.width * 0.5f + 40, frontCullingRect.y - baseFrontRectangle.height * 0.5f, baseFrontRectangle.width, baseFrontRectangle.height);
		}
		if((status == GoalGO.STATUS_GOAL) && (starTime < GoalGO.STAR_DURATION))
			for (int i=0; i<stars.size();i++){
				// Star offsets are relative to the goal's corner, and origin (0,0) makes scale and
				// rotation pivot on each star's lower-left corner.
				batch.draw(starRegion, rect.x + stars.get(i).rect.x, rect.y + stars.get(i).rect.y, 0, 0, stars.get(i).rect.width, stars.get(i).rect.height, stars.get(i).scale, stars.get(i).scale, stars.get(i).rotation);
			}		
	}

	public void render(ShapeRenderer shapeRenderer) {
		shapeRenderer.rect(rect.x, rect.y, rect.width, rect.height);
		// Uses the transformed vertices, so the triangle is outlined at its moved position.
		shapeRenderer.triangle(tri.getTransformedVertices()[0], tri.getTransformedVertices()[1], tri.getTransformedVertices()[2], tri.getTransformedVertices()[3], tri.getTransformedVertices()[4], tri.getTransformedVertices()[5]);
	}

	@Override
	public void reset() {
		this.rect.setSize(INITIAL_WIDTH, INITIAL_HEIGHT);
		// The y range is nextInt(720 - 240 - 50) + 50, which gives 50 to 479.
		this.rect.setPosition(1500, rand.nextInt(720 - (int) this.rect.getHeight() - 50) + 50 );
		this.tri.setPosition(rect.x, rect.y);
		// Lower goals get a larger shadow. For example, y = 50 gives scale 0.93, while y = 400
		// gives 0.44, clamped to 0.7.
		float scale = 1 - (rect.y/720f);
		if(scale < 0.7f)
			scale = 0.7f;
		shadowRectangle.setSize(170f * scale, 47f * scale);
		// Uses a +30 top offset, whereas setRectHeight uses +15.
		backRect.setPosition(rect.x - 18, rect.y + rect.height + 30 - backRect.height);
		frontRect.setPosition(rect.x - 15, rect.y + rect.height + 30 - frontRect.height);
		// Restores the full culling heights that setRectHeight may have reduced.
		backCullingRect.setHeight(INITIAL_HEIGHT * 1.2f);
		frontCullingRect.setHeight(INITIAL_HEIGHT * 1.2f + 40);
		backCullingRect.setPosition(rect.x - 18, rect.y + rect.height + 30 - backCullingRect.height);
		frontCullingRect.setPosition(rect.x - 15, rect.y + rect.height + 30 - frontCullingRect.height);
		shadowRectangle.setX(rect.getX() - shadowRectangle.width *  0.5f + 50);
		status = GoalGO.STATUS_STILL;
		starTime = 0;
		for(int i=0;i<stars.size();i++){
			// Returns each star to its starting offset so the burst can replay.
			stars.get(i).rect.setPosition((float)stars.get(i).initX, (float)stars.get(i).initY);
		}
	}
	
	/**
	 * An inner class so it can use the outer rand. Each star gets an offset within 0–79 by 0–224
	 * of the goal, a 24-unit size, a scale of 0.50–0.99, and a rotation and travel direction in
	 * whole degrees.
	 */
	class StarGO{
		public Rectangle rect;
		public float initX;
		public float initY;
		public float scale;
		public float rotation;
		public float direction;
		
		public StarGO(){
			rect = new Rectangle(rand.nextInt(80), rand.nextInt(225), 24, 24);
			initX = rect.x;
			initY = rect.y;
			scale = (50f + rand.nextInt(50))/100f;
			rotation = rand.nextInt(360);
			direction = rand.nextInt(360);
		}
	}
}
