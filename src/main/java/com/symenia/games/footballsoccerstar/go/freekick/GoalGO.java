/*
 * Builds the goal as one Box2D body. A concave outline is split into triangles, and each triangle
 * becomes a fixture tagged "goal_pole". A sensor quadrilateral tagged "goal" reports overlaps
 * without blocking the ball. The body ends up with the default static type, parked at (-10, -10)
 * and inactive; init moves it to the level's spot and activates it.
 */
package com.symenia.games.footballsoccerstar.go.freekick;

import com.badlogic.gdx.math.EarClippingTriangulator;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.ShortArray;

public class GoalGO {

	private static final float[] vertices = new float[]{
		1f,0,
		1.16f,0,
		.93f,1.96f,
		0,1.96f,
		0,1.82f,
		.78f,1.82f
	};
	
	private static final float[] sensorVertices = new float[]{
		.45f,0,
		.97f,0,
		.75f,1.8f,
		.45f,1.8f
	};
	
	private BodyDef			bodyDef;
	public Body				body;

	public GoalGO(World world) {
		bodyDef = new BodyDef();
		bodyDef.type = BodyDef.BodyType.StaticBody;
		body = world.createBody(bodyDef);
		
		PolygonShape shape;
    	FixtureDef fixture;
    	EarClippingTriangulator et = new EarClippingTriangulator();
    	// Box2D polygons must be convex, so the six-point outline is ear-clipped; the result holds
    	// three vertex indices per triangle.
    	ShortArray triangles = et.computeTriangles(vertices);
		
		bodyDef = new BodyDef();
		bodyDef.position.set(-10, -10);
		world.destroyBody(body);
		body = world.createBody(bodyDef);
		body.setActive(false);
    	
    	for(int i = 0; i < triangles.size; i+=3){
    		// Index k selects the pair at 2k and 2k+1; for example, index 2 gives (.93, 1.96).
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
            // Fixtures are appended in creation order, so the entry at size-1 is the one just
            // created.
            body.getFixtureList().get(body.getFixtureList().size-1).setUserData("goal_pole");	              
	        shape.dispose();    		
    	}
    	PolygonShape sensorBox = new PolygonShape();
    	sensorBox.set(sensorVertices);
    	FixtureDef sensorShape = new FixtureDef();
    	sensorShape.shape = sensorBox;
    	// A sensor reports contacts but produces no collision response, so the ball passes into
    	// this area and is not deflected.
    	sensorShape.isSensor = true;
    	body.createFixture(sensorShape);
        body.getFixtureList().get(body.getFixtureList().size-1).setUserData("goal"); 
       
        sensorBox.dispose();
	}

	public void init(float posX, float posY) {
		body.setTransform(posX, posY, 0);
		body.setActive(true);
	}

}
