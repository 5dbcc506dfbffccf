/*
 * A poolable static obstacle made of three stacked convex polygons on one body, each fixture
 * tagged "obstacle". It is created parked at (-10, -10) and inactive. init places and activates
 * it, and free sends it back to the parking spot and deactivates it, so one body serves many
 * placements. reset does nothing, leaving the body as free left it.
 */
package com.symenia.games.footballsoccerstar.go.freekick;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Pool;

public class Obstacle1GO implements Pool.Poolable {

	/**
	 * Bottom part, 0 to .44 high; the middle shape starts at .44 and the top one at 1.06, so the
	 * three stack without gaps up to 1.33.
	 */
	private static final float[] vertices1 = new float[]{
		.16f,0,
		.6f,0,
		.66f, .44f,
		.11f, .44f
	};
	
	private static final float[] vertices2 = new float[]{
		0,.44f,
		.78f,.44f,
		.76f, .86f,
		.6f, 1.06f,
		.17f, 1.06f,
		0,.82f,
	};
	
	/**
	 * Eight points, which is Box2D's default maximum for one polygon.
	 */
	private static final float[] vertices3 = new float[]{
		.18f, 1.06f,
		.6f,1.06f,
		.62f, 1.08f,
		.62f, 1.2f,
		.5f, 1.33f,
		.26f, 1.33f,
		.16f, 1.2f,
		.16f, 1.08f
	};
		
	public Body	body;

	public Obstacle1GO(World world) {
		BodyDef bodyDef = new BodyDef();
		bodyDef.position.set(-10, -10);
		body = world.createBody(bodyDef);
		PolygonShape polygonShape1 = new PolygonShape();
		PolygonShape polygonShape2 = new PolygonShape();
		PolygonShape polygonShape3 = new PolygonShape();
		polygonShape1.set(vertices1);
		polygonShape2.set(vertices2);
		polygonShape3.set(vertices3);
		FixtureDef fixtureDef1 = new FixtureDef();
		fixtureDef1.shape = polygonShape1;
		fixtureDef1.density = 1f;
		fixtureDef1.friction = 1f;
		FixtureDef fixtureDef2 = new FixtureDef();
		fixtureDef2.shape = polygonShape2;
		fixtureDef2.density = 1f;
		fixtureDef2.friction = 1f;
		FixtureDef fixtureDef3 = new FixtureDef();
		fixtureDef3.shape = polygonShape3;
		fixtureDef3.density = 1f;
		fixtureDef3.friction = 1f;
		body.createFixture(fixtureDef1);
		body.createFixture(fixtureDef2);
		body.createFixture(fixtureDef3);
		// An inactive body takes no part in collisions or simulation until init activates it.
		body.setActive(false);
		
		// Fixtures are indexed in creation order, so indices 0 to 2 are the three parts above.
		body.getFixtureList().get(0).setUserData("obstacle");
		body.getFixtureList().get(1).setUserData("obstacle");
		body.getFixtureList().get(2).setUserData("obstacle");
		
		polygonShape1.dispose();
		polygonShape2.dispose();
		polygonShape3.dispose();
	}

	public void init(float posX, float posY){
		body.setTransform(posX, posY, 0);
		body.setActive(true);
	}
	
	@Override
	public void reset() {
	}
	
	public void free(){
		body.setTransform(-10, -10, 0);
		body.setActive(false);
	}

}
