/*
 * Plays the whack-a-referee minigame headlessly by tapping referees in their holes through the
 * Rounds helpers. frameKickingEveryReferee and hidUnhit share the per-test kicked list and
 * lastStates map. The first kicks each referee once each time it stands idle, and the second looks
 * for referees that went from hiding back to available without a hit. The tests check a full round
 * and its save, the sequence timings, ball timing and the golden ball, and what bills, water and
 * the star give.
 */
package com.symenia.games.footballsoccerstar.screen.minigame.whackamole;

import static com.symenia.games.footballsoccerstar.HeadlessGame.field;
import static com.symenia.games.footballsoccerstar.screen.minigame.Rounds.button;
import static com.symenia.games.footballsoccerstar.screen.minigame.Rounds.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;

import com.badlogic.gdx.Input.Keys;
import com.esotericsoftware.spine.Skeleton;
import com.symenia.games.footballsoccerstar.HeadlessGame;
import com.symenia.games.footballsoccerstar.enums.MinigameEnum;
import com.symenia.games.footballsoccerstar.go.savedata.MinigameSaveDataGO;
import com.symenia.games.footballsoccerstar.go.whackamolego.HoleGO;
import com.symenia.games.footballsoccerstar.go.whackamolego.MoleSequenceGO;
import com.symenia.games.footballsoccerstar.screen.minigame.FinishMinigameScreen;
import com.symenia.games.footballsoccerstar.screen.minigame.MinigameScreen;
import com.symenia.games.footballsoccerstar.screen.minigame.Rounds;

public class WhackAMoleScreenTest {
	/**
	 * JUnit makes a new instance for each test, so the preferences folder, kicked and lastStates
	 * all start empty for each test.
	 */
	String prefs = HeadlessGame.newPrefsFolder();
	/** The holes whose referee a ball has been kicked at and is still standing. */
	List<HoleGO> kicked = new ArrayList<HoleGO>();
	/** Each hole's state at the last look. */
	Map<HoleGO, Integer> lastStates = new HashMap<HoleGO, Integer>();

	@After
	public void tearDown() {
		HeadlessGame.deletePrefsFolder(prefs);
	}

	static WhackAMoleScreen play(HeadlessGame run) {
		return Rounds.play(run, WhackAMoleScreen.class, 10, 400);
	}

	static HoleGO[] holes(WhackAMoleScreen round) {
		// The eleven holes are listed in a fixed order, so each frame walks them the same way.
		return new HoleGO[] { round.hole1, round.hole2, round.hole3, round.hole4, round.hole5, round.hole6, round.hole7,
				round.hole8, round.hole9, round.hole10, round.hole11 };
	}

	/** Taps the body of the hole's referee through the minigame's input processor. */
	static void kick(WhackAMoleScreen round, HoleGO hole) {
		// The referee skeleton is read by reflection, and the tap lands one unit above its origin.
		Skeleton referee = field(hole, "skeleton");
		Rounds.touch(round, referee.getX(), referee.getY() + 1);
	}

	/** Renders a frame, then kicks a ball at each referee that has just stood still in its hole. */
	void frameKickingEveryReferee(HeadlessGame run, WhackAMoleScreen round) {
		run.frame();
		for (HoleGO hole : holes(round)) {
			// A hole that leaves STATE_IDLE is dropped from kicked, so its next idle period gets a
			// kick again. Kicks happen only while in play and while more than half a second is
			// left.
			if (hole.state != HoleGO.STATE_IDLE)
				kicked.remove(hole);
			else if (!kicked.contains(hole) && round.state == MinigameScreen.STATE_IN_PLAY && round.timer > 0.5f) {
				kick(round, hole);
				kicked.add(hole);
			}
		}
	}

	/** Whether a referee went down from hiding without a hit since the last call. */
	boolean hidUnhit(WhackAMoleScreen round) {
		boolean unhit = false;
		for (HoleGO hole : holes(round)) {
			// put returns the state from the previous call, so a hole's first look gives null and
			// is never counted.
			Integer last = lastStates.put(hole, hole.state);
			unhit |= last != null && last == HoleGO.STATE_HIDING && hole.state == HoleGO.STATE_AVAILABLE && !hole.gotHit;
		}
		return unhit;
	}

