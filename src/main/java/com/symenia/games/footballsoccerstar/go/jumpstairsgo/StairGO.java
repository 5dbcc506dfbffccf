/*
 * A pooled stair that slides left while the player jumps and right when going back, carries
 * pickups (bill, water or special piece) and plays a short squash animation when landed on. init
 * sets the resting position, item flags and hitbox heights. update moves the stair and its item
 * hitboxes each frame, ages the grab effect and drives the squash; jump or goBack starts a slide
 * that moveEnd snaps to its target. The draw methods render the stair or a hole with its ungrabbed
 * item, while separate methods render the grab effect.
 */
package com.symenia.games.footballsoccerstar.go.jumpstairsgo;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Pool;

public class StairGO implements Pool.Poolable{
	private static final float INIT_SCALE_X = 1.0f;
	private static final float INIT_SCALE_Y = 1.0f;
	private static final float END_SCALE_X = 1.05f;
	private static final float END_SCALE_Y = 0.95f;
	/**
	 * Total squash length in seconds: the first half scales toward the END values and the second
	 * half scales back.
	 */
	private static final float ANIM_TIME = 0.35f;
	private int STATE_STILL = 0;
	private int STATE_JUMPING = 1;
	private int STATE_GOING_BACK = 2;
	/**
	 * Every stair rests at this height; both init and moveEnd set it.
	 */
	private final float POS_Y = 1.15f;               //Stairs position
	/**
	 * Seconds the grab effect plays before update clears all item flags.
	 */
	private final float GRAB_TTL = 1.0f;
	private boolean stairAnimation;
	private int state;
	public boolean active;
	/**
	 * Hitbox of the stair; its width of 1 is also what items and effects are centred against.
	 */
	public Rectangle rect = new Rectangle(0, 0, 1f, 0.6f);
	/**
	 * Seven hurdle images; init picks one by index and clamps values above 6.
	 */
	private TextureRegion[] hurdleRegions = new TextureRegion[7];
	private TextureRegion hurdleRegion;
	private TextureRegion shadowRegion;
	private TextureRegion hole1Region;
	private TextureRegion hole2Region;
	private Animation<TextureRegion> billItemAnim;
	private Animation<TextureRegion> waterItemAnim;
	private Animation<TextureRegion> specialPieceAnim;
	private Animation<TextureRegion> grabBillAnimation;
	private Animation<TextureRegion> grabWaterAnimation;
	private Animation<TextureRegion> grabSpecialPieceAnimation;
	public boolean itemGrabbed;
	
	private Vector2 billItemSize;
	private Vector2 waterItemSize;
	private Vector2 specialPieceItemSize;
	private Vector2 grabItemSize;
	
	public Rectangle billRect;
	public Rectangle waterRect;
	public Rectangle specialPieceRect;
	public Rectangle grabAnimRect;

	
	public int billValue;
	public boolean hasBillItem;
	public boolean hasWaterItem;
	public boolean hasSpecialPiece;
	private float animTime;            // What is the current animation time (to calculate frame index)
	/**
	 * Target X computed when a slide starts and applied by moveEnd.
	 */
	private float newPosX;
	private float jumpTime;
	private float jumpCount;
	
	/**
	 * Drives the grab animation frame; it is reset to zero only in init.
	 */
	public float grabTime;
	private float stairAnimTime;
	private float scaleX;
	private float scaleY;

