/*
 * Renders a crowd section from the crowd_part_2 regions. Three body layers are tinted with
 * bodyColor and share one 6.84 by 1.23 rectangle. A looping two-frame head animation in skin color
 * is drawn over the bodies. The clock that update advances is the only thing draw reads to choose
 * the visible head frame.
 */
package com.symenia.games.footballsoccerstar.go.titlescreengo;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasSprite;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Array;
import com.symenia.games.footballsoccerstar.animation.SpriteAnimation;
import com.symenia.games.footballsoccerstar.animation.SpriteAnimation.PlayMode;

import java.util.Random;

public class Crowd2GO {
	private static final float FRAME_DURATION = 0.125f;
	private static final Color SKIN_COLOR = new Color(1f, 215f / 255f, 159f / 255f, 1f);

	private Rectangle rect;
	private boolean flipped;
	private AtlasSprite body1Sprite;
	private AtlasSprite body2Sprite;
	private AtlasSprite body3Sprite;
	private SpriteAnimation clapAnimation;
	private float animTime;

	public Crowd2GO(float posX, float posY, TextureAtlas atlas, boolean flipped, Color bodyColor) {
		// This rectangle is the common anchor; each body and head sprite copies its x, y, width
		// and height.
		this.rect = new Rectangle(posX, posY, 6.84f, 1.23f);
		this.flipped = flipped;
		this.body1Sprite = new AtlasSprite(atlas.findRegion("crowd_part_2_body1"));
		this.body2Sprite = new AtlasSprite(atlas.findRegion("crowd_part_2_body2"));
		this.body3Sprite = new AtlasSprite(atlas.findRegion("crowd_part_2_body3"));

		// Mirroring is horizontal only, applied the same way to the body and head sprites so they
		// stay matched.
		this.body1Sprite.setFlip(this.flipped, false);
		this.body1Sprite.setSize(rect.width, rect.height);
		this.body1Sprite.setColor(bodyColor);
		this.body1Sprite.setPosition(rect.x, rect.y);
		this.body2Sprite.setFlip(this.flipped, false);
		this.body2Sprite.setSize(rect.width, rect.height);
		this.body2Sprite.setColor(bodyColor);
		this.body2Sprite.setPosition(rect.x, rect.y);
		this.body3Sprite.setFlip(this.flipped, false);
		this.body3Sprite.setSize(rect.width, rect.height);
		this.body3Sprite.setColor(bodyColor);
		this.body3Sprite.setPosition(rect.x, rect.y);

		// The two head sprites become the animation frames, in the order heads1 then heads2.
		Array<AtlasSprite> spriteArray = new Array<AtlasSprite>();

		AtlasSprite s1 = new AtlasSprite(atlas.findRegion("crowd_part_2_heads1"));
		s1.setBounds(rect.x, rect.y, rect.width, rect.height);
		s1.setFlip(this.flipped, false);
		s1.setColor(SKIN_COLOR);
		AtlasSprite s2 = new AtlasSprite(atlas.findRegion("crowd_part_2_heads2"));
		s2.setBounds(rect.x, rect.y, rect.width, rect.height);
		s2.setFlip(this.flipped, false);
		s2.setColor(SKIN_COLOR);

		spriteArray.add(s1);
		spriteArray.add(s2);

		// With FRAME_DURATION of 0.125 seconds and looping play mode, the visible head frame is
		// picked from animTime on each draw.
		this.clapAnimation = new SpriteAnimation(FRAME_DURATION, spriteArray, PlayMode.LOOP);

		Random rand = new Random();
		// A random phase in [0, 1) seconds keeps this section's heads from changing frame in step
		// with other instances.
		this.animTime = rand.nextFloat();
	}

	public void update(float dt) {
		this.animTime += dt;
	}

	public void draw(SpriteBatch batch) {
		// The layer order is fixed: the three bodies are drawn first, then the current head frame
		// over them.
		this.body1Sprite.draw(batch);
		this.body2Sprite.draw(batch);
		this.body3Sprite.draw(batch);
		this.clapAnimation.getKeyFrame(this.animTime).draw(batch);
	}
}
