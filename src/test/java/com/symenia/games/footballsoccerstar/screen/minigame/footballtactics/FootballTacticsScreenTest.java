package com.symenia.games.footballsoccerstar.screen.minigame.footballtactics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.symenia.games.footballsoccerstar.HeadlessGame;
import com.symenia.games.footballsoccerstar.enums.MinigameEnum;
import com.symenia.games.footballsoccerstar.go.footballtacticsgo.BallGO;
import com.symenia.games.footballsoccerstar.screen.minigame.Rounds;

public class FootballTacticsScreenTest {
	String prefs = HeadlessGame.newPrefsFolder();
	/** The contact sounds played, with where the ball was at each. */
	List<String> sounds = new ArrayList<String>();
	List<Vector2> where = new ArrayList<Vector2>();

	@After
	public void tearDown() {
		HeadlessGame.deletePrefsFolder(prefs);
	}

	/** The middle of the goal's mouth. */
	static Vector2 goal(FootballTacticsScreen round) {
		return new Vector2(round.goal.body.getPosition()).add(0.98f, 1.08f);
	}

	/**
	 * Taps the field through the minigame's input once the sweeping arrow points nearest the
	 * target from the kicking spot.
	 */
	static void kickAt(HeadlessGame run, FootballTacticsScreen round, Vector2 target) {
		float angle = MathUtils.atan2(target.y - round.ball.posY, target.x - round.ball.posX) * MathUtils.radDeg;
		while (Math.abs(round.forceAngle - angle) > 0.7f)
			run.frame();
		InputProcessor input = Gdx.input.getInputProcessor();
		input.touchDown(640, 400, 0, 0);
		input.touchUp(640, 400, 0, 0);
	}

	/** Renders until the kicked ball has scored or has run out of time. */
	static void follow(HeadlessGame run, FootballTacticsScreen round) {
		int score = round.score;
		run.frames(10);
		while (round.score == score && round.ball.state != BallGO.STATE_NEW_BALL)
			run.frame();
	}

	@Test
	public void aRoundOfKicksScoresEachGoalAndReachesTheFinish() {
		HeadlessGame run = Rounds.title(prefs);
		Rounds.farLevel(run);
		Rounds.card(run, MinigameEnum.MINIGAME_FOOTBALL_TACTICS, "footballTacticsButton");
		FootballTacticsScreen round = Rounds.play(run, FootballTacticsScreen.class, 640, 400);

		// A shot at the goal scores and sets the next stage; the bill pays if it lay on the way.
		Rectangle bill = new Rectangle(round.billRect);
		int billValue = round.billValue;
		Vector2 start = new Vector2(round.ball.posX, round.ball.posY), goal = goal(round);
		float wayY = start.y + (bill.x + bill.width / 2 - start.x) * (goal.y - start.y) / (goal.x - start.x);
		boolean billOnTheWay = Math.abs(wayY - bill.y - bill.height / 2) < bill.height / 2;
		kickAt(run, round, goal);
		follow(run, round);
		assertEquals(1, round.score);
		assertEquals(2, round.currStage);
		assertEquals(billOnTheWay ? billValue : 0, round.money);

		// A shot into the corner of the field misses.
		int money = round.money;
		kickAt(run, round, new Vector2(start.x + 4, start.y - 2.3f));
		follow(run, round);
		assertEquals(1, round.score);
		assertEquals(money, round.money);

		Rounds.finish(run, round);
		run.seconds(9);
		run.dispose();

		run = HeadlessGame.start(prefs);
		assertEquals(1, run.game.minigamesData.footballTacticsSaveData.highScore);
		assertEquals(500 + round.money, run.game.money.money);
		assertEquals(9, run.game.saveData.energy);
	}

	Sound recorder(final FootballTacticsScreen round, final String name) {
		return (Sound) Proxy.newProxyInstance(Sound.class.getClassLoader(), new Class[] { Sound.class }, new InvocationHandler() {
			public Object invoke(Object proxy, Method method, Object[] args) {
				if (method.getName().equals("play")) {
					sounds.add(name);
					where.add(new Vector2(round.ball.getPosition()));
				}
				return method.getReturnType() == long.class ? 0L : null;
			}
		});
	}

	/** Kicks at the target and renders until the first contact sound, then shows the sound. */
	String firstContact(HeadlessGame run, FootballTacticsScreen round, Vector2 target) {
		sounds.clear();
		where.clear();
		kickAt(run, round, target);
		while (sounds.isEmpty())
			run.frame();
		return sounds.get(0);
	}

	@Test
	public void eachContactOfTheBallGoesToItsHandler() {
		HeadlessGame run = Rounds.title(prefs);
		run.game.setScreen(new LoadAssetsFootballTacticsScreen(run.game));
		FootballTacticsScreen round = Rounds.play(run, FootballTacticsScreen.class, 640, 400);
		round.goalSound = recorder(round, "goal");
		round.goalHitSound = recorder(round, "pole");
		round.obstacleHitSound = recorder(round, "obstacle");

		// The opponent in the way stops the ball, with a hit where they meet.
		Vector2 opponent = new Vector2(run.game.characterManager.secondaryCharacterSkeletons.get(0).getX(),
				run.game.characterManager.secondaryCharacterSkeletons.get(0).getY());
		assertEquals("obstacle", firstContact(run, round, opponent));
		assertTrue(where.get(0).dst(opponent) < 0.6f);
		assertTrue(round.ballHitPosList.contains(where.get(0)));
		follow(run, round);
		assertEquals(0, round.score);

		// The pole at the top of the goal's mouth sends the ball back.
		Vector2 corner = new Vector2(round.goal.body.getPosition()).add(0.061f, 2.134f);
		assertEquals("pole", firstContact(run, round, corner));
		assertTrue(where.get(0).dst(corner) < 0.3f);
		assertTrue(round.ballHitPosList.contains(where.get(0)));
		follow(run, round);
		assertFalse(sounds.contains("goal"));
		assertEquals(0, round.score);

		// Into the mouth: a goal and the next stage.
		assertEquals("goal", firstContact(run, round, goal(round)));
		follow(run, round);
		assertEquals("[goal]", sounds.toString());
		assertEquals(1, round.score);
		assertEquals(2, round.currStage);
	}
}
