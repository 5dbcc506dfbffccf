/*
 * A poolable bubble that bobs around its start height and marks itself as disappearing after a
 * fixed lifetime. reset() clears nothing, so init() must be called after each pool fetch. update()
 * counts the lifetime down while alternating rising and falling phases.
 */
package com.symenia.games.footballsoccerstar.go.hooligansgo;

import com.badlogic.gdx.utils.Pool;

public class EmotionBubbleGO implements Pool.Poolable {
    private final float MOVE_AMOUNT = 0.05f;
    private final float ANIM_TIME = 0.25f;

    private static final float DURATION = 2f;

    public float x, y;

    public final float width = 0.72f, height = 0.49f;

    public float animTime;
    public float duration;

    public float initY;

    public static final int STATE_UP = 0;
    public static final int STATE_DOWN = 1;
    public static final int STATE_DISAPPEARING = 2;

    public int state;

    public int type;

    public void init(float p_x, float p_y, int p_type) {
        x = p_x;
        y = p_y;
        initY = p_y;

        type = p_type;

        duration = DURATION;

        state = STATE_UP;

        animTime = 0f;
    }

    public void update(float p_deltaTime) {
        // Once duration reaches zero, neither bobbing branch runs, so the bubble stays where it
        // was until its owner removes it.
        duration -= p_deltaTime;
        if (duration <= 0) {
            state = STATE_DISAPPEARING;
        }

        if (state == STATE_UP) {
            animTime += p_deltaTime;
            // Each phase moves MOVE_AMOUNT over ANIM_TIME, which is 0.2 units per second. The end
            // of a phase snaps y to the exact bound, so uneven frame sizes never add up to drift.
            y += (p_deltaTime * MOVE_AMOUNT) / ANIM_TIME;
            if (animTime >= ANIM_TIME) {
                y = initY + MOVE_AMOUNT;
                state = STATE_DOWN;
                animTime = 0f;
            }
        } else if (state == STATE_DOWN) {
            animTime += p_deltaTime;
            y -= (p_deltaTime * MOVE_AMOUNT) / ANIM_TIME;
            if (animTime >= ANIM_TIME) {
                y = initY;
                state = STATE_UP;
                animTime = 0f;
            }
        }
    }

    @Override
    public void reset() {
    }
}
