/*
 * A crowd sprite that bobs continuously between its initial height and MOVE_AMOUNT above it, at
 * 0.4 units per second. p_initTime offsets the starting height as if that many seconds of rising
 * had passed, so instances can start out of step.
 */
package com.symenia.games.footballsoccerstar.go.hooligansgo;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;

public class PublicGO {
    public Rectangle rect;

    public float x;
    public float y;

    public float initY;

    public static final float ANIM_TIME = 0.25f;
    private static final float MOVE_AMOUNT = 0.1f;

    public float width;
    public float height;

    private static final int STATE_UP = 0;
    private static final int STATE_DOWN = 1;

    public TextureRegion publicRegion;

    public int state;

    public PublicGO(float p_x, float p_y, float p_width, float p_height, float p_initTime, TextureRegion p_publicRegion) {
        rect = new Rectangle();
        x = p_x;
        initY = p_y;
        width = p_width;
        height = p_height;
        publicRegion = p_publicRegion;

        // An init time of 0.125 starts y 0.05 above initY. A value over ANIM_TIME starts it above
        // the top bound, and the first update turns it downward.
        y = p_y + (MOVE_AMOUNT * p_initTime) / ANIM_TIME;

        state = STATE_UP;
    }


    public void update(float p_deltaTime) {
        if (state == STATE_UP) {
            y += (p_deltaTime * MOVE_AMOUNT) / ANIM_TIME;
            // Bounds are checked after moving and y is not clamped, so it can pass either bound by
            // up to one frame's step before turning.
            if (y >= initY + MOVE_AMOUNT) {
                state = STATE_DOWN;
            }
        } else if (state == STATE_DOWN) {
            y -= (p_deltaTime * MOVE_AMOUNT) / ANIM_TIME;
            if (y <= initY) {
                state = STATE_UP;
            }
        }
    }

    public void render(SpriteBatch p_batch) {
        p_batch.draw(publicRegion, x, y, width, height);
    }
}
