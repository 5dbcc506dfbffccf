package com.symenia.games.footballsoccerstar.screen.minigame.dreammagicgoalscreen;

import static com.symenia.games.footballsoccerstar.HeadlessGame.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.After;
import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.symenia.games.footballsoccerstar.HeadlessGame;
import com.symenia.games.footballsoccerstar.go.dreammagicgoal.BallGO;
import com.symenia.games.footballsoccerstar.go.dreammagicgoal.BillGO;
import com.symenia.games.footballsoccerstar.go.dreammagicgoal.DreamMagicGoalDataGO;
import com.symenia.games.footballsoccerstar.go.dreammagicgoal.GoalGO;
import com.symenia.games.footballsoccerstar.go.dreammagicgoal.SpecialPieceGO;
import com.symenia.games.footballsoccerstar.screen.minigame.FinishMinigameScreen;
import com.symenia.games.footballsoccerstar.screen.minigame.MinigameScreen;
import com.symenia.games.footballsoccerstar.screen.minigame.Rounds;

/**
 * Dream magic goal flown by taps through the screen's input: each frame the ball is tapped up
 * while it is below the height that takes it through, over or under the next goal, or onto the
 * next bill or the special piece. A tap sends the ball from 12 units below that height to about 67
 * above it.
 */
public class DreamMagicGoalScreenTest {
	static final int THROUGH = 0, PAST = 1;
	static final float BALL_X = 300, RADIUS = 20;

	String prefs = HeadlessGame.newPrefsFolder();

	@After
	public void tearDown() {
		HeadlessGame.deletePrefsFolder(prefs);
	}

	/** Loads the minigame as retry does and taps past the instructions and the tap-to-start window. */
	static DreamMagicGoalScreen round(HeadlessGame run) {
		run.game.setScreen(new LoadAssetsDreamMagicGoalScreen(run.game));
		return Rounds.play(run, DreamMagicGoalScreen.class, 640, 360);
	}

	static boolean ahead(Rectangle rect) {
		return rect.x + rect.width > BALL_X - RADIUS;
	}

	/** The nearest goal the ball has not left behind nor resolved, or null. */
	static GoalGO next(DreamMagicGoalScreen round) {
		GoalGO next = null;
		for (GoalGO goal : HeadlessGame.<List<GoalGO>>field(round, "goalList"))
			if (goal.getStatus() < GoalGO.STATUS_GOAL && ahead(goal.getRectangle()) && (next == null || goal.getRectangle().x < next.getRectangle().x))
				next = goal;
		return next;
	}

	static float target(DreamMagicGoalScreen round, int way, boolean items) {
		GoalGO goal = next(round);
		float nearest = goal == null ? Float.MAX_VALUE : goal.getRectangle().x, target = 360;
		if (goal != null) {
			Rectangle rect = goal.getRectangle();
			float top = rect.y + rect.height;
			// Past a goal is over its crossbar while there is room above it, else under it.
			target = way == THROUGH ? (rect.y + top - 95) / 2 : top <= 600 ? top + 4 : rect.y - 100;
		}
		if (items) {
			for (BillGO bill : HeadlessGame.<List<BillGO>>field(round, "billList"))
				if (bill.status == BillGO.STATUS_IN_PLAY && ahead(bill.rect) && bill.rect.x < nearest) {
					nearest = bill.rect.x;
					target = bill.rect.y + bill.rect.height / 2 - 27;
				}
			SpecialPieceGO piece = field(round, "specialPiece");
			if (piece != null && piece.status == SpecialPieceGO.STATUS_IN_PLAY && ahead(piece.rect) && piece.rect.x < nearest)
				target = piece.rect.y + piece.rect.height / 2 - 27;
		}
		return target;
	}

	static void fly(HeadlessGame run, DreamMagicGoalScreen round, int way, boolean items) {
		assertEquals(MinigameScreen.STATE_IN_PLAY, round.state);
		assertTrue(round.playTime < 120);
		BallGO ball = field(round, "ball");
		if (ball.getCircle().y < target(round, way, items)) {
			Gdx.input.getInputProcessor().touchDown(640, 600, 0, 0);
			Gdx.input.getInputProcessor().touchUp(640, 600, 0, 0);
		}
		run.frame();
	}

