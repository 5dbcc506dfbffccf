/*
 * Creates the ground as a static Box2D body, the default BodyDef type. Its single fixture is a 15
 * by 1 box starting at the world origin, with friction 1. The fixture's user data is set to the
 * GroundGO class object so it can be told apart in contacts, and the shape is disposed once the
 * fixture has been created from it.
 */
package com.symenia.games.footballsoccerstar.go.hooligansgo;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;

public class GroundGO {
    public GroundGO(World p_world) {
        BodyDef groundBodyDef = new BodyDef();
        groundBodyDef.position.set(0f, 0f);

        Body groundBody = p_world.createBody(groundBodyDef);

        PolygonShape groundBox = new PolygonShape();
        groundBox.set(new float[]{
                0f, 0f,
                15 * 1f, 0f,
                15 * 1f, 1f,
                0f, 1f});
        FixtureDef sensorFixtureDef = new FixtureDef();
        sensorFixtureDef.shape = groundBox;
        sensorFixtureDef.density = 1f;
        sensorFixtureDef.friction = 1f;

        groundBody.createFixture(sensorFixtureDef);

        groundBody.getFixtureList().get(0).setUserData(GroundGO.class);

        groundBox.dispose();
    }
}
