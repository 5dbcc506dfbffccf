/*
 * Shows a modal daily prize wheel. A spin draws a random prize from cumulative odds loaded from
 * data/dailyspinodds.json, act() turns the wheel until that prize's icon sits at the top, and
 * draw() paints the wheel, the icons and the prize reveal over the window background. Callers call
 * init() each time the window is shown, to reset it and pop it in, and end() to shrink it and
 * detach it. act() and draw() share the state field and the rotation, rotationResult and time
 * values. Presses and milestones are reported through DailyWheelWindowListener.
 */
package com.symenia.games.footballsoccerstar.ui.dailywheel;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Json;
import com.symenia.games.footballsoccerstar.go.dailyodds.DailySpinOddsGO;

import java.util.Random;

/**
 * The state moves from STATE_IDLE to STATE_SPINNING on a spin, to STATE_SPIN_ENDED when the wheel
 * reaches its target, and to STATE_GRAB_PRIZE one second later. Only init() returns it to
 * STATE_IDLE.
 */
public class DailyWheelWindow extends Window {

    /**
     * This is the radius, in screen units, of the circle the prize icons sit on. draw() recomputes
     * it as 150 times the current scale, so the icons follow the pop-in and pop-out scaling.
     */
    private float centerDistance = 150f;
    public enum SpinResult{RESULT_MONEY_1, RESULT_MONEY_2, RESULT_MONEY_3, RESULT_ENERGY_1, RESULT_ENERGY_2, RESULT_ISOTONIC_1, RESULT_ISOTONIC_2, RESULT_JACKPOT;};

    /**
     * Callbacks for the owner: a touch-down on the collect button, a collect click once the wheel
     * has stopped, a spin click, the wheel stopping, and a touch outside the window bounds.
     */
    public interface DailyWheelWindowListener{
        void buttonPressDown();
        void collectPrize(SpinResult result);
        void spinButtonClicked();
        void prizeRevealed();
        void closePopup();
    }

    private DailyWheelWindowListener listener;
    private Random rand;

    public static final int STATE_IDLE = 0;
    public static final int STATE_SPINNING = 1;
    public static final int STATE_SPIN_ENDED = 2;
    public static final int STATE_GRAB_PRIZE = 3;

    /**
     * The reveal overlay starts this long after the wheel stops. The grab duration is only
     * compared against in act().
     */
    public static final float SPIN_ENDED_DURATION = 1; //seconds
    public static final float GRAB_PRIZE_DURATION = 5; //seconds

    /**
     * These are the angular slots of the eight prize icons, 45 degrees apart and offset by 22.5
     * degrees. An icon sits at rotation plus its angle, measured counter-clockwise from the
     * positive x axis.
     */
    private static final float energy1Angle = 157.5f;
    private static final float energy2Angle = 337.5f;
    private static final float isotonic1Angle = 202.5f;
    private static final float isotonic2Angle = 292.5f;
    private static final float jackpotAngle = 67.5f;
    private static final float money1Angle = 112.5f;
    private static final float money2Angle = 22.5f;
    private static final float money3Angle = 247.5f;

    public int state;
    private Vector2 wheelCenter;
    private DailySpinOddsGO odds;
    private float time;
    private SpinResult result;
    /**
     * This is the wheel angle a spin must reach. Once the spin ends, the same field is reused as
     * the spinning angle of the aura drawn behind the revealed prize.
     */
    private float rotationResult;

    /**
     * These speeds are in degrees per second. A spin starts at the initial speed and never drops
     * below the end speed, so it always reaches its target.
     */
    public static final float INIT_ROTATION_SPEED = 720f;
    public static final float END_ROTATION_SPEED = 10f;
    private float rotation;
    /**
     * This is the centre of the revealed prize during STATE_GRAB_PRIZE. It is set when that state
     * begins and is null before the first reveal.
     */
    private Vector2 prizeRegionPos;
    private float prizeRegionWidth;
    private float prizeRegionHeight;

