/*
 * Plays the jump-stairs minigame in a headless game with its one-step and two-step buttons and
 * keys, and checks scoring, holes, items, time-up and the saved results. The tests expect the
 * screen's stairs list to hold 15 stairs, 1.5 apart from x -4.5. The character stands on index 5,
 * so index 6 is one step ahead and index 7 two. A hole is a stair that is not active. jump() taps
 * and renders until neither jump state holds, and waitFall() renders through the fall and the
 * row's move back. The first test disposes the game and starts a new one on the same folder to
 * read the save.
 */
package com.symenia.games.footballsoccerstar.screen.minigame.jumpstairs;

import static com.symenia.games.footballsoccerstar.HeadlessGame.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.After;
import org.junit.Test;

import com.badlogic.gdx.Input.Keys;
import com.esotericsoftware.spine.Skeleton;
import com.symenia.games.footballsoccerstar.HeadlessGame;
import com.symenia.games.footballsoccerstar.enums.MinigameEnum;
import com.symenia.games.footballsoccerstar.go.jumpstairsgo.JumpStairsDataGO;
import com.symenia.games.footballsoccerstar.go.jumpstairsgo.StairGO;
import com.symenia.games.footballsoccerstar.go.savedata.MinigameSaveDataGO;
import com.symenia.games.footballsoccerstar.screen.minigame.FinishMinigameScreen;
import com.symenia.games.footballsoccerstar.screen.minigame.MinigameScreen;
import com.symenia.games.footballsoccerstar.screen.minigame.Rounds;

public class JumpStairsTest {
	/**
	 * Each test instance gets its own folder, removed in tearDown.
	 */
	String prefs = HeadlessGame.newPrefsFolder();
	HeadlessGame run;
	JumpStairsScreen screen;

	@After
	public void tearDown() {
		HeadlessGame.deletePrefsFolder(prefs);
	}

	/** Loads the minigame as retry does, and taps past the instructions and the tap-to-start window. */
	void start() {
		run = Rounds.title(prefs);
		run.game.setScreen(new LoadAssetsJumpStairsScreen(run.game));
		play();
	}

	void play() {
		screen = Rounds.play(run, JumpStairsScreen.class, 10, 400);
	}

	List<StairGO> stairs() {
		// The list is private to the screen, so it is read through HeadlessGame.field on every
		// call and reflects the row after each shift.
		return field(screen, "stairs");
	}

	Skeleton character() {
		return run.game.characterManager.mainCharacterSkeleton;
	}

	/** Taps the button through the minigame's input and renders until the character lands; counts the frames. */
	int jump(boolean two) {
		run.tap(two ? screen.jumpTwoButton : screen.jumpOneButton);
		// Starting at 1 counts one more than the frames rendered in the loop; the water check uses
		// it with the frame delta as the jump's duration.
		int frames = 1;
		for (; screen.state == JumpStairsScreen.STATE_JUMPING_1 || screen.state == JumpStairsScreen.STATE_JUMPING_2; frames++)
			run.frame();
		return frames;
	}

	void waitFall() {
		// A fall is followed by the row moving back, and play resumes only after both.
		while (screen.state == JumpStairsScreen.STATE_FALLING || screen.state == JumpStairsScreen.STATE_MOVING_BACK)
			run.frame();
	}

