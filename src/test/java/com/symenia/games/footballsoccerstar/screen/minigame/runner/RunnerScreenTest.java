/*
 * Plays the runner minigame headlessly and checks its rules against what a scripted player sees.
 * Each test reaches a RunnerScreen through the Rounds helpers and then drives it with a Player.
 * Each frame, Player collects the round's obstacles, waters, bills and star, which it reads by
 * reflection, and asks choose for a key for each one newly in reach. It holds that key until the
 * thing has gone behind, and reports each thing that leaves through passed. Tests override choose
 * and passed to follow a plan and record outcomes, then compare Player's own score and trip counts
 * with the round's.
 */
package com.symenia.games.footballsoccerstar.screen.minigame.runner;

import static com.symenia.games.footballsoccerstar.HeadlessGame.field;
import static com.symenia.games.footballsoccerstar.screen.minigame.Rounds.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.math.Rectangle;
import com.symenia.games.footballsoccerstar.HeadlessGame;
import com.symenia.games.footballsoccerstar.enums.MinigameEnum;
import com.symenia.games.footballsoccerstar.go.runnergo.BillGO;
import com.symenia.games.footballsoccerstar.go.runnergo.CharacterGO;
import com.symenia.games.footballsoccerstar.go.runnergo.ObstacleGO;
import com.symenia.games.footballsoccerstar.go.runnergo.RunnerDataGO;
import com.symenia.games.footballsoccerstar.go.runnergo.StarGO;
import com.symenia.games.footballsoccerstar.go.runnergo.WaterGO;
import com.symenia.games.footballsoccerstar.screen.minigame.MinigameScreen;
import com.symenia.games.footballsoccerstar.screen.minigame.Rounds;

public class RunnerScreenTest {
	/** The runner's standing box spans x 2.125..2.875; things are met this far ahead of it. */
	static final float AHEAD = 3.7f, BEHIND = 2f;

	/**
	 * JUnit makes a new instance for each test, so each test gets its own preferences folder,
	 * which tearDown deletes; saved data cannot carry over from one test to the next.
	 */
	String prefs = HeadlessGame.newPrefsFolder();

	@After
	public void tearDown() {
		HeadlessGame.deletePrefsFolder(prefs);
	}

	static RunnerScreen round(HeadlessGame run) {
		// The round is reached by loading the runner's assets directly, without going through its
		// card, and then played with the same arguments that the card-started test uses.
		run.game.setScreen(new LoadAssetsRunnerScreen(run.game));
		return Rounds.play(run, RunnerScreen.class, 10, 400);
	}

	static float y(HeadlessGame run) {
		// The height is read from the main character skeleton, so the jump checks measure the
		// drawn runner rather than the CharacterGO rectangle.
		return run.game.characterManager.mainCharacterSkeleton.getY();
	}

	/**
	 * Plays the runner frame by frame the way a player does: when something comes within reach it asks
	 * what to do about it, and holds that key (or button) until the thing has passed.
	 */
	static class Player {
		final HeadlessGame run;
		final RunnerScreen round;
		final boolean buttons;
		/**
		 * These three lists are the round's own lists, read by reflection, so they change as the
		 * round spawns and removes things.
		 */
		final List<ObstacleGO> obstacles;
		final List<BillGO> bills;
		final List<WaterGO> waters;
		/**
		 * Things already seen in reach and not yet passed; it ensures choose runs only once for
		 * each thing.
		 */
		final List<Object> met = new ArrayList<Object>();
		/**
		 * The thing the held key answers; it is only meaningful while held is not 0.
		 */
		Object target;
		/**
		 * held is the key code being held, or 0 when no key is down; frames counts the frames
		 * since that key went down.
		 */
		int held, frames;
		/** What the rules score for the frames played: a point per obstacles interval run untripped. */
		int score, trips;
		/**
		 * Play time built up since the last point scored, counted only over frames that are in
		 * play and untripped.
		 */
		float interval;

		Player(HeadlessGame run, RunnerScreen round, boolean buttons) {
			this.run = run;
			this.round = round;
			this.buttons = buttons;
			obstacles = field(round, "obstacles");
			bills = field(round, "bills");
			waters = field(round, "waters");
		}

		/** The key for a thing coming: W jumps the low hurdles, S slides under the high ones, the rest is run through. */
		int choose(Object thing) {
			if (thing instanceof ObstacleGO)
				return ((ObstacleGO) thing).type.startsWith("1") ? Keys.W : Keys.S;
			// A 0 result means run through with no key; frame presses nothing for it.
			return 0;
		}

		/** Called once a thing met has passed the runner. */
		void passed(Object thing) {
		}

