package com.symenia.games.footballsoccerstar.screen.minigame.hooligans;

import static com.symenia.games.footballsoccerstar.HeadlessGame.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Slot;
import com.esotericsoftware.spine.attachments.RegionAttachment;
import com.symenia.games.footballsoccerstar.HeadlessGame;
import com.symenia.games.footballsoccerstar.enums.MinigameEnum;
import com.symenia.games.footballsoccerstar.go.hooligansgo.CharacterGO;
import com.symenia.games.footballsoccerstar.screen.minigame.Rounds;
import com.symenia.games.footballsoccerstar.world.hooligans.HooligansContactListener;

public class HooligansGameScreenTest {
	static final List<String> THROWN = Arrays.asList("egg", "orange", "tomato", "lemon", "watermelon");

	String prefs = HeadlessGame.newPrefsFolder();

	@After
	public void tearDown() {
		HeadlessGame.deletePrefsFolder(prefs);
	}

	/** A round in play where nothing is thrown or dropped but what the test throws. */
	static HooligansGameScreen quietRound(HeadlessGame run) {
		run.game.setScreen(new LoadAssetsHooligansScreen(run.game));
		HooligansGameScreen round = Rounds.play(run, HooligansGameScreen.class, 640, 400);
		quiet(round);
		round.starShowed = true;
		return round;
	}

	static void quiet(HooligansGameScreen round) {
		round.nextProjectileTime = round.nextBillTime = round.nextEnergyTime = 1000;
	}

	static Array<Body> bodies(HooligansGameScreen round) {
		Array<Body> bodies = new Array<Body>();
		round.world.getBodies(bodies);
		return bodies;
	}

	/** The centre of the slot's picture, where the character is drawn. */
	static Vector2 drawn(HeadlessGame run, String name) {
		Slot slot = run.game.characterManager.mainCharacterSkeleton.findSlot(name);
		float[] vertices = new float[8];
		((RegionAttachment) slot.getAttachment()).computeWorldVertices(slot.getBone(), vertices, 0, 2);
		return new Vector2((vertices[0] + vertices[4]) / 2, (vertices[1] + vertices[5]) / 2);
	}

	/** Each collider of the character lies on the picture of its slot. */
	static void assertCollidersOnTheCharacter(HeadlessGame run, HooligansGameScreen round) {
		int colliders = 0;
		for (Body body : bodies(round))
			if (body.getType() == BodyType.StaticBody && !"ground".equals(body.getUserData())) {
				Vector2 drawn = drawn(run, (String) body.getUserData());
				assertEquals(drawn.x, body.getPosition().x, 0.01f);
				assertEquals(drawn.y, body.getPosition().y, 0.01f);
				colliders++;
			}
		assertEquals(11, colliders);
	}

	/** Lets the screen throw or drop one item, then sets it at the point with the velocity. */
	static Body drop(HooligansGameScreen round, Runnable thrower, float x, float y, float vx, float vy) {
		Array<Body> before = new Array<Body>();
		for (Body body : bodies(round))
			if (body.isActive())
				before.add(body);
		thrower.run();
		// Throwing sets the time to the next one of its kind.
		quiet(round);
		round.world.clearForces();
		for (Body body : bodies(round))
			if (body.isActive() && body.getType() == BodyType.DynamicBody && !before.contains(body, true)) {
				body.setTransform(x, y, 0);
				body.setAngularVelocity(0);
				body.setLinearVelocity(vx, vy);
				return body;
			}
		throw new AssertionError("nothing thrown");
	}

	/** Lets the star of the round show up, then sets it still at the point. */
	static Body star(HeadlessGame run, HooligansGameScreen round, float x, float y) {
		round.canShowStar = true;
		round.starShowed = false;
		round.showStarTime = -1;
		run.frame();
		round.world.clearForces();
		round.starGO.body.setTransform(x, y, 0);
		round.starGO.body.setLinearVelocity(0, 0);
		return round.starGO.body;
	}

	/** The animation the character plays. */
	static String animation(HooligansGameScreen round) {
		return ((AnimationState) field(round.character, "animation")).getCurrent(0).getAnimation().getName();
	}

	/** The minigame runs at the 60 frames a second of the desktop start. */
	HeadlessGame title() {
		HeadlessGame run = Rounds.title(prefs);
		run.delta = 1 / 60f;
		return run;
	}

	@Test
	public void aRoundRunWithTheButtonsScoresEachThrownItemThatLandsAndReachesTheFinish() {
		HeadlessGame run = title();
		Rounds.farLevel(run);
		Rounds.card(run, MinigameEnum.MINIGAME_HOOLIGANS, "hooliganButton");
		final HooligansGameScreen round = Rounds.play(run, HooligansGameScreen.class, 640, 400);
		// Every thrown item that comes down on the grass while the round is on scores.
		final int[] landed = { 0 };
		round.world.setContactListener(new HooligansContactListener(round) {
			@Override
			public void beginContact(Contact contact) {
				Fixture a = contact.getFixtureA(), b = contact.getFixtureB();
				if ("ground".equals(a.getBody().getUserData()) && THROWN.contains(b.getBody().getUserData())
						|| "ground".equals(b.getBody().getUserData()) && THROWN.contains(a.getBody().getUserData()))
					landed[0]++;
				super.beginContact(contact);
			}
		});

		// Holding left runs the character to the left edge; letting go stops it.
		run.touch(round.leftButton, true);
		run.seconds(2);
		assertEquals(CharacterGO.STATE_RUN_LEFT, round.character.state);
		assertEquals(6.4f - round.screenWidth / 2, round.character.getX(), 0.001f);
		run.touch(round.leftButton, false);
		run.frame();
		assertEquals(CharacterGO.STATE_STILL, round.character.state);

		Rounds.finish(run, round);
		run.seconds(9);
		assertTrue(landed[0] > 5);
		assertEquals(landed[0], round.score);
		run.dispose();

		run = HeadlessGame.start(prefs);
		assertEquals(round.score, run.game.minigamesData.hooligansSaveData.highScore);
		assertEquals(500 + round.money, run.game.money.money);
		assertEquals(9, run.game.saveData.energy);
	}

