/*
 * Draws a horizontal energy bar with a numeric label. At zero energy the label shows a countdown
 * to the next recovery instead. The recovery time is read from an internal JSON file at
 * construction. setValue resets the countdown to that time minus currEnergyTime whenever the value
 * becomes zero, and act counts it down every frame. draw replaces ProgressBar's drawing: it draws
 * the background, then the fill clipped by a GL scissor to the value's share of the width, then
 * the frame, label and icon on top. The coordinate vectors are reused on every draw.
 */
package com.symenia.games.footballsoccerstar.ui.statusbar;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Json;
import com.symenia.games.footballsoccerstar.go.savedata.InitialParametersGO;
import com.symenia.games.time.TimeHelper;

public class EnergyBar extends ProgressBar {

	private float timer;
	private InitialParametersGO initialParameters;
	private TimeHelper timeHelper;
	/**
	 * The time already spent toward the next recovery, in the same unit as
	 * energyDrinksRecoveryTime, which is seconds given the *1000 used for formatTime.
	 */
	private float currEnergyTime;
	private Label levelLabel;
	private TextureRegion energyIconRegion;
	private TextureRegion frameRegion;
	
	public EnergyBar(float min, float max, float stepSize, Skin skin, String styleName, float currEnergyTime) {
		super(min, max, stepSize, false, skin, styleName);
		
		this.currEnergyTime = currEnergyTime;
		initCoords = new Vector2(0, 0);
		endCoords = new Vector2(0, 0);
		
		levelLabel = new Label("", skin, "default");
		energyIconRegion = skin.getRegion("energy_hud_icon");
		frameRegion = skin.getRegion("bar_big1");
		
		timeHelper = new TimeHelper();
		Json json = new Json();
		initialParameters = json.fromJson(InitialParametersGO.class, Gdx.files.internal("data/initialparameters.json"));
		this.setSize(211, 35);
		levelLabel.setSize(211, 35);
		levelLabel.setAlignment(Align.center);
		localCoords = new Vector2();
		coords = new Vector2();

		// Setting the background's minimum height to the bar height makes draw's vertical centring
		// offset zero.
		this.getStyle().background.setMinHeight(35f);
	}
	
	@Override
	public void setSize(float width, float height) {
		super.setSize(width, height);
	}

	@Override
	public void setBounds(float x, float y, float width, float height) {
		super.setBounds(x, y, width, height);
	}

	@Override
	public boolean setValue(float value) {
		// The label shows the integer part of the value. pack sizes it to that text, and draw uses
		// the width to centre it.
		levelLabel.setText(""+(int)value);
		levelLabel.pack();
		if(value == 0){
			// For example, a recovery time of 300 and a currEnergyTime of 120 give a timer of 180,
			// shown as formatTime(180000).
			timer = initialParameters.energyDrinksRecoveryTime - currEnergyTime;
			levelLabel.setText(timeHelper.formatTime((long)(timer*1000)));
		}
		// The text is set before super.setValue, which returns whether the stored value changed.
		return super.setValue(value);
	}

	public void init(int energyDrinks, float currEnergyTime){
		// This is stored before setValue because setValue's zero branch reads it.
		this.currEnergyTime = currEnergyTime;
		this.setValue(energyDrinks);
	}
	
	public void addEnergy(int energy){
		this.setValue(this.getValue()+energy);
	}
	
	public void setEnergy(int energy){
		this.setValue(energy);
	}
	
	@Override
	public void act(float delta) {
		super.act(delta);
		// Only while the bar is empty does the countdown run and the label font follow the bar's
		// scale.
		if(this.getValue() == 0){
			timer -= delta;
			levelLabel.setText(timeHelper.formatTime((long)(timer*1000)));
			levelLabel.setFontScale(this.getScaleX());
		}
	}
	