	@Test
	public void aRoundFromItsCardScoresEveryRefereeHitAndTheirBillsAndReachesTheFinish() {
		HeadlessGame run = Rounds.title(prefs);
		Rounds.farLevel(run);
		Rounds.card(run, MinigameEnum.MINIGAME_WHACK_A_REFEREE, "whackamoleButton");
		WhackAMoleScreen round = play(run);

		int hits = 0, bills = 0;
		// The round runs until the isotonic drink window shows. Each frame, every hole newly added
		// to kicked counts as one hit, plus its bill amount if it has a bill.
		while (!run.shows(round.useIsotonicDrinkWindow)) {
			List<HoleGO> before = new ArrayList<HoleGO>(kicked);
			frameKickingEveryReferee(run, round);
			for (HoleGO hole : kicked)
				if (!before.contains(hole)) {
					hits++;
					bills += hole.hasBill ? hole.billAmount : 0;
				}
		}
		// The drink offer is declined so the round moves on to the finish screen.
		run.tap(button(run, "minigame.useisotonicdrinkpopup.nothanks"));
		until(run, FinishMinigameScreen.class);
		assertTrue(hits >= round.medalScores.whackARefereeGame.goldenBall);
		// Every kick is expected to score, so the hits counted here must equal the round's score
		// exactly.
		assertEquals(hits, round.score);
		assertEquals(bills, round.money);
		run.dispose();

		// No referee got away before the golden ball's score.
		run = HeadlessGame.start(prefs);
		MinigameSaveDataGO saved = run.game.minigamesData.whackAMoleSaveData;
		assertEquals(hits, saved.highScore);
		// The save must record both the golden ball and the golden shoe, and the money must hold
		// 500 plus the bills.
		assertTrue(saved.goldenBallObtained && saved.goldenShoeObtained);
		assertEquals(500 + bills, run.game.money.money);
	}

	@Test
	public void theSequencesTimeTheRefereesTheLastRepeatingAndWaterRefereesStayUpShorter() {
		HeadlessGame run = Rounds.title(prefs);
		run.game.setScreen(new LoadAssetsWhackaMoleScreen(run.game));
		WhackAMoleScreen round = play(run);
		List<MoleSequenceGO> sequences = round.moleData.sequences;
		// The run goes 8 s past the end of the second sequence, so it also covers the repeat of
		// the last sequence.
		float end = sequences.get(0).duration + sequences.get(1).duration + 8;
		// For each referee up: the time it spawned, then the seconds it spent idle and the seconds
		// it spent showing its card.
		Map<HoleGO, float[]> shown = new HashMap<HoleGO, float[]>();
		float lastSpawn = 0;
		int checked = 0, water = 0;
		while (round.playTime < end) {
			run.frame();
			for (HoleGO hole : holes(round)) {
				float[] times = shown.get(hole);
				if (hole.state == HoleGO.STATE_SHOWING_UP && times == null) {
					// One item at most to a referee.
					assertTrue((hole.hasBill ? 1 : 0) + (hole.hasBottle ? 1 : 0) + (hole.hasStar ? 1 : 0) <= 1);
					// The gap to the next referee is drawn from the interval of the sequence in force.
					MoleSequenceGO sequence = sequences.get(lastSpawn < sequences.get(0).duration ? 0 : 1);
					float gap = round.playTime - lastSpawn;
					// Spawns within 0.2 s of the switch between sequences are skipped, and the
					// others must fall within half to one and a half times the interval, plus 0.04
					// s either way.
					if (Math.abs(lastSpawn - sequences.get(0).duration) > 0.2f) {
						assertTrue(gap + 0.04f >= sequence.refereeInterval * 0.5f);
						assertTrue(gap - 0.04f <= sequence.refereeInterval * 1.5f);
					}
					lastSpawn = round.playTime;
					shown.put(hole, times = new float[] { round.playTime, 0, 0 });
				} else if (hole.state == HoleGO.STATE_IDLE && times != null) {
					times[1] += run.delta;
				} else if (hole.state == HoleGO.STATE_SHOW_CARD && times != null) {
					times[2] += run.delta;
				} else if (hole.state == HoleGO.STATE_HIDING && times != null) {
					// Referees spawned near the switch are skipped too. For the others, the idle
					// and card times must match the sequence's times, scaled by
					// energyRefereeTimeFraction for water referees, within one frame.
					if (Math.abs(times[0] - sequences.get(0).duration) > 0.2f) {
						MoleSequenceGO sequence = sequences.get(times[0] < sequences.get(0).duration ? 0 : 1);
						float fraction = hole.hasBottle ? round.moleData.energyRefereeTimeFraction : 1;
						water += hole.hasBottle ? 1 : 0;
						assertEquals(sequence.refereeIdleTime * fraction, times[1], run.delta + 0.001f);
						assertEquals(sequence.refereeShowCardTime * fraction, times[2], run.delta + 0.001f);
						checked++;
					}
					shown.remove(hole);
				}
			}
		}
		// At least one water referee and more than 15 referees must have had their times checked.
		assertTrue(water > 0 && checked > 15);
	}

