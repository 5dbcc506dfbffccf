/*
 * Animates a winged ball that jumps, falls under constant gravity and is pushed back at a floor
 * and a ceiling. It casts a shadow that shrinks as it climbs and leaves a 50-point ribbon trail
 * that scrolls left. The constructor calls init, update advances physics, shadow and trail, and
 * draw renders all of it. draw must run with the SpriteBatch open and the ShapeRenderer closed,
 * since it ends and restarts the batch.
 */
package com.symenia.games.footballsoccerstar.go.dreammagicgoal;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.ShortArray;
import com.symenia.games.footballsoccerstar.go.characterassets.BallAssetGO;

public class BallGO {
	private Circle circle;
	private Animation backWingAnimation;
	private Animation frontWingAnimation;
	private float trailSpeed;
	private float gravityForce;
	private float playerForce;
	private float bounceForce;
	private float force;
	private float animationTime;
	private TextureRegion shadowRegion;
	private TextureRegion layer1Region;
	private TextureRegion layer2Region;
	private TextureRegion layer3Region;
	private Color layer1Color;
	private Color layer2Color;
	private Color layer3Color;
	private Rectangle shadowRectangle;
	private static final float RADIUS=20f;
	
	//The time between each trail part addition
	private static final float TRAIL_TIME=0.025f;
	//the trail points as x,y pairs: the upper edge in the first half, the lower edge in the second half
	private float[] trailPoints;
	//the time between now and the last trail point registered
	private float trailTime;
	//the triangles to draw when we render
	private ShortArray computedTriangles;

	public BallGO(BallAssetGO ballAsset,TextureAtlas atlas,Animation backWingAnimation,
			Animation frontWingAnimation,TextureRegion shadowRegion,float trailSpeed){
		this.circle=new Circle();
		this.backWingAnimation=backWingAnimation;
		this.frontWingAnimation=frontWingAnimation;
		this.trailSpeed=trailSpeed;
		// Forces scale with trail speed: a speed of 100 gives gravity -400 and a jump or bounce of
		// 140; setTrailSpeed does not recompute them.
		gravityForce=-trailSpeed*4;
		playerForce=trailSpeed*1.4f;
		bounceForce=trailSpeed*1.4f;
		this.shadowRegion=shadowRegion;
		layer1Region=atlas.findRegion(ballAsset.getLayer1Attachment());
		layer2Region=atlas.findRegion(ballAsset.getLayer2Attachment());
		layer3Region=atlas.findRegion(ballAsset.getLayer3Attachment());
		layer1Color=ballAsset.getLayer1Color();
		layer2Color=ballAsset.getLayer2Color();
		layer3Color=ballAsset.getLayer3Color();
		//The shadow is always made of the same pixels, just that it changes size
		//Therefore the width and height are the original ones
		shadowRectangle=new Rectangle(circle.x-33.5f, 28.5f,67f, 27f);
		//25 points for the upper trail and 25 for the bottom one
		trailPoints=new float[100];
		init();
	}

	public void init(){
		circle.set(300, 360, RADIUS);
		force=0f;
		// Odd indices are y values: the first half sits 18 below the start centre of 360 and the
		// second half 18 above, the same offsets update uses.
		for(int i=1;i<=trailPoints.length/2;i+=2){
			trailPoints[i]=342f;
		}
		for(int i=(trailPoints.length/2)+1;i<=trailPoints.length;i+=2){
			trailPoints[i]=378f;
		}
		float currX=300f;
		// The first half runs from oldest to newest, so x is filled from index 48 downward; a
		// trailSpeed of 400 spaces the points 10 apart, which puts index 0 at 60.
		for(int i=(trailPoints.length/2)-2;i>=0;i-=2){
			trailPoints[i]=currX;
			currX-=trailSpeed*TRAIL_TIME;
		}
		
		currX=300f;
		// The second half is stored newest first, so upper point p and lower point 49-p have the
		// same age.
		for(int i=trailPoints.length/2;i<trailPoints.length;i+=2){
			trailPoints[i]=currX;
			currX-=trailSpeed*TRAIL_TIME;
		}
		
		// Each triangle pair joins points p and p+1 with 48-p and 49-p, giving 48 triangles that
		// close at 24, 25, 26.
		computedTriangles=new ShortArray(new short[]{0, 1, 49, 1, 48, 49, 1, 2, 48, 2, 47, 48, 2, 3, 47, 
				3, 46, 47, 3, 4, 46, 4, 45, 46, 4, 5, 45, 5, 44, 45, 5, 6, 44, 6, 43, 44, 6, 7, 
				43, 7, 42, 43, 7, 8, 42, 8, 41, 42, 8, 9, 41, 9, 40, 41, 9, 10, 40, 10, 39, 40, 
				10, 11, 39, 11, 38, 39, 11, 12, 38, 12, 37, 38, 12, 13, 37, 13, 36, 37, 13, 14,
				36, 14, 35, 36, 14, 15, 35, 15, 34, 35, 15, 16, 34, 16, 33, 34, 16, 17, 33, 17,
				32, 33, 17, 18, 32, 18, 31, 32, 18, 19, 31, 19, 30, 31, 19, 20, 30, 20, 29, 30, 
				20, 21, 29, 21, 28, 29, 21, 22, 28, 22, 27, 28, 22, 23, 27, 23, 26, 27, 23, 24,
				26, 24, 25, 26});
	}
	
