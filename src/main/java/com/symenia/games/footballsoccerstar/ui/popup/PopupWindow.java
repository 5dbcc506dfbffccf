/*
 * Base modal popup for scene2d that draws a full-screen backdrop, then the Window, then its own
 * header band, title and corner icon, and animates in and out by scaling. Subclasses add their
 * content cells in the constructor, and callers then call init() to play the bounce-in and end()
 * to shrink and detach it. Each overridden setter copies the new bounds into areaRectangle.
 * setSize and setBounds also center the origin. The title font is the skin's shared font: draw
 * rescales it every frame, and the closing runnable resets its scale to 1.
 */
package com.symenia.games.footballsoccerstar.ui.popup;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Window;

public class PopupWindow extends Window{
	private Rectangle areaRectangle = new Rectangle();
	private String title;
	private BitmapFont titleFont;
	private TextureRegion stageBackgroundRegion;
	private boolean drawHeader;
	private TextureRegion iconRegion;
	
	// Removes the popup from the stage once the closing animation finishes
	private Runnable end = new Runnable() {
		public void run () {
			if(getStage() != null){
				// getThis() is needed because inside this anonymous Runnable, "this" is the
				// Runnable. remove() also clears the parent, so the popup can be added again later.
				getThis().remove();
			}
			// The font comes from the skin, so the scale draw() applied would carry over to other
			// text drawn with it; this sets it back to 1.
			if(titleFont != null){
				titleFont.getData().setScale(1);
			}
		}
	};
	private NinePatch headerPatch;

	public PopupWindow(String title, Skin skin, boolean yMenu, String iconRegionName) {
		// The Window gets an empty title because the title text is drawn by draw() over the header
		// patch instead.
		super("", skin, "popupwindow");
		if(yMenu){
			setStyle(skin.get("halfpopupwindow", WindowStyle.class));
		}
		
		this.title = title;
		titleFont = skin.getFont("default-font");
		stageBackgroundRegion = skin.getRegion("pop_up_stage_bg");
		titleFont.setColor(getStyle().titleFontColor);
		// A null title turns off the header band and title text, while the icon is still drawn if
		// iconRegionName is given.
		if(this.title == null){
			drawHeader = false;
		}else{
			drawHeader = true;
		}
		
		if(iconRegionName != null){
			iconRegion = skin.getRegion(iconRegionName);
		}
		
		this.setMovable(false);
		this.setModal(true);
		
		headerPatch = skin.getPatch("pop_up_header");
		
		pad(0f);
	}
	
	@Override
	public void setSize(float width, float height) {
		super.setSize(width, height);
		// areaRectangle can still be null if an override runs while the superclass constructor
		// executes, because field initializers only run after super() returns.
		if(areaRectangle != null){
			areaRectangle.setSize(width, height);
		}
		// A centered origin makes the scale actions in init() and end() grow and shrink about the
		// window's middle.
		setOrigin(width * 0.5f, height * 0.5f);
	}
	
	@Override
	public void setPosition(float x, float y) {
		super.setPosition(x, y);
		if(areaRectangle != null){
			areaRectangle.setPosition(x, y);
		}
	}
	
	@Override
	public void setBounds(float x, float y, float width, float height) {
		super.setBounds(x, y, width, height);
		if(areaRectangle != null){
			areaRectangle.set(x, y, width, height);
		}
		setOrigin(width * 0.5f, height * 0.5f);
	}
	
	@Override
	public void setX(float x) {
		super.setX(x);
		if(areaRectangle != null){
			areaRectangle.setX(x);
		}
	}
	
	@Override
	public void setY(float y) {
		super.setY(y);
		if(areaRectangle != null){
			areaRectangle.setY(y);
		}
	}
	
	@Override
	public void setWidth(float width) {
		super.setWidth(width);
		if(areaRectangle != null){
			areaRectangle.setWidth(width);
		}
	}
	
