/*
 * A scene2d button that draws one minigame's selection card: a card image with a centred title,
 * then either the player's earned awards with twinkling shine sprites, or a lock image with the
 * required-level text. The lock state comes from comparing the required level with the current
 * level, in the constructor and again in update. Nine ShineGO instances, three per large award,
 * advance their own timers in act, and draw renders each one only while the card is unlocked, the
 * shine is in its active phase and its award was obtained. Every layout rectangle is an offset
 * from the button's own position.
 */
package com.symenia.games.footballsoccerstar.ui.minigameselectscreen;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.symenia.games.footballsoccerstar.enums.MinigameEnum;
import com.symenia.games.footballsoccerstar.go.savedata.MinigameSaveDataGO;

import java.util.ArrayList;
import java.util.List;

public class MinigameButton extends Button {

	/**
	 * Local coordinates inside the 697x575 button; draw adds getX() and getY() to each, so moving
	 * the button moves the whole card.
	 */
	private final Rectangle titleRectangle = new Rectangle(110, 523, 480, 45);
	private final Rectangle cardRectangle = new Rectangle(117, 183, 464, 285);
	private final Rectangle medalCaseRectangle = new Rectangle(183, 84, 225, 123);
	/**
	 * Same origin as the medal case but only 31 high; it is drawn after the medals so its strip
	 * covers their lower edge.
	 */
	private final Rectangle medalCaseBottomRectangle = new Rectangle(183, 84, 225, 31);
	private final Rectangle bronzeMedalRectangle = new Rectangle(208, 90, 80, 75);
	private final Rectangle silverMedalRectangle = new Rectangle(250, 90, 80, 75);
	private final Rectangle goldenMedalRectangle = new Rectangle(304, 90, 80, 75);
	private final Rectangle goldenCupRectangle = new Rectangle(399, 80, 112, 183);
	private final Rectangle goldenShoeTropheeRectangle = new Rectangle(503, 83, 136, 157);
	private final Rectangle lockRectangle = new Rectangle(106, 91, 480, 387);
	
	private String title;
	private TextureRegion cardRegion;
	private TextureRegion tropheeRegion;
	private MinigameSaveDataGO saveDataGO;
	private MinigameEnum minigame;
	int requiredLevel;
	/**
	 * Built once in the constructor as levelText followed by requiredLevel, e.g. "Level " and 5
	 * give "Level 5".
	 */
	String levelString;
	
	private BitmapFont titleFont;
	private BitmapFont lockFont;
	private TextureRegion medalCaseRegion;
	private TextureRegion medalCaseBottomRegion;
	private TextureRegion bronzeMedalRegion;
	private TextureRegion silverMedalRegion;
	private TextureRegion goldenMedalRegion;
	private TextureRegion goldenCupRegion;
	private TextureRegion goldenShoeTropheeRegion;
	private TextureRegion tropheeShineRegion;
	private TextureRegion lockRegion;
	public boolean locked;
	/**
	 * Sized from the trophy region's pixel size rather than fixed like the other rectangles.
	 */
	private Rectangle tropheeRectangle;
	private List<ShineGO> shineList;
	
