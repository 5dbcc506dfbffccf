/*
 * A collectible star that has three states: in play, grabbed and dead. `update` advances the
 * animation clock, optionally scrolls the star left, and while grabbed counts `ttl` up until it
 * passes one second, when the star becomes dead. `render` draws the looping in-play animation or
 * the grab animation depending on the status, and nothing once dead.
 */
package com.symenia.games.footballsoccerstar.go.runnergo;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;

public class StarGO {
   public static final int STATUS_IN_PLAY = 0;
   public static final int STATUS_GRABBED = 1;
   public static final int STATUS_DEAD = 2;
   private static final float TTL = 1;
   Animation<TextureRegion> specialPieceAnimation, grabbedSpecialPieceAnimation;
   public Rectangle rect;
   public float status;
   public float ttl;
   float animTime;
   
   /**
    * Starts at x = 15 in play. `ttl` and `animTime` start at 0.
    */
   public StarGO(Animation<TextureRegion> specialPieceAnimation, Animation<TextureRegion> grabbedSpecialPieceAnimation) {
      this.specialPieceAnimation = specialPieceAnimation;
      this.grabbedSpecialPieceAnimation = grabbedSpecialPieceAnimation;
      rect = new Rectangle(15, 1.25f, .65f, .62f);
      status = STATUS_IN_PLAY;
   }
   
   public void update(float deltaTime, boolean reduceX, float speed) {
      animTime += deltaTime;
      if (reduceX) {
         rect.x -= deltaTime * speed;
      }
      // Only the grabbed state ages. Setting `status` to grabbed is left to the caller, and it is
      // `ttl` that times the switch to dead.
      if (status == STATUS_GRABBED) {
         ttl += deltaTime;
         if (ttl > TTL) {
            status = STATUS_DEAD;
         }
      }
   }

   public void render(SpriteBatch batcher) {
      if (status == STATUS_IN_PLAY) {
         // Draws 25% larger than the hit box, centred on it. With width 0.65 the sprite is 0.8125
         // wide and starts 0.08125 left of `rect.x`.
         batcher.draw(
            specialPieceAnimation.getKeyFrame(animTime), 
            rect.x - rect.width * 0.125f, 
            rect.y - rect.height * 0.125f, 
            rect.width * 1.25f, 
            rect.height * 1.25f
         );
      }
      if (status == STATUS_GRABBED) {
         // Uses a fixed 1.875 × 1.65 frame centred on the star's centre, with half-sizes 0.9375
         // and 0.825. The frame is keyed by `ttl`, so the grab animation starts from the grab.
         batcher.draw(
            grabbedSpecialPieceAnimation.getKeyFrame(ttl), 
            rect.x + rect.width * 0.5f - 0.9375f, 
            rect.y + rect.height * 0.5f - 0.82500005f,
            1.875f,
            1.6500001f
         );
      }
   }
}