	@Test
	public void aRoundFromItsCardScoresTheStepsJumpedAndItsMoneyMedalsAndBestReachTheFinishScreenAndTheSave() {
		run = Rounds.title(prefs);
		Rounds.card(run, MinigameEnum.MINIGAME_JUMPER, "jumpStairsButton");
		play();

		int score = 0, money = 0;
		// A two-step jump from 15 adds 2, so the round can end at 16 or 17.
		while (score < 16) {
			// One step onto a stair, two over a hole; a bill over the hole is caught on the way.
			boolean two = !stairs().get(6).active;
			StairGO landing = stairs().get(two ? 7 : 6), passed = stairs().get(6);
			// Example: when stair 6 is a hole, the landing is stair 7, and the bills on both 7 and
			// 6 are counted.
			money += (landing.hasBillItem ? landing.billValue : 0) + (two && passed.hasBillItem ? passed.billValue : 0);
			score += two ? 2 : 1;
			jump(two);
			assertEquals(MinigameScreen.STATE_IN_PLAY, screen.state);
			assertEquals(score, screen.score);
			assertEquals(score, (Object) field(screen.statusBar, "score"));
		}
		assertEquals(money, screen.money);
		FinishMinigameScreen finish = Rounds.finish(run, screen);
		run.seconds(9);
		assertEquals(score, (Object) field(finish, "score"));
		assertEquals(money, (Object) field(finish, "money"));
		run.dispose();

		run = HeadlessGame.start(prefs);
		MinigameSaveDataGO saved = run.game.minigamesData.jumpStairsSaveData;
		assertEquals(score, saved.highScore);
		// Bronze at 5, silver at 10; 15 or 16 steps without a fall within the minute give the ball and the shoe.
		assertTrue(saved.bronzeMedalObtained && saved.silverMedalObtained && !saved.goldMedalObtained);
		assertTrue(saved.goldenBallObtained && saved.goldenShoeObtained);
		// Unlike the platform test, no level reward is added here, and the experience equals the
		// score.
		assertEquals(500 + money, run.game.money.money);
		assertEquals(score, run.game.saveData.totalExperience);
	}

	@Test
	public void landingInAHoleFallsWithoutPointsMovesTheRowBackAndOnlyTwoStepsClearTheHole() {
		start();
		// One-step jumps until the stair just ahead is a hole, with at most 30 tries.
		for (int i = 0; i < 30 && stairs().get(6).active; i++)
			jump(false);
		StairGO before = stairs().get(5), hole = stairs().get(6);
		assertFalse(hole.active);
		int score = screen.score;
		// A one-step jump lands in the hole.
		jump(false);

		assertEquals(JumpStairsScreen.STATE_FALLING, screen.state);
		assertEquals(score, screen.score);
		assertTrue(screen.goldBallLost);
		float y = character().getY();
		// No jump while falling or moving back.
		run.key(Keys.S);
		assertEquals(JumpStairsScreen.STATE_FALLING, screen.state);
		assertTrue(character().getY() < y);
		while (screen.state == JumpStairsScreen.STATE_FALLING)
			run.frame();
		assertEquals(JumpStairsScreen.STATE_MOVING_BACK, screen.state);
		// A is the one-step key; it must not start a jump during the move back either.
		run.key(Keys.A);
		assertEquals(JumpStairsScreen.STATE_MOVING_BACK, screen.state);
		waitFall();

		assertEquals(MinigameScreen.STATE_IN_PLAY, screen.state);
		// Moving back puts the stair jumped from at index 5 again: -4.5 + 1.5 × 5 = 3, and the
		// hole at index 6 is 4.5.
		assertEquals(3f, before.rect.x, 1e-4);
		assertEquals(4.5f, hole.rect.x, 1e-4);
		assertEquals(1.75f, character().getY(), 1e-4);
		// One step lands in the same hole again.
		jump(false);
		assertEquals(JumpStairsScreen.STATE_FALLING, screen.state);
		waitFall();
		assertEquals(4.5f, hole.rect.x, 1e-4);
		// This is the stair just past the hole, where a two-step jump lands.
		StairGO after = stairs().get(stairs().indexOf(hole) + 1);
		jump(true);
		assertEquals(MinigameScreen.STATE_IN_PLAY, screen.state);
		assertEquals(score + 2, screen.score);
		// After the landing the row shifts so that this stair is at index 5, x 3.
		assertEquals(after, stairs().get(5));
		assertEquals(3f, after.rect.x, 1e-4);
		assertEquals(15, stairs().size());
	}

