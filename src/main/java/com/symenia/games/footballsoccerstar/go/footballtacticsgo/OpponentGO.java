/*
 * Represents one opponent as a flipped, scaled secondary skeleton from the character manager plus
 * a static Box2D polygon tagged "obstacle". The constructor clears the active flag, though the
 * body itself is created active at the origin. init moves the skeleton and body to a spot and
 * activates both, while disable deactivates them. update and draw do nothing while inactive. Every
 * skeleton lookup goes through the index the manager returned when the skeleton was generated.
 */
package com.symenia.games.footballsoccerstar.go.footballtacticsgo;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.symenia.games.footballsoccerstar.go.characterassets.CharacterFaceGO;
import com.symenia.games.footballsoccerstar.go.characterassets.CharacterUniformGO;
import com.symenia.games.footballsoccerstar.screen.minigame.footballtactics.FootballTacticsScreen;

public class OpponentGO {

    private static final String ANIMATION_IDLE = "idle";

    /**
     * Eight-point outline, symmetric left to right, about 0.75 wide and 0.4 tall; eight is Box2D's
     * default vertex limit for a polygon.
     */
    private static final float vertices[]={        0,     0.00f,
            0.5f * 0.45f,     0.1f * 0.5f,
            0.75f * 0.5f,     0.4f * 0.5f,
            0.5f * 0.45f,     0.7f * 0.5f,
            0,    0.8f * 0.5f,
            -0.5f * 0.45f,    0.7f * 0.5f,
            -0.75f * 0.5f,     0.4f * 0.5f,
            -0.5f * 0.45f,     0.1f * 0.5f};

    private FootballTacticsScreen screen;
    private SkeletonRenderer renderer;
    private AnimationState animation;
    private Body body;
    public boolean active;
    /**
     * Position of this opponent's skeleton in the manager's secondaryCharacterSkeletons list.
     */
    private int index;

    public OpponentGO(FootballTacticsScreen scrn, World world, CharacterUniformGO uniform, CharacterFaceGO face){
        this.screen = scrn;

        // Generates a new secondary skeleton wearing the given uniform and face and returns the
        // index kept for every later lookup.
        index = scrn.game.characterManager.generateSecondaryCharacterSkeleton(2,uniform,face);
        scrn.game.characterManager.flipSkeleton(scrn.game.characterManager.secondaryCharacterSkeletons.get(index),true);
        scrn.game.characterManager.setSkeletonScale(scrn.game.characterManager.secondaryCharacterSkeletons.get(index), 0.4f);
        scrn.game.characterManager.secondaryCharacterSkeletons.get(index).updateWorldTransform();

        // Starting inactive makes update and draw skip the opponent until init.
        this.active = false;

        renderer = new SkeletonRenderer();

        AnimationStateData animationStateData = new AnimationStateData(scrn.game.characterManager.secondaryCharacterSkeletons.get(index).getData());

        animation = new AnimationState(animationStateData);
        animation.setAnimation(0,ANIMATION_IDLE,true);

        /// Body definition
        BodyDef bodyDef = new BodyDef();
        // init replaces this starting angle with 0.
        bodyDef.angle = 0.45f;
        bodyDef.type = BodyDef.BodyType.StaticBody;
        this.body = world.createBody(bodyDef);

        // Shape
        PolygonShape shape = new PolygonShape();
        shape.set(vertices);
        // Fixture
        this.body.createFixture(shape, 1.0f);

        // UserData
        this.body.getFixtureList().get(0).setUserData("obstacle");

        shape.dispose();
    }

    public void init(float posX, float posY){
        this.active = true;
        // The skeleton sits 0.2 above the body, so init(5,3) puts the skeleton at (5,3.2) and the
        // body at (5,3).
        this.screen.game.characterManager.secondaryCharacterSkeletons.get(index).setPosition(posX,posY+0.2f);
        this.screen.game.characterManager.secondaryCharacterSkeletons.get(index).updateWorldTransform();
        // Sets the angle to 0, discarding the 0.45 from the body definition.
        this.body.setTransform(posX,posY,0);
        this.body.setActive(true);
    }

    /**
     * Takes the body out of collisions and stops update and draw; the skeleton stays in the
     * manager's list.
     */
    public void disable(){
        this.active = false;
        this.body.setActive(false);
    }

    public void update(float delta){
        if(this.active) {
            this.animation.update(delta);
            this.animation.apply(this.screen.game.characterManager.secondaryCharacterSkeletons.get(index));
            // Needed so bone world positions show the newly applied pose before draw.
            this.screen.game.characterManager.secondaryCharacterSkeletons.get(index).updateWorldTransform();
        }
    }

    public void draw(SpriteBatch batch){
        if(this.active) {
            renderer.draw(batch, this.screen.game.characterManager.secondaryCharacterSkeletons.get(index));
        }
    }
}
