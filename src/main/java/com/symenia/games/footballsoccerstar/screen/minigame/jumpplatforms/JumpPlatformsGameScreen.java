/*
 * Runs a vertical jumping minigame in which the character climbs rows of platforms that alternate
 * between three and four per row, hopping left or right onto one of the two platforms above. The
 * constructor loads the JSON tuning data, sounds, atlases and animations once, and init resets a
 * run and builds four rows. render drains the timer and scrolls every row down during a jump; on
 * landing, finishJump rotates the bottom row to the top and rerolls its cracked and solid
 * platforms. Landing on a cracked platform starts a fall, which finishFalling resolves by moving
 * the character sideways on the same row. Water, bills and a special piece are counted down per
 * jump in addItems and collected in getPrizes.
 */
package com.symenia.games.footballsoccerstar.screen.minigame.jumpplatforms;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Json;
import com.symenia.games.footballsoccerstar.FootballSoccerStarGame;
import com.symenia.games.footballsoccerstar.asset.Assets;
import com.symenia.games.footballsoccerstar.enums.MinigameEnum;
import com.symenia.games.footballsoccerstar.go.jumpplatforms.CharacterGO;
import com.symenia.games.footballsoccerstar.go.jumpplatforms.JumpPlatformsDataGO;
import com.symenia.games.footballsoccerstar.go.jumpplatforms.PlatformGO;
import com.symenia.games.footballsoccerstar.input.JumpPlatformScreenInputProcessor;
import com.symenia.games.footballsoccerstar.screen.minigame.MinigameScreen;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class JumpPlatformsGameScreen extends MinigameScreen {
	
	/**
	 * Sub-state of a run, separate from the inherited screen state: jumps only start from IDLE,
	 * and render scrolls the rows only while JUMPING_LEFT or JUMPING_RIGHT.
	 */
	final int GAME_STATE_IDLE = 0;
	final int GAME_STATE_JUMPING_LEFT = 1;
	final int GAME_STATE_JUMPING_RIGHT = 2;
	final int GAME_STATE_FALLING = 3;
	
	/**
	 * World width of every platform sprite, solid or cracked; the x positions in initPlatforms are
	 * 2.7 apart, which leaves a 0.45 gap between platforms.
	 */
	final float PLATFORM_WIDTH = 2.25f;
	/**
	 * Distance the rows scroll in one jump, equal to the spacing between platform1Y and platform2Y
	 * (4.08 - 1.78 = 2.3), so after a jump each row sits where the row above it was.
	 */
	final float JUMP_MAX_MOVE = 2.3f;
	
	/**
	 * TYPE_2 means the character stands on a three-platform row, so from column i the row above is
	 * reached at i (left) or i + 1 (right). TYPE_1 means it stands on a four-platform row,
	 * reaching i - 1 (left) or i (right).
	 */
	final int PLATFORM_TYPE_1 = 1;
	final int PLATFORM_TYPE_2 = 2;

	/**
	 * Flips on every jump because row sizes alternate; a run starts as TYPE_2 on the
	 * three-platform bottom row.
	 */
	int platformType;
	
	/**
	 * Column of the platform the character stands on in row 0 or, during a jump, the column it is
	 * heading to in row 1.
	 */
	int platformIndex;
	int gameState;
	
	/**
	 * Countdowns measured in jumps: addItems lowers each by one per jump and places the item when
	 * it is due; init and addItems nudge them apart so that no two fall due on the same jump.
	 */
	int waterIndex;
	int billIndex;
	int starIndex;
	/**
	 * Set only when the special piece roll in init succeeds; otherwise starIndex stays -1.
	 */
	boolean canShowStar;
	
	/**
	 * Fixed heights of the four visible rows, bottom to top; finishJump snaps the rows back to
	 * these after every scroll.
	 */
	float platform1Y = 1.78f;
	float platform2Y = 4.08f;
	float platform3Y = 6.38f;
	float platform4Y = 8.68f;
	
	int validPathIndex;
	boolean itemsAdded;
	/**
	 * Four rows with index 0 at the bottom. Rows 0 and 2 start with three platforms and rows 1 and
	 * 3 with four; the pattern holds because finishJump only rotates the list.
	 */
	List<List<PlatformGO>> platforms;
	
	//Json data
	JumpPlatformsDataGO dataGO;
	
	/**
	 * Upper step numbers of the eight platform art bands. With an interval of 10, steps 1 to 10
	 * use platform1 art and step 71 onward uses platform8.
	 */
	int stairInterval1;
	int stairInterval2;
	int stairInterval3;
	int stairInterval4;
	int stairInterval5;
	int stairInterval6;
	int stairInterval7;
	int stairInterval8;
	/**
	 * Step number of the newest top row; it grows by one for each recycled row and is written into
	 * that row's stepIndex.
	 */
	int currStair;
	
	/**
	 * Distance scrolled so far in the current jump, compared against JUMP_MAX_MOVE in render.
	 */
	float jumpMove;
	
	/**
	 * Time spent in the current jump or fall; the fall uses it to time its sound and its end.
	 */
	float stateTime;
	
	Sound jump1Sound;
	Sound jump2Sound;
	Sound fallSound;
	Sound platformBreakSound;
	boolean fallingSoundPlayed;
	/**
	 * Chooses between the two jump sounds, so consecutive jumps alternate them.
	 */
	boolean evenJump;
	
	int leftCounter;
	int rightCounter;
	
	JumpPlatformScreenInputProcessor listener;
	CharacterGO character;
	
	Skin uiSkin;
	Button leftButton;
	Button rightButton;
	
	TextureAtlas atlas;
	TextureAtlas atlas2;
	TextureAtlas platformBrokenAtlas;
	
	Animation<TextureRegion> platformBrokenAnimation;
	Animation<TextureRegion> dustAnimation;
	
	JumpPlatformsBackground background;
	
	TextureRegion platform1Region;
	TextureRegion platform2Region;
	TextureRegion platform3Region;
	TextureRegion platform4Region;
	TextureRegion platform5Region;
	TextureRegion platform6Region;
	TextureRegion platform7Region;
	TextureRegion platform8Region;
	
	TextureRegion crackedPlatformRegion;
	TextureRegion brokenPlatformRegion;
	
	Animation<TextureRegion> isotonicBottleAnimation;
	Animation<TextureRegion> billAnimation;
	
	/**
	 * Shared clock for the looping item animations, advanced while the run is in play or waiting
	 * for its first tap.
	 */
	float animTime;
	
	/**
	 * Loads everything that stays fixed between runs; per-run state is reset separately in init.
	 */
	public JumpPlatformsGameScreen (FootballSoccerStarGame game) {
		super(game, 1, MinigameEnum.MINIGAME_JUMP_PLATFORMS);
		
		Json json = new Json();
		
		// Centres the camera on x = 6.4, the middle of both row layouts. The four-platform row
		// spans 1.225 to 9.325 + 2.25 = 11.575 and the three-platform row spans 2.575 to 10.225,
		// and both are centred on 6.4.
		camera.position.set(6.4f, camera.position.y, camera.position.z);
		
		platforms = new ArrayList<List<PlatformGO>>();
		
		dataGO = json.fromJson(JumpPlatformsDataGO.class, Gdx.files.internal("data/minigames/jumpplatforms/jumpplatformsData.json"));
		
		// Each threshold is a multiple of one configured step count and marks where the platform
		// art changes; render compares stepIndex against them in order.
		stairInterval1 = dataGO.stairTypesInterval;
		stairInterval2 = dataGO.stairTypesInterval * 2;
		stairInterval3 = dataGO.stairTypesInterval * 3;
		stairInterval4 = dataGO.stairTypesInterval * 4;
		stairInterval5 = dataGO.stairTypesInterval * 5;
		stairInterval6 = dataGO.stairTypesInterval * 6;
		stairInterval7 = dataGO.stairTypesInterval * 7;
		stairInterval8 = dataGO.stairTypesInterval * 8;
		
		maxTime = dataGO.maxTime;
		experienceFactor = dataGO.experienceFactor;
		
		jump1Sound = game.assetManager.get("sound/jumpplatformsscreen/jump1" + Assets.getSoundSuffix(), Sound.class);
		jump2Sound = game.assetManager.get("sound/jumpplatformsscreen/jump2" + Assets.getSoundSuffix(), Sound.class);
		fallSound = game.assetManager.get("sound/jumpplatformsscreen/fall" + Assets.getSoundSuffix(), Sound.class);
		platformBreakSound = game.assetManager.get("sound/jumpplatformsscreen/platform_break" + Assets.getSoundSuffix(), Sound.class);
		
		listener = new JumpPlatformScreenInputProcessor(this);
		// fallSpeed * jumpTime is the scroll speed render applies to the platforms, so the
		// character and the background are given the same value to stay in step.
		character = new CharacterGO(this, dataGO.jumpTime, dataGO.fallSpeed * dataGO.jumpTime);
		
		atlas = game.assetManager.get("atlas/jumpplatformsscreen.atlas", TextureAtlas.class);
		atlas2 = game.assetManager.get("atlas/jumpplatformsscreen2.atlas", TextureAtlas.class);
		platformBrokenAtlas = game.assetManager.get("atlas/platformbroken.atlas", TextureAtlas.class);
		
		// The break and dust animations play once at 30 frames per second and hold their last
		// frame, while the item animations below loop.
		platformBrokenAnimation = new Animation(1f/30f, platformBrokenAtlas.createSprites("platform_broken"), Animation.PlayMode.NORMAL);
		dustAnimation = new Animation(1f/30f, atlas.createSprites("dust"), Animation.PlayMode.NORMAL);
		
		background = new JumpPlatformsBackground(atlas, atlas2, dataGO.fallSpeed * dataGO.jumpTime);
		
		platform1Region = atlas.findRegion("platform1");
		platform2Region = atlas.findRegion("platform2");
		platform3Region = atlas.findRegion("platform3");
		platform4Region = atlas.findRegion("platform4");
		platform5Region = atlas.findRegion("platform5");
		platform6Region = atlas.findRegion("platform6");
		platform7Region = atlas.findRegion("platform7");
		platform8Region = atlas.findRegion("platform8");
		crackedPlatformRegion = atlas.findRegion("platform_cracked");
		brokenPlatformRegion = atlas.findRegion("platform_broken");
		
		TextureAtlas itemsAtlas = game.assetManager.get("atlas/items.atlas", TextureAtlas.class);

		isotonicBottleAnimation = new Animation(1f/16f, itemsAtlas.findRegions("water"), Animation.PlayMode.LOOP);
		billAnimation = new Animation(1f/15f, itemsAtlas.findRegions("bill"), Animation.PlayMode.LOOP);
		
		// Builds the HUD buttons here so that showHudStage has them to add.
		buildStage();
	}
	
	@Override
	public void showHudStage () {
		super.showHudStage();
		
		// The buttons are added after the base HUD, so they sit on top of it in the stage.
		game.hudStage.addActor(leftButton);
		game.hudStage.addActor(rightButton);
	}
	
	@Override
	public void buildStage () {
		// Clearing first drops any actors left on the shared HUD stage before the base HUD is
		// rebuilt.
		game.hudStage.clear();
		
		super.buildStage();
		
		uiSkin = game.assetManager.get("skin/hooligansui.json", Skin.class);
		
		leftButton = new Button(uiSkin, "leftbutton");
		rightButton = new Button(uiSkin, "rightbutton");
		
		// Overriding touchDown instead of clicked makes the jump fire on press, without waiting
		// for release.
		leftButton.addListener(new ClickListener() {
	         @Override
	         public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
	        	 leftButtonAction();
	        	 
	             return super.touchDown(event, x, y, pointer, button);
	         }
		});
		
		rightButton.addListener(new ClickListener() {
	         @Override
	         public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
	        	 rightButtonAction();
	        	 
	             return super.touchDown(event, x, y, pointer, button);
	         }
		});
		
		// Both buttons are 172 by 103 and sit 10 units in from the bottom corners; the right one
		// starts at the right edge minus 182 (172 + 10). Both take their y from the bottom-left
		// corner.
		leftButton.setBounds(bottomLeftHudCoords.x + 10, bottomLeftHudCoords.y + 10, 172, 103);
		rightButton.setBounds(bottomRightHudCoords.x - 182, bottomLeftHudCoords.y + 10, 172, 103);
	}
	
	@Override
	public void init () {
		super.init();

		leftCounter = 0;
		rightCounter = 0;
		
		background.init();
		
		// The first run shows the instructions; later runs wait behind the tap-to-start window.
		if (!game.minigamesData.jumpPlatformsSaveData.instructionsShown) {
			state = STATE_INSTRUCTIONS;
		} else {
			state = STATE_STILL;
			game.hudStage.addActor(tapToStartWindow);
		}
		
		character.init(game.characterManager.mainCharacters.getMainCharacters().get(game.characterManager.selectedMainCharacterIndex).isSpecialCharacter());
		
		// The character starts in the middle column (1) of the three-platform bottom row;
		// initPlatforms makes both platforms reachable from there solid.
		platformType = PLATFORM_TYPE_2;
		
		platformIndex = 1;
		
		currStair = 1;
		
		gameState = GAME_STATE_IDLE;
		
		waterIndex = MathUtils.random(dataGO.minWaterInterval, dataGO.maxWaterInterval);
		billIndex = MathUtils.random(dataGO.minBillInterval, dataGO.maxBillInterval);
		starIndex = -1;
		canShowStar = false;
		
		// The special piece is offered only if the chance roll passes and the manager still has
		// pieces available; only then is its countdown set.
		if (MathUtils.random() <= dataGO.specialPieceApparitionChance && game.specialPiecesManager.hasAvailablePieces()) {
			canShowStar = true;
			starIndex = MathUtils.random(dataGO.specialPieceApparitionMinInterval, dataGO.specialPieceApparitionMaxInterval);
		}
		
		initPlatforms();
		
		// Water is pushed past the star, then the bill past both, so the three countdowns differ.
		// For example, water 5, star 5 and bill 6 become water 6 and bill 7.
		while (waterIndex == starIndex) {
			waterIndex += 1;
		}	
		
		while (billIndex == waterIndex || billIndex == starIndex) {
			billIndex += 1;
		}
		
		// Limits addItems to one call per jump; render sets it at the halfway point and clears it
		// on landing.
		itemsAdded = false;
		
		evenJump = false;
	}
	
	/**
	 * Builds the four starting rows with stepIndex 1 to 4, leaving currStair at 4 so that the
	 * first recycled row gets step 5.
	 */
	private void initPlatforms () {
		platforms.clear();
		
		// Each row is an anonymous ArrayList filled by an instance initializer; the
		// serialVersionUID is there because ArrayList is Serializable.
		List<PlatformGO> platforms1 = new ArrayList<PlatformGO>() {
			private static final long serialVersionUID = 1L;
			{
				add(new PlatformGO(2.575f, platform1Y, currStair));
				add(new PlatformGO(5.275f, platform1Y, currStair));
				add(new PlatformGO(7.975f, platform1Y, currStair));
			}		
		};
		currStair++;
		
		List<PlatformGO> platforms2 = new ArrayList<PlatformGO>() {
			private static final long serialVersionUID = 1L;
			{
				add(new PlatformGO(1.225f, platform2Y, currStair));
				add(new PlatformGO(3.925f, platform2Y, currStair));
				add(new PlatformGO(6.625f, platform2Y, currStair));
				add(new PlatformGO(9.325f, platform2Y, currStair));
			}		
		};
		currStair++;
		
		List<PlatformGO> platforms3 = new ArrayList<PlatformGO>() {
			private static final long serialVersionUID = 1L;
			{
				add(new PlatformGO(2.575f, platform3Y, currStair));
				add(new PlatformGO(5.275f, platform3Y, currStair));
				add(new PlatformGO(7.975f, platform3Y, currStair));
			}		
		};
		currStair++;
		
		List<PlatformGO> platforms4 = new ArrayList<PlatformGO>() {
			private static final long serialVersionUID = 1L;
			{
				add(new PlatformGO(1.225f, platform4Y, currStair));
				add(new PlatformGO(3.925f, platform4Y, currStair));
				add(new PlatformGO(6.625f, platform4Y, currStair));
				add(new PlatformGO(9.325f, platform4Y, currStair));
			}		
		};
		
		// Row 1 is fixed: columns 1 and 2, the two targets from the starting column, are solid and
		// the outer two are cracked, so the first jump always lands safely.
		platforms2.get(0).type = 1;
		platforms2.get(1).type = 0;
		platforms2.get(2).type = 0;
		platforms2.get(3).type = 1;
		
		validPathIndex = MathUtils.random(1, 2);
		
		platforms.add(platforms1);
		platforms.add(platforms2);
		platforms.add(platforms3);
		platforms.add(platforms4);
		
		// Rows 2 and 3 are built in this order because each one derives its solid platforms from
		// the row below.
		resetPlatforms(2);
		resetPlatforms(3);
	}

	/**
	 * Marks every platform of the row as cracked (type 1) and then
	 * makes solid (type 0) the platforms reachable from the solid
	 * platforms of the row below.
	 */
	private void resetPlatforms (int platformIndex) {
		// Every platform is first made cracked and cleared of items and timers, because the
		// PlatformGO objects are reused when a row is recycled.
		for (int i = 0; i < platforms.get(platformIndex).size(); i++) {
			platforms.get(platformIndex).get(i).type = 1;
			platforms.get(platformIndex).get(i).hasWater = false;
			platforms.get(platformIndex).get(i).hasBill = false;
			platforms.get(platformIndex).get(i).hasStar = false;
			platforms.get(platformIndex).get(i).broken = false;
			platforms.get(platformIndex).get(i).itemGrabbed = false;
			platforms.get(platformIndex).get(i).steppedOn = false;
			platforms.get(platformIndex).get(i).grabTime = 0f;
			platforms.get(platformIndex).get(i).brokenAnimTime = 0;
			platforms.get(platformIndex).get(i).steppedOnTime = 0;
		}	
		
		// The size of the row below, 3 or 4, decides which columns above can be reached.
		int currPlatformsCount = platforms.get(platformIndex - 1).size();
		
		int goodPlatformsCount = 0;
		
		for (int i = 0; i < platforms.get(platformIndex - 1).size(); i++) {
			if (platforms.get(platformIndex - 1).get(i).type == 0) {
				int nextGoodPlatform = 0;
				
				// From column i of a three-platform row, the four-platform row above is reached at
				// i or i + 1, and one is chosen at random; for example, i = 2 picks column 2 or 3.
				if (currPlatformsCount == 3) {
					nextGoodPlatform = MathUtils.random(i, i + 1);
				} else 	if (currPlatformsCount == 4) {
					// From a four-platform row, the row above is reached at i - 1 or i, so the
					// edge columns have one target each: column 0 leads to 0 and column 3 leads to
					// 2.
					if (i == 0) {
						nextGoodPlatform = 0;
					} else if (i == 3) {
						nextGoodPlatform = 2;
					} else {
						nextGoodPlatform = MathUtils.random(i - 1, i);
					}
				}
					
				// Each solid platform below yields one solid platform above, so a path upward
				// always exists; two solid platforms below may pick the same target.
				platforms.get(platformIndex).get(nextGoodPlatform).type = 0;

				goodPlatformsCount++;
			}
		}
		
		// MathUtils.random(1) returns 0 or 1, so this holds half the time when a single platform
		// below is solid, giving a chance of a second solid platform above.
		if (goodPlatformsCount == 1 && MathUtils.random(1) <= .5f) {
			int goodPlatformIndex = 0;
			
			// Finds the column of that single solid platform; the loop keeps the last match, which
			// here is the only one.
			for (int i = 0; i < platforms.get(platformIndex - 1).size(); i++) {
				if (platforms.get(platformIndex - 1).get(i).type == 0) {
					goodPlatformIndex = i;
				}
			}
				
			// The second pick repeats the first rule, but column 0 is never set here, so a pick of
			// 0, or of the platform that is already solid, leaves the row with one solid platform.
			if (currPlatformsCount == 3) {
				int nextGoodPlatform = MathUtils.random(goodPlatformIndex, goodPlatformIndex + 1);
				
				if (nextGoodPlatform > 0 && nextGoodPlatform < 3) {
					platforms.get(platformIndex).get(nextGoodPlatform).type = 0;
				}
			} else if (currPlatformsCount == 4) {						
				// From a four-platform row only columns 1 and 2 have two targets, and only column
				// 1 above is ever added here; for example, column 2 below picks 1 or 2, and only a
				// pick of 1 adds a platform.
				if (goodPlatformIndex > 0 && goodPlatformIndex < 3) {
					int nextGoodPlatform = MathUtils.random(goodPlatformIndex - 1, goodPlatformIndex);
					
					if (nextGoodPlatform > 0 && nextGoodPlatform < 2) {
						platforms.get(platformIndex).get(nextGoodPlatform).type = 0;
					}
				}
			}
		}
	}
	
	/**
	 * Check all platforms for closest valid
	 * or the only possibly valid platform. 
	 */
	private void addItems (int platformIndex) {
		// Runs once per jump, so each countdown drops by one. starIndex keeps falling past zero
		// and is never reassigned, so the special piece is placed at most once per run.
		billIndex--;
		waterIndex--;
		starIndex--;
		
		// Row 1 starts with two solid platforms, and resetPlatforms never yields more solid
		// platforms above than the two the row below can lead to, so two slots are enough.
		int route1Index = -1, route2Index = -1;

		for (int i = 0; i < platforms.get(platformIndex).size(); i++) {
			if (platforms.get(platformIndex).get(i).type == 0) {
				if (route1Index == -1) {
					route1Index = i;
				} else if (route2Index == -1) {
					route2Index = i;
				} 
			}
		}

		// With two candidates, the item goes on the solid column nearer the character's target
		// column, and ties go to the second; rows 1 and 3 have the same size, so the columns line
		// up. For example, target 1 with solid columns 0 and 2 gives distances 1 and 1, so column
		// 2 gets the item.
		if (canShowStar && starIndex == 0) {
			if (route2Index == -1) {
				platforms.get(platformIndex).get(route1Index).hasStar = true;
			} else {
				if (Math.abs(this.platformIndex - route1Index) < Math.abs(this.platformIndex - route2Index)) {
					platforms.get(platformIndex).get(route1Index).hasStar = true;
				} else {
					platforms.get(platformIndex).get(route2Index).hasStar = true;
				}
			}
		}
		
		if (waterIndex <= 0) {
			if (route2Index == -1) {
				platforms.get(platformIndex).get(route1Index).hasWater = true;
			} else {
				if (Math.abs(this.platformIndex - route1Index) < Math.abs(this.platformIndex - route2Index)) {
					platforms.get(platformIndex).get(route1Index).hasWater = true;
				} else {
					platforms.get(platformIndex).get(route2Index).hasWater = true;
				}
			}
			
			// After placing water, its countdown restarts and is moved off the star and bill
			// countdowns, as in init.
			waterIndex = MathUtils.random(dataGO.minWaterInterval, dataGO.maxWaterInterval);
			
			while (waterIndex == starIndex || waterIndex == billIndex) {
				waterIndex++;
			}
		} 

		if (billIndex <= 0) {
			// The bill's value is rolled from the configured range and stored on the platform for
			// getPrizes.
			int billValue = MathUtils.random(dataGO.minBillValue, dataGO.maxBillValue);
			
			if (route2Index == -1) {
				platforms.get(platformIndex).get(route1Index).hasBill = true;
				platforms.get(platformIndex).get(route1Index).billValue = billValue;
			} else {
				if (Math.abs(this.platformIndex - route1Index) < Math.abs(this.platformIndex - route2Index)) {
					platforms.get(platformIndex).get(route1Index).hasBill = true;
					platforms.get(platformIndex).get(route1Index).billValue = billValue;
				} else {
					platforms.get(platformIndex).get(route2Index).hasBill = true;
					platforms.get(platformIndex).get(route2Index).billValue = billValue;
				}
			}
			
			billIndex = MathUtils.random(dataGO.minBillInterval, dataGO.maxBillInterval);
			
			while (billIndex == waterIndex || billIndex == starIndex) {
				billIndex++;
			}
		} 
	}
	
	@Override
	public void render (float delta) {
		// Until show sets screenLoaded, only the notification stage is drawn.
		if (screenLoaded) {
			super.render(delta);

			if (state == STATE_IN_PLAY) {
				// The timer is the energy bar: it drains in real time and ends the run when it
				// reaches zero.
				timer -= delta;
				statusBar.setEnergyValue(timer);
				
				if (timer <= 0) {
					timeUp();
				}
				
				for (int i = 0; i < platforms.size(); i++) {
					for (int j = 0; j < platforms.get(i).size(); j++) {
						platforms.get(i).get(j).update(delta);
					}
				}
				
				// During a jump the world moves, not the character: every row and its dust
				// rectangles scroll down at fallSpeed * jumpTime per second, and jumpMove tracks
				// the total.
				if (gameState == GAME_STATE_JUMPING_LEFT || gameState == GAME_STATE_JUMPING_RIGHT) {
					background.move(delta);
					
					stateTime += delta;
					jumpMove += dataGO.fallSpeed * dataGO.jumpTime * delta;
					
					for (int i = 0; i < platforms.size(); i++) {
						for (int j = 0; j < platforms.get(i).size(); j++) {
							platforms.get(i).get(j).rect.y -= dataGO.fallSpeed * dataGO.jumpTime * delta;
							platforms.get(i).get(j).dustRect1.y -= dataGO.fallSpeed * dataGO.jumpTime * delta;
							platforms.get(i).get(j).dustRect2.y -= dataGO.fallSpeed * dataGO.jumpTime * delta;
						}
					}
					
					// halfway through the jump the items of the top row are placed
					if (jumpMove >= JUMP_MAX_MOVE / 2 && !itemsAdded) {
						itemsAdded = true;
						
						addItems(3);
					}
					
					// After a full row spacing the jump ends. The overshoot goes to the
					// background, because finishJump snaps the rows to exact heights; for example,
					// jumpMove 2.34 leaves a diff of 0.04.
					if (jumpMove >= JUMP_MAX_MOVE) {
						itemsAdded = false;
						float diff = jumpMove - JUMP_MAX_MOVE;
						
						finishJump();
						
						background.moveOffset(diff);
					}
				} else if (gameState == GAME_STATE_FALLING) {
					stateTime += delta;
					
					// The fall sound starts a quarter second into the fall, and the flag makes it
					// play only once.
					if (stateTime >= 0.25f && !fallingSoundPlayed) {
						fallingSoundPlayed = true;
						
						game.soundManager.playSound(fallSound);
					}
					
					// After fallTime seconds the character is placed on a neighbouring platform of
					// the same row.
					if (stateTime >= dataGO.fallTime) {
						finishFalling();
					}
				}

				// Each broken platform advances its own animation clock, so every break starts
				// from its first frame.
				for (int i = 0; i < platforms.size(); i++) {
					for (int j = 0; j < platforms.get(i).size(); j++) {
						if (platforms.get(i).get(j).broken) {
							platforms.get(i).get(j).brokenAnimTime += delta;
						}
					}
				}
			}
			
			// The character also animates while the run waits for its first tap.
			if (state == STATE_IN_PLAY || state == STATE_STILL) {
				character.update(delta);
				
				animTime += delta;
			}
		
			game.batcher.begin();
			
			background.draw(game.batcher);
			
			// Solid platforms take their art from stepIndex. Each art band has its own height and
			// is drawn downward from rect.y, so rect.y is the surface the character stands on.
			for (int i = 0; i < platforms.size(); i++) {
				for (int j = 0; j < platforms.get(i).size(); j++) {
					if (platforms.get(i).get(j).type == 0) {
						if (platforms.get(i).get(j).stepIndex <= stairInterval1) {
							game.batcher.draw(platform1Region, platforms.get(i).get(j).rect.x, platforms.get(i).get(j).rect.y - 0.6f, PLATFORM_WIDTH, 0.6f);
						} else if (platforms.get(i).get(j).stepIndex <= stairInterval2) {
							game.batcher.draw(platform2Region, platforms.get(i).get(j).rect.x, platforms.get(i).get(j).rect.y - 0.54f, PLATFORM_WIDTH, 0.54f);

						} else if (platforms.get(i).get(j).stepIndex <= stairInterval3) {
							game.batcher.draw(platform3Region, platforms.get(i).get(j).rect.x, platforms.get(i).get(j).rect.y - 0.53f, PLATFORM_WIDTH, 0.53f);
						
						} else if (platforms.get(i).get(j).stepIndex <= stairInterval4) {
							game.batcher.draw(platform4Region, platforms.get(i).get(j).rect.x, platforms.get(i).get(j).rect.y - 0.57f, PLATFORM_WIDTH, 0.57f);
						
						} else if (platforms.get(i).get(j).stepIndex <= stairInterval5) {
							game.batcher.draw(platform5Region, platforms.get(i).get(j).rect.x, platforms.get(i).get(j).rect.y - 0.58f, PLATFORM_WIDTH, 0.58f);
						
						} else if (platforms.get(i).get(j).stepIndex <= stairInterval6) {
							game.batcher.draw(platform6Region, platforms.get(i).get(j).rect.x, platforms.get(i).get(j).rect.y - 0.54f, PLATFORM_WIDTH, 0.54f);
						
						} else if (platforms.get(i).get(j).stepIndex <= stairInterval7) {
							game.batcher.draw(platform7Region, platforms.get(i).get(j).rect.x, platforms.get(i).get(j).rect.y - 0.65f, PLATFORM_WIDTH, 0.65f);
						
						} else {
							game.batcher.draw(platform8Region, platforms.get(i).get(j).rect.x, platforms.get(i).get(j).rect.y - 0.7f, PLATFORM_WIDTH, 0.7f);
						}
						
						// The dust puff is drawn twice, the second copy mirrored by scaleX -1
						// about its left edge; adding the width to x keeps the mirrored copy
						// inside dustRect2.
						if (platforms.get(i).get(j).steppedOn) {
							game.batcher.draw(dustAnimation.getKeyFrame(platforms.get(i).get(j).steppedOnTime), platforms.get(i).get(j).dustRect1.x, platforms.get(i).get(j).dustRect1.y, platforms.get(i).get(j).dustRect1.width, platforms.get(i).get(j).dustRect1.height);
							game.batcher.draw(dustAnimation.getKeyFrame(platforms.get(i).get(j).steppedOnTime), platforms.get(i).get(j).dustRect2.x + platforms.get(i).get(j).dustRect2.width, platforms.get(i).get(j).dustRect2.y, 0, 0, platforms.get(i).get(j).dustRect2.width, platforms.get(i).get(j).dustRect2.height, -1, 1, 0);
						}
					} else {
						// An unbroken cracked platform is a thin strip; a broken one plays the
						// larger break animation, shifted to cover the platform.
						if (!platforms.get(i).get(j).broken) {
							game.batcher.draw(crackedPlatformRegion, platforms.get(i).get(j).rect.x, platforms.get(i).get(j).rect.y - 0.35f, 2.25f, 0.35f);
						} else {
							game.batcher.draw(platformBrokenAnimation.getKeyFrame(platforms.get(i).get(j).brokenAnimTime), platforms.get(i).get(j).rect.x - 0.3f, platforms.get(i).get(j).rect.y - 1.2f, 2.61f, 2.3f);
						}
					}
				}
			}
 			
			// The character is drawn after the platforms and before the items, so the items appear
			// in front of it.
			character.draw(game.batcher);
		
			// At most one item is drawn per platform, checking water, then bill, then star. An
			// uncollected item sits centred on top of its platform; a collected one plays its grab
			// animation at grabTime.
			for (int i = 0; i < platforms.size(); i++) {
				for (int j = 0; j < platforms.get(i).size(); j++) {
					if (platforms.get(i).get(j).hasWater && !platforms.get(i).get(j).itemGrabbed) {
						game.batcher.draw(isotonicBottleAnimation.getKeyFrame(animTime), platforms.get(i).get(j).rect.x + 0.5f * platforms.get(i).get(j).rect.width - 0.28125f, platforms.get(i).get(j).rect.y + platforms.get(i).get(j).rect.height, 0.28125f * 2, 0.375f * 2);
					} else if (platforms.get(i).get(j).hasWater && platforms.get(i).get(j).itemGrabbed) {
						game.batcher.draw(grabWaterAnimation.getKeyFrame(platforms.get(i).get(j).grabTime), platforms.get(i).get(j).rect.x + 0.5f * platforms.get(i).get(j).rect.width - 0.9375f, platforms.get(i).get(j).rect.y + platforms.get(i).get(j).rect.height - 0.5f, 0.9375f * 2 , 1.6500001f);
					} else if (platforms.get(i).get(j).hasBill && !platforms.get(i).get(j).itemGrabbed) {
						game.batcher.draw(billAnimation.getKeyFrame(animTime), platforms.get(i).get(j).rect.x + 0.5f * platforms.get(i).get(j).rect.width - 0.39375f, platforms.get(i).get(j).rect.y + platforms.get(i).get(j).rect.height, 0.39375f * 2, 0.4375f * 2);
					} else if (platforms.get(i).get(j).hasBill && platforms.get(i).get(j).itemGrabbed) {
						game.batcher.draw(grabBillAnimation.getKeyFrame(platforms.get(i).get(j).grabTime), platforms.get(i).get(j).rect.x + 0.5f * platforms.get(i).get(j).rect.width - 0.9375f, platforms.get(i).get(j).rect.y + platforms.get(i).get(j).rect.height - 0.5f, 0.9375f * 2 , 1.6500001f);
					} else if (platforms.get(i).get(j).hasStar && !platforms.get(i).get(j).itemGrabbed) {
						game.batcher.draw(specialPieceAnim.getKeyFrame(animTime), platforms.get(i).get(j).rect.x + 0.5f * platforms.get(i).get(j).rect.width - 0.40625f, platforms.get(i).get(j).rect.y + platforms.get(i).get(j).rect.height, 0.40625f * 2, 0.3875f * 2);
					} else if (platforms.get(i).get(j).hasStar && platforms.get(i).get(j).itemGrabbed) {
						game.batcher.draw(grabSpecialPieceAnimation.getKeyFrame(platforms.get(i).get(j).grabTime), platforms.get(i).get(j).rect.x + 0.5f * platforms.get(i).get(j).rect.width - 0.9375f, platforms.get(i).get(j).rect.y + platforms.get(i).get(j).rect.height - 0.5f, 0.9375f * 2 , 1.6500001f);
					}
				}
			}
			
			game.batcher.end();

			game.hudStage.act();
			game.hudStage.draw();
			
			// The instructions board is drawn over the HUD until it has been shown once.
			if (state == STATE_INSTRUCTIONS && !game.minigamesData.jumpPlatformsSaveData.instructionsShown) {
				drawInstructionsBoard();
			}
			
			updateScreenState(delta);
		}
		
		game.notificationStage.draw();
	}
	
	/**
	 * Called from render when the scroll completes. platformIndex already names the landing column
	 * in row 1, which becomes row 0 after the rotation.
	 */
	public void finishJump () {
		gameState = GAME_STATE_IDLE;
		
		character.setPlatformIndex(platformIndex);
		
		// Rotating by -1 moves the old bottom row to the top, so its PlatformGO objects are reused
		// rather than recreated.
		Collections.rotate(platforms, -1);
	
		// Snapping each row to its fixed height removes the drift left by per-frame scrolling; the
		// dust rectangles sit 0.2 below the surface.
		for (int i = 0; i < platforms.get(0).size(); i++) {
			platforms.get(0).get(i).rect.y = platform1Y;
			platforms.get(0).get(i).dustRect1.y = platform1Y - 0.2f;
			platforms.get(0).get(i).dustRect2.y = platform1Y - 0.2f;
		}
		
		for (int i = 0; i < platforms.get(1).size(); i++) {
			platforms.get(1).get(i).rect.y = platform2Y;
			platforms.get(1).get(i).dustRect1.y = platform2Y - 0.2f;
			platforms.get(1).get(i).dustRect2.y = platform2Y - 0.2f;
		}
		
		for (int i = 0; i < platforms.get(2).size(); i++) {
			platforms.get(2).get(i).rect.y = platform3Y;
			platforms.get(2).get(i).dustRect1.y = platform3Y - 0.2f;
			platforms.get(2).get(i).dustRect2.y = platform3Y - 0.2f;
		}
		
		// The recycled top row gets the next step number, which decides its art band.
		currStair++;
		
		for (int i = 0; i < platforms.get(3).size(); i++) {
			platforms.get(3).get(i).rect.y = platform4Y;
			platforms.get(3).get(i).stepIndex = currStair;
			platforms.get(3).get(i).dustRect1.y = platform4Y - 0.2f;
			platforms.get(3).get(i).dustRect2.y = platform4Y - 0.2f;
		}
		
		// The new top row rerolls its cracked and solid platforms from the row now below it, which
		// also clears anything left from its time at the bottom.
		resetPlatforms(3);
		
		getPrizes();

		// Landing on a cracked platform breaks it and starts a fall; the run goes on, but the
		// golden ball can no longer be earned.
		if (platforms.get(0).get(platformIndex).type == 1) {
			game.soundManager.playSound(platformBreakSound);
			
			platforms.get(0).get(platformIndex).broken = true;
			
			stateTime = 0;
			
			gameState = GAME_STATE_FALLING;
			fallingSoundPlayed = false;
			
			character.fall();
			
			goldBallLost = true;
		} else {
			platforms.get(0).get(platformIndex).steppedOn = true;
		}
		
		// The score counts landings, including those on cracked platforms; because it rises by one
		// at a time, each equality check below can match at most once.
		score++;
		statusBar.setScore(score);
		
		if (score == medalScores.jumpPlatformsGame.goldenBall && !goldBallLost) {
			goldBallObtained = true;
		}
		
		// The golden shoe requires its score to be reached within the configured play time.
		if (score == medalScores.jumpPlatformsGame.goldenShoeScore && playTime <= medalScores.jumpPlatformsGame.goldenShoeTime) {
			goldShoeObtained = true;
		}
	}
	
	/**
	 * Collects the item on the character's platform in row 0, taking only one per landing because
	 * the branches are exclusive. Water adds energy capped at maxTime: with maxTime 30, timer 25
	 * and recovery 10, the timer becomes 30.
	 */
	private void getPrizes () {
		if (platforms.get(0).get(platformIndex).hasWater) {
			timer += dataGO.energyRecoveryTime;
			
			if (timer > dataGO.maxTime) {
				timer = dataGO.maxTime;
			}
			
			statusBar.setEnergyValue(timer);
			
			platforms.get(0).get(platformIndex).itemGrabbed = true;

			game.soundManager.playSound(grabWaterSound);
		} else if (platforms.get(0).get(platformIndex).hasBill) {
			money += platforms.get(0).get(platformIndex).billValue;
			
			statusBar.setMoney(money);

			platforms.get(0).get(platformIndex).itemGrabbed = true;

			game.soundManager.playSound(grabBillSound);
		} else if (platforms.get(0).get(platformIndex).hasStar) {
			platforms.get(0).get(platformIndex).itemGrabbed = true;
			
			// The special piece call is given the HUD stage and popup skin, and its result is kept
			// in unlockedCharacter.
			unlockedCharacter = game.specialPiecesManager.unlockPiece(game.hudStage, popupSkin);
		}
	}
	
	/**
	 * Moves the character to a neighbouring platform after a fall.
	 * At the row edges the only neighbour is used; otherwise a
	 * neighbour with an item, or the one opposite a cracked
	 * neighbour, is chosen, then the side of the first item found
	 * in the rows above, and otherwise a random side.
	 */
	private void finishFalling () {
		// The character stays on row 0 and only its column changes, so platformType is left as it
		// is.
		gameState = GAME_STATE_IDLE;
		
		// Edge columns have only one neighbour, which is taken whatever its state.
		if (platformIndex == 0) {
			platformIndex++;
		} else if (platformIndex == platforms.get(0).size() - 1) {
			platformIndex--;
		} else {
			// Right is taken when it holds an item or when the left neighbour is cracked, and left
			// by the mirror rule. Right is checked first, so with items on both sides the
			// character moves right.
			if (platforms.get(0).get(platformIndex + 1).hasBill || platforms.get(0).get(platformIndex + 1).hasWater || platforms.get(0).get(platformIndex + 1).hasStar
					|| platforms.get(0).get(platformIndex - 1).type == 1) {
				platformIndex++;
			} else if (platforms.get(0).get(platformIndex - 1).hasBill || platforms.get(0).get(platformIndex - 1).hasWater || platforms.get(0).get(platformIndex - 1).hasStar
					|| platforms.get(0).get(platformIndex + 1).type == 1) {
				platformIndex--;
			} else {
				// Searches rows 1 to 3 from the bottom. The break leaves only the inner loop, and
				// the itemIndex < 0 test stops later rows from replacing the first match, so the
				// leftmost item of the lowest row wins.
				int itemIndex = -1;
				
				for (int i = 1; i < platforms.size(); i++) {
					for (int j = 0; j < platforms.get(i).size(); j++) {
						if ((platforms.get(i).get(j).hasBill || platforms.get(i).get(j).hasWater || platforms.get(i).get(j).hasStar) && itemIndex < 0) {
							itemIndex = j;
							break;
						}
					}
				}
				
				// Steps toward that item's column, going right on a tie; from column 1 with the
				// item in column 0, the distances are 0 and 2, so the character moves left.
				if (itemIndex > -1) {
					if (Math.abs(platformIndex - 1 - itemIndex) < Math.abs(platformIndex + 1 - itemIndex)) {
						platformIndex--;
					} else {
						platformIndex++;
					}
				} else {
					if (MathUtils.randomBoolean()) {
						platformIndex++;
					} else {
						platformIndex--;
					}
				}
			}
		}
		
		character.setPlatformIndex(platformIndex);
		
		// The item on the new platform is collected just as on a normal landing.
		getPrizes();
	}

	@Override
	public void show () {
		// The HUD buttons are added before the base show runs, and input then goes to this
		// screen's own processor.
		showHudStage();
		super.show();

		Gdx.input.setInputProcessor(listener);
		
		game.trackerManager.sendScreenView("Under Construction Minigame Screen");
		
		// Setting screenLoaded last is what lets render start drawing.
		screenLoaded = true;
	}
	
	public void leftButtonAction () {
		// A jump is accepted while the run is in play or waiting to start, provided no jump or
		// fall is under way; render advances the jump only while in play.
		if ((state == STATE_IN_PLAY || state == STATE_STILL) && gameState == GAME_STATE_IDLE) {
			stateTime = 0;
			jumpMove = 0;
		
			// The sound plays and the alternation flips before the edge check below, whether or
			// not a jump starts.
			if (!evenJump) {
				game.soundManager.playSound(jump1Sound);
			} else {
				game.soundManager.playSound(jump2Sound);
			}
			
			evenJump = !evenJump;
			
			// On a four-platform row the left target is column i - 1, so the index drops; at
			// column 0 there is no left target and no jump starts.
			if (platformType == PLATFORM_TYPE_1) {
				if (platformIndex > 0) {
					platformIndex--;
	
					platformType = PLATFORM_TYPE_2;
					
					gameState = GAME_STATE_JUMPING_LEFT;
					character.jumpLeft();
				}
			} else if (platformType == PLATFORM_TYPE_2) {
				// On a three-platform row the left target keeps the same column index in the
				// four-platform row above.
				platformType = PLATFORM_TYPE_1;
				
				gameState = GAME_STATE_JUMPING_LEFT;
				character.jumpLeft();
			}
		}
	}
	
	/**
	 * Mirrors leftButtonAction, except that the column index changes when jumping from a
	 * three-platform row instead.
	 */
	public void rightButtonAction () {
		if ((state == STATE_IN_PLAY || state == STATE_STILL) && gameState == GAME_STATE_IDLE) {
			stateTime = 0;
			jumpMove = 0;
			
			if (!evenJump) {
				game.soundManager.playSound(jump1Sound);
			} else {
				game.soundManager.playSound(jump2Sound);
			}
			
			evenJump = !evenJump;
			
			if (platformType == PLATFORM_TYPE_1) {
				// On a four-platform row the right target keeps column i in the row above; column
				// 3 has no right target, so no jump starts.
				if (platformIndex < 3) {
					platformType = PLATFORM_TYPE_2;
					
					gameState = GAME_STATE_JUMPING_RIGHT;
					character.jumpRight();
				}
			} else if (platformType == PLATFORM_TYPE_2) {
				platformType = PLATFORM_TYPE_1;
				
				// From a three-platform row the right target is column i + 1 in the row above.
				platformIndex++;
				
				gameState = GAME_STATE_JUMPING_RIGHT;
				character.jumpRight();
			}
		}
	}

	@Override
	public void dispose() {
		// Only the base cleanup runs here; this screen's assets come from the shared asset
		// manager.
		super.dispose();
	}
}