	@Test
	public void aThrownItemScoresOnTheGrassAndHitsTheBodyPartItLandsOn() {
		HeadlessGame run = title();
		final HooligansGameScreen round = quietRound(run);
		Runnable thrower = new Runnable() {
			public void run() {
				round.newProjectile();
			}
		};

		drop(round, thrower, 2, 2, 0, 0);
		run.seconds(1.5f);
		assertEquals(1, round.score);
		assertEquals(CharacterGO.STATE_STILL, round.character.state);
		assertFalse(round.goldBallLost);

		assertCollidersOnTheCharacter(run, round);
		Vector2 head = drawn(run, "head");
		drop(round, thrower, head.x, head.y + 0.8f, 0, -2);
		run.seconds(0.5f);
		assertEquals(CharacterGO.STATE_DIZZY, round.character.state);
		assertEquals("Hit_Head", animation(round));
		assertTrue(round.goldBallLost);
		run.seconds(1.5f);
		assertEquals(CharacterGO.STATE_STILL, round.character.state);

		// Turned to the left, from the side, at the height of the arms and then of the legs.
		run.touch(round.leftButton, true);
		run.seconds(0.2f);
		run.touch(round.leftButton, false);
		run.frame();
		assertTrue(run.game.characterManager.mainCharacterSkeleton.getFlipX());
		assertCollidersOnTheCharacter(run, round);
		float x = drawn(run, "arm_right").x + 1;
		drop(round, thrower, x, (drawn(run, "arm_right").y + drawn(run, "arm_left").y) / 2, -4, 0);
		run.seconds(0.5f);
		assertEquals("Hit_Body", animation(round));
		run.seconds(1.5f);
		drop(round, thrower, x, (drawn(run, "leg_right").y + drawn(run, "leg_left").y) / 2, -4, 0);
		run.seconds(0.5f);
		assertEquals("Hit_Foot", animation(round));
		run.seconds(1.5f);
		// Items that hit the character score nothing.
		assertEquals(1, round.score);
	}

	@Test
	public void itemsToGrabPayOnceWhenTheyTouchTheCharacterAndNothingOnTheGrass() {
		HeadlessGame run = title();
		final HooligansGameScreen round = quietRound(run);
		Runnable bill = new Runnable() {
			public void run() {
				round.newBill();
			}
		};
		Runnable water = new Runnable() {
			public void run() {
				round.newEnergyBottle();
			}
		};
		float x = drawn(run, "head").x, y = drawn(run, "head").y + 1;

		drop(round, bill, 2, 2, 0, 0);
		run.seconds(1.5f);
		assertEquals(0, round.score + round.money);

		drop(round, bill, x, y, 0, -2);
		run.seconds(1);
		assertTrue(round.money >= round.dataGO.minBillAmount && round.money <= round.dataGO.maxBillAmount);
		assertEquals(CharacterGO.STATE_STILL, round.character.state);
		assertFalse(round.goldBallLost);

		// Water adds time up to the round's length.
		drop(round, water, x, y, 0, -2);
		float most = 0;
		for (int i = 0; i < 30; i++) {
			run.frame();
			most = Math.max(most, round.timer);
		}
		assertEquals(round.maxTime, most, 0);
		run.seconds(3);
		float timer = round.timer;
		drop(round, water, x, y, 0, -2);
		run.frames(30);
		assertEquals(timer - 30 * run.delta + round.dataGO.energyRecoveryTime, round.timer, 0.01f);

		// The star unlocks one piece, however many body parts it falls on at once, and leaves the
		// world.
		Body star = star(run, round, x, (drawn(run, "arm_right").y + drawn(run, "leg_left").y) / 2);
		int pieces = Rounds.pieces(run);
		run.seconds(1);
		assertEquals(pieces + 1, Rounds.pieces(run));
		assertNull(round.starGO);
		assertFalse(bodies(round).contains(star, true));
	}

	@Test
	public void aRestartClearsAStarLeftLyingSoTheNewRoundRunsOverItsPlace() {
		HeadlessGame run = title();
		HooligansGameScreen round = quietRound(run);
		Body star = star(run, round, 3, 1.5f);
		run.seconds(2);
		// The pause window's second button restarts.
		run.key(Keys.ESCAPE);
		run.seconds(1);
		run.tap(Rounds.pauseButton(round, 1));
		Rounds.start(run, round, 640, 400);
		quiet(round);
		round.starShowed = true;
		int pieces = Rounds.pieces(run);
		assertFalse(bodies(round).contains(star, true));
		run.touch(round.leftButton, true);
		run.seconds(1.5f);
		assertEquals(pieces, Rounds.pieces(run));
	}
}
