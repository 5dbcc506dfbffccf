/*
 * A dynamic Box2D cone, a trapezoid .4 wide at the base and .1 at the top and .5 high. It is
 * created at a given point, tilted .45 radians. draw renders a texture region over the body using
 * the body's position and angle.
 */
package com.symenia.games.footballsoccerstar.go.freekick;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;

public class TrafficConeGO {
	private static float[]	vertices	= new float[] { 0f, 0f, .4f, 0f, .25f, .5f, .15f, .5f };

	/**
	 * These match the extents of vertices, so the drawn region covers the polygon.
	 */
	public float			WIDTH		= .4f;
	public float			HEIGHT		= .5f;
	private BodyDef			bodyDef;
	public Body				body;

	public TrafficConeGO(World world, float x, float y) {
		bodyDef = new BodyDef();
		bodyDef.position.set(x, y);
		bodyDef.angle = .45f;
		bodyDef.type = BodyDef.BodyType.DynamicBody;
		body = world.createBody(bodyDef);
		PolygonShape shape = new PolygonShape();
		shape.set(vertices);
		// Density 1 gives the cone mass; no user data is set, so a tag lookup on this fixture
		// returns null.
		body.createFixture(shape, 1f);
		shape.dispose();
	}

	public void draw(SpriteBatch batcher, TextureRegion coneFrame) {
		// Origin (0,0) rotates the sprite about its lower-left corner, which is the body origin
		// and the polygon's first vertex; the body's radians are converted to the degrees
		// SpriteBatch expects.
		batcher.draw(coneFrame, body.getPosition().x, body.getPosition().y, 0, 0, WIDTH, HEIGHT, 1, 1, body.getAngle() * MathUtils.radiansToDegrees);
	}
}
