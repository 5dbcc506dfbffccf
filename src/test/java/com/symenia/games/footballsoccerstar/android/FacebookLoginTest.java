/*
 * Drives sign-in and sign-out through each screen's Facebook control, then checks three things:
 * the manager's login state, the Facebook id bound to the save data, and which buttons are on the
 * stage. Each test sets up shared static state first, with queued requests or a restored access
 * token, and makes those calls before title() starts the game. It then reaches a screen with
 * title() or reach() and taps.
 */
package com.symenia.games.footballsoccerstar.android;

import static com.symenia.games.footballsoccerstar.HeadlessGame.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.facebook.login.LoginManager;
import com.symenia.games.footballsoccerstar.enums.MinigameEnum;
import com.symenia.games.footballsoccerstar.screen.minigame.FinishMinigameScreen;
import com.symenia.games.footballsoccerstar.screen.minigame.LoadAssetsFinishGameScreen;
import com.symenia.games.footballsoccerstar.screen.settings.SettingsScreen;
import com.symenia.games.footballsoccerstar.screen.title.TitleScreen;

/** Signing in and out from the screens that offer it, and a session kept from an earlier run. */
public class FacebookLoginTest extends FacebookStart {

	/**
	 * One gift is queued before the start, so after the login the requests button is expected to
	 * show a count of 1.
	 */
	@Test
	public void aLoginFromTheTitleScreenStartsTheCloudSyncAndShowsTheRequests() throws Exception {
		received("r1", "200", "Ana", "give");
		TitleScreen title = title();
		Actor connect = field(title, "facebookConnectButton");
		// The game starts with no session and no id on the save, so the checks after the tap show
		// that the login set both.
		assertFalse(game.facebookManager.isLoggedIn());
		assertNull(game.saveData.facebookId);

		tap(connect);
		assertTrue(game.facebookManager.isLoggedIn());
		assertEquals(USER, game.facebookManager.getFacebookId());
		// The cloud sync binds the save to the user it syncs.
		assertEquals(USER, game.saveData.facebookId);
		// The connect button leaves the stage and the requests button takes its place.
		assertFalse(onStage(connect));
		assertTrue(onStage(field(title, "requestsButton")));
		assertEquals("1", requestCount(title));
	}

	@Test
	public void aCancelledOrFailedLoginLeavesThePlayerSignedOut() throws Exception {
		TitleScreen title = title();
		Actor connect = field(title, "facebookConnectButton");
		// The first tap is made with cancelNextLogin set and the second with failNextLogin set.
		// signOut() clears both flags after the test in any case.
		LoginManager.cancelNextLogin = true;
		tap(connect);
		LoginManager.failNextLogin = true;
		tap(connect);

		assertFalse(game.facebookManager.isLoggedIn());
		assertNull(game.facebookManager.getFacebookId());
		assertNull(game.saveData.facebookId);
		// Neither attempt takes the connect button off the stage or reveals the requests button.
		assertTrue(onStage(connect));
		assertFalse(onStage(field(title, "requestsButton")));
	}

	@Test
	public void theSettingsButtonLogsInThenOut() throws Exception {
		tap(field(title(), "settingsButton"));
		SettingsScreen settings = reach(SettingsScreen.class);
		TextButton facebook = field(settings, "facebookButton");
		// The button text is compared with texts from the text manager, so the test follows
		// whatever wording these keys hold.
		String login = game.textManager.getText("settingsscreen.facebooklogin");
		assertEquals(login, facebook.getText().toString());

		tap(facebook);
		assertTrue(game.facebookManager.isLoggedIn());
		assertEquals(USER, game.saveData.facebookId);
		assertEquals(game.textManager.getText("settingsscreen.facebooklogout"), facebook.getText().toString());

		// A second tap on the same button signs out, and the label goes back to the login text.
		tap(facebook);
		assertFalse(game.facebookManager.isLoggedIn());
		assertEquals(login, facebook.getText().toString());
	}

	@Test
	public void aLoginFromTheFinishScreenPutsTheShareButtonInPlaceOfConnect() throws Exception {
		title();
		// The finish screen is entered through its loading screen with fixed arguments. title()
		// runs first so the game exists before setScreen is called.
		game.setScreen(new LoadAssetsFinishGameScreen(game, MinigameEnum.MINIGAME_RUNNER, 120, 50, 10, -1, false, false));
		FinishMinigameScreen finish = reach(FinishMinigameScreen.class);
		Actor connect = field(finish, "facebookConnectButton");
		Actor share = field(finish, "shareButton");
		assertTrue(onStage(connect));
		assertFalse(onStage(share));

		tap(connect);
		assertTrue(game.facebookManager.isLoggedIn());
		assertEquals(USER, game.saveData.facebookId);
		assertFalse(onStage(connect));
		assertTrue(onStage(share));
	}

	@Test
	public void aSessionFromAnEarlierRunIsKeptAtStartWithItsRequestsCounted() throws Exception {
		// restoredSession() only sets the current access token. Set before the start, it brings
		// the game up signed in without a tap.
		restoredSession();
		received("r1", "200", "Ana", "give");
		received("r2", "201", "Bruno", "ask");
		TitleScreen title = title();

		assertEquals(USER, game.facebookManager.getFacebookId());
		assertFalse(onStage(field(title, "facebookConnectButton")));
		assertTrue(onStage(field(title, "requestsButton")));
		// Two queued requests from two senders, a give and an ask, give a count of 2.
		assertEquals("2", requestCount(title));
	}
}
