/*
 * Creates a static ground slab 12.8 wide and 2 high, with its lower-left corner at the origin, and
 * tags its fixture "obstacle" for contact checks. No reference to the body is kept; it stays in
 * the world after construction.
 */
package com.symenia.games.footballsoccerstar.go.freekick;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;

public class GroundGO {
	public GroundGO(World world) {
		 BodyDef groundBodyDef =new BodyDef();  
		 groundBodyDef.position.set(0, 0);
		 Body groundBody = world.createBody(groundBodyDef);      
		 PolygonShape groundBox = new PolygonShape();
		 groundBox.set(new float[]{0,0,12.8f,0,12.8f,2,0,2});
		 FixtureDef fixture = new FixtureDef();
		 fixture.shape = groundBox;
		 fixture.density = 1;
		 fixture.friction = 1;
		 groundBody.createFixture(fixture);
		 groundBody.getFixtureList().get(0).setUserData("obstacle");
		 groundBox.dispose();
	}  
}
