package com.symenia.games.footballsoccerstar.ui.achievementscreen;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.PolygonRegion;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.FloatArray;
import com.symenia.games.footballsoccerstar.go.achievements.AchievementGO;

/**
 * Achievement icon. While the achievement is locked, a lock layer covers the part of the icon
 * not yet achieved, clockwise from the top, and the progress of an incremental achievement is
 * written over it. Both are drawn by the screen after the stage, in HUD coordinates.
 */
public class AchievementIconImage extends Image {
    private BitmapFont font;
    private TextureRegion lockRegion;
    private AchievementGO achievement;
    private int size;

    Vector2 cacheVector;

    public AchievementIconImage(TextureRegion region, BitmapFont font, TextureRegion lockRegion, AchievementGO achievement, int size) {
        super(region);
        this.font = font;
        this.lockRegion = lockRegion;
        this.achievement = achievement;
        this.size = size;
        cacheVector = new Vector2();
    }

    /**
     * The lock is a fan from the icon centre to its border, from the progress angle to 360
     * degrees, with a vertex at every corner and edge middle in between. Its vertices are in
     * pixels, so the texture, set to Repeat wrap, tiles over the icon. With 3 of 4 steps only the
     * top-left quarter stays covered.
     */
    public void drawLockRegion(PolygonSpriteBatch batch) {
        if (!achievement.achievementUnlocked) {
            float progress = achievement.isIncremental ? (float) achievement.currStep / achievement.maxSteps : 0;
            float half = size * 0.5f;
            FloatArray vertices = new FloatArray();
            vertices.add(half, half);
            float angle = 360 * progress;
            while (true) {
                float sin = MathUtils.sinDeg(angle);
                float cos = MathUtils.cosDeg(angle);
                float distance = half / Math.max(Math.abs(sin), Math.abs(cos));
                vertices.add(half + sin * distance, half + cos * distance);
                if (angle >= 360) {
                    break;
                }
                angle = Math.min((MathUtils.floor(angle / 45) + 1) * 45, 360);
            }
            short[] triangles = new short[(vertices.size / 2 - 2) * 3];
            for (int i = 0; i < triangles.length / 3; i++) {
                triangles[i * 3] = 0;
                triangles[i * 3 + 1] = (short) (i + 1);
                triangles[i * 3 + 2] = (short) (i + 2);
            }
            cacheVector.set(0, 0);
            localToStageCoordinates(cacheVector);
            batch.draw(new PolygonRegion(lockRegion, vertices.toArray(), triangles), cacheVector.x, cacheVector.y);
        }
    }

    /**
     * Writes the whole percentage centred on the icon, e.g. "30%" for 3 of 10 steps.
     */
    public void drawPercentage(Batch batch) {
        if (!achievement.achievementUnlocked && achievement.isIncremental) {
            cacheVector.set(0, 0);
            localToStageCoordinates(cacheVector);
            font.draw(batch, (achievement.currStep * 100 / achievement.maxSteps) + "%", cacheVector.x, cacheVector.y + (size + font.getCapHeight()) * 0.5f, size, Align.center, false);
        }
    }
}