    private TextureRegion wheelRegion;
    private TextureRegion wheelFrameRegion;
    private TextureRegion foregroundRegion;
    private TextureRegion energy1PrizeRegion;
    private TextureRegion energy2PrizeRegion;
    private TextureRegion isotonic1PrizeRegion;
    private TextureRegion isotonic2PrizeRegion;
    private TextureRegion money1PrizeRegion;
    private TextureRegion money2PrizeRegion;
    private TextureRegion money3PrizeRegion;
    private TextureRegion jackpotPrizeRegion;
    private TextureRegion itemAuraRegion;
    private TextureRegion popupStageRegion;
    private TextureRegion prizeRegion;
    private TextureRegion prizeBackgroundRegion;

    private TextButton spinButton;
    private TextButton collectPrizeButton;

    private Runnable endRunnable;

    /**
     * The constructor builds the popup, loads the spin odds and loads every texture from the skin.
     * It does not add either button to the layout; init() does that.
     */
    public DailyWheelWindow(String title, String spinButtonName, String collectPrizeButtonName, Skin skin, DailyWheelWindowListener listener) {
        super(title, skin, "dailywheelwindow");
        setSize(565, 614);
        getTitleLabel().setAlignment(Align.center);
        // Scaling happens about the centre, so the pop-in and pop-out animations grow and shrink
        // from the middle of the window.
        setOrigin(getWidth() * 0.5f, getHeight() * 0.5f);
        setModal(true);
        setMovable(false);

        this.listener = listener;
        rand = new Random();

        state = STATE_IDLE;
        wheelCenter = new Vector2();
        Json json = new Json();
        // The odds are parsed from the internal JSON file each time a window is constructed. Each
        // field is the probability of one prize.
        odds = json.fromJson(DailySpinOddsGO.class, Gdx.files.internal("data/dailyspinodds.json"));
        wheelRegion = skin.getRegion("daily_spin_wheel");
        wheelFrameRegion = skin.getRegion("daily_spin_wheel_cover");
        foregroundRegion = skin.getRegion("daily_spin_foreground");
        energy1PrizeRegion = skin.getRegion("energy1");
        energy2PrizeRegion = skin.getRegion("energy2");
        isotonic1PrizeRegion = skin.getRegion("isotonic1");
        isotonic2PrizeRegion = skin.getRegion("isotonic2");
        money1PrizeRegion = skin.getRegion("money1");
        money2PrizeRegion = skin.getRegion("money2");
        money3PrizeRegion = skin.getRegion("money3");
        jackpotPrizeRegion = skin.getRegion("jackpot");
        itemAuraRegion = skin.getRegion("item_gained_aura");
        popupStageRegion = skin.getRegion("pop_up_stage_bg");
        prizeBackgroundRegion = skin.getRegion("daily_wheel_prize_bg");

        spinButton = new TextButton(spinButtonName, skin, "default");
        spinButton.setSize(228, 73);
        spinButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                spinButtonAction();
            }
        });

        collectPrizeButton = new TextButton(collectPrizeButtonName, skin, "default");
        collectPrizeButton.setSize(228, 73);
        collectPrizeButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                collectPrizeAction();
            }

            // This reports every press on the collect button, even while the button is disabled
            // during the spin.
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                listener.buttonPressDown();
                return super.touchDown(event, x, y, pointer, button);
            }
        });

        // The coordinates are local to the window, so a touch outside 0..width and 0..height
        // counts as a tap beside the popup. The owner is asked to close it.
        addListener(new InputListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if(x < 0 || x >getWidth() || y < 0 || y > getHeight()){
                    listener.closePopup();
                }
                return super.touchDown(event, x, y, pointer, button);
            }
        });

        // This runs as the last step of end(). It detaches the window only if it is still on a
        // stage. getThis() is needed because this inside the anonymous class refers to the
        // Runnable.
        endRunnable = new Runnable() {
            @Override
            public void run() {
                if(getStage() != null) {
                    getThis().remove();
                }
            }
        };
    }

    /**
     * Call this before each showing. It swaps the collect button back for the spin button, resets
     * the wheel angle and replaces any running scale animation with a 0.75 second bounce from 10%
     * to full size.
     */
    public void init(){
        removeActor(collectPrizeButton);
        add(spinButton).size(spinButton.getWidth(), spinButton.getHeight()).bottom().padBottom(25f).expand();
        state = STATE_IDLE;
        rotation = 0;

        clearActions();
        setScale(0.1f);
        ScaleToAction scaleToAction = Actions.action(ScaleToAction.class);
        scaleToAction.setDuration(0.75f);
        scaleToAction.setScale(1f);
        scaleToAction.setInterpolation(Interpolation.bounceOut);
        addAction(scaleToAction);
    }

    /**
     * The prize is decided as soon as the button is clicked, before any animation, and the collect
     * button stays disabled until act() stops the wheel.
     */
    private void spinButtonAction(){
        state = STATE_SPINNING;
        removeActor(spinButton);
        add(collectPrizeButton).size(collectPrizeButton.getWidth(), collectPrizeButton.getHeight()).bottom().padBottom(25f).expand();
        collectPrizeButton.setDisabled(true);
        // nextFloat() returns a value in [0, 1). The branches compare it with running totals of
        // the odds in a fixed order. For example, if energy1 is 0.1 and energy2 is 0.2, a draw of
        // 0.25 fails the first test and passes the second, giving RESULT_ENERGY_2. A draw above
        // the total of all eight odds matches no branch and leaves result and the prize fields as
        // they were.
        float randFloat = rand.nextFloat();
        listener.spinButtonClicked();

        // The base target is 1890 degrees, which is five full turns plus 90. Subtracting a prize's
        // slot angle makes rotation plus that angle equal 1890, so the icon ends straight up. For
        // energy1, 1890 - 157.5 = 1732.5.
        rotationResult = 1880 + 10;
        time = 0;

        if(randFloat <= odds.energy1) {
            result = SpinResult.RESULT_ENERGY_1;
            rotationResult -= energy1Angle;
            prizeRegion = energy1PrizeRegion;
            // These are the unscaled pixel size of the icon for the revealed prize in draw(). They
            // match the sizes used for the same icon on the wheel.
            prizeRegionWidth = 50;
            prizeRegionHeight = 76;
        }
        else if(randFloat <= odds.energy1 + odds.energy2){
            result = SpinResult.RESULT_ENERGY_2;
            rotationResult -= energy2Angle;
            prizeRegion = energy2PrizeRegion;
            prizeRegionWidth = 77;
            prizeRegionHeight = 80;
        }
        else if(randFloat <= odds.energy1 + odds.energy2 + odds.isotonic1){
            result = SpinResult.RESULT_ISOTONIC_1;
            rotationResult -= isotonic1Angle;
            prizeRegion = isotonic1PrizeRegion;
            prizeRegionWidth = 47;
            prizeRegionHeight = 77;
        }
        else if(randFloat <= odds.energy1 + odds.energy2 + odds.isotonic1 + odds.isotonic2){
            result = SpinResult.RESULT_ISOTONIC_2;
            rotationResult -= isotonic2Angle;
            prizeRegion = isotonic2PrizeRegion;
            prizeRegionWidth = 63;
            prizeRegionHeight = 82;
        }
        else if(randFloat <= odds.energy1 + odds.energy2 + odds.isotonic1 + odds.isotonic2 + odds.jackpot){
            result = SpinResult.RESULT_JACKPOT;
            rotationResult -= jackpotAngle;
            prizeRegion = jackpotPrizeRegion;
            prizeRegionWidth = 98;
            prizeRegionHeight = 102;
        }
        else if(randFloat <= odds.energy1 + odds.energy2 + odds.isotonic1 + odds.isotonic2 + odds.jackpot + odds.money1){
            result = SpinResult.RESULT_MONEY_1;
            rotationResult -= money1Angle;
            prizeRegion = money1PrizeRegion;
            prizeRegionWidth = 67;
            prizeRegionHeight = 76;
        }
        else if(randFloat <= odds.energy1 + odds.energy2 + odds.isotonic1 + odds.isotonic2 + odds.jackpot + odds.money1 + odds.money2){
            result = SpinResult.RESULT_MONEY_2;
            rotationResult -= money2Angle;
            prizeRegion = money2PrizeRegion;
            prizeRegionWidth = 76;
            prizeRegionHeight = 76;
        }
        else if(randFloat <= odds.energy1 + odds.energy2 + odds.isotonic1 + odds.isotonic2 + odds.jackpot + odds.money1 + odds.money2 + odds.money3){
            result = SpinResult.RESULT_MONEY_3;
            rotationResult -= money3Angle;
            prizeRegion = money3PrizeRegion;
            prizeRegionWidth = 105;
            prizeRegionHeight = 74;
        }
    }

    private void collectPrizeAction(){
        // The button is disabled while the wheel turns, so this check stops a prize from being
        // collected before it is revealed.
        if(!collectPrizeButton.isDisabled()){
            listener.collectPrize(result);
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if(state == STATE_SPINNING){
            // slows down as the wheel approaches its final rotation
            float rotationalSpeed = (rotationResult - rotation) / rotationResult * INIT_ROTATION_SPEED;

            // Without this floor, the speed would fall toward zero near the target, and the wheel
            // would never reach it. For example, halfway through a 1732.5 degree spin the speed is
            // 360 degrees per second. Within the last 24 degrees or so it is held at 10.
            if(rotationalSpeed < END_ROTATION_SPEED){
                rotationalSpeed = END_ROTATION_SPEED;
            }

            rotation += rotationalSpeed * delta;

            // Snapping to the exact target keeps the chosen icon exactly at the top, despite the
            // overshoot of the last frame step. Setting rotationResult to zero starts the aura
            // angle from 0.
            if(rotation >= rotationResult){
                state = STATE_SPIN_ENDED;
                rotation = rotationResult;
                rotationResult = 0;
                collectPrizeButton.setDisabled(false);
                listener.prizeRevealed();
            }
        }
        else if(state == STATE_SPIN_ENDED){
            time += delta;
            // After one second of showing the stopped wheel, the prize starts at the top icon
            // position, one radius above the wheel centre.
            if(time >= SPIN_ENDED_DURATION){
                state = STATE_GRAB_PRIZE;
                time = 0;
                prizeRegionPos = new Vector2(wheelCenter.x, wheelCenter.y + centerDistance);
            }
        }
        else if(state == STATE_GRAB_PRIZE){
            time += delta;
            // The aura behind the prize turns at END_ROTATION_SPEED, 10 degrees per second.
            rotationResult += END_ROTATION_SPEED * delta;

            // The prize moves down at half a radius per second, so it reaches the wheel centre
            // after two seconds. The clamp then holds it there.
            prizeRegionPos.y -= centerDistance * delta * 0.5f;
            if(prizeRegionPos.y < wheelCenter.y){
                prizeRegionPos.y = wheelCenter.y;
            }

            if(time >= GRAB_PRIZE_DURATION){

            }
        }
    }

    /**
     * Everything except the window background and children is drawn by hand, in screen coordinates
     * derived from the window position and scale. Later draws sit on top of earlier ones.
     */
    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        centerDistance = 150f * getScaleX();
        // The scaled window's lower-left corner is its unscaled centre minus half its scaled size.
        // The wheel centre is 74 + 208 = 282 units right and 130 + 208 = 338 units up from that
        // corner, times the scale.
        wheelCenter.set((getX() + getWidth() * 0.5f) - (getWidth() * 0.5f * getScaleX()) + 74f * getScaleX() + 208f * getScaleX(), (getY() + getHeight() * 0.5f) - (getHeight() * 0.5f * getScaleY()) + 130f * getScaleY() + 208f * getScaleY());

        // The wheel is 416 units square, drawn from its corner at (74, 130) and rotated by the
        // current angle about its own middle at (208, 208).
        batch.draw(wheelRegion, getX() + getWidth() * 0.5f - getWidth() * 0.5f * getScaleX() + 74f * getScaleX(), getY() + getHeight() * 0.5f - getHeight() * 0.5f * getScaleY() + 130f * getScaleY(), 208f * getScaleX(), 208f * getScaleY(), 416f * getScaleX(), 416f * getScaleY(), 1, 1, rotation);

        batch.draw(wheelFrameRegion, getX() + getWidth() * 0.5f - getWidth() * 0.5f * getScaleX() + 53f * getScaleX(), getY() + getHeight() * 0.5f - getHeight() * 0.5f * getScaleY() + 110f * getScaleY(), 460f * getScaleX(), 460f * getScaleY());

        // Each icon is placed on the circle at rotation plus its slot angle, shifted by half its
        // size so it is centred there. It is turned by that angle minus 90, so its top points away
        // from the wheel centre.
        batch.draw(jackpotPrizeRegion, wheelCenter.x + MathUtils.cosDeg(rotation + jackpotAngle) * centerDistance - 49f * getScaleX(), wheelCenter.y + MathUtils.sinDeg(rotation + jackpotAngle) * centerDistance - 51f * getScaleY(), 51f * getScaleX(), 51f * getScaleY(), 98f * getScaleX(), 102f * getScaleY(), 1, 1, rotation + jackpotAngle - 90);
        batch.draw(money1PrizeRegion, wheelCenter.x + MathUtils.cosDeg(rotation + money1Angle) * centerDistance - 33.5f * getScaleX(), wheelCenter.y + MathUtils.sinDeg(rotation + money1Angle) * centerDistance - 38f * getScaleY(), 33.5f * getScaleX(), 38f * getScaleY(), 67f * getScaleX(), 76f * getScaleY(), 1, 1, rotation + money1Angle - 90);
        batch.draw(money2PrizeRegion, wheelCenter.x + MathUtils.cosDeg(rotation + money2Angle) * centerDistance - 38f * getScaleX(), wheelCenter.y + MathUtils.sinDeg(rotation + money2Angle) * centerDistance - 38f * getScaleY(), 38f * getScaleX(), 38f * getScaleY(), 76f * getScaleX(), 76f * getScaleY(), 1, 1, rotation + money2Angle - 90);
        batch.draw(money3PrizeRegion, wheelCenter.x + MathUtils.cosDeg(rotation + money3Angle) * centerDistance - 52.5f * getScaleX(), wheelCenter.y + MathUtils.sinDeg(rotation + money3Angle) * centerDistance - 37f * getScaleY(), 52.5f * getScaleX(), 37f * getScaleY(), 105f * getScaleX(), 74f * getScaleY(), 1, 1, rotation + money3Angle - 90);
        batch.draw(energy1PrizeRegion, wheelCenter.x + MathUtils.cosDeg(rotation + energy1Angle) * centerDistance - 25f * getScaleX(), wheelCenter.y + MathUtils.sinDeg(rotation + energy1Angle) * centerDistance - 38f * getScaleY(), 25f * getScaleX(), 38f * getScaleY(), 50f * getScaleX(), 76f * getScaleY(), 1, 1, rotation + energy1Angle - 90);
        batch.draw(energy2PrizeRegion, wheelCenter.x + MathUtils.cosDeg(rotation + energy2Angle) * centerDistance - 38.5f * getScaleX(), wheelCenter.y + MathUtils.sinDeg(rotation + energy2Angle) * centerDistance - 40f * getScaleY(), 38.5f * getScaleX(), 40f * getScaleY(), 77f * getScaleX(), 80f * getScaleY(), 1, 1, rotation + energy2Angle - 90);
        batch.draw(isotonic1PrizeRegion, wheelCenter.x + MathUtils.cosDeg(rotation + isotonic1Angle) * centerDistance - 23.5f * getScaleX(), wheelCenter.y + MathUtils.sinDeg(rotation + isotonic1Angle) * centerDistance - 38.5f * getScaleY(), 23.5f * getScaleX(), 38.5f * getScaleY(), 47f * getScaleX(), 77f * getScaleY(), 1, 1, rotation + isotonic1Angle - 90);
        batch.draw(isotonic2PrizeRegion, wheelCenter.x + MathUtils.cosDeg(rotation + isotonic2Angle) * centerDistance - 31.5f * getScaleX(), wheelCenter.y + MathUtils.sinDeg(rotation + isotonic2Angle) * centerDistance - 41f * getScaleY(), 31.5f * getScaleX(), 41f * getScaleY(), 63f * getScaleX(), 82f * getScaleY(), 1, 1, rotation + isotonic2Angle - 90);


        // The foreground is drawn after the icons, so it covers any part of them that overlaps it.
        batch.draw(foregroundRegion, getX() + getWidth() * 0.5f - getWidth() * 0.5f * getScaleX() - 10f * getScaleX(), getY() + getHeight() * 0.5f - getHeight() * 0.5f * getScaleY(), 597f * getScaleX(), 234f * getScaleY());

        // The buttons are drawn again after the custom layers so they appear above the wheel. Each
        // is drawn only while it is a child of the window, which init() and spinButtonAction()
        // switch between.
        spinButton.setTransform(true);
        if(getChildren().contains(spinButton, true)){
            spinButton.draw(batch, parentAlpha);
        }

        if(state == STATE_GRAB_PRIZE) {
            // During the reveal, this region is stretched over the whole stage, behind the aura
            // and the prize.
            batch.draw(popupStageRegion, 0, 0, getStage().getWidth(), getStage().getHeight());
            // The aura is 360 units square, centred on the wheel centre and turned by the angle
            // that act() keeps increasing.
            batch.draw(itemAuraRegion, wheelCenter.x - 180f * getScaleX(), wheelCenter.y - 180f * getScaleY(), 180f * getScaleX(), 180f * getScaleY(), 360f * getScaleX(), 360f * getScaleY(), 1, 1, rotationResult);

            // The prize background, 111 by 115 units, and the prize icon are both centred on
            // prizeRegionPos. The window offset terms cancel at full scale.
            batch.draw(prizeBackgroundRegion, prizeRegionPos.x + getWidth() * 0.5f - getWidth() * 0.5f * getScaleX() - 55.5f * getScaleX(), prizeRegionPos.y + getHeight() * 0.5f - getHeight() * 0.5f * getScaleY() - 57.5f * getScaleY(), 111f * getScaleX(), 115f * getScaleY());
            batch.draw(prizeRegion, prizeRegionPos.x + getWidth() * 0.5f - getWidth() * 0.5f * getScaleX() - prizeRegionWidth * 0.5f * getScaleX(), prizeRegionPos.y + getHeight() * 0.5f - getHeight() * 0.5f * getScaleY()- prizeRegionHeight * 0.5f * getScaleY(), prizeRegionWidth * getScaleX(), prizeRegionHeight * getScaleY());
        }

        // The collect button is drawn last, so it stays clickable-looking above the reveal
        // overlay.
        collectPrizeButton.setTransform(true);
        if(getChildren().contains(collectPrizeButton, true)){
            collectPrizeButton.draw(batch, parentAlpha);
        }
    }

    /**
     * This replaces any running animation, snaps to full size, shrinks to 10% over 0.25 seconds,
     * and then removes the window from its stage through endRunnable.
     */
    public void end(){
        clearActions();
        setScale(1);
        SequenceAction sequenceAction = Actions.action(SequenceAction.class);
        ScaleToAction scaleToAction = Actions.action(ScaleToAction.class);
        scaleToAction.setScale(0.1f);
        scaleToAction.setDuration(0.25f);
        RunnableAction runnableAction = Actions.action(RunnableAction.class);
        runnableAction.setRunnable(endRunnable);
        sequenceAction.addAction(scaleToAction);
        sequenceAction.addAction(runnableAction);
        addAction(sequenceAction);
    }

    private DailyWheelWindow getThis(){return this;}
}
