/*
 * A poolable kinematic obstacle built from a concave 16-point outline, ear-clipped into triangle
 * fixtures tagged "obstacle", plus four rectangles, helix1Rect to helix4Rect. Like the other
 * obstacles it stays parked at (-10, -10) and inactive until init. init also picks a random
 * starting offset and sets upward motion; free parks it again. update must be called each frame to
 * bob the body vertically. movePosY tracks the offset, and the direction flips once it reaches
 * MOVE_MAX going up or -MOVE_MAX going down.
 */
package com.symenia.games.footballsoccerstar.go.freekick;

import com.badlogic.gdx.math.EarClippingTriangulator;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.ShortArray;

public class Obstacle2GO implements Pool.Poolable {

	private static final int STATE_MOVE_UP = 0;
	private static final int STATE_MOVE_DOWN = 1;
	
	private static final float MOVE_SPEED = 0.05f;
	private static final float MOVE_MAX = 0.025f;
	
	private static final float[] vertices = new float[] {
			  0,.11f,
			  .15f, 0,
			  .5f, 0,
			  .55f, .2f,
			  .95f, .2f,
			  1.04f, 0,
			  1.43f, 0,
			  1.75f, .4f,
			  1.7f, .5f,
			  1.33f, .5f,
			  1.1f, .95f,
			  .72f, .95f,
			  .46f, .5f,
			  .3f, .5f,
			  .25f, .3f,
			  0, .22f
	};
	public Body	body;
	
	public Rectangle helix1Rect;
	public Rectangle helix2Rect;
	public Rectangle helix3Rect;
	public Rectangle helix4Rect;
	
	int state;
	float movePosY;

	public Obstacle2GO(World world) {
		EarClippingTriangulator et = new EarClippingTriangulator();
    	ShortArray triangles = et.computeTriangles(vertices);
		BodyDef bodyDef = new BodyDef();
		bodyDef.position.set(-10, -10);
		bodyDef.type = BodyDef.BodyType.KinematicBody;
		body = world.createBody(bodyDef);
		body.setActive(false);
		
		PolygonShape shape;
    	FixtureDef fixture;
    	// Each group of three indices becomes one convex triangle fixture, as Box2D polygons must
    	// be convex.
    	for(int i = 0; i < triangles.size; i+=3){
    		float[] triangleVertices = new float[]{
    				vertices[triangles.get(i)*2],vertices[(triangles.get(i)*2)+1],
    				vertices[triangles.get(i+1)*2],vertices[(triangles.get(i+1)*2)+1],
    				vertices[triangles.get(i+2)*2],vertices[(triangles.get(i+2)*2)+1]
    		};
    		shape = new PolygonShape();
    		shape.set(triangleVertices);
    		fixture = new FixtureDef();
            fixture.shape = shape;
            fixture.density = 1;
            fixture.friction = 1;
            body.createFixture(fixture);
            body.getFixtureList().get(body.getFixtureList().size-1).setUserData("obstacle");	              
	        shape.dispose();    		
    	}
    	
    	// Fixed in body-local units near the outline's bottom; nothing here moves them with the
    	// body.
    	helix1Rect = new Rectangle(.0843f, .057f, .36f, .19f);
    	helix2Rect = new Rectangle(1.07f, .054f, .36f, .19f);
    	helix3Rect = new Rectangle(.35f, .33f, .28f, .15f);
    	helix4Rect = new Rectangle(1.38f, .32f, .28f, .15f);
	}
	
	public void init(float posX, float posY){
		body.setTransform(posX, posY, 0);
		body.setActive(true);
		// The offset starts in [0, MOVE_MAX] while the body sits at posY, so the swing is shifted.
		// With 0.01, the body travels between about posY - 0.035 and posY + 0.015.
		movePosY = MathUtils.random(MOVE_MAX);
		state = STATE_MOVE_UP;
	}


	@Override
	public void reset() {

	}
	
	public void free(){
		body.setTransform(-10, -10, 0);
		body.setActive(false);
	}
	
	public void update(float delta) {
		if(state == STATE_MOVE_UP){
			movePosY += delta*MOVE_SPEED;
			// Teleports the body by the same step added to movePosY, keeping x and the angle; for
			// example, delta 0.016 moves it 0.0008.
			body.setTransform(body.getTransform().getPosition().x, body.getTransform().getPosition().y+(delta*MOVE_SPEED), body.getAngle());
			// The test comes after the move, so the offset can overshoot MOVE_MAX by up to one
			// step.
			if(movePosY >= MOVE_MAX){
				state = STATE_MOVE_DOWN;
			}
		} else if(state == STATE_MOVE_DOWN){
			movePosY -= delta*MOVE_SPEED;
			body.setTransform(body.getTransform().getPosition().x, body.getTransform().getPosition().y-(delta*MOVE_SPEED), body.getAngle());
			// The same overshoot applies at the bottom, so the swing is not exactly symmetric.
			if(movePosY <= -MOVE_MAX){
				state = STATE_MOVE_UP;
			}
		}
	}
}
