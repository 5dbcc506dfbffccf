/*
 * Wraps a reusable Box2D body as a thrown projectile. init() activates it at a random spot high up
 * on one side, spins it and pushes it sideways. free() parks it inactive, and update() moves the
 * status from in play or collided to destroyed after a timeout. collide() only changes the status,
 * so the caller decides when to call it and when to free a destroyed projectile.
 */
package com.symenia.games.footballsoccerstar.go.hooligansgo;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.physics.box2d.Body;

public class ProjectileGO {
    private final float MIN_THROW_FORCE = 10;
    private final float MAX_THROW_FORCE = 15;

    private final float TTL = 3;
    private final float COLLISION_TTL = 1f;


    public static final int STATUS_IN_PLAY = 0;
    public static final int STATUS_COLLIDED = 1;
    public static final int STATUS_DESTROYED = 2;

    public int status;

    public Body body;

    public float timeLived;
    private float collisionTime;

    public ProjectileGO(Body p_body) {
        body = p_body;
    }

    public void free() {
        body.setActive(false);
        body.setAngularVelocity(0);
        body.setLinearVelocity(0, 0);
        body.setTransform(0, 10, 0);
    }

    public void init() {
        body.setActive(true);

        float posX = 0;
        // Integer arguments select the int overload of random, so the left spawn x is one of 0, 1,
        // 2 or 3, while on the right it is any value from 9.8 to 12.8.
        int location = MathUtils.randomSign();
        if (location == -1) {
            posX = MathUtils.random(0, 3);
        } else if (location == 1) {
            posX = MathUtils.random(9.8f, 12.8f);
        }
        float posY = 8f;
        float angle = MathUtils.random() * 2;
        // The fixture's user data points back to this object, so the projectile can be reached
        // from its body's fixture.
        body.getFixtureList().get(0).setUserData(this);

        body.setTransform(posX, posY, angle);

        body.setAngularVelocity(MathUtils.random() * 5);

        float force = MathUtils.random(MIN_THROW_FORCE, MAX_THROW_FORCE);

        // Bodies that spawn right of x 6.4 are pushed left, so each projectile heads toward the
        // middle; the force is applied once, for the next step only.
        if (body.getPosition().x >= 6.4) {
            force = -force;
        }

        body.applyForceToCenter(force, 0, true);

        timeLived = 0f;

        collisionTime = 0f;
        status = STATUS_IN_PLAY;
    }

    public void collide() {
        status = STATUS_COLLIDED;
    }

    public void update(float p_deltaTime) {
        // timeLived grows in every status, but only STATUS_IN_PLAY ends after TTL, 3 s. After
        // collide(), the projectile lasts COLLISION_TTL, 1 s, longer, so a hit at 2.5 s is
        // destroyed at 3.5 s.
        timeLived += p_deltaTime;
        if (status == STATUS_IN_PLAY) {
            if (timeLived >= TTL) {
                status = STATUS_DESTROYED;
            }
        } else if (status == STATUS_COLLIDED) {
            collisionTime += p_deltaTime;
            if (collisionTime >= COLLISION_TTL) {
                status = STATUS_DESTROYED;
            }
        }
    }
}
