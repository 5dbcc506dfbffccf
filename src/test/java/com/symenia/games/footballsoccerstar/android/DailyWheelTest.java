package com.symenia.games.footballsoccerstar.android;

import static com.symenia.games.footballsoccerstar.HeadlessGame.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.util.Random;

import org.junit.Before;
import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Json;
import com.symenia.games.cloudsave.StandInParseServer;
import com.symenia.games.footballsoccerstar.HeadlessGame;
import com.symenia.games.footballsoccerstar.go.dailyodds.DailySpinLastDateGO;
import com.symenia.games.footballsoccerstar.go.dailyodds.DailySpinOddsGO;
import com.symenia.games.footballsoccerstar.go.dailyodds.DailySpinPrizeGO;
import com.symenia.games.footballsoccerstar.go.dailyodds.DailySpinPrizesGO;
import com.symenia.games.footballsoccerstar.ui.dailywheel.DailyWheelWindow;

/**
 * The title screen's daily wheel, under a Facebook login kept from an earlier run: the day is
 * counted by the Parse server's clock, ahead of this device's by {@code ahead}, and the last spin's
 * date is kept in the cloud.
 */
public class DailyWheelTest extends CloudStart {
	static final long HOUR = 3600000, DAY = 24 * HOUR;
	long ahead;

	@Before
	public void serverClockAndKeptLogin() throws IOException {
		parse.stop();
		parse = new StandInParseServer(port()) {
			protected long now() {
				return super.now() + ahead;
			}
		};
		restoredSession();
	}

	/** Starts the game on this device, once the last start's requests are over, up to the title screen's wheel button as the cloud sets it. */
	Button wheelButton() throws Exception {
		settleParse();
		Button button = field(title(), "dailyWheelButton");
		settleParse();
		return button;
	}

	DailyWheelWindow wheel() throws Exception {
		return field(game.getScreen(), "dailyWheelWindow");
	}

	/** Opens the wheel with its button, spins it and collects the prize. */
	void spin(Button wheelButton) throws Exception {
		tap(wheelButton);
		seconds(1);
		tap(all(wheel(), TextButton.class).get(0));
		seconds(20);
		tap(all(wheel(), TextButton.class).get(0));
		seconds(0.5f);
	}

	@Test
	public void theWheelGivesThePrizeTheOddsPickAndSavesIt() throws Exception {
		Button wheelButton = wheelButton();
		DailyWheelWindow wheel = wheel();
		assertTrue(wheelButton.isVisible() && !wheelButton.isDisabled());

		// A tap outside the idle wheel closes it, and the button opens it again.
		tap(wheelButton);
		seconds(1);
		tap(wheelButton);
		seconds(0.5f);
		assertFalse(onStage(wheel));
		tap(wheelButton);
		seconds(1);
		assertTrue(onStage(wheel));

		// The draw falls in the middle of the sixth slot (money2), the odds taken in the wheel's order.
		Json json = new Json();
		DailySpinOddsGO odds = json.fromJson(DailySpinOddsGO.class, Gdx.files.internal("data/dailyspinodds.json"));
		DailySpinPrizeGO prize = json.fromJson(DailySpinPrizesGO.class, Gdx.files.internal("data/dailyspinprizes.json")).money2;
		final float draw = odds.energy1 + odds.energy2 + odds.isotonic1 + odds.isotonic2 + odds.jackpot + odds.money1 + odds.money2 / 2;
		HeadlessGame.set(wheel, "rand", new Random() {
			public float nextFloat() { return draw; }
		});
		long money = game.money.money;
		int energyDrinks = game.energyDrinks.energyDrinks, isotonicDrinks = game.isotonicDrinks.isotonicDrinks;

		tap(all(wheel, TextButton.class).get(0));
		assertEquals(DailyWheelWindow.STATE_SPINNING, wheel.state);
		seconds(20);
		assertEquals(DailyWheelWindow.STATE_GRAB_PRIZE, wheel.state);
		assertEquals(DailyWheelWindow.SpinResult.RESULT_MONEY_2, field(wheel, "result"));
		tap(all(wheel, TextButton.class).get(0));
		seconds(0.5f);

		assertFalse(onStage(wheel));
		assertTrue(wheelButton.isVisible() && wheelButton.isDisabled());
		assertEquals(money + prize.money, game.money.money);
		assertEquals(energyDrinks + prize.energy, game.energyDrinks.energyDrinks);
		assertEquals(isotonicDrinks + prize.isotonic, game.isotonicDrinks.isotonicDrinks);

		wheelButton();
		assertEquals(money + prize.money, game.money.money);
		assertEquals(energyDrinks + prize.energy, game.energyDrinks.energyDrinks);
		assertEquals(isotonicDrinks + prize.isotonic, game.isotonicDrinks.isotonicDrinks);
	}

	@Test
	public void theDayIsCountedByTheServersClockAndASpinTheCloudMissedKeepsTheWheelShut() throws Exception {
		// 23 hours ago by this device's clock, 25 by the server's: the wheel may turn again.
		ahead = 2 * HOUR;
		cloud(DailySpinLastDateGO.class, "{lastSpinDate:" + (System.currentTimeMillis() - 23 * HOUR) + "}");
		Button wheelButton = wheelButton();
		assertTrue(wheelButton.isVisible() && !wheelButton.isDisabled());
		long spun = System.currentTimeMillis();
		spin(wheelButton);
		settleParse();
		assertFalse(game.saveDataManager.getDailySpinPending());
		long saved = cloud(DailySpinLastDateGO.class).lastSpinDate;
		assertTrue(saved >= spun + 2 * HOUR && saved <= System.currentTimeMillis() + 2 * HOUR);

		// A minute short of a day later by the server's clock, on a new start.
		ahead = saved + DAY - 60_000 - System.currentTimeMillis();
		wheelButton = wheelButton();
		float left = field(game.getScreen(), "dailyWheelTimeLeft");
		assertTrue(left > 0 && left <= 60_000);
		assertTrue(wheelButton.isVisible() && wheelButton.isDisabled());
		ahead += 60_000;
		wheelButton = wheelButton();
		assertTrue(wheelButton.isVisible() && !wheelButton.isDisabled());

		// A spin whose date the cloud did not take stays pending, and the wheel stays shut while
		// the cloud is out of reach.
		parse.stop();
		spin(wheelButton);
		wheelButton = wheelButton();
		assertTrue(game.saveDataManager.getDailySpinPending());
		assertTrue(wheelButton.isVisible() && wheelButton.isDisabled());
	}
}