	@Override
	public void setHeight(float height) {
		super.setHeight(height);
		if(areaRectangle != null){
			areaRectangle.setHeight(height);
		}
	}
	
	@Override
	public void setCullingArea(Rectangle cullingArea) {
		super.setCullingArea(cullingArea);
		if(areaRectangle != null){
			areaRectangle.set(cullingArea);
		}
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		// Dim the whole screen behind the popup
		batch.setColor(Color.WHITE);
		batch.draw(stageBackgroundRegion, 0, 0, 1280f, 720f);
		super.draw(batch, parentAlpha);
		batch.setColor(Color.WHITE);
		// Title text follows the open and close scaling, which changes the skin's shared font
		// until the closing runnable resets it.
		titleFont.getData().setScale(getScaleX());
		
		// For a 412-wide window at scale 1, the header is 412+17+17=446 wide, starts at getX()-17
		// and has its bottom 14 below the top edge; at scale 0.1 it is 44.6 wide and starts at
		// getX()+206-22.3, still centered.
		if(drawHeader){
			titleFont.setColor(getStyle().titleFontColor);
			// Header is centered on the window and sits on its scaled top edge
			headerPatch.draw(batch, 
				getX() + getWidth() * 0.5f - (getWidth() * getScaleX() + 17f * getScaleX() + 17f * getScaleX()) * 0.5f,
				getY() + getHeight() * 0.5f + getHeight() * 0.5f * getScaleY() - 14f * getScaleY(),
				getWidth() * getScaleX() + 17f * getScaleX() + 17f * getScaleX(),
				71f * getScaleX());
			
			// The y offset adds the line height plus half the rest of the 71-unit band, centering
			// one line in the header; align 1 is center, wrapped to the unscaled window width.
			titleFont.draw(batch, 
				title,
				getX(), 
				getY() + getHeight() * 0.5f + getHeight() * 0.5f * getScaleY() - 14f * getScaleY() + (titleFont.getLineHeight() + (71f - titleFont.getLineHeight()) * 0.5f) * getScaleY(), 
				getWidth(), 
				1, 
				true);
		}
		
		// The 78x78 icon's right edge meets the scaled right edge, and its bottom sits 4 scaled
		// units below the scaled top edge.
		if(iconRegion != null){
			batch.draw(iconRegion, 
				getX() + getWidth() * 0.5f + getWidth() * 0.5f * getScaleX() - 78f * getScaleX(),
				getY() + getHeight() * 0.5f + getHeight() * 0.5f * getScaleY() + (-4f) * getScaleY(),
				78f * getScaleX(), 
				78f * getScaleY());
		}
	}

	/**
	 * Any running actions are dropped, including an unfinished close, so a closing popup that is
	 * reopened is not removed; then the scale bounces from 0.1 to 1 over 0.75 s.
	 */
	public void init() {
		clearActions();
		setScale(0.1f);
		invalidate();
		ScaleToAction scale = Actions.action(ScaleToAction.class);
		scale.setDuration(0.75f);
		scale.setScale(1f);
		scale.setInterpolation(Interpolation.bounceOut);
		addAction(scale);
	}
	
	/**
	 * Restarts from scale 1 even if the open animation was midway, shrinks to 0.1 over 0.25 s,
	 * then runs the end runnable.
	 */
	public void end() {
		clearActions();
		setScale(1);
		invalidate();
		SequenceAction sequence = Actions.action(SequenceAction.class);
		ScaleToAction scale = Actions.action(ScaleToAction.class); 
		scale.setScale(0.1f); 
		scale.setDuration(0.25f);
		RunnableAction run = Actions.action(RunnableAction.class);
		run.setRunnable(end);
		sequence.addAction(scale);
		sequence.addAction(run);
		addAction(sequence);
	}

	/**
	 * Only the drawn text changes; whether a header is drawn was fixed in the constructor, so a
	 * popup built with a null title stays headerless.
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	private PopupWindow getThis() {
		return this;
	}
}