	/** The next goal, flown towards until there is one. */
	static GoalGO coming(HeadlessGame run, DreamMagicGoalScreen round, int way) {
		while (next(round) == null)
			fly(run, round, way, false);
		return next(round);
	}

	/** Flies through or past the next goal until the ball has left it behind, and returns it. */
	static GoalGO pass(HeadlessGame run, DreamMagicGoalScreen round, int way) {
		GoalGO goal = coming(run, round, way);
		while (ahead(goal.getRectangle()))
			fly(run, round, way, false);
		return goal;
	}

	/**
	 * Whether there is room above the goal, and the ball, below the height that takes it over,
	 * climbs there as fast as taps take it before the goal comes; with less time it goes through.
	 */
	static boolean overReach(DreamMagicGoalScreen round, GoalGO goal) {
		Rectangle rect = goal.getRectangle();
		BallGO ball = field(round, "ball");
		float y = ball.getCircle().y, over = target(round, PAST, false);
		float climb = HeadlessGame.<Float>field(ball, "playerForce") * (rect.x - BALL_X - RADIUS) / HeadlessGame.<Float>field(goal, "speed");
		return rect.y + rect.height <= 600 && y < over && y + climb >= over;
	}

	/** Flies through the next goal until it scores; returns the time left before that frame. */
	static float score(HeadlessGame run, DreamMagicGoalScreen round) {
		int score = round.score;
		float time;
		do {
			time = round.timer;
			fly(run, round, THROUGH, false);
		} while (round.score == score);
		return time;
	}

	@Test
	public void aRoundFlownThroughThreeGoalsEndsAtTheFinishScreenWithThem() {
		HeadlessGame run = Rounds.title(prefs);
		DreamMagicGoalScreen round = round(run);
		for (int i = 0; i < 3; i++)
			pass(run, round, THROUGH);
		while (round.state == MinigameScreen.STATE_IN_PLAY)
			fly(run, round, PAST, false);
		assertEquals(3, round.score);

		FinishMinigameScreen finish = Rounds.finish(run, round);
		run.seconds(9);
		assertEquals("3", ((Label) field(finish, "scoreNumberLabel")).getText().toString());
		assertEquals("" + round.money, ((ImageTextButton) field(finish, "moneyButton")).getText().toString());
		run.dispose();

		run = HeadlessGame.start(prefs);
		assertEquals(3, run.game.minigamesData.dreamMagicGoalSaveData.highScore);
		assertEquals(500 + round.money, run.game.money.money);
	}

	@Test
	public void aGoalCountsBelowItsCrossbarAddsTimeUpToTheStartingTimeAndNewGoalsShrink() {
		HeadlessGame run = Rounds.title(prefs);
		DreamMagicGoalScreen round = round(run);
		DreamMagicGoalDataGO data = field(round, "dataGO");
		round.timer = 10;
		float time = score(run, round);
		assertEquals(1, round.score);
		assertEquals(time - HeadlessGame.DELTA + data.timeIncrement, round.timer, 1e-4f);
		for (int score = round.score; round.score == score;) {
			round.timer = data.initialTime - 1;
			fly(run, round, THROUGH, false);
		}
		assertEquals(data.initialTime, round.timer, 0);

		// Every goalSizeInterval, new goals are smaller by goalSizeChangePercentage of their size.
		while (round.playTime < data.goalSizeInterval + data.goalInterval + 0.5f)
			fly(run, round, THROUGH, false);
		List<GoalGO> goals = field(round, "goalList");
		assertTrue(round.playTime < 2 * data.goalSizeInterval);
		assertEquals(GoalGO.INITIAL_HEIGHT * (1 - data.goalSizeChangePercentage), goals.get(goals.size() - 1).getRectangle().height, 1e-3f);

		// Touching a goal with the ball above its crossbar is a miss: goals with room above them,
		// that the ball gets over in time, are flown over until the ball touches one.
		GoalGO goal;
		do {
			while (!overReach(round, coming(run, round, THROUGH)))
				pass(run, round, THROUGH);
			int score = round.score;
			goal = pass(run, round, PAST);
			assertEquals(score, round.score);
		} while (goal.getStatus() == GoalGO.STATUS_STILL);
		assertEquals(GoalGO.STATUS_FAIL, goal.getStatus());
	}