		static Rectangle rect(Object thing) {
			// The rectangle is chosen by runtime type, and anything that is not an obstacle, bill
			// or water is cast to StarGO.
			return thing instanceof ObstacleGO ? ((ObstacleGO) thing).rect : thing instanceof BillGO ? ((BillGO) thing).rect
					: thing instanceof WaterGO ? ((WaterGO) thing).rect : ((StarGO) thing).rect;
		}

		void input(int key, boolean down) {
			if (buttons)
				run.touch(key == Keys.W ? round.jumpButton : round.slideButton, down);
			else if (down)
				Gdx.input.getInputProcessor().keyDown(key);
			else
				Gdx.input.getInputProcessor().keyUp(key);
		}

		/** Restarts from the pause window, letting go of any key first. */
		void restart() {
			// The held key is released before restarting so the new round does not begin with a
			// key down, and met is emptied because the old round's things are gone.
			if (held != 0)
				input(held, false);
			held = 0;
			met.clear();
			Rounds.restart(run, round);
		}

		void frame() {
			// The lists are copied before the frame so the round can change its own lists inside
			// run.frame. This copy is also the set of things checked at the end of the frame.
			List<Object> things = new ArrayList<Object>(obstacles);
			things.addAll(waters);
			things.addAll(bills);
			// The star is a single field that is null when no star is out, so it is read again
			// each frame.
			StarGO star = field(round, "star");
			if (star != null)
				things.add(star);
			for (Object thing : things) {
				float x = rect(thing).x;
				// A thing is in reach once its left edge is past the standing box's right edge
				// (2.875) and closer than AHEAD. It is added to met even when no key is pressed
				// for it, so it is never answered later.
				if (x < AHEAD && x > 2.875f && !met.contains(thing)) {
					met.add(thing);
					int key = choose(thing);
					// Only one key is held at a time and none is pressed while tripped. For
					// example, a bill met while W is still held for a hurdle gets no key of its
					// own, even if choose would have given one.
					if (key != 0 && held == 0 && round.character.state != CharacterGO.STATE_TRIPPED) {
						input(key, true);
						target = thing;
						held = key;
						frames = 0;
					}
				}
			}
			// The play state and character state are taken before the frame, so scoring and trips
			// measure what changed during this frame.
			boolean playing = round.state == MinigameScreen.STATE_IN_PLAY;
			int state = round.character.state;
			run.frame();
			// Because && stops early, interval only grows while in play and untripped. When it
			// reaches the obstacles interval, one point is scored and the remainder is kept. For
			// example, with an interval of 1 and frames of 0.4 s, interval goes 0.4, 0.8, 1.2,
			// scores a point, and keeps 0.2.
			if (playing && round.character.state != CharacterGO.STATE_TRIPPED && (interval += HeadlessGame.DELTA) >= data(round).getObstaclesInterval()) {
				score++;
				interval -= data(round).getObstaclesInterval();
			}
			// Only the change into tripped counts, so a trip that lasts many frames adds one.
			trips += round.character.state == CharacterGO.STATE_TRIPPED && state != CharacterGO.STATE_TRIPPED ? 1 : 0;
			frames++;
			// The key is let go once the target's right edge is behind BEHIND, or after 18 frames,
			// whichever comes first.
			if (held != 0 && (rect(target).x + rect(target).width < BEHIND || frames > 18)) {
				input(held, false);
				held = 0;
			}
			// met is walked through a copy because it is changed in the loop. A thing missing from
			// this frame's snapshot counts as passed too, so things the round removes still reach
			// passed, one frame late.
			for (Object thing : new ArrayList<Object>(met))
				if (rect(thing).x + rect(thing).width < BEHIND || !things.contains(thing)) {
					met.remove(thing);
					passed(thing);
				}
		}
	}

	static RunnerDataGO data(RunnerScreen round) {
		return field(round, "runnerData");
	}

