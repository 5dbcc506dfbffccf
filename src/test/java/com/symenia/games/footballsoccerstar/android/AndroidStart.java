package com.symenia.games.footballsoccerstar.android;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import com.parse.Parse;
import com.symenia.games.footballsoccerstar.FootballSoccerStarGame;

/**
 * Starts the Android launcher under Robolectric. Without a GL surface the game's create() never
 * runs, so a test builds the game's wrapper around a handed platform class as create() does.
 * AsyncTasks run at once, so the launcher's downloads are over when it has started.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public abstract class AndroidStart {
	protected AndroidLauncher launcher;
	protected FootballSoccerStarGame game;

	protected void start() {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
		game = (FootballSoccerStarGame) launcher.getApplicationListener();
	}

	/** The platform class the launcher handed the game for the interface. */
	protected <T> T handed(Class<T> type) throws Exception {
		for (Field field : FootballSoccerStarGame.class.getDeclaredFields()) {
			if (field.getType() == type) {
				field.setAccessible(true);
				return type.cast(field.get(game));
			}
		}
		throw new AssertionError("the game takes no " + type.getName());
	}

	/**
	 * Parse is set up once per process, but each test gets a new application that sets it up. Its
	 * offline queue is dropped first: made without the network-state permission, which Robolectric
	 * does not grant, it fails to destroy.
	 */
	@After
	public void resetParse() throws Exception {
		Field queue = Parse.class.getDeclaredField("eventuallyQueue");
		queue.setAccessible(true);
		queue.set(null, null);
		Method destroy = Parse.class.getDeclaredMethod("destroy");
		destroy.setAccessible(true);
		destroy.invoke(null);
	}
}
