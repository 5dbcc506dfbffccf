/*
 * Wraps a dynamic Box2D circle body for the ball and tags its fixture "ball" so contact code can
 * recognise it. The constructor builds the body at a given point. init repositions the body,
 * clears its motion and records that point as the respawn spot. update re-runs init whenever the
 * body leaves the horizontal range 0 to 13, and it keeps rect aligned with the body. state moves
 * through the STATE_ constants as prepareForKick and kickTherBall are called.
 */
package com.symenia.games.footballsoccerstar.go.freekick;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;

public class BallGO {
	public static final int STATE_IDLE = 0;
	public static final int STATE_KICKED = 1;
	public static final int STATE_GOAL = 2;
	public static final int STATE_PREPARE_KICK = 3;

	private static final float RADIUS = .15f;
	private static final float KICK_FORCE = 17f;

	private BodyDef	bodyDef;
	public int state;
	private Body	body;

	public Rectangle	rect;
	
	float initX;
	float initY;

	public BallGO(World world, float x, float y) {
		bodyDef = new BodyDef();
		bodyDef.type = BodyDef.BodyType.DynamicBody;
		bodyDef.position.set(x, y);
		body = world.createBody(bodyDef);
		// Axis-aligned box of the circle's diameter, 0.3 by 0.3; update moves its lower-left
		// corner.
		rect = new Rectangle(0,0,RADIUS*2f,RADIUS*2f);

		CircleShape circle = new CircleShape();
		circle.setRadius(RADIUS);

		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.shape = circle;
		fixtureDef.density = 0.5f;
		fixtureDef.friction = 0.5f;
		fixtureDef.restitution = 0.6f;
		body.createFixture(fixtureDef);
		// The fixture keeps its own copy of the shape data, so the native shape can be freed here.
		circle.dispose();

		body.getFixtureList().get(0).setUserData("ball");

	}

	public void init(float x, float y) {
		body.setTransform(x, y, 0f);
		body.setAngularVelocity(0f);
		body.setAngularDamping(0.1f);
		body.setLinearVelocity(0, 0);
		body.setActive(true);
		body.setAwake(true);
		this.state = STATE_IDLE;
		
		this.initX = x;
		this.initY = y;
	}

	public void update() {
		// Either test triggers a respawn; for example, x = 13.2 puts the ball back at (initX,
		// initY) with state STATE_IDLE.
		if(body.getPosition().x < 0 || body.getPosition().x > 13){
			init(initX, initY);
		}		
		
		rect.setPosition(body.getPosition().x-RADIUS, body.getPosition().y-RADIUS);
	}

	public Vector2 getPosition() {
		return body.getPosition();
	}
	

	public float getRadius() {
		return body.getFixtureList().get(0).getShape().getRadius();
	}

	public float getAngle() {
		return body.getAngle();
	}
	
	public void prepareForKick(){
		this.state = STATE_PREPARE_KICK;
		
	}

	public void kickTherBall(float angle) {
		this.state = STATE_KICKED;
		// A force, not an impulse, so it only acts during the next world step; at angle 90 it is
		// (0, 17).
		body.applyForceToCenter(MathUtils.cosDeg(angle) * KICK_FORCE, MathUtils.sinDeg(angle) * KICK_FORCE, true);
		// The small negative angular impulse adds a slight clockwise spin.
		body.applyAngularImpulse(-0.001f, true);
	}
}