	@Test
	public void aRoundPlayedOnTheJumpAndSlideButtonsScoresItsSecondsRunAndItsBillsAtTheFinish() {
		HeadlessGame run = Rounds.title(prefs);
		Rounds.card(run, MinigameEnum.MINIGAME_RUNNER, "runnerButton");
		RunnerScreen round = Rounds.play(run, RunnerScreen.class, 10, 400);
		long moneyBefore = run.game.money.money;
		int levelBefore = run.game.saveData.characterLevel;
		final int[] money = { 0 };
		Player player = new Player(run, round, true) {
			void passed(Object thing) {
				// Only bills whose status has left STATUS_IN_PLAY when they pass are counted,
				// which means collected bills.
				if (thing instanceof BillGO && ((BillGO) thing).status != BillGO.STATUS_IN_PLAY)
					money[0] += ((BillGO) thing).billValue;
			}
		};
		while (round.state == MinigameScreen.STATE_IN_PLAY)
			player.frame();
		// The loop ends only when the round leaves play, and time running out must be the reason,
		// with no trips along the way.
		assertEquals(MinigameScreen.STATE_TIME_UP, round.state);
		assertEquals(0, player.trips);
		assertEquals(player.score, round.score);
		// The player's count of points must match the round's score, and the score must exceed the
		// round's maxTime.
		assertTrue(round.score > round.maxTime);
		// Bills still in met at time up were never reported as passed, so they are flushed after a
		// second to count the last ones grabbed.
		run.seconds(1);
		for (Object thing : new ArrayList<Object>(player.met))
			player.passed(thing);
		assertEquals(money[0], round.money);
		assertTrue(money[0] > 0);

		Rounds.finish(run, round);
		run.seconds(9);
		long rewards = 0;
		// Each level gained during the round adds that level's reward to the money expected in the
		// save.
		for (int level = levelBefore + 1; level <= run.game.saveData.characterLevel; level++)
			rewards += run.game.saveDataManager.levelConfig.levels.get(level).reward;
		run.dispose();

		// A fresh start from the same preferences proves that the high score and the money were
		// written to the save.
		run = HeadlessGame.start(prefs);
		assertEquals(player.score, run.game.minigamesData.runnerSaveData.highScore);
		assertEquals(moneyBefore + money[0] + rewards, run.game.money.money);
	}

	@Test
	public void aKeyStartsTheRunAndJumpsRiseAndLandWhileSlidesLastTheirHalfSecond() {
		HeadlessGame run = Rounds.title(prefs);
		run.game.setScreen(new LoadAssetsRunnerScreen(run.game));
		RunnerScreen round = until(run, RunnerScreen.class);
		// The tap leaves the tap-to-start window showing, and the next key both starts play and
		// closes it.
		run.tapStage(10, 400);
		assertTrue(run.shows(round.tapToStartWindow));
		run.key(Keys.W);
		assertEquals(MinigameScreen.STATE_IN_PLAY, round.state);
		assertFalse(run.shows(round.tapToStartWindow));
		assertEquals(CharacterGO.STATE_RUNNING, round.character.state);
		float ground = y(run);

		// A tap rises for an eighth of a second, 8 units a second, and comes straight down.
		run.key(Keys.W);
		float top = y(run);
		// frames starts at 1 because run.key has already played the frame of the press.
		int frames = 1;
		for (; round.character.state == CharacterGO.STATE_JUMPING; frames++) {
			run.frame();
			top = Math.max(top, y(run));
		}
		// The peak is expected to be three frames' rise at 8 units a second above the ground, and
		// the whole jump about a quarter second, give or take a frame and a half.
		assertEquals(ground + 8 * 3 * HeadlessGame.DELTA, top, 1e-3f);
		assertEquals(0.25f / HeadlessGame.DELTA, frames, 1.5f);
		// The landing puts the runner back on the ground height exactly, with a tolerance of 0.
		assertEquals(ground, y(run), 0);

		// Held, it hangs at the top for half a second more.
		Gdx.input.getInputProcessor().keyDown(Keys.W);
		run.seconds(0.5f);
		// After half a second of holding, the runner is still at the earlier peak height.
		assertEquals(top, y(run), 1e-3f);
		Gdx.input.getInputProcessor().keyUp(Keys.W);
		run.seconds(0.2f);
		assertEquals(CharacterGO.STATE_RUNNING, round.character.state);

		// A slide lasts half a second, or as long as it is held; asked for in the air, it starts on landing.
		run.key(Keys.S);
		// The frame count of a tapped slide starts at 1 for the same reason as the jump's.
		for (frames = 1; round.character.state == CharacterGO.STATE_SLIDING; frames++)
			run.frame();
		assertEquals(0.5f / HeadlessGame.DELTA, frames, 1.5f);
		Gdx.input.getInputProcessor().keyDown(Keys.S);
		run.seconds(1);
		assertEquals(CharacterGO.STATE_SLIDING, round.character.state);
		Gdx.input.getInputProcessor().keyUp(Keys.S);
		// Letting go ends a held slide within one frame.
		run.frame();
		assertEquals(CharacterGO.STATE_RUNNING, round.character.state);
		run.key(Keys.W);
		// S is pressed while the runner is still in the air, so the slide must begin only after
		// landing, back at ground height.
		run.key(Keys.S);
		while (round.character.state == CharacterGO.STATE_JUMPING)
			run.frame();
		assertEquals(CharacterGO.STATE_SLIDING, round.character.state);
		assertEquals(ground, y(run), 0);
	}

