/*
 * Drives the ball as a Box2D dynamic circle and draws it as three tinted sprite layers over a
 * shadow. The constructor builds the body and precomputes a table of radii by height. init places
 * the ball beside a given point at rest, and update shrinks the collision circle the higher the
 * idle ball sits while keeping rect on the body. kickTheBall applies a force and switches to the
 * kicked state. The state field is public, and only STATE_IDLE and STATE_KICKED are assigned here.
 */
package com.symenia.games.footballsoccerstar.go.footballtacticsgo;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BallGO {
    /**
     * Values of the public state field; update reacts only to STATE_IDLE and draw only to
     * STATE_NEW_BALL.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARE_KICK = 1;
    public static final int STATE_KICKED = 2;
    public static final int STATE_GOAL = 3;
    public static final int STATE_NEW_BALL = 4;

    /**
     * Scale range for the radius: 1 at MIN_Y and 0.8 at MAX_Y, linear between, so the ball shrinks
     * further up the field.
     */
    private static final float MIN_SCALE = 0.8f;
    private static final float MAX_SCALE = 1f;
    private static final float MIN_Y = 0.25f;
    private static final float MAX_Y = 7f;
    /**
     * Offset from the point given to init to the ball's resting spot.
     */
    private static final float OFFSET_X = 0.5f;
    private static final float OFFSET_Y = 0.1f;
    /**
     * Multiplier turning the kick direction vector into a force.
     */
    private static final float KICK_FORCE = 10f;
    private static final float BALL_RADIUS = 0.15f;
    /**
     * Height step between entries of the radius lookup table.
     */
    private static final float RADIUS_INTERVAL = 0.05f;

    public float posX;
    public float posY;
    private float radius;
    private Color layer1Color;
    private Color layer2Color;
    private Color layer3Color;
    public Rectangle rect;
    private Rectangle newBallRect;
    public Vector2 center;
    public Vector2 newBallCenter;
    private TextureRegion layer1Region;
    private TextureRegion layer2Region;
    private TextureRegion layer3Region;
    private TextureRegion shadowRegion;
    private Body body;
    /**
     * Parallel lists in ascending height: yRadiuses.get(i) is the radius for height
     * yPositions.get(i).
     */
    private List<Float> yPositions;
    private List<Float> yRadiuses;
    private Iterator<Float> iter;
    public int state;

    public BallGO (TextureRegion region1,
                         TextureRegion region2,
                         TextureRegion region3,
                         TextureRegion shadowRegion,
                         Color layer1Color,
                         Color layer2Color,
                         Color layer3Color,
                         World world){
        this.layer1Region = region1;
        this.layer2Region = region2;
        this.layer3Region = region3;
        this.layer1Color = layer1Color;
        this.layer2Color = layer2Color;
        this.layer3Color = layer3Color;
        this.shadowRegion = shadowRegion;

        // Body
        BodyDef ballBodyDef = new BodyDef();
        ballBodyDef.type = BodyDef.BodyType.DynamicBody;
        ballBodyDef.position.set(0, 0);
        this.body = world.createBody(ballBodyDef);

        // Shape
        CircleShape ballShape = new CircleShape();
        ballShape.setRadius(BALL_RADIUS);
        // rect keeps the full-radius size even after update shrinks the fixture radius.
        this.rect = new Rectangle(0, 0, BALL_RADIUS* 2, BALL_RADIUS * 2);

        // Fixture
        FixtureDef ballFixtureDef = new FixtureDef();
        ballFixtureDef.shape = ballShape;
        ballFixtureDef.density = 0.5f;
        ballFixtureDef.friction = 0.5f;
        ballFixtureDef.restitution = 0.6f;
        body.createFixture(ballFixtureDef);
        body.setLinearDamping(0.3f);
        body.setAngularDamping(0.3f);

        // UserData
        this.body.getFixtureList().get(0).setUserData("ball");

        // Free resources of shape
        ballShape.dispose();

        // newBallRect starts centred on the origin; init moves and resizes it.
        newBallRect = new Rectangle(-BALL_RADIUS,-BALL_RADIUS,BALL_RADIUS*2f,BALL_RADIUS*2f);
        center = new Vector2();
        newBallCenter = new Vector2();

        yPositions = new ArrayList<Float>();
        yRadiuses = new ArrayList<Float>();

        // Samples heights from 0.25 in steps of 0.05 while below 7, roughly 135 entries.
        float i = MIN_Y;
        while (i < MAX_Y){
            float radius = calculateRadius(i);
            yPositions.add(i);
            yRadiuses.add(radius);
            i += RADIUS_INTERVAL;
        }

    }

    /**
     * Resets to STATE_IDLE and moves the body to the offset spot with zero velocity. It sizes
     * newBallRect for that height, then runs update(0) so the fixture radius and rect match the
     * new spot at once.
     */
    public void init(float x, float y){
        state = STATE_IDLE;
        this.posX = x + OFFSET_X;
        this.posY = y + OFFSET_Y;
        body.setTransform(posX,posY,0);
        body.setAngularVelocity(0);
        body.setLinearVelocity(0,0);

        // This local radius shadows the field; only update assigns the field radius.
        float radius = calculateRadius(posY);
        newBallRect.setPosition(posX-radius,posY-radius);
        newBallRect.setSize(radius*2f,radius*2f);

        update(0);
    }

    /**
     * Puts the body back at the position from the last init and stops it, leaving state and radius
     * unchanged.
     */
    public void reset(){
        body.setTransform(posX,posY,0);
        body.setAngularVelocity(0);
        body.setLinearVelocity(0,0);
    }

    public void update(float delta){
        // While idle, picks the first table height above the body's y and gives its radius to the
        // fixture; y 3.02 picks the 3.05 entry, scale about 0.92, radius about 0.138.
        if(state==STATE_IDLE){
            int i=0;
            for(iter = yPositions.iterator();iter.hasNext();){
                float yPosition = iter.next();
                if (yPosition > body.getPosition().y) {
                    radius = yRadiuses.get(i);
                    body.getFixtureList().get(0).getShape().setRadius(radius);
                    // This return skips the rect update below, so rect follows the body only when
                    // the state is not idle or no table height lies above it.
                    return;
                }
                i++;
            }
        }

        rect.setPosition(body.getPosition().x-BALL_RADIUS,body.getPosition().y-BALL_RADIUS);

    }

    /**
     * Linear map from height to scale, where MIN_Y gives 1 and MAX_Y gives 0.8; multiplying by
     * BALL_RADIUS gives radii from 0.15 down to 0.12.
     */
    private float calculateRadius(float y){
        float scale = (y - MAX_Y) * (MAX_SCALE-MIN_SCALE) / (MIN_Y - MAX_Y) + MIN_SCALE;
        return scale * BALL_RADIUS;
    }

    public void draw(SpriteBatch batch){
        // In STATE_NEW_BALL an extra unrotated copy is drawn at the stored rest position, on top
        // of the body-based copy drawn below.
        if(state == STATE_NEW_BALL){
            // The shadow is 0.35 wide and 0.1 tall, centred on the ball's bottom edge.
            batch.draw(shadowRegion,posX-0.35f/2,posY-radius-0.1f/2,0.35f,0.1f);
            batch.setColor(layer1Color);
            batch.draw(layer1Region,posX-radius, posY-radius, radius, radius, radius*2, radius * 2, 1, 1, 0);
            batch.setColor(layer2Color);
            batch.draw(layer2Region,posX-radius, posY-radius, radius, radius, radius*2, radius * 2, 1, 1, 0);
            batch.setColor(layer3Color);
            batch.draw(layer3Region,posX-radius, posY-radius, radius, radius, radius*2, radius * 2, 1, 1, 0);
            // Resets the tint to white so later batch draws are not coloured.
            batch.setColor(Color.WHITE);
        }

        batch.draw(shadowRegion,body.getPosition().x-0.35f/2,body.getPosition().y-radius-0.1f/2,0.35f,0.1f);
        batch.setColor(layer1Color);
        // Each layer rotates about its centre by the body angle, converted from radians to
        // degrees.
        batch.draw(layer1Region,body.getPosition().x-radius, body.getPosition().y-radius,
                radius, radius, radius*2, radius * 2, 1, 1, body.getAngle()*MathUtils.radDeg);
        batch.setColor(layer2Color);
        batch.draw(layer2Region,body.getPosition().x-radius, body.getPosition().y-radius,
                radius, radius, radius*2, radius * 2, 1, 1, body.getAngle()*MathUtils.radDeg);
        batch.setColor(layer3Color);
        batch.draw(layer3Region,body.getPosition().x-radius, body.getPosition().y-radius,
                radius, radius, radius*2, radius * 2, 1, 1, body.getAngle()*MathUtils.radDeg);
        batch.setColor(Color.WHITE);
    }

    public Vector2 getPosition(){
        return body.getPosition();
    }

    public boolean touchesBall(Vector3 touchPoint){
        return true;
    }

    /**
     * The force acts at the body centre, so it adds no spin, and it wakes the body. STATE_KICKED
     * stops update from resizing the fixture.
     */
    public void kickTheBall(Vector2 direction){
        state = STATE_KICKED;
        body.applyForce(direction.x*KICK_FORCE,direction.y*KICK_FORCE,
                body.getPosition().x,body.getPosition().y,true );
    }
}