	private Vector2 initCoords;
	private Vector2 endCoords;
	private Vector2 localCoords;
	private Vector2 coords;
	@Override
	public void draw(Batch batch, float parentAlpha) {
		final ProgressBarStyle style = getStyle();
		boolean disabled = isDisabled();

		// Each drawable uses its disabled variant only when the bar is disabled and that variant
		// exists.
		final Drawable knob = (disabled && style.disabledKnob != null)
				? style.disabledKnob
				: style.knob;
		final Drawable bg = (disabled && style.disabledBackground != null)
				? style.disabledBackground
				: style.background;
				final Drawable knobBefore = (disabled && style.disabledKnobBefore != null)
						? style.disabledKnobBefore
						: style.knobBefore;

						Color color = getColor();
						final float x = getX();
						final float y = getY();
						final float width = getWidth();
						final float height = getHeight();
						float knobWidth = knob == null ? 0 : knob.getMinWidth();
						float value = getVisualValue();
						float min = getMinValue();
						float max = getMaxValue();

						getKnobPosition();

						batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
						// The background is drawn at its minimum height, centred vertically in the
						// bar.
						bg.draw(batch, x, y + (int)((height - bg.getMinHeight()) * 0.5f), width, bg.getMinHeight());
						float position;
						float notKnobWidth = width - (bg.getLeftWidth() + bg.getRightWidth());
						if(min != max){
							if (knob == null) {
								float knobHalf = knobBefore == null ? 0 : knobBefore.getMinWidth()*0.5f;
										position = (value - min) / (max - min) * (notKnobWidth - knobHalf);
										position = Math.min(notKnobWidth - knobHalf, position);
							} else {
								float knobHalf = knobWidth*0.5f;
								position = (value - min) / (max - min) * (notKnobWidth - knobWidth);
								position = Math.min(notKnobWidth - knobWidth, position);
								position += bg.getLeftWidth();
							}
							position = Math.max(0, position);
						}
						if (knobBefore != null) {
							float offset = 0;
							if (bg != null) offset = bg.getLeftWidth();

							// calculate area to scissor

							batch.end();
							// The batch must end before scissoring is enabled and be flushed
							// before it is disabled, so the fill is clipped by the scissor. The
							// clip width is the bar's screen width times value/max, for example
							// 211 px at 3 of 5 gives 126 px. The height spans the full screen
							// height from the screen bottom.
							Gdx.gl20.glEnable(GL20.GL_SCISSOR_TEST);
							
							localCoords.set(0, 0);
							
							coords = localToStageCoordinates(localCoords);

							// The clip starts after the background's left border. Its y is
							// irrelevant because the scissor spans the whole screen height.
							initCoords.set(coords.x + offset, 0);
							
							
							// stageToScreenCoordinates writes into the given vector and returns
							// it, converting stage units to the screen pixels that glScissor
							// expects.
							initCoords = this.getStage().stageToScreenCoordinates(initCoords);

							endCoords.set(coords.x + offset + width, 0);
							
							endCoords = this.getStage().stageToScreenCoordinates(endCoords);

							Gdx.gl.glScissor((int) initCoords.x, 0, (int) ((endCoords.x - initCoords.x)*getValue()/max), Gdx.graphics.getHeight());
							batch.begin();
							
							// The fill is drawn at full bar width and the scissor trims it to the
							// current value.
							knobBefore.draw(batch, x + offset, y, width, height);
							batch.flush();
							Gdx.gl20.glDisable(GL20.GL_SCISSOR_TEST);
						}
						
						// The frame is 4 units larger in each dimension and offset by 2, giving a
						// 2-unit border around the 211 by 35 bar.
						batch.draw(frameRegion, x - 2, y - 2, 215, 39);
						levelLabel.setPosition((getWidth() - levelLabel.getWidth()) * 0.5f + x, y - 5);
						levelLabel.draw(batch, parentAlpha);
						// The 47 by 60 icon is centred vertically on the bar and starts 10 units
						// left of it.
						batch.draw(energyIconRegion, this.getX() - 10, this.getY() + this.getHeight()*0.5f - 30, 47, 60);
	}
	
	public interface EnergyBarListener {
		public void addEnergyBar();
	}
}