	@Test
	public void hurdlesTripTheRunnerUnlessHeJumpsTheLowOnesAndSlidesUnderTheHighOnes() {
		HeadlessGame run = Rounds.title(prefs);
		final RunnerScreen round = round(run);
		// Low: nothing, then a jump; high: nothing, a slide, then a jump.
		final List<Integer> low = new ArrayList<Integer>(java.util.Arrays.asList(0, Keys.W));
		final List<Integer> high = new ArrayList<Integer>(java.util.Arrays.asList(0, Keys.S, Keys.W));
		final List<String> results = new ArrayList<String>();
		Player player = new Player(run, round, false) {
			int choose(Object thing) {
				if (!(thing instanceof ObstacleGO))
					return 0;
				// A type starting with "1" is a low hurdle, as in Player.choose, and anything else
				// uses the high plan.
				List<Integer> plan = ((ObstacleGO) thing).type.startsWith("1") ? low : high;
				return plan.isEmpty() ? super.choose(thing) : plan.remove(0);
			}

			void passed(Object thing) {
				// Records the first six hurdles as their type's first character plus whether they
				// collided.
				if (thing instanceof ObstacleGO && results.size() < 6)
					results.add(((ObstacleGO) thing).type.substring(0, 1) + (((ObstacleGO) thing).collided ? " hit" : " passed"));
			}
		};
		float timer = round.timer;
		int score = round.score;
		while (results.size() < 6) {
			// The tripped state before the frame separates the frame where a trip starts from the
			// frames spent tripped.
			boolean tripped = round.character.state == CharacterGO.STATE_TRIPPED;
			timer = round.timer;
			score = round.score;
			player.frame();
			if (!tripped && round.character.state == CharacterGO.STATE_TRIPPED) {
				// A hit costs its seconds, stops the run and the golden ball.
				assertEquals(timer - HeadlessGame.DELTA - data(round).getObstacleConsumeTime(), round.timer, 1e-4f);
				assertEquals(0, (Float) field(round, "speed"), 0);
				assertTrue(round.goldBallLost);
			} else if (tripped && round.character.state == CharacterGO.STATE_TRIPPED)
				assertEquals(score, round.score);
		}
		// The results show a low and a high hurdle hit with no key, the planned jump and slide
		// passing, a later low hurdle jumped by default, and a high hurdle hit when jumped.
		assertEquals("[1 hit, 2 hit, 1 passed, 2 passed, 1 passed, 2 hit]", results.toString());
		// Three trips means exactly one trip per hit.
		assertEquals(3, player.trips);
	}

	@Test
	public void waterGivesItsSecondsOnceWhenRunOrSlidThroughButNotWhenJumpedOver() {
		HeadlessGame run = Rounds.title(prefs);
		final RunnerScreen round = round(run);
		// The first three waters are jumped, run through, and slid through; later waters fall back
		// to Player.choose, which gives 0.
		final List<Integer> plan = new ArrayList<Integer>(java.util.Arrays.asList(Keys.W, 0, Keys.S));
		final List<Boolean> results = new ArrayList<Boolean>();
		Player player = new Player(run, round, false) {
			int choose(Object thing) {
				return thing instanceof WaterGO ? plan.remove(0) : super.choose(thing);
			}

			void passed(Object thing) {
				if (thing instanceof WaterGO)
					results.add(((WaterGO) thing).status != WaterGO.STATUS_IN_PLAY);
			}
		};
		while (results.size() < 3) {
			float timer = round.timer;
			// Only waters still in play before the frame can be taken in it, so a water's seconds
			// are counted once.
			List<WaterGO> before = new ArrayList<WaterGO>();
			for (WaterGO water : player.waters)
				if (water.status == WaterGO.STATUS_IN_PLAY)
					before.add(water);
			player.frame();
			float added = 0;
			for (WaterGO water : before)
				if (water.status != WaterGO.STATUS_IN_PLAY)
					added += data(round).getEnergyRecoveryTime();
			// Each frame the timer loses DELTA and gains the energy recovery time for each water
			// taken in that frame.
			assertEquals(timer - HeadlessGame.DELTA + added, round.timer, 1e-4f);
		}
		// The jumped water gives nothing, while the waters run and slid through each give their
		// seconds.
		assertEquals("[false, true, true]", results.toString());
		// Hurdles are handled by Player.choose, so no trip disturbs the timer check.
		assertEquals(0, player.trips);
	}

