package com.symenia.games.footballsoccerstar.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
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
import com.badlogic.gdx.files.FileHandle;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.symenia.deviceui.InputDialogListener;
import com.symenia.games.footballsoccerstar.R;
import com.symenia.games.footballsoccerstar.tracker.TrackerValues;

public class AndroidLauncherTest extends AndroidStart {

	@Test
	public void theLaunchersGameReachesTheTitleScreen() throws Exception {
		startGame();
		assertSame(launcher, Gdx.app);
	}

	@Test
	public void theGameIsOnlineOnlyWhileTheActiveNetworkIsConnected() throws Exception {
		start();
		createGame();
		ConnectivityManager connectivity = (ConnectivityManager) launcher.getSystemService(Context.CONNECTIVITY_SERVICE);

		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		assertTrue(game.networkManager.isOnline());
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		assertFalse(game.networkManager.isOnline());
		shadowOf(connectivity).setActiveNetworkInfo(null);
		assertFalse(game.networkManager.isOnline());
	}

	/** Records what the name dialog hands back. */
	static class NameListener implements InputDialogListener {
		final List<String> calls = new ArrayList<String>();

		public void okButtonPressed(String text) {
			calls.add("ok " + text);
		}

		public void cancelButtonPressed() {
			calls.add("cancel");
		}
	}

	private AlertDialog openNameDialog(NameListener listener) throws Exception {
		game.deviceUIManager.openInputDialog("Ronaldo", "Enter your name", "OK", "Cancel", listener);
		ShadowLooper.idleMainLooper();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void okInTheNameDialogHandsBackTheTypedNameOfAtMostTenLetters() throws Exception {
		start();
		createGame();
		NameListener listener = new NameListener();
		AlertDialog dialog = openNameDialog(listener);
		assertEquals("Enter your name", shadowOf(dialog).getTitle().toString());
		EditText name = (EditText) shadowOf(dialog).getView();
		assertEquals("Ronaldo", name.getText().toString());

		name.setText("Diego Maradona");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(Arrays.asList("ok Diego Mara"), listener.calls);
	}

	@Test
	public void cancelInTheNameDialogHandsBackNoName() throws Exception {
		start();
		createGame();
		NameListener listener = new NameListener();
		AlertDialog dialog = openNameDialog(listener);
		((EditText) shadowOf(dialog).getView()).setText("Pele");
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(Arrays.asList("cancel"), listener.calls);
	}

	@Test
	public void theScreenshotIsSentWithTheShareIntent() throws Exception {
		start();
		createGame();
		// The title screen writes its photo there and shares that path.
		String path = new FileHandle(Gdx.files.getExternalStoragePath() + "/screenshot_1.png").path();
		game.shareDialogManager.openShareDialog("My photo", "Look at me", path);

		Intent sent = shadowOf(launcher).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertEquals("image/jpeg", sent.getType());
		assertEquals(Uri.fromFile(new File(path)), sent.getParcelableExtra(Intent.EXTRA_STREAM));
		assertEquals("My photo", sent.getStringExtra(Intent.EXTRA_TITLE));
		assertEquals("Look at me", sent.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void screenViewsAndEventsReachTheAnalyticsTracker() throws Exception {
		start();
		createGame();
		game.trackerManager.sendScreenView("Title Screen");
		game.trackerManager.sendEvent("Title Screen", "Share Picture", "", TrackerValues.VALUE_NULL);

		Tracker tracker = GoogleAnalytics.trackers.get(GoogleAnalytics.trackers.size() - 1);
		assertEquals(launcher.getString(R.string.analytics_tracker_id), tracker.trackingId);
		Map<String, String> view = new HashMap<String, String>();
		view.put("hitType", "appview");
		view.put("screenName", "Title Screen");
		Map<String, String> event = new HashMap<String, String>(view);
		event.put("hitType", "event");
		event.put("category", "Title Screen");
		event.put("action", "Share Picture");
		event.put("label", "");
		event.put("value", "0");
		assertEquals(Arrays.asList(view, event), tracker.hits.subList(tracker.hits.size() - 2, tracker.hits.size()));
	}
}
