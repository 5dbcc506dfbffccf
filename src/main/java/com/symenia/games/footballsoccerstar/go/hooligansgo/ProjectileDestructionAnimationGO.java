/*
 * A poolable effect whose size is fixed at construction, while position and rotation are set by
 * each init(). update() switches status to STATUS_END once half a second has passed since init().
 * reset() clears nothing, so init() alone restarts it.
 */
package com.symenia.games.footballsoccerstar.go.hooligansgo;

import com.badlogic.gdx.utils.Pool;

public class ProjectileDestructionAnimationGO implements Pool.Poolable {
    public float x, y;

    public float width, height;

    public float animTime;

    private final static float ANIM_TIME = 0.50f;

    public float rotation;

    public static final int STATUS_ANIMATING = 0;
    public static final int STATUS_END = 1;

    public int status;

    public ProjectileDestructionAnimationGO(float p_width, float p_height) {
        width = p_width;
        height = p_height;
    }

    public void init(float p_x, float p_y, float p_rotation) {
        x = p_x;
        y = p_y;

        rotation = p_rotation;

        status = STATUS_ANIMATING;
        animTime = 0f;
    }

    public void update(float p_deltaTime) {
        animTime += p_deltaTime;
        if (animTime >= ANIM_TIME) {
            status = STATUS_END;
        }
    }

    @Override
    public void reset() {
    }
}
