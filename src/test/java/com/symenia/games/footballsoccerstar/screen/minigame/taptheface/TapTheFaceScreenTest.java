/*
 * Plays the tap-the-face minigame headlessly through the Rounds helpers. It checks a round started
 * from its card, including the score, money and experience that reach the save. It also checks how
 * right taps refill time and move through the data's stages, and how a wrong tap replays the stage
 * and loses the golden ball. mainFace and otherFaces read the face manager's skeletons, and taps
 * land at a skeleton's position.
 */
package com.symenia.games.footballsoccerstar.screen.minigame.taptheface;

import static com.symenia.games.footballsoccerstar.screen.minigame.Rounds.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.After;
import org.junit.Test;

import com.badlogic.gdx.math.Vector2;
import com.esotericsoftware.spine.Skeleton;
import com.symenia.games.footballsoccerstar.HeadlessGame;
import com.symenia.games.footballsoccerstar.enums.MinigameEnum;
import com.symenia.games.footballsoccerstar.go.savedata.MinigameSaveDataGO;
import com.symenia.games.footballsoccerstar.go.tapthefacego.FaceDataGO;
import com.symenia.games.footballsoccerstar.go.tapthefacego.FaceStageGO;
import com.symenia.games.footballsoccerstar.screen.minigame.Rounds;

public class TapTheFaceScreenTest {
	/**
	 * JUnit makes a new instance for each test, so each test has its own preferences folder, which
	 * tearDown deletes.
	 */
	String prefs = HeadlessGame.newPrefsFolder();

	@After
	public void tearDown() {
		HeadlessGame.deletePrefsFolder(prefs);
	}

	static Skeleton mainFace(HeadlessGame run) {
		return run.game.characterFaceManager.mainCharacterSkeleton;
	}

	static List<Skeleton> otherFaces(HeadlessGame run) {
		return run.game.characterFaceManager.secondaryCharacterSkeletons;
	}

	@Test
	public void aRoundFromItsCardScoresTheRightFacesAndReachesTheFinish() {
		HeadlessGame run = Rounds.title(prefs);
		run.game.saveData.characterLevel = 4;
		Rounds.card(run, MinigameEnum.MINIGAME_TAP_THE_FACE, "tapTheFaceButton");
		TapTheFaceScreen round = Rounds.play(run);

		// Three right faces, with a wrong one between them that scores nothing.
		Rounds.tapFace(run, round);
		Skeleton other = otherFaces(run).get(0);
		// After the wrong tap, 1.1 s is waited before tapping again, which is long enough for the
		// wrong-face sequence that the last test shows ending by then.
		touch(round, other.getX(), other.getY());
		run.seconds(1.1f);
		Rounds.tapFace(run, round);
		Rounds.tapFace(run, round);
		Rounds.finish(run, round);
		FaceDataGO data = round.dataGO;
		assertEquals(3, round.score);
		// Each right face pays a bill between the data's minimum and maximum value, so three of
		// them pay between three minimums and three maximums.
		assertTrue(round.money >= 3 * data.getMinBillValue() && round.money <= 3 * data.getMaxBillValue());
		run.dispose();

		run = HeadlessGame.start(prefs);
		MinigameSaveDataGO saved = run.game.minigamesData.tapTheFaceSaveData;
		assertEquals(3, saved.highScore);
		assertEquals(3, saved.cummulativeScore);
		// After restarting from the saved preferences, the money is expected to be 500 plus what
		// the round paid, and experience is three points times the experience factor, cut to a
		// long.
		assertEquals(500 + round.money, run.game.money.money);
		assertEquals((long) (3 * data.getExperienceFactor()), run.game.saveData.totalExperience);
	}