	@Test
	public void theRowHasNoTwoHolesInARowAndItsBillsAndWaterArePaidOnLanding() {
		start();
		JumpStairsDataGO data = field(screen, "jumpStairsData");
		// No items on the first six stairs; water on stair 15, or on the next one if 15 is a hole.
		for (int i = 0; i < 6; i++)
			assertFalse(stairs().get(i).hasBillItem || stairs().get(i).hasWaterItem || stairs().get(i).hasSpecialPiece);
		StairGO water = stairs().get(14);
		if (!water.active) {
			boolean two = !stairs().get(6).active;
			jump(two);
			// When stair 14 is a hole, the water is on the stair after it. After a one-step jump
			// the row shifts by one, so that stair is the new index 14; after a two-step jump it
			// shifts by two, so it is index 13.
			water = stairs().get(two ? 13 : 14);
		}
		assertTrue(water.active && water.hasWaterItem);

		boolean bill = false, drunk = false;
		for (int i = 0; i < 60 && !(bill && drunk); i++) {
			List<StairGO> stairs = stairs();
			assertEquals(15, stairs.size());
			for (int j = 0; j < 15; j++) {
				// Stair j sits at -4.5 + 1.5 × j, from -4.5 for j = 0 to 16.5 for j = 14.
				assertEquals(-4.5f + 1.5f * j, stairs.get(j).rect.x, 1e-4);
				// Each stair after the first is active, or the stair before it is, so no two holes
				// are next to each other.
				assertTrue(j == 0 || stairs.get(j).active || stairs.get(j - 1).active);
			}
			boolean two = !stairs.get(6).active;
			StairGO landing = stairs.get(two ? 7 : 6), passed = stairs.get(6);
			// A bill over the hole jumped is caught on the way.
			int money = screen.money + (two && passed.hasBillItem ? passed.billValue : 0);
			float timer = screen.timer;
			int frames = jump(two);
			assertEquals(MinigameScreen.STATE_IN_PLAY, screen.state);
			if (!drunk && landing == water) {
				drunk = true;
				// Unlike the platform minigame, this expectation has no cap at a maximum time.
				assertEquals(timer - frames * HeadlessGame.DELTA + data.getEnergyRecoveryTime(), screen.timer, 1e-3);
			} else if (landing.hasBillItem) {
				bill = true;
				// The upper bound of the bill value is excluded here.
				assertTrue(landing.billValue >= data.getMinBillValue() && landing.billValue < data.getMaxBillValue());
				assertEquals(money + landing.billValue, screen.money);
				assertEquals((long) screen.money, (Object) field(screen.statusBar, "money"));
			}
			// Any item on the stair landed on must have been grabbed.
			assertTrue(landing.itemGrabbed || !landing.hasBillItem && !landing.hasWaterItem && !landing.hasSpecialPiece);
		}
		assertTrue(bill && drunk);
	}

	@Test
	public void timeRunningOutInAJumpLetsTheJumpEndAfterTheIsotonicDrink() {
		start();
		// 0.1 s left is less than a jump lasts, as the unchanged score after time-up confirms.
		while (screen.timer > 0.1f)
			run.frame();
		int score = screen.score;
		boolean two = !stairs().get(6).active;
		// S starts a two-step jump and A a one-step jump.
		run.key(two ? Keys.S : Keys.A);
		Rounds.timeUp(run, screen);
		assertEquals(score, screen.score);
		run.tap(Rounds.button(run, "minigame.useisotonicdrinkpopup.use"));
		while (screen.state == MinigameScreen.STATE_CONTINUE)
			run.frame();
		// The jump interrupted by the time-up goes on after the drink, and it scores only when it
		// ends.
		assertEquals(two ? JumpStairsScreen.STATE_JUMPING_2 : JumpStairsScreen.STATE_JUMPING_1, screen.state);
		run.seconds(0.5f);
		assertEquals(MinigameScreen.STATE_IN_PLAY, screen.state);
		assertEquals(score + (two ? 2 : 1), screen.score);
	}
}
