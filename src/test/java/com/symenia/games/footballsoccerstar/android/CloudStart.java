package com.symenia.games.footballsoccerstar.android;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import android.net.Uri;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;
import com.symenia.games.cloudsave.StandInParseServer;
import com.symenia.games.footballsoccerstar.R;

/**
 * The cloud save jobs start here: the Parse server stand-in runs on 127.0.0.1 at the port of the
 * settings' server URL, and the Parse SDK's answers, which it posts to the main looper, are
 * delivered while frames render.
 */
public abstract class CloudStart extends FacebookStart {
	final Json json = new Json(JsonWriter.OutputType.json);
	StandInParseServer parse;

	@Before
	public void startParseServer() throws IOException {
		parse = new StandInParseServer(port());
	}

	@After
	public void stopParseServer() {
		parse.stop();
	}

	static int port() {
		return Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.parse_server_url)).getPort();
	}

	/** Delivers the Parse callbacks, rendering between them, until the condition holds. */
	void until(BooleanSupplier condition) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 20000; !condition.getAsBoolean(); Thread.sleep(5)) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("not reached in 20 s");
			ShadowLooper.idleMainLooper();
			frame();
		}
	}

	/** Whether the last cloud sync has finished in all its eight areas. */
	boolean synced() {
		return game.cloudSyncManager.moneySynched && game.cloudSyncManager.energyDrinksSynched && game.cloudSyncManager.isotonicDrinksSynched
				&& game.cloudSyncManager.saveDataSynched && game.cloudSyncManager.purchasedItemsSynched && game.cloudSyncManager.minigamesDataSynched
				&& game.cloudSyncManager.specialCharacterPiecesSynched && game.cloudSyncManager.achievementsSynched;
	}

	/** Puts the user's copy of the class in the cloud, as JSON. */
	void cloud(Class<?> type, String value) throws JSONException {
		parse.put(type.getName(), USER, new JSONObject(value));
	}

	void cloud(Object value) throws JSONException {
		cloud(value.getClass(), json.toJson(value));
	}

	/** The user's copy of the class in the cloud, or null. */
	<T> T cloud(Class<T> type) {
		try {
			JSONObject value = parse.value(type.getName(), USER);
			return value == null ? null : json.fromJson(type, value.toString());
		} catch (JSONException e) {
			throw new AssertionError(e);
		}
	}

	boolean inCloud(Class<?>... types) {
		for (Class<?> type : types)
			if (cloud(type) == null)
				return false;
		return true;
	}

	@SuppressWarnings("unchecked")
	<T> T copy(T value) {
		return (T) json.fromJson(value.getClass(), json.toJson(value));
	}
}