	public StairGO(
			TextureRegion hurdle1Region, 
			TextureRegion hurdle2Region, 
			TextureRegion hurdle3Region, 
			TextureRegion hurdle4Region,
			TextureRegion hurdle5Region, 
			TextureRegion hurdle6Region, 
			TextureRegion hurdle7Region, 
			TextureRegion shadowRegion,
			TextureRegion hole1Region,
			TextureRegion hole2Region,
			Animation<TextureRegion> billItemAnim,
			Animation<TextureRegion> waterItemAnim,
			Animation<TextureRegion> specialPieceAnim,
			Animation<TextureRegion> grabBillAnimation,
			Animation<TextureRegion> grabWaterAnimation,
			Animation<TextureRegion> grabSpecialPieceAnimation
			){
		hurdleRegions[0] = hurdle1Region;
		hurdleRegions[1] = hurdle2Region;
		hurdleRegions[2] = hurdle3Region;
		hurdleRegions[3] = hurdle4Region;
		hurdleRegions[4] = hurdle5Region;
		hurdleRegions[5] = hurdle6Region;
		hurdleRegions[6] = hurdle7Region;
		this.shadowRegion = shadowRegion;
		this.hole1Region = hole1Region;
		this.hole2Region = hole2Region;
		this.billItemAnim = billItemAnim;
		this.waterItemAnim = waterItemAnim;
		this.specialPieceAnim = specialPieceAnim;
		this.grabBillAnimation = grabBillAnimation;
		this.grabWaterAnimation = grabWaterAnimation;
		this.grabSpecialPieceAnimation = grabSpecialPieceAnimation;
		billItemSize = new Vector2(0.7875f, 0.875f);
		waterItemSize = new Vector2(0.5625f, 0.75f);
		specialPieceItemSize = new Vector2(0.8125f, 0.775f);
		grabItemSize = new Vector2(1.875f, 1.6500001f);
		// Item hitboxes share the item sizes; init sets only their Y and update sets only their X.
		billRect = new Rectangle(0, 0, billItemSize.x, billItemSize.y);
		waterRect = new Rectangle(0, 0, waterItemSize.x, waterItemSize.y);
		specialPieceRect = new Rectangle(0, 0, specialPieceItemSize.x, specialPieceItemSize.y);
		grabAnimRect = new Rectangle(0, 0, grabItemSize.x, grabItemSize.y);
	}
	
	public void init(float posX, boolean active, boolean hasBillItem, int billValue, boolean hasWaterItem, boolean hasSpecialPieceItem, int region){
		rect.setPosition(posX, POS_Y);
		this.active = active;
		this.billValue = billValue;
		state = STATE_STILL;
		// An index above 6 uses the last image, so 9 picks index 6.
		hurdleRegion = hurdleRegions[region > 6 ? 6 : region];
		this.hasBillItem = hasBillItem;
		this.hasWaterItem = hasWaterItem;
		this.hasSpecialPiece = hasSpecialPieceItem;
		itemGrabbed = false;
		grabTime = 0;
		
		// Inactive stairs carry their item hitboxes one unit higher, matching the 1.5 offset
		// drawHole1 uses for items instead of the 0.5 used by draw.
		if(active){
			billRect.setY(rect.y + 0.5f);
			waterRect.setY(rect.y + 0.5f);
			specialPieceRect.setY(rect.y + 1f);
			grabAnimRect.setY(rect.y + 0.4f);
		}else{
			billRect.setY(rect.y + 1.5f);
			waterRect.setY(rect.y + 1.5f);
			specialPieceRect.setY(rect.y + 2f);
			grabAnimRect.setY(rect.y + 1.4f);
		}
		scaleX = INIT_SCALE_X;
		scaleY = INIT_SCALE_Y;
		stairAnimTime = 0f;
		stairAnimation = false;
	}
	
	public void update (float delta) {
		if(state == STATE_JUMPING){
			// Speed is 1.5 units per jump step spread over jumpTime; with jumpCount 2 and jumpTime
			// 0.5 it moves 6 units/s, so after 0.5 s it has covered the 3 units jump aimed for.
			// Frame steps rarely land exactly, which is why moveEnd snaps.
			rect.setPosition(rect.x - 1.5f * jumpCount / jumpTime * delta, rect.y);
		}else if(state == STATE_GOING_BACK){
			rect.setPosition(rect.x + 1.5f * jumpCount / jumpTime * delta, rect.y);
		}
		
		// Each hitbox follows X only while its flag is set; a bill of width 0.7875 centred on
		// width 1 sits 0.10625 right of rect.x.
		if(hasBillItem){
			billRect.setX(rect.x + (rect.width - billItemSize.x) * 0.5f);
		}
		if(hasWaterItem){
			waterRect.setX(rect.x + (rect.width - waterItemSize.x ) * 0.5f);
		}
		if(hasSpecialPiece){
			specialPieceRect.setX(rect.x + (rect.width - specialPieceItemSize.x ) * 0.5f);
		}
		if(hasBillItem || hasWaterItem || hasSpecialPiece){
			grabAnimRect.setX(rect.x + (rect.width - grabItemSize.x ) * 0.5f);
		}
		animTime += delta;
		// Once a grab has played for a full second all item flags drop, which also stops the grab
		// draw methods.
		if(itemGrabbed){
			grabTime += delta;
			if(grabTime >= GRAB_TTL){
				itemGrabbed = false;
				hasBillItem = false;
				hasWaterItem = false;
				hasSpecialPiece = false;
			}
		}
		
		if(stairAnimation){
			stairAnimTime += delta;
			// Linear ramp out and back; a quarter of the way in (0.0875 s) scaleX is 1.025 and
			// scaleY 0.975, and past 0.35 s both return to 1.
			if(stairAnimTime <= (ANIM_TIME / 2.0f)){
				scaleX = INIT_SCALE_X + (END_SCALE_X - INIT_SCALE_X) * (stairAnimTime / (ANIM_TIME / 2.0f));
				scaleY = INIT_SCALE_Y + (END_SCALE_Y - INIT_SCALE_Y) * (stairAnimTime / (ANIM_TIME / 2.0f));
			}else if(stairAnimTime <= ANIM_TIME){
				scaleX = END_SCALE_X + (INIT_SCALE_X - END_SCALE_X) * ((stairAnimTime - (ANIM_TIME / 2.0f)) / (ANIM_TIME / 2.0f));
				scaleY = END_SCALE_Y + (INIT_SCALE_Y - END_SCALE_Y) * ((stairAnimTime - (ANIM_TIME / 2.0f)) / (ANIM_TIME / 2.0f));
			}else{
				scaleX = INIT_SCALE_X;
				scaleY = INIT_SCALE_Y;
				stairAnimTime = 0f;
				stairAnimation = false;
			}
		}

	}
	
