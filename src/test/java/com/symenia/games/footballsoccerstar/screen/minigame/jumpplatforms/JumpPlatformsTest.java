/*
 * Drives the jump-platforms minigame in a headless game through its real buttons, keys and frame
 * loop, and checks landings, falls, items, money and the saved results. Each test enters the round
 * either from its card or through start(), and play() keeps the running screen in a field that
 * every helper reads. The helpers work on the screen's rows: row 0 is the one the character stands
 * on and row 1 the one above. target() maps a left or right jump to a platform of row 1,
 * safeSide() picks a sound one, and jump() taps and renders until the landing. The first test
 * disposes the game and starts a fresh one on the same folder, so its last checks read what was
 * saved.
 */
package com.symenia.games.footballsoccerstar.screen.minigame.jumpplatforms;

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
import com.symenia.games.footballsoccerstar.go.jumpplatforms.PlatformGO;
import com.symenia.games.footballsoccerstar.go.savedata.MinigameSaveDataGO;
import com.symenia.games.footballsoccerstar.screen.minigame.FinishMinigameScreen;
import com.symenia.games.footballsoccerstar.screen.minigame.MinigameScreen;
import com.symenia.games.footballsoccerstar.screen.minigame.Rounds;

public class JumpPlatformsTest {
	/**
	 * JUnit makes a new instance for each test, so each test gets its own folder, which tearDown
	 * removes.
	 */
	String prefs = HeadlessGame.newPrefsFolder();
	HeadlessGame run;
	JumpPlatformsGameScreen screen;

	@After
	public void tearDown() {
		HeadlessGame.deletePrefsFolder(prefs);
	}

	/** Loads the minigame as retry does, and taps past the instructions and the tap-to-start window. */
	void start() {
		run = Rounds.title(prefs);
		run.game.setScreen(new LoadAssetsJumpPlatformGameScreen(run.game));
		play();
	}

	void play() {
		screen = Rounds.play(run, JumpPlatformsGameScreen.class, 10, 400);
	}

	Skeleton character() {
		return run.game.characterManager.mainCharacterSkeleton;
	}

	/** The platform of the row above that a jump to that side lands on, null past the row's ends. */
	PlatformGO target(boolean right) {
		int index = screen.platformIndex, four = screen.PLATFORM_TYPE_1;
		// Rows are offset, so the reachable columns depend on the row type. On a four-platform row
		// (PLATFORM_TYPE_1) at index 0, a left jump gives column -1, which is null, and a right
		// jump gives column 0. On the other row type at index 2, the columns are 2 and 3.
		int column = screen.platformType == four ? (right ? index : index - 1) : (right ? index + 1 : index);
		List<PlatformGO> row = screen.platforms.get(1);
		return column < 0 || column >= row.size() ? null : row.get(column);
	}

	boolean good(PlatformGO platform) {
		return platform != null && platform.type == PlatformGO.TYPE_GOOD;
	}

	/** Taps the side's button through the minigame's input and renders until the character lands; counts the frames. */
	int jump(boolean right) {
		run.tap(right ? screen.rightButton : screen.leftButton);
		// The count starts at 1, so it is one more than the frames rendered in the loop; the water
		// check multiplies it by the frame delta to get the time the jump took.
		int frames = 1;
		for (; screen.gameState == screen.GAME_STATE_JUMPING_LEFT || screen.gameState == screen.GAME_STATE_JUMPING_RIGHT; frames++)
			run.frame();
		return frames;
	}

	/** The side of a sound platform above, of one with an item if there is one. */
	boolean safeSide() {
		// Whenever right is not sound, this picks left, even if left is not sound either. The
		// callers rely on every sound platform having a sound one within reach above, which the
		// last test checks. Example: both sides sound and only the right one has a bill gives
		// right.
		return good(target(true)) && (!good(target(false)) || item(target(true)));
	}

	void safeJump() {
		jump(safeSide());
		// An idle state after the loop means the character landed without falling.
		assertEquals(screen.GAME_STATE_IDLE, screen.gameState);
	}

	boolean cracked(boolean right) {
		return target(right) != null && target(right).type == PlatformGO.TYPE_BROKEN;
	}

	boolean item(PlatformGO platform) {
		return platform.hasBill || platform.hasWater || platform.hasStar;
	}

	void waitFall() {
		while (screen.gameState == screen.GAME_STATE_FALLING)
			run.frame();
	}

