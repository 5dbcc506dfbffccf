/*
 * Builds a goal as a static Box2D body at a given position with two fixtures. An open chain forms
 * the frame and is tagged "goal_pole", and a sensor quad inside it is tagged "goal". The goal's
 * top and bottom textures are drawn at fixed offsets from that position in two separate calls, so
 * other sprites can be drawn between them.
 */
package com.symenia.games.footballsoccerstar.go.footballtacticsgo;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.ChainShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;

public class GoalGO {

    /**
     * Offsets and sizes of the two textures relative to the goal position, in world units.
     */
    private static final Rectangle GOAL_TOP_SIDE_RECTANGLE = new Rectangle(0,2.09f,1.16f,1.55f);
    private static final Rectangle GOAL_BOTTOM_SIDE_RECTANGLE = new Rectangle(0.08f,0,1.82f,3.64f);

    private TextureRegion goalTopSideTexture;
    private TextureRegion goalBottomSideTexture;
    private Vector2 pos;

    public Body body;

    public GoalGO(World world, Vector2 position, TextureRegion topTexture, TextureRegion bottomTexture) {

        BodyDef wallBodyDef = new BodyDef();
        wallBodyDef.type = BodyDef.BodyType.StaticBody;
        wallBodyDef.position.set(position.x,position.y);
        this.body = world.createBody(wallBodyDef);

        this.goalTopSideTexture = topTexture;
        this.goalBottomSideTexture = bottomTexture;
        // Keeps the caller's vector itself, so later changes to it move the drawn textures but not
        // the body.
        this.pos = position;

        // Open outline of the goal: (g,h) -> (a,b) -> (c,d) -> (e,f)
        ChainShape chainShape = new ChainShape();
        float a = 1.834f;
        float b = 0.025f;
        float c = 1.098f;
        float d  = 2.134f;
        float e = 0.061f;
        float f = 2.134f;
        float g = 0.529f;
        float h = 0.025f;
        // No segment joins the last point back to the first, so that side of the frame has no
        // wall.
        chainShape.createChain(new float[] { g, h, a, b, c, d, e, f});

        this.body.createFixture(chainShape, 0.0f);

        chainShape.dispose();

        // Sensor slightly inside the goal outline
        PolygonShape goalSensorShape = new PolygonShape();
        // The sensor corners sit 0.1 to 0.3 inside the matching frame corners, so the sensor lies
        // within the frame.
        goalSensorShape.set(new float[] { 0.829f, 0.125f, 1.734f, 0.125f, 0.998f, 2.034f, 0.361f, 2.034f });

        FixtureDef goalSensorFixtureDef = new FixtureDef();
        // As a sensor it reports contacts but does not push the ball.
        goalSensorFixtureDef.isSensor = true;
        goalSensorFixtureDef.shape = goalSensorShape;
        this.body.createFixture(goalSensorFixtureDef);

        // UserData
        this.body.getFixtureList().get(0).setUserData("goal_pole");
        this.body.getFixtureList().get(1).setUserData("goal");

        // Free resources of shape
        goalSensorShape.dispose();
    }

    public void drawTopSideTexture(SpriteBatch batch){
        batch.draw(this.goalTopSideTexture,this.pos.x+GOAL_TOP_SIDE_RECTANGLE.x,this.pos.y+GOAL_TOP_SIDE_RECTANGLE.y,
                GOAL_TOP_SIDE_RECTANGLE.width,GOAL_TOP_SIDE_RECTANGLE.height);
    }

    public void drawBottomSideTexture(SpriteBatch batch){
        batch.draw(this.goalBottomSideTexture,this.pos.x+GOAL_BOTTOM_SIDE_RECTANGLE.x, this.pos.y+GOAL_BOTTOM_SIDE_RECTANGLE.y,
                GOAL_BOTTOM_SIDE_RECTANGLE.width,GOAL_BOTTOM_SIDE_RECTANGLE.height);
    }
}
