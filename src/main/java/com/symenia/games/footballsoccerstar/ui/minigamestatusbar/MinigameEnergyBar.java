/*
 * Draws a horizontal energy bar in place of the stock ProgressBar rendering. The background is
 * stretched to the actor width, then the fill drawable is clipped with a GL scissor rectangle to
 * the share of the current value, and a frame and an icon from the skin are drawn over it. The
 * constructor fixes the actor at 275 by 45. draw needs the actor to be on a stage, because it
 * converts stage coordinates to screen pixels.
 */
package com.symenia.games.footballsoccerstar.ui.minigamestatusbar;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public class MinigameEnergyBar extends ProgressBar {
	/**
	 * Looked up once from the skin in the constructor and drawn on top of the bar in every draw
	 * call.
	 */
	private TextureRegion energyIconRegion, frameRegion;
	
	public MinigameEnergyBar(float min, float max, float stepSize, Skin skin, String style) {
		super(min, max, stepSize, false, skin, style);
		
		energyIconRegion = skin.getRegion("minigame_HUD_id");
		frameRegion = skin.getRegion("minigame_bar1");
		
		
		setSize(275, 45);
		// With the background's min height equal to the actor height, the centring offset in draw
		// is (45 - 45) * 0.5 = 0, so the background fills the full height.
		getStyle().background.setMinHeight(45/*<- numero magico*/);
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		final ProgressBarStyle style = getStyle();
		boolean disabled = isDisabled();
		// Each of these drawables falls back to its normal variant when the bar is disabled but no
		// disabled variant is set.
		final Drawable knob = disabled && style.disabledKnob != null ? style.disabledKnob : style.knob;
		final Drawable bg = disabled && style.disabledBackground != null ? style.disabledBackground : style.background;
		final Drawable knobBefore = disabled && style.disabledKnobBefore != null ? style.disabledKnobBefore : style.knobBefore;

		Color color = getColor();
		final float x = getX(), y = getY();
		final float width = getWidth(), height = getHeight();
		float knobWidth = knob == null ? 0 : knob.getMinWidth();
		float value = getVisualValue();
		float min = getMinValue(), max = getMaxValue();

		final float position = getKnobPosition();

		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		// The background is centred vertically and the offset is truncated to whole pixels.
		bg.draw(batch, x, y + (int)((height - bg.getMinHeight()) * 0.5f), width, bg.getMinHeight());

		// sizeRight is the inner width between the background's left and right borders.
		float sizeRight = width - (bg.getLeftWidth() + bg.getRightWidth());
		if (min != max) {
			if (knob == null) {
				float knobWidthHalf = knobBefore == null ? 0 : knobBefore.getMinWidth() * 0.5f;
				float sizeLeft = (value - min) / (max - min) * (sizeRight - knobWidthHalf);
				sizeLeft = Math.min(sizeRight - knobWidthHalf, sizeLeft);
				sizeLeft = Math.max(0, sizeLeft);
			} else {
				float sizeLeft = (value - min) / (max - min) * (sizeRight - knobWidth);
				sizeLeft = Math.min(sizeRight - knobWidth, sizeLeft) + bg.getLeftWidth();
				sizeLeft = Math.max(0, sizeLeft);
			}
		}

		if (knobBefore != null) {
			float offset = 0;
			// The fill starts past the background's left border, or at x when there is no
			// background.
			if(bg!=null){
				offset = bg.getLeftWidth();
			}
			// Ending the batch flushes the background first, so the scissor enabled below clips
			// only the fill.
			batch.end();
			// clip the fill to the part that matches the current value
			Gdx.gl20.glEnable(GL20.GL_SCISSOR_TEST);
			initCoords.set(x+offset, 0);
			// stageToScreenCoordinates returns screen pixels, which glScissor needs. The two
			// reused vectors are converted in place in each frame.
			initCoords = getStage().stageToScreenCoordinates(initCoords);
			endCoords.set(x+offset+width, 0);
			endCoords = getStage().stageToScreenCoordinates(endCoords);
			// The clip width scales the on-screen bar width by value over max. For example, 275
			// pixels at value 50 of 100 gives 137. The clip runs from y 0 over the full screen
			// height, so it only limits x.
			Gdx.gl.glScissor((int)initCoords.x, 0, (int)((endCoords.x-initCoords.x)*getValue()/max), Gdx.graphics.getHeight());
			batch.begin();
			// The fill is drawn at full width and height, and the scissor rectangle cuts it down
			// to the value's share.
			knobBefore.draw(batch, x+offset, y, width, height);
			// The clipped fill must be flushed while the scissor test is still on, or it would
			// later render unclipped.
			batch.flush();
			Gdx.gl20.glDisable(GL20.GL_SCISSOR_TEST);
		}
		// The frame overhangs the bar by 2 pixels on each side: 275 + 4 = 279 and 45 + 4 = 49.
		batch.draw(frameRegion, getX()-2, getY()-2, 279, 49);
		// The 53 by 83 icon sticks out 30 pixels past the bar's left edge, and its bottom sits 40
		// pixels below the bar's mid-height.
		batch.draw(energyIconRegion, getX()-30, getY()+getHeight()*0.5f-40, 53, 83);
	}
	
	/**
	 * Scratch vectors kept in fields so the coordinate conversion in draw reuses them.
	 */
	private Vector2 initCoords = new Vector2(0, 0);
	private Vector2 endCoords = new Vector2(0, 0);
}
