package com.symenia.games.footballsoccerstar.screen.minigame.freekick;

import static com.symenia.games.footballsoccerstar.HeadlessGame.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.symenia.games.footballsoccerstar.HeadlessGame;
import com.symenia.games.footballsoccerstar.go.freekick.BallGO;
import com.symenia.games.footballsoccerstar.go.minigames.RequiredScoreMedalsGO;
import com.symenia.games.footballsoccerstar.screen.minigame.FinishMinigameScreen;
import com.symenia.games.footballsoccerstar.screen.minigame.Rounds;

/**
 * Free kick played by taps through its input processor. The angles are those its levels in
 * freekickData.json score at: level 1 along the ground, level 2 over the barrier, level 3 past the
 * cone, under the drone and over the barrier, through both item spots.
 */
public class FreeKickScreenTest {
	String prefs = HeadlessGame.newPrefsFolder();

	@After
	public void tearDown() {
		HeadlessGame.deletePrefsFolder(prefs);
	}

	/** Loads free kick as retry does and taps past the instructions and the tap-to-start window. */
	static FreeKickScreen round(HeadlessGame run) {
		run.game.setScreen(new LoadAssetsFreeKickScreen(run.game));
		return Rounds.play(run, FreeKickScreen.class, 640, 360);
	}

	/** Waits for the rising arrow to reach the angle and taps to kick. */
	static void kick(HeadlessGame run, FreeKickScreen round, float angle) {
		while (round.forceAngleDirection != 1 || round.forceAngle < angle)
			run.frame();
		run.tapStage(640, 360);
	}

	/**
	 * Renders until the ball is in the goal, and the frame after it that lays out the next level;
	 * returns the time left before the goal's frame.
	 */
	static float goal(HeadlessGame run, FreeKickScreen round) {
		int score = round.score;
		float time = round.timer;
		for (int i = 0; i < 300 && round.score == score; i++) {
			time = round.timer;
			run.frame();
		}
		assertEquals(score + 1, round.score);
		run.frame();
		return time;
	}

	static String text(Object screen, String name) {
		Object actor = field(screen, name);
		return (actor instanceof Label ? ((Label) actor).getText() : ((ImageTextButton) actor).getText()).toString();
	}

	@Test
	public void aRoundOfFreeKicksEndsAtTheFinishScreenWithItsGoalsAndBill() {
		HeadlessGame run = Rounds.title(prefs);
		FreeKickScreen round = round(run);
		kick(run, round, 24);
		goal(run, round);
		kick(run, round, 38);
		goal(run, round);
		int bill = round.billValue;
		kick(run, round, 44);
		goal(run, round);

		FinishMinigameScreen finish = Rounds.finish(run, round);
		run.seconds(9);
		assertEquals("3", text(finish, "scoreNumberLabel"));
		assertEquals("" + bill, text(finish, "moneyButton"));
		run.dispose();

		run = HeadlessGame.start(prefs);
		assertEquals(3, run.game.minigamesData.freeKickSaveData.highScore);
		assertEquals(500 + bill, run.game.money.money);
	}

	@Test
	public void aGoalGivesTimeUpToTheFullTimeAndTheNextLevelAndTheLastLevelRepeats() {
		HeadlessGame run = Rounds.title(prefs);
		FreeKickScreen round = round(run);
		kick(run, round, 24);
		goal(run, round);
		assertEquals(round.dataGO.maxTime - HeadlessGame.DELTA, round.timer, 1e-4f);
		assertSame(round.dataGO.levels.get(1), round.level);
		assertEquals(round.level.playerPosX, run.game.characterManager.mainCharacterSkeleton.getX(), 0);
		assertEquals(round.level.goalPosX, round.goal.body.getPosition().x, 0);
		assertEquals(1, round.obstacles1List.size());

		run.seconds(5);
		kick(run, round, 38);
		float time = goal(run, round);
		assertEquals(time - 2 * HeadlessGame.DELTA + round.dataGO.energyRecoveryTime, round.timer, 1e-4f);
		assertSame(round.dataGO.levels.get(2), round.level);
		assertEquals(3, round.obstacles1List.size() + round.obstacles2List.size() + round.obstacles3List.size());

		kick(run, round, 44);
		goal(run, round);
		assertEquals(3, round.score);
		assertSame(round.dataGO.levels.get(2), round.level);
		assertEquals(3, round.obstacles1List.size() + round.obstacles2List.size() + round.obstacles3List.size());
	}

	@Test
	public void theGoldenBallNeedsNoSecondBallAndTheGoldenShoeTheMedalTime() {
		HeadlessGame run = Rounds.title(prefs);
		FreeKickScreen round = round(run);
		RequiredScoreMedalsGO medals = round.medalScores.freeKickGame;
		// A ball kicked off the pitch comes back to the feet: it is no second ball.
		round.score = medals.goldenBall - 1;
		kick(run, round, 46);
		while (round.ball.state != BallGO.STATE_IDLE)
			run.frame();
		assertFalse(round.usingSecondBall);
		kick(run, round, 24);
		goal(run, round);
		assertTrue(round.goldBallObtained);
		assertTrue(round.goldShoeObtained);

		// Restarted, past the medal time: a ball left lying in the field gives a second ball once
		// ballMaxKickedTime is over, and kicking it loses the golden ball.
		round.restartButtonPressed();
		Rounds.start(run, round, 640, 360);
		round.score = medals.goldenBall - 3;
		kick(run, round, 24);
		goal(run, round);
		kick(run, round, 38);
		goal(run, round);
		round.playTime = medals.goldenShoeTime + 1;
		kick(run, round, 24);
		run.seconds(round.dataGO.ballMaxKickedTime - 0.5f);
		assertFalse(round.phantomBall);
		run.seconds(1);
		assertTrue(round.phantomBall);
		kick(run, round, 44);
		goal(run, round);
		assertEquals(medals.goldenBall, round.score);
		assertTrue(round.goldBallLost);
		assertFalse(round.goldBallObtained);
		assertFalse(round.goldShoeObtained);
	}

	@Test
	public void theBillPaysOnceALevelAndTheSpecialPieceUnlocksOnePieceOnItsLevel() {
		HeadlessGame run = Rounds.title(prefs);
		FreeKickScreen round = round(run);
		// The level of the special piece is drawn at each start: restarted until it is level 3.
		while (round.starLevel != 3)
			round.init();
		Rounds.start(run, round, 640, 360);
		int pieces = Rounds.pieces(run);
		kick(run, round, 24);
		goal(run, round);
		kick(run, round, 38);
		goal(run, round);
		assertEquals(0, round.money);

		int bill = round.billValue;
		kick(run, round, 44);
		goal(run, round);
		assertEquals(bill, round.money);
		assertEquals(pieces + 1, Rounds.pieces(run));

		bill += round.billValue;
		kick(run, round, 44);
		goal(run, round);
		assertEquals(bill, round.money);
		assertEquals(pieces + 1, Rounds.pieces(run));
	}
}
