/*
 * Builds the static boundary of the playing field as a closed Box2D chain tagged "obstacle", and
 * exposes fixed x, y, width and height values.
 */
package com.symenia.games.footballsoccerstar.go.footballtacticsgo;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.ChainShape;
import com.badlogic.gdx.physics.box2d.World;

public class FieldGO {
    public float x;
    public float y;
    public float width;
    public float height;
    
    public FieldGO(World world){
        // These bounds are fixed numbers and are not derived from the chain outline below.
        this.x = 1;
        this.y = 0.1f;
        this.width = 10;
        this.height = 6.5f;

        // Closed outline of the field: (0,0) -> (14.5,0) -> (12,6.89) -> (0,6.89) -> (0,0)
        ChainShape chainShape = new ChainShape();
        float f1 = 14.5f;
        float f2 = 0f;
        float f3 = 12f;
        float f4 = 6.89f;
        float f5 = 0f;
        float f6 = 6.89f;
        float f7 = 0f;
        float f8 = 0f;
        // The first point is repeated at the end to close the loop, since createChain builds an
        // open chain.
        chainShape.createChain(new float[] { f7, f8, f1, f2, f3, f4, f5, f6,f7,f8 });

        BodyDef bodyDefWall = new BodyDef();
        bodyDefWall.type = BodyDef.BodyType.StaticBody;
        Body bodyField = world.createBody(bodyDefWall);
        bodyField.createFixture(chainShape, 0.0f);
        bodyField.getFixtureList().get(0).setUserData("obstacle");

        chainShape.dispose();
    }
}
