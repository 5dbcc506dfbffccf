package com.symenia.games.footballsoccerstar.screen.minigame.morderball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.After;
import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.symenia.games.footballsoccerstar.HeadlessGame;
import com.symenia.games.footballsoccerstar.enums.MinigameEnum;
import com.symenia.games.footballsoccerstar.go.morderball.BallGO;
import com.symenia.games.footballsoccerstar.go.morderball.BallMachineCacheGO;
import com.symenia.games.footballsoccerstar.go.morderball.BallMachineGO;
import com.symenia.games.footballsoccerstar.go.morderball.BillGO;
import com.symenia.games.footballsoccerstar.go.morderball.CharacterGO;
import com.symenia.games.footballsoccerstar.go.morderball.IsotonicDrinkGO;
import com.symenia.games.footballsoccerstar.screen.minigame.MinigameScreen;
import com.symenia.games.footballsoccerstar.screen.minigame.Rounds;

public class MorderBallScreenTest {
	String prefs = HeadlessGame.newPrefsFolder();
	/** Where the rules put the field for the frames played so far, and the furthest it reached. */
	float distance, furthest;

	@After
	public void tearDown() {
		HeadlessGame.deletePrefsFolder(prefs);
	}

	/** Loads the minigame as retry does, and taps past the instructions and the tap-to-start window. */
	static MorderBallScreen round(HeadlessGame run) {
		run.game.setScreen(new LoadAssetsMorderBallScreen(run.game));
		return Rounds.play(run, MorderBallScreen.class, 10, 400);
	}

	static void press(int key) {
		Gdx.input.getInputProcessor().keyDown(key);
	}

	static void release(int key) {
		Gdx.input.getInputProcessor().keyUp(key);
	}

	/** Renders a frame, moving the field as the rules say for the way the character runs into it. */
	void step(HeadlessGame run, MorderBallScreen round) {
		boolean playing = round.state == MinigameScreen.STATE_IN_PLAY;
		int running = round.character.state;
		run.frame();
		if (playing && running == CharacterGO.STATE_RUN_RIGHT)
			distance += round.dataGo.gameSpeed * HeadlessGame.DELTA;
		else if (playing && running == CharacterGO.STATE_RUN_LEFT)
			distance += round.dataGo.gameSpeed * -HeadlessGame.DELTA;
		furthest = Math.max(furthest, distance);
	}

	void steps(HeadlessGame run, MorderBallScreen round, float seconds) {
		for (int i = 0; i < seconds / HeadlessGame.DELTA; i++)
			step(run, round);
	}

	/** Holds right until a ball hits the character anew, restarting from the pause window if the time runs short. */
	static void runUntilHit(HeadlessGame run, MorderBallScreen round) {
		press(Keys.D);
		while (round.character.state == CharacterGO.STATE_DIZZY)
			run.frame();
		while (round.character.state != CharacterGO.STATE_DIZZY) {
			if (round.timer < 1) {
				release(Keys.D);
				Rounds.restart(run, round);
				press(Keys.D);
			}
			run.frame();
		}
	}

	/** Renders until the dizzy second is over, checking that the field holds still meanwhile. */
	static void dizzy(HeadlessGame run, MorderBallScreen round) {
		float at = round.gamePos;
		int frames = 0;
		while (round.character.state == CharacterGO.STATE_DIZZY) {
			run.frame();
			frames++;
			assertEquals(at, round.gamePos, 0);
		}
		assertEquals(CharacterGO.DIZZY_TIME / HeadlessGame.DELTA, frames, 1.5f);
	}