	/** Each speedInterval the goals, the bills, the ball's trail and the background scroll faster. */
	@Test
	public void everythingScrollsFasterOnceTheSpeedIntervalHasPassed() {
		HeadlessGame run = Rounds.title(prefs);
		DreamMagicGoalScreen round = round(run);
		DreamMagicGoalDataGO data = field(round, "dataGO");
		List<GoalGO> goals = field(round, "goalList");
		List<BillGO> bills = field(round, "billList");
		while (round.playTime < data.speedInterval + HeadlessGame.DELTA || bills.isEmpty())
			fly(run, round, THROUGH, false);
		GoalGO goal = goals.get(goals.size() - 1);
		BillGO bill = bills.get(bills.size() - 1);
		float goalX = goal.getRectangle().x, billX = bill.rect.x;
		fly(run, round, THROUGH, false);
		float speed = field(round, "speed");
		assertTrue(speed > data.minSpeed);
		assertEquals(speed * HeadlessGame.DELTA, goalX - goal.getRectangle().x, 1e-3f);
		assertEquals(speed * HeadlessGame.DELTA, billX - bill.rect.x, 1e-3f);
		assertEquals(speed, HeadlessGame.<Float>field(field(round, "ball"), "trailSpeed"), 0);
		assertEquals(speed, HeadlessGame.<DreamMagicGoalScreenBackground>field(round, "background").speed, 0);
	}

	@Test
	public void theGoldenBallNeedsEveryGoalFlownThrough() {
		HeadlessGame run = Rounds.title(prefs);
		DreamMagicGoalScreen round = round(run);
		int goldenBall = round.medalScores.dreamMagicGoalGame.goldenBall;
		round.score = goldenBall - 1;
		pass(run, round, THROUGH);
		assertTrue(round.goldBallObtained);
		assertTrue(round.goldShoeObtained);

		// Restarted, the first goal is let past; once it leaves the screen the golden ball is lost.
		round.restartButtonPressed();
		Rounds.start(run, round, 640, 360);
		GoalGO goal = pass(run, round, PAST);
		assertFalse(round.goldBallLost);
		List<GoalGO> goals = field(round, "goalList");
		while (goals.contains(goal))
			fly(run, round, THROUGH, false);
		assertTrue(round.goldBallLost);
		round.score = goldenBall - 1;
		pass(run, round, THROUGH);
		assertEquals(goldenBall, round.score);
		assertFalse(round.goldBallObtained);
		assertTrue(round.goldShoeObtained);
	}

	@Test
	public void aBillPaysItsValueOnceAndTheSpecialPieceUnlocksAPiece() {
		HeadlessGame run = Rounds.title(prefs);
		DreamMagicGoalScreen round = round(run);
		// Whether a special piece comes is drawn at each start: restarted until one does.
		while (!round.showSpecialPiece)
			round.init();
		Rounds.start(run, round, 640, 360);
		int pieces = Rounds.pieces(run);

		List<BillGO> bills = field(round, "billList");
		while (bills.isEmpty())
			fly(run, round, THROUGH, true);
		BillGO bill = bills.get(0);
		while (bill.status == BillGO.STATUS_IN_PLAY)
			fly(run, round, THROUGH, true);
		assertEquals(bill.billValue, round.money);
		run.seconds(0.3f);
		assertEquals(bill.billValue, round.money);

		// The piece comes between two goals after specialPieceInterval goals, once.
		while (Rounds.pieces(run) == pieces)
			fly(run, round, THROUGH, true);
		while (field(round, "specialPiece") != null)
			fly(run, round, THROUGH, true);
		assertEquals(pieces + 1, Rounds.pieces(run));
	}

	/** Five sky clouds placed side by side can leave no room at their height for another. */
	@Test(timeout = 20000)
	public void theBackgroundAlwaysFindsRoomForItsClouds() {
		for (int i = 0; i < 2000; i++)
			new DreamMagicGoalScreenBackground(new TextureAtlas(), 250);
	}
}
