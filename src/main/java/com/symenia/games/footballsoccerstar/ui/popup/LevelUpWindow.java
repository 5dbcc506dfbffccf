/*
 * Builds and draws a level-up popup: a rotating aura, a header image with three titles, a money
 * row, a text line and one button that reports presses to a listener. The constructor stacks four
 * fixed-size rows. init supplies the level and money values, act advances the aura angle, and
 * setPosition packs the layout and enables transforms. draw paints the aura, header and texts by
 * hand, scaling each about the window's centre, then resets the shared skin fonts' scale to 1.
 */
package com.symenia.games.footballsoccerstar.ui.popup;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.symenia.localization.TextManager;

public class LevelUpWindow extends PopupWindow {

    /**
     * buttonTouchDown fires on every press; greatButtonPressed fires only when ClickListener
     * reports a completed click.
     */
    public interface LevelUpWindowListener {
        void buttonTouchDown();

        void greatButtonPressed();
    }

    /**
     * Header and text boxes are in unscaled window coordinates from the bottom-left; the header (y
     * 356 + 208 = 564) reaches above the 435-high window.
     */
    private final Rectangle headerRectangle = new Rectangle(-104, 356, 652, 208);
    private final Rectangle leftTitleRectangle = new Rectangle(-69, 465, 203, 36);
    private final Rectangle middleTitleRectangle = new Rectangle(175, 420, 102, 44);
    private final Rectangle rightTitleRectangle = new Rectangle(315, 465, 203, 36);
    private final Rectangle mainTextRectangle = new Rectangle(0, 220f, 447, 113);

    private String leftTitleString;
    private String middleTitleString;
    private String rightTitleString;
    private String mainTextString;

    private BitmapFont titleFont;
    private BitmapFont defaultFont;
    private TextureRegion headerRegion;
    private TextureRegion auraRegion;

    private Table moneyTable;
    private Table textTable;
    private Table buttonTable;
    private TextButton greatButton;

    private Label moneyLabel;

    /**
     * Degrees, growing 10 per second without wrapping.
     */
    private float auraAngle;

    public LevelUpWindow(Skin skin, TextManager textManager, final LevelUpWindowListener listener) {
        super(null, skin, false, null);
        // 435 equals the sum of the four row heights: 90 + 122 + 113 + 110.
        setSize(447, 435);

        leftTitleString = textManager.getText("levelupwindow.lefttitle");
        rightTitleString = textManager.getText("levelupwindow.righttitle");
        mainTextString = textManager.getText("levelupwindow.text");

        titleFont = skin.getFont("title-font");
        // These fonts come from the skin, so the colour and later scale changes reach every user
        // of those fonts.
        titleFont.setColor(Color.BLACK);
        defaultFont = skin.getFont("default-font");
        defaultFont.setColor(Color.BLACK);
        headerRegion = skin.getRegion("pop_up_level_up_header");
        auraRegion = skin.getRegion("level_up_aura");

        // Empty spacer row; the header and titles are drawn over this space in draw.
        Table topTable = new Table();
        topTable.setSize(447, 90);

        moneyTable = new Table();
        moneyTable.setBackground(skin.getDrawable("pop_up_level_up_textplace"));
        moneyTable.setSize(243, 122);
        // Left empty; mainTextString is drawn over this space in draw.
        textTable = new Table();
        textTable.setSize(447, 113);

        buttonTable = new Table();
        buttonTable.setSize(243, 110);
        greatButton = new TextButton(textManager.getText("levelupwindow.greatbutton"), skin, "textbutton");
        greatButton.setSize(175, 80);
        greatButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                listener.greatButtonPressed();
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                listener.buttonTouchDown();
                // Returning the parent result keeps ClickListener tracking the press, which
                // clicked needs in order to fire.
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        buttonTable.add(greatButton).size(greatButton.getWidth(), greatButton.getHeight());

        // init money
        Image moneyImage = new Image(skin.getDrawable("money_icon"));
        moneyImage.setSize(48, 63);
        moneyLabel = new Label("", skin, "title");

        moneyTable.add(moneyImage);
        moneyTable.add(moneyLabel);

        add(topTable).size(topTable.getWidth(), topTable.getHeight());
        row();
        add(moneyTable).size(moneyTable.getWidth(), moneyTable.getHeight());
        row();
        add(textTable).size(textTable.getWidth(), textTable.getHeight());
        row();
        add(buttonTable).size(buttonTable.getWidth(), buttonTable.getHeight());

    }