	@Test
	public void aRoundRunOnTheArrowButtonsScoresTheFurthestDistanceAndItsBillsAtTheFinish() {
		HeadlessGame run = Rounds.title(prefs);
		run.game.saveData.characterLevel = 4;
		Rounds.card(run, MinigameEnum.MINIGAME_MORDER_BALL, "morderBallButton");
		MorderBallScreen round = Rounds.play(run, MorderBallScreen.class, 10, 400);
		List<BillGO> bills = new ArrayList<BillGO>(round.bills);
		long moneyBefore = run.game.money.money;
		int levelBefore = run.game.saveData.characterLevel;

		// Forward, a step back, and forward to the end of the time, dizzy whenever a ball lands.
		run.touch(round.rightButton, true);
		steps(run, round, 6);
		run.touch(round.rightButton, false);
		run.touch(round.leftButton, true);
		steps(run, round, 2);
		run.touch(round.leftButton, false);
		run.touch(round.rightButton, true);
		while (round.state == MinigameScreen.STATE_IN_PLAY)
			step(run, round);
		run.touch(round.rightButton, false);
		assertEquals(MinigameScreen.STATE_TIME_UP, round.state);

		int money = 0;
		for (BillGO bill : bills)
			money += bill.status == BillGO.STATUS_IN_PLAY ? 0 : bill.value;
		assertEquals((int) furthest, round.score);
		assertEquals(money, round.money);
		assertTrue(money > 0);

		Rounds.finish(run, round);
		run.seconds(9);
		long rewards = 0;
		for (int level = levelBefore + 1; level <= run.game.saveData.characterLevel; level++)
			rewards += run.game.saveDataManager.levelConfig.levels.get(level).reward;
		run.dispose();

		run = HeadlessGame.start(prefs);
		assertEquals((int) furthest, run.game.minigamesData.morderBallSaveData.highScore);
		assertEquals((int) furthest, run.game.minigamesData.morderBallSaveData.cummulativeScore);
		assertEquals(moneyBefore + money + rewards, run.game.money.money);
	}

	@Test
	public void aBallOnTheCharacterStopsHimForASecondAndSilencesItsMachineWhileStandingBackDodges() {
		HeadlessGame run = Rounds.title(prefs);
		MorderBallScreen round = round(run);

		// Standing at the start, the balls of the first machines fall past him and are pooled.
		Set<BallGO> flying = Collections.newSetFromMap(new IdentityHashMap<BallGO, Boolean>());
		int shots = 0;
		for (int i = 0; i < 150; i++) {
			run.frame();
			for (BallGO ball : round.balls)
				shots += flying.contains(ball) ? 0 : 1;
			flying.clear();
			flying.addAll(round.balls);
		}
		assertTrue(shots >= 3);
		assertTrue(round.balls.size() < shots);
		assertEquals(CharacterGO.STATE_STILL, round.character.state);
		assertFalse(round.goldBallLost);

		// Hit running with right held: the field holds still for the dizzy second, then he runs on.
		runUntilHit(run, round);
		BallMachineGO machine = null;
		for (BallGO ball : round.balls)
			if (ball.state == BallGO.STATE_HIT && ball.ballMachine.disabled)
				machine = ball.ballMachine;
		assertTrue(machine != null);
		assertTrue(round.goldBallLost);
		dizzy(run, round);
		assertEquals(CharacterGO.STATE_RUN_RIGHT, round.character.state);
		float at = round.gamePos;
		run.frame();
		assertTrue(round.gamePos > at);
		// The machine that hit him fires no more.
		for (int i = 0; i < 90 && round.ballMachines.contains(machine); i++) {
			run.frame();
			for (BallGO ball : round.balls)
				assertTrue(ball.ballMachine != machine || ball.state == BallGO.STATE_HIT);
		}

		// Hit again, letting go of right while dizzy: he stands still after the second.
		runUntilHit(run, round);
		release(Keys.D);
		dizzy(run, round);
		assertEquals(CharacterGO.STATE_STILL, round.character.state);
	}

