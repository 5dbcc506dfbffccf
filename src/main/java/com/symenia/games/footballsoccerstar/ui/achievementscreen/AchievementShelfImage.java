/*
 * Builds one 782 by 500 achievement board with five rows: a title, a top row holding the first
 * five achievement icons, a gap, a bottom row holding every later icon, and a bottom margin. Each
 * icon gets a click listener. The listener converts the icon's centre to stage coordinates and
 * passes it, with the achievement's id, title and description, to the caller's listener. Drawing
 * lays a shine image over the board after its children. Lock overlays and percentages are drawn in
 * separate passes that callers trigger themselves.
 */
package com.symenia.games.footballsoccerstar.ui.achievementscreen;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.symenia.games.footballsoccerstar.go.achievements.AchievementGO;

import java.util.ArrayList;
import java.util.List;

public class AchievementShelfImage extends Table {
    private TextureRegion glassRegion;
    List<AchievementIconImage> imagesList;

    /**
     * Scratch vector shared by every icon's click listener; each click resets it to the icon's
     * local origin before converting, so an earlier click's stage coordinates never leak in.
     */
    Vector2 cacheVector;

    public AchievementShelfImage(Skin skin, Skin achievementsIconSkin, TextureRegion lockRegion, String title, List<AchievementGO> achievementsList, final AchievementShelfImageListener listener) {
        super(skin);
        setSize(782, 500);
        setBackground("achievements_board");
        glassRegion = skin.getRegion("achievements_board_shine");
        imagesList = new ArrayList<AchievementIconImage>();

        Label titleLabel = new Label(title, skin, "title");

        Table topSpace = new Table();
        Table topTable = new Table();
        Table middleSpace = new Table();
        Table bottomTable = new Table();
        Table bottomSpace = new Table();

        cacheVector = new Vector2();

        // Row heights 139 + 122 + 45 + 122 + 72 add up to exactly the board's 500 height.
        topSpace.setSize(782, 139);
        topSpace.add(titleLabel).top().padBottom(60);
        topTable.setSize(782, 122);
        middleSpace.setSize(782, 45);
        bottomTable.setSize(782, 122);
        bottomSpace.setSize(782, 72);

        // Leading 47-wide spacer. Five icons at 122 plus 7.8 padding per side take 137.6 each (688
        // total), so a full row uses 735 of 782 and leaves 47 for the trailing filler cell.
        topTable.add().size(47, 122);
        bottomTable.add().size(47, 122);

        for (int i = 0; i < achievementsList.size(); i++) { //inicio los iconos
            final AchievementIconImage achievementImage = new AchievementIconImage(achievementsIconSkin.getRegion(achievementsList.get(i).achievementId), achievementsIconSkin.getFont("default-font"), lockRegion, achievementsList.get(i), 122);
            achievementImage.setSize(122, 122);
            achievementImage.setZIndex(1000);
            // Indices 0 to 4 fill the top row; index 5 onward all go to the bottom row, with no
            // cap on how many.
            if (i <= 4) {
                topTable.add(achievementImage).size(achievementImage.getWidth(), achievementImage.getHeight()).padLeft(7.8f).padRight(7.8f);
            } else {
                bottomTable.add(achievementImage).size(achievementImage.getWidth(), achievementImage.getHeight()).padLeft(7.8f).padRight(7.8f);
            }
            // Add listener to component
            final String achievementId = achievementsList.get(i).achievementId;
            final String achievementDescription = achievementsList.get(i).achievementDescription;
            final String achievementTitle = achievementsList.get(i).achievementTitle;
            achievementImage.addListener(new ClickListener() {
                public void clicked(InputEvent event, float x, float y) {

                    cacheVector.set(0, 0);
                    // Offsetting the icon's stage-space bottom-left corner by half its size gives
                    // its centre; a corner at (300, 200) with a 122 icon reports (361, 261).
                    cacheVector = achievementImage.localToStageCoordinates(cacheVector);
                    listener.achievementClicked(achievementId, achievementTitle, achievementDescription, cacheVector.x + achievementImage.getWidth() * 0.5f, cacheVector.y + achievementImage.getHeight() * 0.5f);
                }
            });
            imagesList.add(achievementImage);
        }
        // Trailing cells absorb leftover width so the icons stay packed against the leading
        // spacer.
        topTable.add().fill().expand();
        bottomTable.add().fill().expand();

        add(topSpace).size(topSpace.getWidth(), topSpace.getHeight());
        row();
        add(topTable).size(topTable.getWidth(), topTable.getHeight());
        row();
        add(middleSpace).size(middleSpace.getWidth(), middleSpace.getHeight());
        row();
        add(bottomTable).size(bottomTable.getWidth(), bottomTable.getHeight());
        row();
        add(bottomSpace).size(bottomSpace.getWidth(), bottomSpace.getHeight());
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The shine is drawn after the board and its children so it covers the icons, at a fixed
        // 26, 36 offset and 729 by 378 size.
        super.draw(batch, parentAlpha);
        batch.draw(glassRegion, getX() + 26, getY() + 36, 729, 378);
    }

    /**
     * Lock overlays need a PolygonSpriteBatch, so they get their own pass outside draw; icons are
     * visited in creation order.
     */
    public void drawLockRegion(PolygonSpriteBatch batch) {
        for (int i = 0; i < imagesList.size(); i++) {
            imagesList.get(i).drawLockRegion(batch);
        }
    }

    /**
     * Percentage pass, delegated to each icon in creation order; the caller decides when it runs
     * relative to draw.
     */
    public void drawPercentage(Batch batch) {
        for (int i = 0; i < imagesList.size(); i++) {
            imagesList.get(i).drawPercentage(batch);
        }
    }

    /**
     * The two position values passed to achievementClicked are the clicked icon's centre in stage
     * coordinates.
     */
    public interface AchievementShelfImageListener {
        void achievementClicked(String id, String achievementTitle, String achievementDescription, float screenPosX, float screenPosY);
    }

}