	/**
	 * The state stays jumping, and the stair keeps sliding, until moveEnd is called.
	 */
	public void jump(float jumpTime, float jumpCount){
		this.jumpTime = jumpTime;
		this.jumpCount = jumpCount;
		newPosX = rect.x - 1.5f * jumpCount;
		state = STATE_JUMPING;
	}
	
	/**
	 * Places the stair exactly at the computed target, removing drift from per-frame steps.
	 */
	public void moveEnd(){
		state = STATE_STILL;
		rect.setPosition(newPosX, POS_Y);
	}
	
	/**
	 * Restarts from zero even if a squash is already running.
	 */
	public void animate(){
		stairAnimation = true;
		stairAnimTime = 0f;
	}
	
	/**
	 * A return slide is always one step of 1.5 units to the right.
	 */
	public void goBack(float jumpTime){
		state = STATE_GOING_BACK;
		newPosX = rect.x + 1.5f;
		this.jumpTime = jumpTime;
		jumpCount = 1;
	}
	
	public void draw (SpriteBatch batcher) {
		batcher.draw(shadowRegion, rect.getX() - 0.2f, rect.getY(), 1.2f, 0.24f);
		// The origin is the bottom centre, so the squash widens and flattens the stair around its
		// base.
		batcher.draw(hurdleRegion, rect.x, rect.y + 0.07f, rect.width * 0.5f, 0, rect.width, rect.height, scaleX, scaleY, 0);
		
		// The else-if chain draws a single item per stair, with bill before water before special
		// piece.
		if(hasBillItem || hasWaterItem || hasSpecialPiece){
			float posY = rect.getY() + 0.5f;
			if(hasBillItem && !itemGrabbed){
				float posX = rect.x + (rect.width - billItemSize.x) * 0.5f;
				batcher.draw(billItemAnim.getKeyFrame(animTime), posX, posY, billItemSize.x, billItemSize.y);
			} else if(hasWaterItem && !itemGrabbed){
				float posX = rect.x + (rect.width - waterItemSize.x) * 0.5f;
				batcher.draw(waterItemAnim.getKeyFrame(animTime), posX, posY, waterItemSize.x, waterItemSize.y);
			} else if(hasSpecialPiece && !itemGrabbed){
				float posX = rect.x + (rect.width - specialPieceItemSize.x) * 0.5f;
				batcher.draw(specialPieceAnim.getKeyFrame(animTime), posX, posY + 0.25f, specialPieceItemSize.x, specialPieceItemSize.y);
			}
		}
	}
	
