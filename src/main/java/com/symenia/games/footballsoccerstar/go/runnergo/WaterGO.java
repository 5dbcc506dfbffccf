/*
 * A poolable pickup that enters at x = 15 at one of two heights. While it scrolls, it bobs
 * vertically with the sine of its x. Once grabbed, it times out to dead after more than one
 * second. `reset` is empty, so `init` is what restores the position, status and `ttl` on reuse.
 */
package com.symenia.games.footballsoccerstar.go.runnergo;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Pool;

public class WaterGO implements Pool.Poolable {
   public static final String TYPE_1 = "1";
   public static final String TYPE_2 = "2";
   public static final int STATUS_IN_PLAY = 0;
   public static final int STATUS_GRABBED = 1;
   public static final int STATUS_DEAD = 2;
   private static final float TTL = 1;
   private static final Vector2 TYPE_1_POS = new Vector2(15, 1.25f);
   private static final Vector2 TYPE_2_POS = new Vector2(15, 3f);
   public Rectangle rect;
   public float status;
   public float ttl;
   
   public WaterGO() {
      rect = new Rectangle(0, 0, .45f, .60f);
   }
   
   /**
    * Any type string other than "1" or "2" gets the TYPE_1 height of 1.25.
    */
   public void init(String type) {
      if (type.equals(TYPE_1)) {
         rect.setPosition(TYPE_1_POS);
      } else if (type.equals(TYPE_2)) {
         rect.setPosition(TYPE_2_POS);
      } else {
         rect.setPosition(TYPE_1_POS);
      }
      status = STATUS_IN_PLAY;
      ttl = 0;
   }
   
   public void update(float deltaTime, boolean reduceX, float speed) {
      if (reduceX) {
         rect.x -= deltaTime * speed;
         // Each moving update shifts y by up to ±0.025, following `sin(x)`. The bob therefore
         // depends on how far the pickup has scrolled, not on time.
         rect.y += MathUtils.sin(rect.x) * .025f;
      }
      if (status == STATUS_GRABBED) {
         ttl += deltaTime;
         if (ttl > TTL) {
            status = STATUS_DEAD;
         }
      }
   }

   @Override
   public void reset() {
   }
}