	@Test
	public void aBallHitsOnlyARefereeStillUpAndARefereeThatGetsAwayCostsTheGoldenBall() {
		HeadlessGame run = Rounds.title(prefs);
		run.game.setScreen(new LoadAssetsWhackaMoleScreen(run.game));
		WhackAMoleScreen round = play(run);

		// The first referee up is hit once the ball has flown, and goes down.
		HoleGO first = null;
		// The first hole seen idle is taken; if several go idle in the same frame, the last of
		// them in holes order is the one kept.
		while (first == null) {
			run.frame();
			for (HoleGO hole : holes(round))
				if (hole.state == HoleGO.STATE_IDLE)
					first = hole;
		}
		kick(round, first);
		// The kick scores nothing in the first five frames and scores by the eleventh, which is
		// the ball's flight time.
		run.frames(5);
		assertEquals(0, round.score);
		run.frames(6);
		assertEquals(1, round.score);
		assertEquals(HoleGO.STATE_HIDING, first.state);
		assertTrue(first.gotHit);

		// A ball kicked at a referee about to hide lands too late; a referee that hides unhit
		// loses the golden ball, one that was hit does not.
		HoleGO late = null;
		float card = 0;
		boolean away = false;
		while (late == null || late.state != HoleGO.STATE_AVAILABLE) {
			run.frame();
			for (HoleGO hole : holes(round)) {
				if (hole.state == HoleGO.STATE_SHOW_CARD && late == null) {
					late = hole;
					card = 0;
				}
			}
			// The kick is sent once more than 60% of the card time has passed. Setting card to -10
			// keeps the same referee from being kicked again.
			if (late != null && late.state == HoleGO.STATE_SHOW_CARD && (card += run.delta) > round.moleData.sequences.get(0).refereeShowCardTime * 0.6f) {
				kick(round, late);
				card = -10;
			}
			// away records any referee that hid unhit, and goldBallLost must match it on every
			// frame, so a hit referee that hides costs nothing.
			away = away || hidUnhit(round);
			assertEquals(away, round.goldBallLost);
		}
		assertEquals(1, round.score);
		assertFalse(late.gotHit);
		assertTrue(round.goldBallLost);
	}

	@Test
	public void aBillPaysItsAmountWaterAddsTimeUpToTheFullAndTheStarGivesAPiece() {
		HeadlessGame run = Rounds.title(prefs);
		run.game.setScreen(new LoadAssetsWhackaMoleScreen(run.game));
		WhackAMoleScreen round = play(run);
		// The star comes to some rounds only: restart until this one has it.
		while (!(Boolean) field(round, "canShowStar")) {
			// Each restart sets energy to 10, escapes to the pause window, waits a second, taps
			// its second button, and plays the new round.
			run.game.saveData.energy = 10;
			run.key(Keys.ESCAPE);
			run.seconds(1);
			// The pause window's second button restarts.
			run.tap(Rounds.pauseButton(round, 1));
			round = play(run);
		}

		boolean bill = false, star = false;
		int waters = 0;
		Map<HoleGO, Boolean> hit = new HashMap<HoleGO, Boolean>();
		while (!(bill && waters >= 2 && star)) {
			int money = round.money, pieces = Rounds.pieces(run);
			List<HoleGO> before = new ArrayList<HoleGO>(kicked);
			frameKickingEveryReferee(run, round);
			// Water kicked at 10 s short of the full time adds its time; at 1 s short, it fills up.
			for (HoleGO hole : kicked)
				if (!before.contains(hole) && hole.hasBottle && waters < 2)
					round.timer = round.maxTime - (waters == 0 ? 10 : 1);
			// The timer must never get close to running out while the loop looks for items.
			assertTrue(round.timer > 1);
			for (HoleGO hole : holes(round)) {
				if (hole.gotHit && !Boolean.TRUE.equals(hit.get(hole))) {
					if (hole.hasBill) {
						// A bill's amount must lie between minBillAmount, included, and
						// maxBillAmount, excluded, and must be added to the money in the frame of
						// the hit.
						assertTrue(hole.billAmount >= round.moleData.minBillAmount && hole.billAmount < round.moleData.maxBillAmount);
						assertEquals(money + hole.billAmount, round.money);
						bill = true;
					} else if (hole.hasBottle) {
						// The first water is expected to land ten frames after its timer was set,
						// so the timer is 10 s short of full, less ten frames' time, plus the
						// recovery time. The second water, set 1 s short, fills to maxTime.
						float added = round.maxTime - 10 - 10 * run.delta + round.moleData.energyRecoveryTime;
						if (waters < 2)
							assertEquals(waters++ == 0 ? added : round.maxTime, round.timer, 0.001f);
					} else if (hole.hasStar) {
						assertEquals(pieces + 1, Rounds.pieces(run));
						assertEquals(-1, round.unlockedCharacter);
						star = true;
					}
				}
				// Each hole's gotHit is stored so that a hit is checked only in the frame it first
				// appears.
				hit.put(hole, hole.gotHit);
			}
		}
	}
}