	@Test
	public void aRoundFromItsCardScoresEachLandingAndItsMoneyMedalsAndBestReachTheFinishScreenAndTheSave() {
		run = Rounds.title(prefs);
		// The level is set before the round so that the save written at the finish carries the
		// level-up checked at the end.
		run.game.saveData.characterLevel = 5;
		Rounds.card(run, MinigameEnum.MINIGAME_JUMP_PLATFORMS, "jumpPlatformsButton");
		play();

		int money = 0;
		for (int i = 0; i < 15; i++) {
			boolean right = safeSide();
			PlatformGO landing = target(right);
			// The expected money is summed from the chosen platform before the jump, since the
			// bill is paid out on landing.
			money += landing.hasBill ? landing.billValue : 0;
			jump(right);
			assertEquals(screen.GAME_STATE_IDLE, screen.gameState);
			// The status bar's score is read through HeadlessGame.field and must follow each
			// landing at once.
			assertEquals(i + 1, (Object) field(screen.statusBar, "score"));
		}
		assertEquals(15, screen.score);
		assertEquals(money, screen.money);
		FinishMinigameScreen finish = Rounds.finish(run, screen);
		run.seconds(9);
		assertEquals(15, (Object) field(finish, "score"));
		assertEquals(money, (Object) field(finish, "money"));
		// 150 experience take the level 5 character, at 100 experience a level on a new save, to level 6.
		long total = 500 + money + run.game.saveDataManager.levelConfig.levels.get(6).reward;
		run.dispose();

		// A fresh game on the same preferences folder shows only what was persisted.
		run = HeadlessGame.start(prefs);
		MinigameSaveDataGO saved = run.game.minigamesData.jumpPlatformsSaveData;
		assertEquals(15, saved.highScore);
		// Bronze at 5, silver at 10; 15 landings without a fall within the minute give the ball and the shoe.
		assertTrue(saved.bronzeMedalObtained && saved.silverMedalObtained && !saved.goldMedalObtained);
		assertTrue(saved.goldenBallObtained && saved.goldenShoeObtained);
		assertEquals(total, run.game.money.money);
		assertEquals(150, run.game.saveData.totalExperience);
		assertEquals(6, run.game.saveData.characterLevel);
	}

	@Test
	public void jumpsReachTheNeighbouringPlatformsAboveButNotPastTheEndOfARowNorDuringAJump() {
		start();
		// Over sound platforms towards the nearer end, until the character stands at an end of a four-platform row.
		for (int landings = 0; screen.platformType == screen.PLATFORM_TYPE_2 || screen.platformIndex % 3 != 0; landings++) {
			assertTrue(landings < 80);
			// The preferred side heads for the nearer end. On a four-platform row, index 2 or 3
			// jumps right and 0 or 1 left; on the other row type, index 1 or 2 jumps right.
			boolean side = screen.platformIndex >= (screen.platformType == screen.PLATFORM_TYPE_1 ? 2 : 1);
			side = good(target(side)) ? side : !side;
			PlatformGO landing = target(side);
			int score = screen.score;
			run.tap(side ? screen.rightButton : screen.leftButton);
			// A jump the other way while in the air changes nothing.
			run.tap(side ? screen.leftButton : screen.rightButton);
			while (screen.gameState == screen.GAME_STATE_JUMPING_LEFT || screen.gameState == screen.GAME_STATE_JUMPING_RIGHT)
				run.frame();
			// After a landing the rows shift, so the platform landed on is now in row 0 at the
			// character's index.
			assertEquals(landing, screen.platforms.get(0).get(screen.platformIndex));
			assertEquals(landing.rect.x + landing.rect.width / 2, character().getX(), 1e-4);
			assertEquals(score + 1, screen.score);
		}
		assertEquals(4, screen.platforms.get(0).size());
		boolean right = screen.platformIndex == 3;
		int index = screen.platformIndex, score = screen.score;
		// At an end, the key pointing out of the row has no platform above, since target() gives
		// null there, so nothing may happen.
		run.key(right ? Keys.D : Keys.A);
		run.frames(10);
		assertEquals(screen.GAME_STATE_IDLE, screen.gameState);
		assertEquals(index, screen.platformIndex);
		assertEquals(score, screen.score);
		// The key of the other side jumps.
		run.key(right ? Keys.A : Keys.D);
		// run.key is handled at once: the jump state holds without a frame being rendered.
		assertEquals(right ? screen.GAME_STATE_JUMPING_LEFT : screen.GAME_STATE_JUMPING_RIGHT, screen.gameState);
		assertEquals(MinigameScreen.STATE_IN_PLAY, screen.state);
	}

