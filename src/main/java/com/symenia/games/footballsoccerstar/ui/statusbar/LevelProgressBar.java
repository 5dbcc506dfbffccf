/*
 * Draws an experience bar with a level caption, icon and frame, and animates gains over several
 * frames. StatusBar builds it and later calls sync to reload its range, value and captions.
 * addExperience queues an amount that act drains at a fixed rate, wrapping into the next level's
 * range when the value passes the maximum and reporting both events to the StatusBar listener.
 * draw clips the skin's fill drawable with a GL scissor to the value's share of the bar.
 */
package com.symenia.games.footballsoccerstar.ui.statusbar;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public class LevelProgressBar extends ProgressBar{
	/**
	 * Experience added per second of frame time; at a delta of 0.016 one frame adds 1.6.
	 */
	public static final float EXPERIENCE_UP_SPEED = 100;
	/**
	 * Experience still waiting to be animated; act counts it down to zero.
	 */
	private float experienceBuffer;
	private float experienceCache;
	/**
	 * Working value that can run past the maximum; the widget's own value is clamped to its range
	 * by setValue, so act tests this field to detect a level-up.
	 */
	private float value;
	private Label levelLabel;
	private TextureRegion levelIconRegion;
	private TextureRegion frameRegion;
	private long nextLevelMaxExperience;
	private String nextLevelText;
	private StatusBar.StatusBarListener listener;
	/**
	 * Reused on every draw for the scissor's stage-to-screen conversion.
	 */
	private Vector2 initCoords = new Vector2(0, 0);
	private Vector2 endCoords = new Vector2();

	public LevelProgressBar(float min, float max, float stepSize, Skin skin, String levelText, String nextLevelText, String styleName, long nextLevelMaxExperience, StatusBar.StatusBarListener listener) {
		super(min, max, stepSize, false, skin, styleName);
		levelLabel = new Label(levelText, skin, "default");
		levelIconRegion = skin.getRegion("level_hud_icon");
		frameRegion = skin.getRegion("bar_big1");
		this.nextLevelMaxExperience = nextLevelMaxExperience;
		this.nextLevelText = nextLevelText;
		setSize(211f, 35f);
		this.listener = listener;
	}
	
	/**
	 * Stores the value only in the field without moving the bar; StatusBar.syncData calls setValue
	 * afterwards, once the new range is in place.
	 */
	public void sync(float min, float max, float value,String levelText, String nextLevelText, long nextLevelMaxExperience){
		setRange(min, max);
		this.value = value;
		levelLabel.setText(levelText);
		this.nextLevelText = nextLevelText;
		this.nextLevelMaxExperience = nextLevelMaxExperience;
	}
	
	@Override
	public void setSize(float width, float height) {
		super.setSize(width, height);
	}
	
	@Override
	public void setBounds(float x, float y, float width, float height) {
		super.setBounds(x, y, width, height);
	}
	
	/**
	 * Replaces, rather than adds to, any amount still pending.
	 */
	public void addExperience(long experience){
		this.experienceBuffer = experience;
	}
	
	@Override
	public void act(float delta) {
		super.act(delta);
		// Example with max 100, value 99.5, buffer 3 and delta 0.016: the step is 1.6, value
		// becomes 101.1 and the buffer 1.4; the wrap below then leaves value 1.1 in the range
		// 0..nextLevelMaxExperience.
		if(experienceBuffer > 0){
			experienceCache = EXPERIENCE_UP_SPEED * delta;
			value = getValue() + experienceCache;
			setValue(value);
			experienceBuffer -= experienceCache;
			// The last step went past the buffer, so the surplus is taken back off the value
			// before the listener is told the gain is finished.
			if(experienceBuffer < 0){
				value += experienceBuffer;
				setValue(value);
				experienceBuffer = 0;
				listener.finishedAddingExperience();
			}
			// Tests the unclamped field and applies one wrap per frame; the caption and next
			// maximum used here stay as they are until sync supplies new ones.
			if(value > getMaxValue()){
				value -= getMaxValue();
				setValue(value);
				levelLabel.setText(nextLevelText);
				setRange(0, nextLevelMaxExperience);
				listener.levelUp();
			}
		}
	}
	
	public void draw (Batch batch, float parentAlpha) {
		final ProgressBarStyle style = getStyle();
		boolean disabled = isDisabled();

		final Drawable knob = (disabled && style.disabledKnob != null) ? style.disabledKnob : style.knob;
		final Drawable bg = (disabled && style.disabledBackground != null) ? style.disabledBackground : style.background;
		final Drawable knobBefore = (disabled && style.disabledKnobBefore != null) ? style.disabledKnobBefore
			: style.knobBefore;

		Color color = getColor();
		float x = getX();
		float y = getY();
		float width = getWidth();
		float height = getHeight();

		float knobWidth = knob == null ? 0 : knob.getMinWidth();
		float value = getVisualValue();
		float min = getMinValue();
		float max = getMaxValue();
		float position = getKnobPosition();

		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		bg.draw(batch, x, y + (int)((height - bg.getMinHeight()) * 0.5f), width, bg.getMinHeight());

		float positionWidth = width - (bg.getLeftWidth() + bg.getRightWidth());
		if (min != max) {
			if (knob == null) {
				float knobBeforeWidthHalf = knobBefore == null ? 0 : knobBefore.getMinWidth() * 0.5f;
				position = (value - min) / (max - min) * (positionWidth - knobBeforeWidthHalf);
				position = Math.min(positionWidth - knobBeforeWidthHalf, position);
			} else {
				position = (value - min) / (max - min) * (positionWidth - knobWidth);
				position = Math.min(positionWidth - knobWidth, position) + bg.getLeftWidth();
			}
			position = Math.max(0, position);
		}
		
		if (knobBefore != null) {
			
			float before = 0;
			if(bg != null){
				before = bg.getLeftWidth();
			}
			
			// clip the fill to the current value's share of the bar
			batch.end();
			// The batch was ended just before, so sprites queued so far render unclipped and the
			// scissor applies only to the fill.
			Gdx.gl20.glEnable(Gdx.gl20.GL_SCISSOR_TEST);
			initCoords.set(x + before, 0);
			// Only the x coordinates of these conversions are used; the scissor box starts at
			// screen row 0.
			initCoords = getStage().stageToScreenCoordinates(initCoords);
			endCoords.set(x + before + width, 0);
			endCoords = getStage().stageToScreenCoordinates(endCoords);
			// The clip width is the bar's on-screen span scaled by getValue()/max. A 211-wide bar
			// at half value shows about 105 units of fill. The full screen height from the bottom
			// leaves the fill unclipped vertically.
			Gdx.gl.glScissor((int)initCoords.x, 0, (int) (((endCoords.x - initCoords.x) * getValue())/max), Gdx.graphics.getHeight() );
			batch.begin();
			knobBefore.draw(batch, x + before, y, width, height);
			// Flushes the fill while the scissor is still on; otherwise the fill would render
			// later with clipping off.
			batch.flush();
			Gdx.gl20.glDisable(Gdx.gl20.GL_SCISSOR_TEST);
		}
		// The frame is 4 units wider and taller than the 211 by 35 bar, leaving a 2-unit border on
		// each side.
		batch.draw(frameRegion, x - 2, y - 2, 215, 39);
		// Centres the caption horizontally and puts it 5 units below the bar's bottom edge.
		levelLabel.setPosition(x + (getWidth() - levelLabel.getWidth()) * 0.5f, y - 5);
		levelLabel.draw(batch, parentAlpha);
		// The 60 by 60 icon is vertically centred on the bar and overhangs its left edge by 15
		// units.
		batch.draw(levelIconRegion, getX() - 15, getY() + getHeight()*0.5f - 30, 60, 60);
	}
}