	public void setTrailSpeed(float trailSpeed){
		this.trailSpeed=trailSpeed;
	}
	
	public Circle getCircle(){
		return circle;
	}
	
	public void jump(){
		force=playerForce;
	}
	
	public void update(float dt){
		// Position moves before gravity changes the force; a jump of 140 under -400 turns downward
		// after 0.35 seconds.
		circle.setY(circle.y+force*dt);
		force+=gravityForce*dt;
		// Wings flap four times faster while rising.
		if(force>0){
			animationTime+=dt*4;
		}else{
			animationTime+=dt;
		}
		// Crossing the floor line at 42 or the ceiling at 720 replaces the force, so every bounce
		// has the same strength.
		if(circle.y-circle.radius<72-30){
			force=bounceForce;
		}
		if(circle.y+circle.radius>720){
			force=-bounceForce;
		}
		//update shadow size and position
		float shadowScale=1f-(circle.y/(720));
		if(shadowScale<0.7f)
			shadowScale=0.7f;
		shadowRectangle.setSize(67f*shadowScale, 27f*shadowScale);
		shadowRectangle.setPosition(circle.x-shadowRectangle.width*0.5f, 42f-shadowRectangle.height*0.5f);

		//update trail points
		for(int i=trailPoints.length-2;i>=0;i-=2){
			trailPoints[i]-=(trailSpeed*dt);
		}
		trailTime+=dt;
		// Each TRAIL_TIME, the first half shifts toward index 0 and the second half toward the
		// end, dropping the oldest pair, and the newest points go at 48-49 and 50-51; resetting to
		// zero discards any overshoot.
		if(trailTime>=TRAIL_TIME){
			float cX=circle.x;
			float cY=circle.y;
			int i=0;
			for(i=0;i<(trailPoints.length/2)-3;i+=2){
				trailPoints[i]=trailPoints[i+2];
				trailPoints[i+1]=trailPoints[i+3];
			}
			trailPoints[(trailPoints.length/2)-2]=cX;
			trailPoints[(trailPoints.length/2)-1]=cY-18f;
			for(i=trailPoints.length-1;i>=(trailPoints.length/2)+3;i-=2){
				trailPoints[i-1]=trailPoints[i-3];
				trailPoints[i]=trailPoints[i-2];
			}
			trailPoints[trailPoints.length/2]=cX;
			trailPoints[(trailPoints.length/2)+1]=cY+18f;
			trailTime=0f;
		}
	}
	
	public void draw(SpriteBatch batcher, ShapeRenderer renderer){
		batcher.draw(shadowRegion, shadowRectangle.x, shadowRectangle.y, shadowRectangle.width, shadowRectangle.height);
		
		//draw the trail
		batcher.end();
		// The batch is ended so the ShapeRenderer can fill blended triangles; each index is a
		// point number, doubled to reach its x.
		Gdx.gl.glEnable(GL20.GL_BLEND);
	    renderer.begin(ShapeRenderer.ShapeType.Filled);
	    for(int i=0;i<computedTriangles.size;i+=3){
	    	renderer.triangle(trailPoints[computedTriangles.get(i)*2], trailPoints[computedTriangles.get(i)*2+1],
	    			trailPoints[computedTriangles.get(i+1)*2], trailPoints[computedTriangles.get(i+1)*2+1],
	    			trailPoints[computedTriangles.get(i+2)*2], trailPoints[computedTriangles.get(i+2)*2+1]);
	    }
        renderer.end();
        Gdx.gl.glDisable(GL20.GL_BLEND);
        
        batcher.begin();
		// Frames are cast to Sprite, so both animations must hold Sprites; each is placed 0.55 of
		// its width left of centre.
		Sprite backSprite=(Sprite)backWingAnimation.getKeyFrame(animationTime);
		Sprite frontSprite=(Sprite)frontWingAnimation.getKeyFrame(animationTime);
		backSprite.setColor(Color.WHITE);
		frontSprite.setColor(Color.WHITE);
		backSprite.setSize(123f, 128f);
		frontSprite.setSize(123f, 128f);
		batcher.setColor(Color.WHITE);
		backSprite.setPosition(circle.x-backSprite.getWidth()*0.55f, circle.y-backSprite.getHeight()*0.5f);
		frontSprite.setPosition(circle.x-frontSprite.getWidth()*0.55f, circle.y-frontSprite.getHeight()*0.5f);
		backSprite.draw(batcher);
		// The three tinted layers are drawn between the back and front wings.
		batcher.setColor(layer1Color);
		batcher.draw(layer1Region,circle.x-circle.radius, circle.y-circle.radius, 2*circle.radius, 2*circle.radius);
		batcher.setColor(layer2Color);
		batcher.draw(layer2Region,circle.x-circle.radius, circle.y-circle.radius, 2*circle.radius, 2*circle.radius);
		batcher.setColor(layer3Color);
		batcher.draw(layer3Region,circle.x-circle.radius, circle.y-circle.radius, 2*circle.radius, 2*circle.radius);
		batcher.setColor(Color.WHITE);
		frontSprite.draw(batcher);
	}
	
	class StellaGO{
		public Vector2 pos;
		public float keyFrame;
		public StellaGO(){
			pos=new Vector2();
		}
	}
}
