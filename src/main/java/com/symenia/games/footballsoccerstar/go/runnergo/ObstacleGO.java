/*
 * An obstacle made of one rail sprite and two hurdle sprites, all placed relative to a small
 * anchor rectangle `rect` that scrolls left. `init` must run before each use: it sets the anchor
 * height by type, picks the hurdle and rail regions, and places the three drawn rectangles.
 * `update` then moves the anchor and re-places the pieces each frame, and hands the object back to
 * `screen.freeObstacle` once the rail is off the left edge. The two hurdles are drawn in separate
 * calls, `draw` and `draw2`, so the caller can order other sprites between them.
 */
package com.symenia.games.footballsoccerstar.go.runnergo;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Pool;
import com.symenia.games.footballsoccerstar.screen.minigame.runner.RunnerScreen;

public class ObstacleGO implements Pool.Poolable {
   public static final String TYPE_0 = "0";
   public static final String TYPE_0_1 = "0.1";
   public static final String TYPE_1 = "1";
   public static final String TYPE_1_1 = "1.1";
   public static final String TYPE_2 = "2";
   public static final String TYPE_2_1 = "2.1";
   private static final float HURDLE_1_HEIGHT = 1f;
   private static final float HURDLE_2_HEIGHT = 1.81f;
   private static final Vector2 TYPE_1_POS = new Vector2(15, 1.5f);
   private static final Vector2 TYPE_2_POS = new Vector2(15, 2.25f);
   private RunnerScreen screen;
   public String type;
   public Rectangle rect;
   public boolean collided;
   /**
    * `railRect` is the drawn rail, centred on `rect`. The hurdle rectangles are 0.5 wide, and
    * their heights are reset by `init`.
    */
   private Rectangle railRect, hurdle1Rect, hurdle2Rect;
   private TextureRegion rail1Region, rail2Region, rail3Region, rail4Region, rail5Region, rail6Region;
   private TextureRegion hurdle1Region, hurdle2Region, hurdleRegion, railRegion;
   
   public ObstacleGO(RunnerScreen screen, TextureRegion railRegion1, TextureRegion railRegion2, TextureRegion railRegion3,
         TextureRegion railRegion4, TextureRegion railRegion5, TextureRegion railRegion6, TextureRegion hurdleRegion1,
         TextureRegion hurdleRegion2) {
      this.screen = screen;
      rect = new Rectangle(0, 0, 0.2f, 0.2f);
      railRect = new Rectangle(0, 0, 0.95f, 0.5f);
      hurdle1Rect = new Rectangle(0, 0, 0.5f, HURDLE_2_HEIGHT);
      hurdle2Rect = new Rectangle(0, 0, 0.5f, HURDLE_2_HEIGHT);
      this.hurdle1Region = hurdleRegion1;
      this.hurdle2Region = hurdleRegion2;
      this.rail1Region = railRegion1;
      this.rail2Region = railRegion2;
      this.rail3Region = railRegion3;
      this.rail4Region = railRegion4;
      this.rail5Region = railRegion5;
      this.rail6Region = railRegion6;
   }

   /**
    * `reset` is empty, so this is where a reused object gets cleared: `collided` goes back to
    * false. A type outside the 1/1.1/2/2.1 variants leaves `rect`'s position, the hurdle heights
    * and `hurdleRegion` as they were.
    */
   public void init(String type, int railType) {
      this.type = type;
      collided = false;
      if (this.type.equals(TYPE_1) || this.type.equals(TYPE_1_1)) {
         rect.setPosition(TYPE_1_POS);
         hurdle1Rect.setHeight(HURDLE_1_HEIGHT);
         hurdle2Rect.setHeight(HURDLE_1_HEIGHT);
         hurdleRegion = hurdle1Region;
      } else if (type.equals(TYPE_2) || this.type.equals(TYPE_2_1)) {
         rect.setPosition(TYPE_2_POS);
         hurdle1Rect.setHeight(HURDLE_2_HEIGHT);
         hurdle2Rect.setHeight(HURDLE_2_HEIGHT);
         hurdleRegion = hurdle2Region;
      }
      // `railType` 1 to 5 picks the matching rail region. 6 and any other value pick the sixth.
      switch (railType) {
      case 1:
         railRegion = rail1Region;
         break;
      case 2:
         railRegion = rail2Region;
         break;
      case 3:
         railRegion = rail3Region;
         break;
      case 4:
         railRegion = rail4Region;
         break;
      case 5:
         railRegion = rail5Region;
         break;
      case 6:
         railRegion = rail6Region;
         break;
      default:
         railRegion = rail6Region;
         break;
      }
      // Centres the rail on the anchor. For TYPE_1, `rect` is at (15, 1.5) and 0.2 square, so
      // `railRect` is at x = 15 + 0.1 - 0.475 = 14.625 and y = 1.5 + 0.1 - 0.25 = 1.35.
      railRect.setPosition(rect.x + rect.width * 0.5f - railRect.width * 0.5f, rect.y + rect.height * 0.5f - railRect.height * 0.5f);
      // The hurdles sit at fixed heights and are offset horizontally from the anchor, at 14.4 and
      // 15.2 for an anchor at x = 15.
      hurdle1Rect.setPosition(rect.x - 0.6f, 1f);
      hurdle2Rect.setPosition(rect.x + 0.2f, 0.6f);
   }

   public void update(float delta, float speed) {
      rect.setPosition(rect.x - delta * speed, rect.y);
      // Once collided, the rail stops following the anchor, so `updateRail` can move it on its
      // own.
      if (!collided) {
         railRect.setPosition(rect.x + rect.width * 0.5f - railRect.width * 0.5f, rect.y + rect.height * 0.5f - railRect.height * 0.5f);
      }
      hurdle1Rect.setPosition(rect.x - 0.6f, 1f);
      hurdle2Rect.setPosition(rect.x + 0.2f, .6f);
      // The removal test uses the rail's x, not the anchor's. The object is freed once the rail's
      // right edge passes the screen's left edge.
      if (railRect.x < screen.bottomLeftScreenCoords.x - railRect.width) {
         screen.freeObstacle(this);
      }
   }
   
   /**
    * Drops the rail vertically by `delta * speed` and leaves the anchor and hurdles alone.
    */
   public void updateRail(float delta, float speed) {
      railRect.y -= delta * speed;
   }

   /**
    * Draws the first hurdle and the rail. The second hurdle is drawn only by `draw2`.
    */
   public void draw(SpriteBatch batcher) {
      batcher.draw(hurdleRegion, hurdle1Rect.x, hurdle1Rect.y, hurdle1Rect.width, hurdle1Rect.height);
      batcher.draw(railRegion, railRect.x, railRect.y, railRect.width, railRect.height);
   }
   
   public void draw2(SpriteBatch batcher) {
      batcher.draw(hurdleRegion, hurdle2Rect.x, hurdle2Rect.y, hurdle2Rect.width, hurdle2Rect.height);
   }

   @Override
   public void reset() {
   }

}
