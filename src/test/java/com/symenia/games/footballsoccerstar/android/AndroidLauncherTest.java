/*
 * Starts the Android launcher under Robolectric and checks what it hands the game: the launcher as
 * Gdx.app, the network state, the native name dialog, the share intent for the title screen's
 * photo, and the hits sent to the analytics tracker.
 */
package com.symenia.games.footballsoccerstar.android;

import static com.symenia.games.footballsoccerstar.HeadlessGame.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.EditText;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.symenia.games.footballsoccerstar.R;
import com.symenia.games.footballsoccerstar.screen.characterselect.CharacterSelectScreen;
import com.symenia.games.footballsoccerstar.screen.characterselect.LoadAssetsCharacterSelectScreen;
import com.symenia.games.footballsoccerstar.screen.title.TitleScreen;
import com.symenia.games.footballsoccerstar.tracker.TrackerValues;
import com.symenia.games.footballsoccerstar.ui.customizecharacterwindow.CustomizeCharacterWindow;
import com.symenia.games.footballsoccerstar.ui.titlescreen.PolaroidWindow;

public class AndroidLauncherTest extends AndroidStart {

	@Test
	public void theLaunchersGameReachesTheTitleScreen() throws Exception {
		startGame();
		// The launcher itself is the libGDX application the game sees.
		assertSame(launcher, Gdx.app);
	}

	@Test
	public void theGameIsOnlineOnlyWhileTheActiveNetworkIsConnected() throws Exception {
		start();
		createGame();
		ConnectivityManager connectivity = (ConnectivityManager) launcher.getSystemService(Context.CONNECTIVITY_SERVICE);

		// A connected Wi-Fi network as the active one makes the game online.
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		assertTrue(game.networkManager.isOnline());
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		assertFalse(game.networkManager.isOnline());
		// With no active network at all the game is offline too.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		assertFalse(game.networkManager.isOnline());
	}

	/** Taps the character's name in the clothes tab of the character editor, as a player does, and hands back the dialog it opens. */
	private AlertDialog openNameDialog() throws Exception {
		// The editor window and its parts have no other handle, so they are read from private
		// fields.
		CustomizeCharacterWindow window = field(game.getScreen(), "customizeWindow");
		tap(field(window, "clothesTabButton"));
		tap(field(field(window, "clothesTable"), "nameLabel"));
		// Runs the work posted to the main thread, so the dialog the tap asks for exists before it
		// is looked up.
		ShadowLooper.idleMainLooper();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private String name() {
		return game.characterManager.mainCharacters.getMainCharacters().get(0).getCharacterName();
	}

	@Test
	public void theNameDialogRenamesTheCharacterWithAtMostTenLettersAndItsCancelKeepsTheName() throws Exception {
		startGame();
		// The character select screen is reached through its loading screen.
		game.setScreen(new LoadAssetsCharacterSelectScreen(game));
		tap(field(renderUntil(CharacterSelectScreen.class), "customizeButton"));
		// Thirty frames, one second of play, after tapping customize.
		seconds(1);
		String name = name();
		AlertDialog dialog = openNameDialog();
		assertEquals(game.textManager.getText("characterselectscreen.entername"), shadowOf(dialog).getTitle().toString());
		EditText text = (EditText) shadowOf(dialog).getView();
		assertEquals(name, text.getText().toString());
		text.setText("Pele");
		// The negative button cancels: the name typed is dropped.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(name, name());

		// Opened again; fourteen characters go in and only the first ten, "Diego Mara", are kept.
		dialog = openNameDialog();
		((EditText) shadowOf(dialog).getView()).setText("Diego Maradona");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("Diego Mara", name());
		// A new launcher and game read the name back from what the first one saved.
		startGame();
		assertEquals("Diego Mara", name());
	}

	@Test
	public void theTitleScreensPhotoIsSavedAndSentWithTheShareIntent() throws Exception {
		startGame();
		TitleScreen title = (TitleScreen) game.getScreen();
		tap(field(title, "photoButton"));
		// The shot is taken by a timer 0.1 s later (in real time), then the flash runs for a second.
		for (int i = 0; i < 300 && field(title, "polaroidWindow") == null; i++) {
			// Each round sleeps 5 ms and renders a frame, for at most 300 rounds, stopping as soon
			// as the polaroid window exists.
			Thread.sleep(5);
			frame();
		}
		Image picture = field(field(title, "polaroidWindow"), "pictureImage");
		// Tapping the picture starts the share activity.
		tap(picture);

		Intent sent = shadowOf(launcher).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertEquals("image/jpeg", sent.getType());
		assertEquals(game.textManager.getText("titlescreen.sharedialog.title"), sent.getStringExtra(Intent.EXTRA_TITLE));
		assertEquals(game.textManager.getText("titlescreen.sharedialog.message"), sent.getStringExtra(Intent.EXTRA_TEXT));
		// The stream extra points at the saved JPEG; loading it shows it is 500 pixels wide.
		Pixmap saved = new Pixmap(Gdx.files.absolute(((Uri) sent.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()));
		assertEquals(500, saved.getWidth());
		// A Pixmap holds native memory, so it is freed by hand.
		saved.dispose();

		// Back closes the polaroid and brings the title screen's buttons back.
		Gdx.input.getInputProcessor().keyDown(Keys.BACK);
		frame();
		// The window is still kept in its field, but no longer active.
		assertFalse(((PolaroidWindow) field(title, "polaroidWindow")).active);
		assertTrue(onStage(field(title, "photoButton")));
	}

	@Test
	public void screenViewsAndEventsReachTheAnalyticsTracker() throws Exception {
		start();
		createGame();
		game.trackerManager.sendScreenView("Title Screen");
		// VALUE_NULL as the event's value, which reaches the tracker as "0".
		game.trackerManager.sendEvent("Title Screen", "Share Picture", "", TrackerValues.VALUE_NULL);

		// The newest tracker in the list is the one the launcher made.
		Tracker tracker = GoogleAnalytics.trackers.get(GoogleAnalytics.trackers.size() - 1);
		assertEquals(launcher.getString(R.string.analytics_tracker_id), tracker.trackingId);
		Map<String, String> view = new HashMap<String, String>();
		view.put("hitType", "appview");
		view.put("screenName", "Title Screen");
		// The event starts as a copy of the view, so it also carries the screen name sent before
		// it.
		Map<String, String> event = new HashMap<String, String>(view);
		event.put("hitType", "event");
		event.put("category", "Title Screen");
		event.put("action", "Share Picture");
		event.put("label", "");
		event.put("value", "0");
		// The last two hits, in the order they were sent.
		assertEquals(Arrays.asList(view, event), tracker.hits.subList(tracker.hits.size() - 2, tracker.hits.size()));
	}
}