    public void init(int level, int money) {
        // draw renders middleTitleString, so init should run before the first draw.
        middleTitleString = "" + level;
        moneyLabel.setText("" + money);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        auraAngle += 10 * delta;
    }

    @Override
    public void setPosition(float x, float y) {
        super.setPosition(x, y);

        // pack sizes the window to its rows.
        pack();

        // enable transforms on these actors
        moneyTable.setTransform(true);
        greatButton.setTransform(true);
        buttonTable.setTransform(true);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);

        // The title font takes scaleX and the default font takes scaleY, so text matches the
        // window only when both scales are equal.
        titleFont.getData().setScale(getScaleX());
        defaultFont.getData().setScale(getScaleY());

        // The centre terms cancel to getX() + width/2 - 300*scaleX, so the 600-square aura is
        // centred on the window and turns about its own centre; at scale 1 and width 447, x =
        // getX() - 76.5.
        batch.draw(auraRegion, getX() + (getWidth() * 0.5f) - ((getWidth() * 0.5f) * getScaleX()) + ((getWidth() * 0.5f) * getScaleX()) - (getScaleX() * 300),
                getY() + (getHeight() * 0.5f) - ((getHeight() * 0.5f) * getScaleY()) + ((getHeight() * 0.5f) * getScaleY()) - (getScaleY() * 300),
                300 * getScaleX(), 300 * getScaleY(), 600 * getScaleX(), 600 * getScaleY(), 1, 1, auraAngle);
        // getX() + w/2 - (w/2)*scaleX moves the origin so scaling happens about the centre; at
        // width 447 and scale 0.5 the header x is getX() + 111.75 - 52 = getX() + 59.75.
        batch.draw(headerRegion, getX() + (getWidth() * 0.5f) - ((getWidth() * 0.5f) * getScaleX()) + (headerRectangle.x * getScaleX()), getY() + (getHeight() * 0.5f) - ((getHeight() * 0.5f) * getScaleY()) + (headerRectangle.y * getScaleY()),
                headerRectangle.width * getScaleX(), headerRectangle.height * getScaleY());

        titleFont.setColor(Color.BLACK);
        defaultFont.setColor(Color.BLACK);
        // Each title wraps within its box width and is centred in it.
        titleFont.draw(batch, leftTitleString, getX() + (getWidth() * 0.5f) - ((getWidth() * 0.5f) * getScaleX()) + (leftTitleRectangle.x * getScaleX()), getY() + (getHeight() * 0.5f) - ((getHeight() * 0.5f) * getScaleY()) + (leftTitleRectangle.y * getScaleY()), leftTitleRectangle.width * getScaleX(), Align.center, true);
        titleFont.draw(batch, middleTitleString, getX() + (getWidth() * 0.5f) - ((getWidth() * 0.5f) * getScaleX()) + (middleTitleRectangle.x * getScaleX()), getY() + (getHeight() * 0.5f) - ((getHeight() * 0.5f) * getScaleY()) + (middleTitleRectangle.y * getScaleY()), middleTitleRectangle.width * getScaleX(), Align.center, true);
        titleFont.draw(batch, rightTitleString, getX() + (getWidth() * 0.5f) - ((getWidth() * 0.5f) * getScaleX()) + (rightTitleRectangle.x * getScaleX()), getY() + (getHeight() * 0.5f) - ((getHeight() * 0.5f) * getScaleY()) + (rightTitleRectangle.y * getScaleY()), rightTitleRectangle.width * getScaleX(), Align.center, true);
        // Using 0.45 instead of 0.5 lowers the text by 0.05 * 435 = 21.75 at every scale.
        defaultFont.draw(batch, mainTextString, getX() + (getWidth() * 0.5f) - ((getWidth() * 0.5f) * getScaleX()) + (mainTextRectangle.x * getScaleX()), getY() + (getHeight() * 0.45f) - ((getHeight() * 0.5f) * getScaleY()) + (mainTextRectangle.y * getScaleY()), mainTextRectangle.width * getScaleX(), Align.center, true);

        // Drawn after the aura and header so they appear on top of them.
        moneyTable.draw(batch, parentAlpha);
        greatButton.draw(batch, parentAlpha);

        // The scale goes back to 1 so other users of the shared fonts draw at normal size.
        titleFont.getData().setScale(1);
        defaultFont.getData().setScale(1);
    }

}