	public MinigameButton(Skin skin, MinigameEnum minigame, String title, TextureRegion cardRegion, TextureRegion tropheeRegion, MinigameSaveDataGO saveDataGO, int requiredLevel, int currLevel, String levelText) {
		super(skin, "minigamebutton");
		this.title = title;
		this.cardRegion = cardRegion;
		this.tropheeRegion = tropheeRegion;
		this.saveDataGO = saveDataGO;
		this.minigame = minigame;
		this.requiredLevel = requiredLevel;
		this.levelString = levelText + requiredLevel;
		
		setSize(697, 575);

		titleFont = skin.getFont("default-font");
		// BitmapFont takes colour components in 0–1, so each 0–255 value is divided by 255.
		titleFont.setColor((float) 161 / (float) 255, (float) 113 / (float) 255, (float) 40 / (float) 255, 1);
		// Linear filtering smooths the glyph texture when the font is drawn scaled.
		titleFont.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		lockFont = skin.getFont("lock-font");
		lockFont.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		medalCaseRegion = skin.getRegion("medal_box");
		medalCaseBottomRegion = skin.getRegion("medal_box_bottom");
		bronzeMedalRegion = skin.getRegion("bronze_medal");
		silverMedalRegion = skin.getRegion("silver_medal");
		goldenMedalRegion = skin.getRegion("gold_medal");
		goldenCupRegion = skin.getRegion("golden_ball");
		goldenShoeTropheeRegion = skin.getRegion("golden_shoe");
		tropheeShineRegion = skin.getRegion("trophee_shine");
		lockRegion = skin.getRegion("lock_minigame");
		
		// Equal levels unlock: requiredLevel 5 with currLevel 5 gives locked false.
		if (requiredLevel <= currLevel) {
			locked = false;
		} else {
			locked = true;
		}

		tropheeRectangle = new Rectangle();
		tropheeRectangle.setSize(tropheeRegion.getRegionWidth(), tropheeRegion.getRegionHeight());
		// Centres the trophy horizontally on x = 100; a 120-wide region gives x = 40, with its
		// bottom at y = 84.
		tropheeRectangle.setPosition(100 - tropheeRectangle.width * 0.5f,  84);
		
		//initialize shine list
		shineList = new ArrayList<MinigameButton.ShineGO>();
		// Each award gets three shines placed at random, inset 33 from every edge; for the golden
		// cup x falls in 432..478 and y in 113..230. The obtained flag is copied now, so a shine's
		// visibility does not follow later changes to the save data.
		shineList.add(new ShineGO(MathUtils.random(goldenCupRectangle.x + 33, goldenCupRectangle.x + goldenCupRectangle.width - 33), MathUtils.random(goldenCupRectangle.y + 33, goldenCupRectangle.y + goldenCupRectangle.height - 33), saveDataGO.goldenBallObtained));
		shineList.add(new ShineGO(MathUtils.random(goldenCupRectangle.x + 33, goldenCupRectangle.x + goldenCupRectangle.width - 33), MathUtils.random(goldenCupRectangle.y + 33, goldenCupRectangle.y + goldenCupRectangle.height - 33), saveDataGO.goldenBallObtained));
		shineList.add(new ShineGO(MathUtils.random(goldenCupRectangle.x + 33, goldenCupRectangle.x + goldenCupRectangle.width - 33), MathUtils.random(goldenCupRectangle.y + 33, goldenCupRectangle.y + goldenCupRectangle.height - 33), saveDataGO.goldenBallObtained));
		shineList.add(new ShineGO(MathUtils.random(goldenShoeTropheeRectangle.x + 33, goldenShoeTropheeRectangle.x + goldenShoeTropheeRectangle.width - 33), MathUtils.random(goldenShoeTropheeRectangle.y + 33, goldenShoeTropheeRectangle.y + goldenShoeTropheeRectangle.height - 33), saveDataGO.goldenShoeObtained));
		shineList.add(new ShineGO(MathUtils.random(goldenShoeTropheeRectangle.x + 33, goldenShoeTropheeRectangle.x + goldenShoeTropheeRectangle.width - 33), MathUtils.random(goldenShoeTropheeRectangle.y + 33, goldenShoeTropheeRectangle.y + goldenShoeTropheeRectangle.height - 33), saveDataGO.goldenShoeObtained));
		shineList.add(new ShineGO(MathUtils.random(goldenShoeTropheeRectangle.x + 33, goldenShoeTropheeRectangle.x + goldenShoeTropheeRectangle.width - 33), MathUtils.random(goldenShoeTropheeRectangle.y + 33, goldenShoeTropheeRectangle.y + goldenShoeTropheeRectangle.height - 33), saveDataGO.goldenShoeObtained));
		// Trophy shines read tropheeRectangle, so it has to be set up before these lines.
		shineList.add(new ShineGO(MathUtils.random(tropheeRectangle.x + 33, tropheeRectangle.x + tropheeRectangle.width - 33), MathUtils.random(tropheeRectangle.y + 33, tropheeRectangle.y + tropheeRectangle.height - 33), saveDataGO.thropheeObtained));
		shineList.add(new ShineGO(MathUtils.random(tropheeRectangle.x + 33, tropheeRectangle.x + tropheeRectangle.width - 33), MathUtils.random(tropheeRectangle.y + 33, tropheeRectangle.y + tropheeRectangle.height - 33), saveDataGO.thropheeObtained));
		shineList.add(new ShineGO(MathUtils.random(tropheeRectangle.x + 33, tropheeRectangle.x + tropheeRectangle.width - 33), MathUtils.random(tropheeRectangle.y + 33, tropheeRectangle.y + tropheeRectangle.height - 33), saveDataGO.thropheeObtained));
	}
	
	@Override
	public void act(float delta) {
		super.act(delta);
		
		// Shines advance even while the card is locked, so their timing carries on unseen.
		for (int i = 0; i < shineList.size(); i++) {
			shineList.get(i).update(delta);
		}
	}