	/**
	 * Draws the hole with its item 1.5 units above, matching the raised hitboxes of inactive
	 * stairs.
	 */
	public void drawHole1(SpriteBatch batcher){
		batcher.draw(hole1Region, rect.getX() - 0.25f, rect.getY(), 1.5f, 0.3f);
		if(hasBillItem || hasWaterItem || hasSpecialPiece){
			float posY = rect.getY() + 1.5f;
			if(hasBillItem && !itemGrabbed){
				float posX = rect.x + (rect.width - billItemSize.x) * 0.5f;
				batcher.draw(billItemAnim.getKeyFrame(animTime), posX, posY, billItemSize.x, billItemSize.y);
			} else if(hasWaterItem && !itemGrabbed){
				float posX = rect.x + (rect.width - waterItemSize.x) * 0.5f;
				batcher.draw(waterItemAnim.getKeyFrame(animTime), posX, posY, waterItemSize.x, waterItemSize.y);
			} else if(hasSpecialPiece && !itemGrabbed){
				float posX = rect.x + (rect.width - specialPieceItemSize.x) * 0.5f;
				batcher.draw(specialPieceAnim.getKeyFrame(animTime), posX, posY + 0.25f, specialPieceItemSize.x, specialPieceItemSize.y);
			}
		}
	}
	
	/**
	 * The effect is 1.875 wide, so centring it over the stair places it 0.4375 left of rect.x; it
	 * starts at the first frame because grabTime starts at zero.
	 */
	public void drawGrabItem(SpriteBatch batcher){
		if(hasBillItem || hasWaterItem || hasSpecialPiece){
			float posY = rect.getY() + 0.5f;
			if(hasBillItem && itemGrabbed){
				float posX = rect.x + (rect.width - grabItemSize.x) * 0.5f;
				batcher.draw(grabBillAnimation.getKeyFrame(grabTime), posX, posY - 0.4f, grabItemSize.x, grabItemSize.y);
			} else if(hasWaterItem && itemGrabbed){
				float posX = rect.x + (rect.width - grabItemSize.x) * 0.5f;
				batcher.draw(grabWaterAnimation.getKeyFrame(grabTime), posX, posY - 0.4f, grabItemSize.x, grabItemSize.y);
			} else if(hasSpecialPiece && itemGrabbed){
				float posX = rect.x + (rect.width - grabItemSize.x) * 0.5f;
				batcher.draw(grabSpecialPieceAnimation.getKeyFrame(grabTime), posX, posY - 0.4f + 0.25f, grabItemSize.x, grabItemSize.y);
			}
		}
	}
	
	/**
	 * Same effect as drawGrabItem, raised to the hole item height.
	 */
	public void drawGrabItemHole(SpriteBatch batcher){
		if(hasBillItem || hasWaterItem || hasSpecialPiece){
			float posY = rect.getY() + 1.5f;
			if(hasBillItem && itemGrabbed){
				float posX = rect.x + (rect.width - grabItemSize.x) * 0.5f;
				batcher.draw(grabBillAnimation.getKeyFrame(grabTime), posX, posY - 0.4f, grabItemSize.x, grabItemSize.y);
			} else if(hasWaterItem && itemGrabbed){
				float posX = rect.x + (rect.width - grabItemSize.x) * 0.5f;
				batcher.draw(grabWaterAnimation.getKeyFrame(grabTime), posX, posY - 0.4f, grabItemSize.x, grabItemSize.y);
			} else if(hasSpecialPiece && itemGrabbed){
				float posX = rect.x + (rect.width - grabItemSize.x) * 0.5f;
				batcher.draw(grabSpecialPieceAnimation.getKeyFrame(grabTime), posX, posY - 0.4f + 0.25f, grabItemSize.x, grabItemSize.y);
			}
		}
	}
	
	/**
	 * Second hole layer, drawn without items and 0.1 lower.
	 */
	public void drawHole2(SpriteBatch batcher){
		batcher.draw(hole2Region, rect.getX() - 0.25f, rect.getY() - 0.1f, 1.5f, 0.3f);
	}
	
	/**
	 * Unlike the draw chains, each flagged ungrabbed item gets its outline, so several can appear
	 * at once.
	 */
	public void debugBillAndWater(ShapeRenderer render){
		if(hasBillItem && !itemGrabbed){
			render.rect(billRect.x, billRect.y, billRect.width, billRect.height);
		}
		if(hasWaterItem && !itemGrabbed){
			render.rect(waterRect.x, waterRect.y, waterRect.width, waterRect.height);
		}
		if(hasSpecialPiece && !itemGrabbed){
			render.rect(specialPieceRect.x, specialPieceRect.y, specialPieceRect.width, specialPieceRect.height);
		}
	}

	/**
	 * Only state and animation time are cleared here; position, item flags and grab data keep
	 * their values until the next init.
	 */
	@Override
	public void reset() {
		this.state = STATE_STILL;
		this.animTime = 0;
	}

}