	@Test
	public void billsRideTheNextEntryAndPayWhereTheStandingBoxMeetsThem() {
		HeadlessGame run = Rounds.title(prefs);
		final RunnerScreen round = round(run);
		final List<String> results = new ArrayList<String>();
		Player player = new Player(run, round, false) {
			boolean jump;

			int choose(Object thing) {
				if (!(thing instanceof BillGO))
					return super.choose(thing);
				// A bill within half a unit of a hurdle's x rides on that hurdle, so it gets no
				// key of its own and the hurdle's key decides it.
				for (ObstacleGO obstacle : obstacles)
					if (Math.abs(obstacle.rect.x - rect(thing).x) < 0.5f)
						return 0;
				// A bill alone: jumped over, then run through, in turn.
				jump = !jump;
				return jump ? Keys.W : 0;
			}

			void passed(Object thing) {
				if (thing instanceof BillGO) {
					// Bills above y 2 are counted as high bills.
					boolean high = rect(thing).y > 2;
					boolean alone = true;
					for (ObstacleGO obstacle : obstacles)
						alone &= Math.abs(obstacle.rect.x - rect(thing).x) >= 0.5f;
					results.add((high ? "high" : alone ? "low alone" : "low on a hurdle") + " " + (((BillGO) thing).status != BillGO.STATUS_IN_PLAY));
				}
			}
		};
		int money = 0;
		// The test restarts at most four times and stops early once a high bill taken, a lone bill
		// missed and a lone bill taken have all been seen.
		for (int restarts = 0; restarts < 4 && !(results.contains("high true") && results.contains("low alone false") && results.contains("low alone true")); ) {
			// The round is restarted before the timer can run out, so play never reaches time up.
			if (round.timer < 1) {
				player.restart();
				restarts++;
			}
			List<BillGO> before = new ArrayList<BillGO>();
			for (BillGO bill : player.bills)
				if (bill.status == BillGO.STATUS_IN_PLAY)
					before.add(bill);
			money = round.money;
			player.frame();
			for (BillGO bill : before)
				money += bill.status != BillGO.STATUS_IN_PLAY ? bill.billValue : 0;
			assertEquals(money, round.money);
		}
		assertTrue(results.toString(), results.contains("high true"));
		assertTrue(results.toString(), results.contains("low alone false"));
		assertTrue(results.toString(), results.contains("low alone true"));
		// No high bill and no bill riding a hurdle may be missed.
		assertFalse(results.toString(), results.contains("high false") || results.contains("low on a hurdle false"));
	}

	@Test
	public void theStarComesOnceOnAnEmptyStretchAfterItsTimeAndUnlocksAPiece() {
		HeadlessGame run = Rounds.title(prefs);
		RunnerScreen round = round(run);
		int pieces = Rounds.pieces(run);
		Player player = new Player(run, round, false);
		StarGO star = null;
		for (int restarts = 0; restarts < 20 && star == null; ) {
			// The round is restarted whenever it cannot show a star, or when time is nearly out,
			// up to 20 restarts.
			if (!(Boolean) field(round, "canShowStar") || round.timer < 1) {
				player.restart();
				restarts++;
				continue;
			}
			player.frame();
			star = field(round, "star");
		}
		assertNotNull(star);
		assertTrue(round.playTime >= (Float) field(round, "starApparitionTime"));
		// The star is spawned at x 15 and has moved one frame at the round's speed when it is
		// first seen.
		assertEquals(15 - (Float) field(round, "speed") * HeadlessGame.DELTA, star.rect.x, 0.01f);
		// The star only comes where no hurdle or bill lies within half a unit.
		for (ObstacleGO obstacle : player.obstacles)
			assertTrue(Math.abs(obstacle.rect.x - star.rect.x) > 0.5f);
		for (BillGO bill : player.bills)
			assertTrue(Math.abs(bill.rect.x - star.rect.x) > 0.5f);

		// Run through, it unlocks a piece, not yet a whole character, and goes after its grab.
		while (star.status == StarGO.STATUS_IN_PLAY)
			player.frame();
		assertEquals(pieces + 1, Rounds.pieces(run));
		// A single piece does not complete a character, so unlockedCharacter stays at -1.
		assertEquals(-1, round.unlockedCharacter);
		for (int i = 0; i < 40; i++)
			player.frame();
		// Forty frames after the grab, the star field has been cleared.
		assertNull(field(round, "star"));

		// One star a round.
		while (round.timer > 1) {
			player.frame();
			assertNull(field(round, "star"));
		}
	}
}
