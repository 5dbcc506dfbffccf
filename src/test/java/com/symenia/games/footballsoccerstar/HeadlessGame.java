package com.symenia.games.footballsoccerstar;

import java.io.File;
import java.lang.reflect.Field;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.symenia.games.footballsoccerstar.screen.Screen;
import com.symenia.iap.DesktopStoreIAPManager;
import com.symenia.iap.IAPInterface;

/**
 * Runs the game as the desktop start joins it, headless: a 1280x720 display, a GL stand-in, and
 * frames rendered from the test thread with a fixed delta. Each game keeps its preferences in a
 * folder of its own under the user's home, so two starts on one folder see each other's saves.
 */
public class HeadlessGame {
	public static final float DELTA = 1 / 30f;
	public static final int WIDTH = 1280, HEIGHT = 720;

	public final FootballSoccerStarGame game;
	public final HeadlessApplication app;
	public boolean exited;
	public float delta = DELTA;

	public static String newPrefsFolder() {
		return ".prefs-test/" + System.nanoTime() + "/";
	}

	public static void deletePrefsFolder(String folder) {
		delete(new File(System.getProperty("user.home"), folder));
	}

	private static void delete(File file) {
		File[] children = file.listFiles();
		if (children != null)
			for (File child : children)
				delete(child);
		file.delete();
	}

	public static HeadlessGame start(String prefsFolder) {
		return start(prefsFolder, new DesktopStoreIAPManager());
	}

	public static HeadlessGame start(String prefsFolder, IAPInterface store) {
		return new HeadlessGame(prefsFolder, new FootballSoccerStarGame(store, null, null, null, null, null, null, null, null));
	}

	public HeadlessGame(String prefsFolder, FootballSoccerStarGame game) {
		HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
		// No loop of its own: the test renders the frames.
		config.updatesPerSecond = -1;
		config.preferencesDirectory = prefsFolder;
		app = new HeadlessApplication(new ApplicationAdapter() {}, config) {
			@Override
			public void exit() {
				exited = true;
			}
		};
		Gdx.gl = Gdx.gl20 = GlStub.create(true);
		Gdx.graphics = new MockGraphics() {
			public int getWidth() { return WIDTH; }
			public int getHeight() { return HEIGHT; }
			public int getBackBufferWidth() { return WIDTH; }
			public int getBackBufferHeight() { return HEIGHT; }
			public float getDeltaTime() { return delta; }
			public com.badlogic.gdx.graphics.GL20 getGL20() { return Gdx.gl20; }
		};
		Gdx.input = new MockInput() {
			InputProcessor processor;
			public void setInputProcessor(InputProcessor processor) { this.processor = processor; }
			public InputProcessor getInputProcessor() { return processor; }
		};
		this.game = game;
		game.create();
		game.resize(WIDTH, HEIGHT);
	}

	public void frame() {
		app.executeRunnables();
		game.render();
	}

	public void frames(int count) {
		for (int i = 0; i < count; i++)
			frame();
	}

	public void seconds(float seconds) {
		frames((int) Math.ceil(seconds / delta));
	}

	/** Renders until the current screen is of the class, and until its fade-in is over. */
	public <T extends Screen> T renderUntil(Class<T> screenClass) {
		return renderUntil(game, this::frame, screenClass);
	}

	/** Renders the game's frames until its screen is of the class, and until its fade-in is over. */
	@SuppressWarnings("unchecked")
	public static <T extends Screen> T renderUntil(FootballSoccerStarGame game, Runnable frame, Class<T> screenClass) {
		// Assets load on a thread of their own, so the wait is counted in time, not in frames.
		long end = System.currentTimeMillis() + 120000;
		while (System.currentTimeMillis() < end) {
			if (screenClass.isInstance(game.getScreen()) && ((Screen) game.getScreen()).screenState == Screen.ScreenState.STATE_IN_PLAY)
				return (T) game.getScreen();
			frame.run();
			try {
				Thread.sleep(1);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		throw new AssertionError("no " + screenClass.getSimpleName() + " after 2 minutes, screen is " + game.getScreen());
	}

	public Screen screen() {
		return (Screen) game.getScreen();
	}

	/** Taps the centre of a HUD actor through the screen's input processor. */
	public void tap(Actor actor) {
		Vector2 point = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
		tapStage(point.x, point.y);
	}

	/** Puts a finger down on (or lifts it from) the centre of a HUD actor, through the screen's input processor. */
	public void touch(Actor actor, boolean down) {
		Vector2 point = game.hudStage.stageToScreenCoordinates(actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
		if (down)
			Gdx.input.getInputProcessor().touchDown((int) point.x, (int) point.y, 0, 0);
		else
			Gdx.input.getInputProcessor().touchUp((int) point.x, (int) point.y, 0, 0);
	}

	/** Taps a point of the HUD stage, in HUD units. */
	public void tapStage(float x, float y) {
		Vector2 point = game.hudStage.stageToScreenCoordinates(new Vector2(x, y));
		InputProcessor input = Gdx.input.getInputProcessor();
		input.touchDown((int) point.x, (int) point.y, 0, 0);
		input.touchUp((int) point.x, (int) point.y, 0, 0);
		frame();
	}

	public void key(int keycode) {
		Gdx.input.getInputProcessor().keyDown(keycode);
		Gdx.input.getInputProcessor().keyUp(keycode);
		frame();
	}

	/** Whether the actor is among the HUD's own actors. */
	public boolean shows(Actor actor) {
		return game.hudStage.getActors().contains(actor, true);
	}

	/** The first actor of the class on the HUD stage, in any group. */
	public <T extends Actor> T find(Class<T> actorClass) {
		return find(game.hudStage.getRoot(), actorClass);
	}

	@SuppressWarnings("unchecked")
	public static <T extends Actor> T find(Group group, Class<T> actorClass) {
		for (Actor actor : group.getChildren()) {
			if (actorClass.isInstance(actor))
				return (T) actor;
			if (actor instanceof Group) {
				T found = find((Group) actor, actorClass);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	/**
	 * A field that has no other handle, declared by the owner's class or a superclass, or by the
	 * owner itself when it is the class of a static field.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T field(Object owner, String name) {
		try {
			return (T) declared(owner, name).get(owner);
		} catch (IllegalAccessException e) {
			throw new AssertionError(e);
		}
	}

	public static void set(Object owner, String name, Object value) {
		try {
			declared(owner, name).set(owner, value);
		} catch (IllegalAccessException e) {
			throw new AssertionError(e);
		}
	}

	static Field declared(Object owner, String name) {
		for (Class<?> type = owner instanceof Class ? (Class<?>) owner : owner.getClass(); type != null; type = type.getSuperclass())
			try {
				Field field = type.getDeclaredField(name);
				field.setAccessible(true);
				return field;
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		throw new AssertionError("no field " + name);
	}

	public void dispose() {
		game.dispose();
	}
}