	@Test
	public void machinesComeInAheadLeaveBehindAndFireAtTheirStageIntervalTheWayTheyFace() {
		HeadlessGame run = Rounds.title(prefs);
		MorderBallScreen round = round(run);
		List<BallMachineCacheGO> cache = round.ballMachineCacheList;
		int amount = 0;
		float x = 16 * 0.4375f;
		for (int stage = 0; stage < round.dataGo.stages.size(); stage++)
			for (int i = 0; i < round.dataGo.stages.get(stage).machinesAmount; i++, amount++) {
				assertEquals(x, cache.get(amount).posX, 1e-3f);
				assertEquals(round.dataGo.stages.get(stage).machinesShootTime, cache.get(amount).shootTime, 0);
				x += round.dataGo.stages.get(stage).machinesSeparation + 1.19f;
			}
		assertEquals(amount, cache.size());

		// Forward past the first machines, back a little, and forward to the end of the time.
		Map<BallMachineGO, Float> lastShot = new IdentityHashMap<BallMachineGO, Float>();
		Map<BallMachineGO, BallMachineCacheGO> placeOf = new IdentityHashMap<BallMachineGO, BallMachineCacheGO>();
		Map<BallGO, Float> flying = new IdentityHashMap<BallGO, Float>();
		float drift = 0.75f * round.dataGo.ballSpeed * HeadlessGame.DELTA;
		int shots = 0;
		float time = 0;
		for (int frame = 0; round.state == MinigameScreen.STATE_IN_PLAY; frame++, time += HeadlessGame.DELTA) {
			if (frame == 0 || frame == 330)
				press(Keys.D);
			if (frame == 240) {
				release(Keys.D);
				press(Keys.A);
			}
			if (frame == 330)
				release(Keys.A);
			run.frame();

			assertEquals(round.currRight - round.currLeft + 1, round.ballMachines.size());
			assertTrue(round.currLeft == 0 || cache.get(round.currLeft - 1).posX - round.gamePos < -12.8f + 0.2f);
			assertTrue(round.currRight == cache.size() - 1 || cache.get(round.currRight + 1).posX - round.gamePos > 25.6f - 0.2f);
			for (int i = 0; i < round.ballMachines.size(); i++) {
				BallMachineGO machine = round.ballMachines.get(i);
				BallMachineCacheGO place = cache.get(round.currLeft + i);
				assertEquals(place.posX - round.gamePos, machine.rect.x, 0.01f);
				assertTrue(machine.rect.x > -12.8f - 0.2f && machine.rect.x < 25.6f + 0.2f);
				assertEquals(place.type, machine.type);
				assertEquals(place.flipped, machine.flipped);
				assertEquals(place.shootTime, machine.shootInterval, 0);
			}
			// A machine taken from the pool for another place starts its count afresh.
			Map<BallMachineGO, BallMachineCacheGO> places = new IdentityHashMap<BallMachineGO, BallMachineCacheGO>();
			for (int i = 0; i < round.ballMachines.size(); i++)
				places.put(round.ballMachines.get(i), cache.get(round.currLeft + i));
			for (BallMachineGO machine : new ArrayList<BallMachineGO>(lastShot.keySet()))
				if (places.get(machine) != placeOf.get(machine))
					lastShot.remove(machine);
			placeOf = places;
			for (BallGO ball : round.balls) {
				Float was = flying.get(ball);
				if (was == null) {
					// A new ball, from its machine's ball, flying the way the machine faces.
					BallMachineGO machine = ball.ballMachine;
					assertTrue(round.ballMachines.contains(machine));
					assertEquals(machine.type == BallMachineGO.TYPE_1 ? BallGO.TYPE_1 : machine.flipped ? BallGO.TYPE_3 : BallGO.TYPE_2, ball.type);
					assertEquals(machine.ballRect.x, ball.rect.x, 0.2f);
					Float last = lastShot.put(machine, time);
					// Still for the interval, then the ball drops for 0.25 s and the machine shoots for 0.35 s.
					if (last != null)
						assertEquals(machine.shootInterval + 0.6f, time - last, 0.1f);
					shots++;
				} else if (ball.state == BallGO.STATE_FLYING) {
					// Along the field, a ball moves only by its drift.
					float moved = ball.rect.x + round.gamePos - was;
					assertEquals(ball.type == BallGO.TYPE_2 ? drift : ball.type == BallGO.TYPE_3 ? -drift : 0, moved, 1e-3f);
				}
			}
			flying.clear();
			for (BallGO ball : round.balls)
				flying.put(ball, ball.rect.x + round.gamePos);
		}
		assertTrue(shots > 20);
		assertTrue(round.currLeft > 10);
	}

