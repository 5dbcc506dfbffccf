/*
 * Models one platform of the jump game: a fixed collision rectangle, two dust-effect rectangles at
 * its ends, and flags for the item it carries. Callers set steppedOn or itemGrabbed, and
 * update(delta), called once per frame, expires them after 0.5 s and 1 s.
 */
package com.symenia.games.footballsoccerstar.go.jumpplatforms;

import com.badlogic.gdx.math.Rectangle;

public class PlatformGO {

    public int type;
    public Rectangle rect;
    public int stepIndex;

    public Rectangle dustRect1, dustRect2;

    public static final int TYPE_GOOD = 0;
    public static final int TYPE_BROKEN = 1;
    private static final float STEPPED_ON_TIME = 0.5f;

    public float steppedOnTime;
    public boolean steppedOn;
    public float grabTime;
    public boolean itemGrabbed;
    public float brokenAnimTime;
    public boolean broken;
    public boolean hasWater, hasBill, hasStar;
    public int billValue;

    public PlatformGO(float posX, float posY, int stepIndex) {
        // The platform is 2.25 × 0.25; the second dust box starts 1.45 in, so with posX 1 it spans
        // 2.45 to 3.25 and ends flush with the platform's right edge.
        this.rect = new Rectangle(posX, posY, 2.25f, 0.25f);
        this.dustRect1 = new Rectangle(posX, posY, 0.8f, 0.62f);
        this.dustRect2 = new Rectangle(posX + 2.25f - 0.8f, posY, 0.8f, 0.62f);
        this.stepIndex = stepIndex;
    }

    public void update(float delta) {
        // One second after a grab, all three item flags clear and the timer restarts at zero;
        // billValue is left as it was.
        if (itemGrabbed) {
            grabTime += delta;
            if(grabTime >= ANIM_TTL) {
                itemGrabbed = false;
                grabTime = 0;
                hasWater = false;
                hasBill = false;
                hasStar = false;
            }
        }
        // steppedOnTime is not reset when the flag clears, so whoever sets steppedOn again must
        // zero it, or the flag clears on the next update.
        if(steppedOn) {
            steppedOnTime += delta;
            if(steppedOnTime >= STEPPED_ON_TIME) {
                steppedOn = false;
            }
        }
    }

    private static final float ANIM_TTL = 1.0f;
}
