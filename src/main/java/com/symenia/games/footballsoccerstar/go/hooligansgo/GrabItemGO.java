/*
 * A poolable pickup effect that plays one of three frame animations, chosen by the type given to
 * init(), centred on a point and rotated, for one second before marking itself dead. The
 * animations are passed in at construction. init() reuses the single rectangle, re-centring it,
 * and restarts the timer, since reset() does nothing. Owners call update() each frame and render()
 * while the item is active, and drop it once status is STATUS_DEAD.
 */
package com.symenia.games.footballsoccerstar.go.hooligansgo;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Pool;

public class GrabItemGO implements Pool.Poolable {
    public static final int TYPE_BILL = 0;
    public static final int TYPE_WATER = 1;
    public static final int TYPE_SPECIAL_PIECE = 2;

    public static final int STATUS_ACTIVE = 0;
    public static final int STATUS_DEAD = 1;

    Rectangle rect;

    float animTime;
    private static final float ANIM_TIME = 1f;

    float rotation;

    public int status;

    int type;

    Animation<TextureRegion> grabBillAnimation;
    Animation<TextureRegion> grabWaterAnimation;
    Animation<TextureRegion> grabSpecialPieceAnimation;

    public GrabItemGO(Animation<TextureRegion> p_grabBillAnimation, Animation<TextureRegion> p_grabWaterAnimation, Animation<TextureRegion> p_grabSpecialPieceAnimation) {
        grabBillAnimation = p_grabBillAnimation;
        grabWaterAnimation = p_grabWaterAnimation;
        grabSpecialPieceAnimation = p_grabSpecialPieceAnimation;
        // The size is fixed at 1.875 by 1.6500001 units; init() only moves the rectangle.
        rect = new Rectangle(0f, 0f, 0.25f * 7.5f, 1.6500001f);
    }

    public void init(int p_type, float p_posX, float p_posY, float p_rotation) {
        status = STATUS_ACTIVE;
        animTime = 0f;
        type = p_type;
        rotation = p_rotation;
        // setCenter keeps the size and places the lower-left corner half a width and half a height
        // away, so a centre of (5, 2) gives a corner near (4.0625, 1.175).
        rect.setCenter(p_posX, p_posY);
    }

    public void update(float p_deltaTime) {
        animTime += p_deltaTime;
        if (animTime >= ANIM_TIME) {
            status = STATUS_DEAD;
        }
    }

    public void render(SpriteBatch p_batch) {
        switch (type) {
            case TYPE_BILL:
                // The origin is half the rectangle's size, so the frame rotates by rotation
                // degrees about its centre; a type outside the three constants draws nothing.
                p_batch.draw(grabBillAnimation.getKeyFrame(animTime), rect.x, rect.y, rect.width * 0.5f, rect.height * 0.5f, rect.width, rect.height, 1.0f, 1.0f, rotation);
                break;
            case TYPE_WATER:
                p_batch.draw(grabWaterAnimation.getKeyFrame(animTime), rect.x, rect.y, rect.width * 0.5f, rect.height * 0.5f, rect.width, rect.height, 1.0f, 1.0f, rotation);
                break;
            case TYPE_SPECIAL_PIECE:
                p_batch.draw(grabSpecialPieceAnimation.getKeyFrame(animTime), rect.x, rect.y, rect.width * 0.5f, rect.height * 0.5f, rect.width, rect.height, 1.0f, 1.0f, rotation);
                break;
        }
    }

    @Override
    public void reset() {

    }
}