	@Test
	public void aCrackedPlatformBreaksAndTheCharacterFallsOntoANeighbourButTheLandingCounts() {
		start();
		boolean right = false;
		// The condition sets right to true and then to false, so when a cracked platform is found,
		// right holds its side. If none turns up within 40 jumps, the assert below fails.
		for (int i = 0; i < 40 && !cracked(right = true) && !cracked(right = false); i++)
			safeJump();
		assertTrue(cracked(right));
		PlatformGO cracked = target(right);
		int score = screen.score;
		jump(right);

		assertEquals(screen.GAME_STATE_FALLING, screen.gameState);
		assertTrue(cracked.broken);
		// The landing on the cracked platform scores before the fall.
		assertEquals(score + 1, screen.score);
		assertTrue(screen.goldBallLost);
		int index = screen.platformIndex;
		float y = character().getY();
		// Taps while falling must not start a jump; the character keeps dropping at the same
		// index.
		run.tap(screen.rightButton);
		run.tap(screen.leftButton);
		assertTrue(character().getY() < y);
		assertEquals(index, screen.platformIndex);
		waitFall();

		assertEquals(screen.GAME_STATE_IDLE, screen.gameState);
		// The fall ends on a platform next to the broken one, centred on it at height 1.75.
		assertEquals(1, Math.abs(screen.platformIndex - index));
		PlatformGO neighbour = screen.platforms.get(0).get(screen.platformIndex);
		assertEquals(neighbour.rect.x + neighbour.rect.width / 2, character().getX(), 1e-4);
		assertEquals(1.75f, character().getY(), 1e-4);
		assertEquals(score + 1, screen.score);
		// From the neighbour the character jumps on.
		jump(target(true) != null);
		assertEquals(score + 2, screen.score);
	}

	@Test
	public void everyRowKeepsAWayUpAndBillsAndWaterOnTheLandedPlatformArePaidOut() {
		start();
		boolean bill = false, water = false;
		// The loop also stops if time runs out, which the in-play check catches.
		for (int i = 0; i < 90 && !(bill && water) && screen.state == MinigameScreen.STATE_IN_PLAY; i++) {
			// Each sound platform has a sound one above it that a jump reaches, and one item at most.
			for (int row = 0; row < 3; row++)
				for (PlatformGO platform : screen.platforms.get(row))
					if (platform.type == PlatformGO.TYPE_GOOD) {
						assertTrue((platform.hasBill ? 1 : 0) + (platform.hasWater ? 1 : 0) + (platform.hasStar ? 1 : 0) <= 1);
						int column = screen.platforms.get(row).indexOf(platform);
						List<PlatformGO> above = screen.platforms.get(row + 1);
						// The same column mapping as target(), seen from the row below. A row of
						// four above gives columns column and column + 1; a row of three gives
						// column - 1 and column.
						int left = above.size() == 4 ? column : column - 1;
						assertTrue(left >= 0 && above.get(left).type == PlatformGO.TYPE_GOOD
								|| left + 1 < above.size() && above.get(left + 1).type == PlatformGO.TYPE_GOOD);
					}
			boolean right = safeSide();
			PlatformGO landing = target(right);
			int money = screen.money;
			float timer = screen.timer;
			int frames = jump(right);
			assertEquals(screen.GAME_STATE_IDLE, screen.gameState);
			// Water is checked first; the item check above allows only one item per platform.
			if (landing.hasWater) {
				water = true;
				// Example: the jump's own time, frames times DELTA, is taken off first, then the
				// recovery time is added. The sum is capped at maxTime.
				assertEquals(Math.min(timer - frames * HeadlessGame.DELTA + screen.dataGO.energyRecoveryTime, screen.maxTime), screen.timer, 1e-3);
				assertTrue(landing.itemGrabbed);
			} else if (landing.hasBill) {
				bill = true;
				// Both bounds of the bill value are inclusive here.
				assertTrue(landing.billValue >= screen.dataGO.minBillValue && landing.billValue <= screen.dataGO.maxBillValue);
				assertEquals(money + landing.billValue, screen.money);
				assertEquals((long) screen.money, (Object) field(screen.statusBar, "money"));
				assertTrue(landing.itemGrabbed);
			} else {
				assertEquals(money, screen.money);
			}
		}
		assertTrue(bill && water);
		// Only safe jumps were made, so no fall may have cost the golden ball.
		assertFalse(screen.goldBallLost);
	}
}