	@Test
	public void aDrinkOnTheWayAddsItsSecondsOnceAndGoes() {
		HeadlessGame run = Rounds.title(prefs);
		MorderBallScreen round = round(run);
		IsotonicDrinkGO drink = round.isotonicDrinks.get(0);
		press(Keys.D);
		float timer = round.timer;
		while (drink.status == IsotonicDrinkGO.STATUS_IN_PLAY) {
			timer = round.timer;
			run.frame();
		}
		timer = Math.min(timer + round.dataGo.isotonicDrinkRecoveryTime, round.dataGo.maxTime) - HeadlessGame.DELTA;
		assertEquals(timer, round.timer, 1e-4f);

		// Running on over it, no second drink; after its grab the bottle is gone.
		run.seconds(0.5f);
		assertEquals(timer - 15 * HeadlessGame.DELTA, round.timer, 1e-3f);
		release(Keys.D);
		run.seconds(IsotonicDrinkGO.ANIM_TIME);
		assertFalse(round.isotonicDrinks.contains(drink));
		assertEquals(round.dataGo.isotonicDrinksPositions.size() - 1, round.isotonicDrinks.size());
	}

	/** How far the arrow moves over two seconds, one sway back and forth. */
	static float sway(HeadlessGame run, MorderBallScreen round) {
		float min = round.arrowImage.getX(), max = min;
		for (int i = 0; i < 2 / HeadlessGame.DELTA; i++) {
			run.frame();
			min = Math.min(min, round.arrowImage.getX());
			max = Math.max(max, round.arrowImage.getX());
		}
		return max - min;
	}

	@Test
	public void theArrowSwaysUntilTheFirstRightPressThenFadesAndARestartBringsItBack() {
		HeadlessGame run = Rounds.title(prefs);
		MorderBallScreen round = round(run);
		float width = round.arrowImage.getWidth();
		assertEquals(width / 2, sway(run, round), 6);
		press(Keys.A);
		assertEquals(width / 2, sway(run, round), 6);
		release(Keys.A);
		assertEquals(1, round.arrowImage.getColor().a, 0);

		press(Keys.D);
		run.seconds(1.1f);
		assertEquals(0, round.arrowImage.getColor().a, 0);
		assertEquals(0, sway(run, round), 0);
		release(Keys.D);

		Rounds.restart(run, round);
		assertEquals(1, round.arrowImage.getColor().a, 0);
		assertEquals(width / 2, sway(run, round), 6);
	}

	@Test
	public void steppingBackStopsAtTheStartOfTheFieldInEveryRound() {
		HeadlessGame run = Rounds.title(prefs);
		MorderBallScreen round = round(run);
		press(Keys.A);
		run.seconds(1);
		release(Keys.A);
		assertEquals(0, round.gamePos, 0);
		assertEquals(round.ballMachineCacheList.get(0).posX, round.ballMachines.get(0).rect.x, 0);

		press(Keys.D);
		run.seconds(3);
		release(Keys.D);
		assertTrue(round.gamePos > 5);
		Rounds.restart(run, round);
		assertEquals(0, round.gamePos, 0);
		press(Keys.A);
		run.seconds(1);
		release(Keys.A);
		assertEquals(0, round.gamePos, 0);
		assertEquals(round.ballMachineCacheList.get(0).posX, round.ballMachines.get(0).rect.x, 0);
	}
}
