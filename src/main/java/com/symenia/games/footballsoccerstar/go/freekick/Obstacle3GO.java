/*
 * A poolable static obstacle made of a flat 0.8 by 0.17 base with a tapering quadrilateral on top,
 * both fixtures tagged "obstacle" on one body. It starts parked at (-10, -10) and inactive. init
 * moves and activates it, and free returns it to the parking spot; reset is empty.
 */
package com.symenia.games.footballsoccerstar.go.freekick;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Pool;

public class Obstacle3GO implements Pool.Poolable {

	private static final float[] vertices1 = new float[]{
			0,0,
			.8f,0,
			.8f, .17f,
			0, .17f
		};
	
	/**
	 * Stands on the base's top edge at .17 and narrows to a peak near x .4, y .7.
	 */
	private static final float[] vertices2 = new float[]{
		.1f,.17f,
		.70f,.17f,
		.44f, .7f,
		.36f, .67f
	};
	
	public Body	body;
	
	public Obstacle3GO(World world) {
		BodyDef bodyDef = new BodyDef();
		bodyDef.position.set(-10, -10);
		body = world.createBody(bodyDef);
		PolygonShape polygonShape = new PolygonShape();
		polygonShape.set(vertices1);
		PolygonShape polygonShape2 = new PolygonShape();
		polygonShape2.set(vertices2);
		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.shape = polygonShape;
		fixtureDef.density = 1f;
		fixtureDef.friction = 1f;
		FixtureDef fixtureDef2 = new FixtureDef();
		fixtureDef2.shape = polygonShape2;
		fixtureDef2.density = 1f;
		fixtureDef2.friction = 1f;
		body.createFixture(fixtureDef);
		body.createFixture(fixtureDef2);
		
		body.getFixtureList().get(0).setUserData("obstacle");
		body.getFixtureList().get(1).setUserData("obstacle");
		
		// The body stays out of the simulation until init activates it.
		body.setActive(false);
		
		polygonShape.dispose();
		polygonShape2.dispose();
	}

	@Override
	public void reset() {
	}
	
	public void init(float posX, float posY){
		body.setTransform(posX, posY, 0);
		body.setActive(true);
	}

	public void free(){
		body.setTransform(-10, -10, 0);
		body.setActive(false);
	}
}
