/*
 * Models a pooled bill pickup that scrolls left across the runner world and disappears some time
 * after it is grabbed. init sets the value, marks the bill in play, clears ttl and places it at
 * the start position for its type. update is then called each frame to move it and, once grabbed,
 * to count down to dead.
 */
package com.symenia.games.footballsoccerstar.go.runnergo;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Pool;

public class BillGO implements Pool.Poolable {
    public static final String TYPE_1 = "1";
    public static final String TYPE_2 = "2";

    public static final int STATUS_IN_PLAY = 0;
    public static final int STATUS_GRABBED = 1;
    public static final int STATUS_DEAD = 2;

    private static final float WIDTH = 0.63f;
    private static final float HEIGHT = 0.7f;

    private static final float TTL = 1f;

    private static final Vector2 TYPE_1_POS = new Vector2(15, 2 - 0.75f);
    private static final Vector2 TYPE_2_POS = new Vector2(15, 4 - 1f);

    public Rectangle rect;
    public int billValue;
    public float status;
    public float ttl;

    public BillGO() {
        rect = new Rectangle();
        rect.setSize(WIDTH, HEIGHT);
        reset();
    }

    @Override
    public void reset() {

    }

    public void init(int billValue, String billType) {
        this.billValue = billValue;
        status = STATUS_IN_PLAY;
        ttl = 0;
        // Any type other than "1" or "2" falls back to the type 1 start (x 15, y 1.25); type 2
        // starts at y 3.
        if(billType.equals(TYPE_1)) rect.setPosition(TYPE_1_POS);
        else if(billType.equals(TYPE_2)) rect.setPosition(TYPE_2_POS);
        else rect.setPosition(TYPE_1_POS);
    }

    public void update(float delta, boolean isMoving, float speed) {
        if(isMoving) {
            rect.x -= speed * delta;
            // The vertical bob follows the sine of the current x, so height changes by at most
            // 0.025 per moving frame.
            rect.y += MathUtils.sin(rect.x) * 0.025f;
        }
        if(status == STATUS_GRABBED) {
            // ttl only counts after a grab; once it passes one second the status becomes dead.
            ttl += delta;
            if(ttl > TTL) status = STATUS_DEAD;
        }
    }
}