	@Test
	public void aRightFacePaysRefillsTimeAndMovesOnToStagesThatGrowTheLastRepeating() {
		HeadlessGame run = Rounds.title(prefs);
		TapTheFaceScreen round = Rounds.round(run);
		FaceDataGO data = round.dataGO;
		FaceStageGO first = data.getStages().get(0);
		FaceStageGO last = data.getStages().get(data.getStages().size() - 1);
		// One cell of the stage's rows by columns grid holds the main face, so the other faces
		// number one less.
		assertEquals(first.getRows() * first.getCols() - 1, otherFaces(run).size());

		// Waiting 5 s leaves the timer below full, so the refill from a right tap can be measured.
		run.seconds(5);
		float timer = round.timer;
		touch(round, mainFace(run).getX(), mainFace(run).getY());
		assertEquals(1, round.score);
		assertTrue(round.money >= data.getMinBillValue() && round.money <= data.getMaxBillValue());
		assertEquals(timer + data.getEnergyRecoveryTime(), round.timer, 0.0001f);
		assertEquals(TapTheFaceScreen.STATE_RIGHT_FACE, round.gameState);

		// While the face pops the clock stands and taps count for nothing.
		touch(round, mainFace(run).getX(), mainFace(run).getY());
		run.seconds(0.25f);
		assertEquals(1, round.score);
		assertEquals(timer + data.getEnergyRecoveryTime(), round.timer, 0.0001f);
		run.seconds(0.1f);
		assertEquals(TapTheFaceScreen.STATE_IN_PLAY, round.gameState);
		assertEquals(1, round.currStageIndex);
		assertEquals(data.getStages().get(1).getRows() * data.getStages().get(1).getCols() - 1, otherFaces(run).size());

		// Refills stop at the full time, and past the last stage the last one comes again.
		for (int i = 0; i < data.getStages().size() + 1; i++) {
			int money = round.money;
			Rounds.tapFace(run, round);
			assertTrue(round.money - money >= data.getMinBillValue() && round.money - money <= data.getMaxBillValue());
		}
		assertEquals(data.getStages().size() - 1, round.currStageIndex);
		assertEquals(last.getRows() * last.getCols() - 1, otherFaces(run).size());
		touch(round, mainFace(run).getX(), mainFace(run).getY());
		// A refill from a timer already near full is capped at maxTime exactly.
		assertEquals(round.maxTime, round.timer, 0);

		// On a stage that translates, every face drifts at the data's speed.
		run.seconds(0.4f);
		Vector2 start = new Vector2(mainFace(run).getX(), mainFace(run).getY());
		Vector2 otherStart = new Vector2(otherFaces(run).get(0).getX(), otherFaces(run).get(0).getY());
		// The expected drift of moveSpeed times 0.5 assumes that these 15 frames span half a
		// second.
		run.frames(15);
		assertTrue(last.isCanTranslate());
		assertEquals(data.getMoveSpeed() * 0.5f, start.dst(mainFace(run).getX(), mainFace(run).getY()), 0.001f);
		assertEquals(data.getMoveSpeed() * 0.5f, otherStart.dst(otherFaces(run).get(0).getX(), otherFaces(run).get(0).getY()), 0.001f);
	}

	@Test
	public void aWrongFaceReplaysTheStageWithoutScoreAndCostsTheGoldenBall() {
		HeadlessGame run = Rounds.title(prefs);
		TapTheFaceScreen round = Rounds.round(run);
		float timer = round.timer;

		// A touch on no face does nothing.
		touch(round, 0.5f, 0.5f);
		assertEquals(TapTheFaceScreen.STATE_IN_PLAY, round.gameState);

		Skeleton other = otherFaces(run).get(0);
		touch(round, other.getX(), other.getY());
		assertEquals(TapTheFaceScreen.STATE_WRONG_FACE, round.gameState);
		assertEquals(0, round.score);
		assertTrue(round.goldBallLost);
		run.seconds(0.6f);
		// Partway through the wrong-face sequence, the other faces are dimmed while the main face
		// keeps full red.
		assertTrue(otherFaces(run).get(0).getColor().r < 0.6f);
		assertEquals(1, mainFace(run).getColor().r, 0);
		run.seconds(0.5f);
		assertEquals(TapTheFaceScreen.STATE_IN_PLAY, round.gameState);
		assertEquals(0, round.currStageIndex);
		assertEquals(0, round.score);
		assertEquals(1, otherFaces(run).get(0).getColor().r, 0);
		// Over the 1.1 s the timer dropped by less than half a second.
		assertTrue(round.timer > timer - 0.5f);

		// Reaching the golden ball's score after a wrong face wins the shoe but not the ball.
		for (int i = 0; i < round.medalScores.tapTheFaceGame.goldenBall; i++)
			Rounds.tapFace(run, round);
		assertEquals(round.medalScores.tapTheFaceGame.goldenBall, round.score);
		assertFalse(round.goldBallObtained);
		assertTrue(round.goldShoeObtained);
	}
}