	/**
	 * Recomputes locked with the same rule as the constructor; call it when the player's level
	 * changes.
	 */
	public void update(int currLevel) {
		if (requiredLevel <= currLevel) {
			locked = false;
		} else {
			locked = true;
		}
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		// The button's skin background is drawn first so the card and everything after it appear
		// on top.
		super.draw(batch, parentAlpha);
		
		//background
		batch.draw(cardRegion, getX() + cardRectangle.x, getY() + cardRectangle.y, cardRectangle.width, cardRectangle.height);
		
		//title
		titleFont.draw(batch, title, getX() + titleRectangle.x, getY() + titleRectangle.y + titleRectangle.height, titleRectangle.width, 1, true);
		
		//drawable elements
		if (!locked) {
			// The trophy is drawn before the medal case so the case overlaps it where they meet.
			if (saveDataGO.thropheeObtained) {
				batch.draw(tropheeRegion, getX() + tropheeRectangle.x, getY() + tropheeRectangle.y, tropheeRectangle.width, tropheeRectangle.height);
			}
			//medal case
			batch.draw(medalCaseRegion, getX() + medalCaseRectangle.x, getY() + medalCaseRectangle.y, medalCaseRectangle.width, medalCaseRectangle.height);
			if (saveDataGO.bronzeMedalObtained) {
				batch.draw(bronzeMedalRegion, getX() + bronzeMedalRectangle.x, getY() + bronzeMedalRectangle.y, bronzeMedalRectangle.width, bronzeMedalRectangle.height);
			}
			if (saveDataGO.silverMedalObtained) {
				batch.draw(silverMedalRegion, getX() + silverMedalRectangle.x, getY() + silverMedalRectangle.y, silverMedalRectangle.width, silverMedalRectangle.height);
			}
			if (saveDataGO.goldMedalObtained) {
				batch.draw(goldenMedalRegion, getX() + goldenMedalRectangle.x, getY() + goldenMedalRectangle.y, goldenMedalRectangle.width, goldenMedalRectangle.height);
			}

			//medal case bottom
			batch.draw(medalCaseBottomRegion, getX() + medalCaseBottomRectangle.x, getY() + medalCaseBottomRectangle.y, medalCaseBottomRectangle.width, medalCaseBottomRectangle.height);
			if (saveDataGO.goldenBallObtained) {
				batch.draw(goldenCupRegion, getX() + goldenCupRectangle.x, getY() + goldenCupRectangle.y, goldenCupRectangle.width, goldenCupRectangle.height);
			}
			if (saveDataGO.goldenShoeObtained) {
				batch.draw(goldenShoeTropheeRegion, getX() + goldenShoeTropheeRectangle.x, getY() + goldenShoeTropheeRectangle.y, goldenShoeTropheeRectangle.width, goldenShoeTropheeRectangle.height);
			}
			
			//shines
			for (int i = 0; i < shineList.size(); i++) {
				if (shineList.get(i).active && shineList.get(i).activeTrophee) {
					// The origin at half width and height makes the 33x33 sprite scale about its
					// centre, from 0 up to its maxScale and back.
					batch.draw(tropheeShineRegion, getX() + shineList.get(i).rect.x, getY() + shineList.get(i).rect.y, 0.5f * shineList.get(i).rect.width, 0.5f * shineList.get(i).rect.height, shineList.get(i).rect.width, shineList.get(i).rect.height, shineList.get(i).scale, shineList.get(i).scale, 0);
				}
			}
		} else {
			batch.draw(lockRegion, getX() + lockRectangle.x, getY() + lockRectangle.y, lockRectangle.width, lockRectangle.height);
			// The text goes at a fixed offset inside the lock image.
			lockFont.draw(batch, levelString, getX() + 340, getY() + 225);
		}
	}
	
	/**
	 * One twinkle: it waits for waitTime seconds, then for SHINE_TIME seconds its scale rises to
	 * maxScale and falls back to 0, then it picks a new wait.
	 */
	class ShineGO {
		public boolean activeTrophee;
		public float scale;
		public Rectangle rect;
		float maxScale;
		float waitTime;
		float time;
		public boolean active;
		private static final float SHINE_TIME = 1;
		private static final float WAIT_TIME = 3;
		
		public ShineGO(float posX, float posY, boolean p_activeTrophee) {
			rect = new Rectangle(posX, posY, 33, 33);
			// A random peak size in 0.75–1.25 makes the shines differ in size.
			maxScale = MathUtils.random(0.75f, 1.25f);
			// The wait varies between 2.25 and 3.75 seconds.
			waitTime = WAIT_TIME * MathUtils.random(0.75f, 1.25f);
			// A random starting offset keeps the nine shines from twinkling together.
			time = MathUtils.random(0, waitTime);
			activeTrophee = p_activeTrophee;
		}
		
		public void update(float delta) {
			time += delta;
			if (!active) {
				// The clock resets to 0 on activation, so any time past waitTime in this frame is
				// dropped.
				if (time >= waitTime) {
					time = 0;
					active = true;
				}
			} else {
				// A triangle curve: with maxScale 1, time 0.25 gives scale 0.5, time 0.5 gives 1,
				// and time 0.75 gives 0.5 again.
				if (time <= SHINE_TIME * 0.5f) {
					scale = (time / (SHINE_TIME * 0.5f)) * maxScale;
				} else if (time <= SHINE_TIME) {
					scale = maxScale - ((time - (SHINE_TIME * 0.5f)) / (SHINE_TIME * 0.5f)) * maxScale;
				} else {
					// scale keeps its last value here, but active is false, so draw skips this
					// shine until its next cycle.
					time = 0;
					active = false;
					waitTime = WAIT_TIME * MathUtils.random(0.75f, 1.25f);
				}
			}
		}
	}
}
