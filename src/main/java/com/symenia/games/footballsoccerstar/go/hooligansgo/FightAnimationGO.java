/*
 * A poolable one-shot effect that only tracks the time since init(). After DURATION seconds,
 * update() switches to STATE_DISAPPEARING; the position and fixed size are left for other code to
 * use. reset() clears nothing, so init() alone restarts it.
 */
package com.symenia.games.footballsoccerstar.go.hooligansgo;

import com.badlogic.gdx.utils.Pool;

public class FightAnimationGO implements Pool.Poolable {
    private static final float DURATION = 1f;

    public float x, y;

    public final float width = 1.37f, height = 1.32f;

    public float animTime;

    public static final int STATE_ANIMATING = 0;
    public static final int STATE_DISAPPEARING = 1;

    public int state;

    public void init(float p_x, float p_y) {
        x = p_x;
        y = p_y;

        animTime = 0f;
        state = STATE_ANIMATING;
    }

    public void update(float p_deltaTime) {
        animTime += p_deltaTime;
        if (animTime >= DURATION) {
            state = STATE_DISAPPEARING;
        }
    }

    @Override
    public void reset() {
    }
}
