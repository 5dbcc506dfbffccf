/*
 * Checks the title screen's requests window in its two views. In the friend list, checked friends
 * are sent an ask or give game request. In the received list, collected gifts add energy drinks
 * and answered asks send one back. openWindow() starts signed in, reaches the title screen and
 * taps the requests button, so each test makes its friend() and received() calls before it. Sent
 * requests are read back from GameRequestDialog.sentRequests, and requests still waiting from
 * GraphRequest.appRequests.
 */
package com.symenia.games.footballsoccerstar.android;

import static com.symenia.games.footballsoccerstar.HeadlessGame.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Json;
import com.facebook.GraphRequest;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.widget.GameRequestDialog;
import com.symenia.games.facebook.go.FacebookAdditionalDataGO;
import com.symenia.games.footballsoccerstar.go.savedata.EnergyDrinksGO;
import com.symenia.games.footballsoccerstar.savedata.SaveDataGetResult;
import com.symenia.games.footballsoccerstar.screen.title.TitleScreen;
import com.symenia.games.footballsoccerstar.ui.titlescreen.AcceptUserRequestTable;
import com.symenia.games.footballsoccerstar.ui.titlescreen.FacebookRequestWindow;
import com.symenia.games.footballsoccerstar.ui.titlescreen.UserRequestTable;

/** The title screen's requests window: friends asked for or given energy drinks, requests answered. */
public class FacebookRequestsTest extends FacebookStart {
	/**
	 * Both fields are null until openWindow() sets them, and each test calls it once.
	 */
	TitleScreen title;
	FacebookRequestWindow window;

	/** Starts signed in and opens the requests window. */
	void openWindow() throws Exception {
		restoredSession();
		title = title();
		tap(field(title, "requestsButton"));
		window = field(title, "facebookRequestWindow");
		assertTrue(onStage(window));
	}

	String text(String key) {
		return game.textManager.getText(key);
	}

	/** The last game request sent: its recipients, message and the data it carries. */
	String lastSent() {
		// Reads the newest entry. Its data string is parsed and written back with libGDX Json, so
		// the expected text can use Json's compact form, such as
		// {action:ask,objectId:energy_drink,amount:1}.
		GameRequestContent sent = GameRequestDialog.sentRequests.get(GameRequestDialog.sentRequests.size() - 1);
		FacebookAdditionalDataGO data = new Json().fromJson(FacebookAdditionalDataGO.class, sent.data);
		return sent.to + " " + sent.message + " " + new Json().toJson(data);
	}

	int storedEnergyDrinks() {
		// A one-element array lets the anonymous callback hand its value out. The result is
		// whatever the callback set before getEnergyDrinks returned, or 0 if it had not run by
		// then.
		final int[] stored = new int[1];
		game.saveDataManager.getEnergyDrinks(new SaveDataGetResult() {
			public void getResult(Object object, int result) {
				stored[0] = ((EnergyDrinksGO) object).energyDrinks;
			}
		});
		return stored[0];
	}

	@Test
	public void theCheckedFriendsAreAskedForOrGivenAnEnergyDrink() throws Exception {
		friend("200", "Ana");
		friend("201", "Bruno");
		openWindow();
		// The expected list checks both which friends are shown and their order.
		List<UserRequestTable> rows = all(window, UserRequestTable.class);
		List<String> names = new ArrayList<String>();
		List<Image> pictures = new ArrayList<Image>();
		for (UserRequestTable row : rows) {
			names.add(row.name);
			pictures.add(row.image);
		}
		assertEquals(Arrays.asList("Ana", "Bruno"), names);
		// Each row's picture has to show the served image before the test goes on.
		renderUntilPictures(pictures);

		// Only the second row, Bruno with id 201, is checked, so both sent requests name 201
		// alone.
		tap(rows.get(1));
		tap(button(window, text("facebookrequestwindow.ask")));
		assertEquals("201 " + text("facebook.request.askenergydrink") + " {action:ask,objectId:energy_drink,amount:1}", lastSent());
		tap(button(window, text("facebookrequestwindow.give")));
		assertEquals("201 " + text("facebook.request.giveenergydrink") + " {action:give,objectId:energy_drink,amount:1}", lastSent());
		// Each button press sends exactly one request.
		assertEquals(2, GameRequestDialog.sentRequests.size());
	}

	@Test
	public void collectedGiftsAreCreditedAndAnsweredAsksSendADrinkBack() throws Exception {
		received("r1", "200", "Ana", "give");
		received("r2", "200", "Ana", "give");
		// There are four requests: two gifts from one sender, an answer to an ask, and an ask. The
		// count is 3 because it counts one row per sender and kind, not one per request.
		received("r3", "201", "Bruno", "ask_response");
		received("r4", "202", "Carla", "ask");
		openWindow();
		assertEquals("3", requestCount(title));
		// Switches the window from the friend list to the received requests.
		tap(window.requestsButton);
		List<AcceptUserRequestTable> rows = all(window, AcceptUserRequestTable.class);
		List<String> senders = new ArrayList<String>();
		List<Image> pictures = new ArrayList<Image>();
		for (AcceptUserRequestTable row : rows) {
			senders.add(row.userId + " " + row.requestIds);
			pictures.add(row.image);
		}
		// One row a sender and kind: gifts and answers to collect, then asks to answer.
		assertEquals(Arrays.asList("200 [r1, r2]", "201 [r3]", "202 [r4]"), senders);
		renderUntilPictures(pictures);

		// Rows 0 and 1 hold three requests in all (r1, r2 and r3), yet the credit expected is 2,
		// one per row.
		int drinks = game.energyDrinks.energyDrinks;
		tap(rows.get(0));
		tap(rows.get(1));
		tap(button(window, text("facebookrequestwindow.collect")));
		assertEquals(drinks + 2, game.energyDrinks.energyDrinks);
		// The stored count is checked as well as the one in memory, so the credit reaches the save
		// data.
		assertEquals(drinks + 2, storedEnergyDrinks());
		// Collected requests leave the Graph list, so only Carla's ask r4 is left and the count
		// drops to 1.
		assertEquals("r4", GraphRequest.appRequests.get(0).getString("id"));
		assertEquals(1, GraphRequest.appRequests.size());
		assertEquals("1", requestCount(title));

		// Answering the ask with give sends an ask_response to its sender and removes r4. With no
		// request left the count label is hidden, which requestCount() reports as an empty string.
		tap(rows.get(2));
		tap(button(window, text("facebookrequestwindow.give")));
		assertEquals("202 " + text("facebook.request.responseenergydrink") + " {action:ask_response,objectId:energy_drink,amount:1}", lastSent());
		assertTrue(GraphRequest.appRequests.isEmpty());
		assertEquals("", requestCount(title));
	}

	@Test
	public void aGraphErrorLeavesTheWindowWithoutFriendsOrRequests() throws Exception {
		friend("200", "Ana");
		received("r1", "200", "Ana", "give");
		// With failRequests set, neither the queued friend nor the gift reaches the window.
		GraphRequest.failRequests = true;
		openWindow();
		assertTrue(all(window, UserRequestTable.class).isEmpty());
		assertEquals("", requestCount(title));
		tap(window.requestsButton);
		assertTrue(all(window, AcceptUserRequestTable.class).isEmpty());
		// After the failed fetch, requestDirectFriendsData() is expected to give null.
		assertNull(game.facebookManager.requestDirectFriendsData());
	}
}
