package com.symenia.games.footballsoccerstar.android;

import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import android.content.ComponentName;
import android.content.Intent;

import com.android.vending.billing.StandInBillingService;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.headless.mock.audio.MockAudio;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.parse.Parse;
import com.symenia.games.footballsoccerstar.FootballSoccerStarGame;
import com.symenia.games.footballsoccerstar.GlStub;
import com.symenia.games.footballsoccerstar.HeadlessGame;
import com.symenia.games.footballsoccerstar.screen.Screen;
import com.symenia.games.footballsoccerstar.screen.title.TitleScreen;

/**
 * Starts the Android launcher under Robolectric. Without a GL surface the game's create() never
 * runs by itself: a test runs create() and the frames itself with createGame() and frame().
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

	/**
	 * Runs the game's create() as the GL thread would, on a GL stand-in, a 1280x720 display and a
	 * silent audio device, so the game's wrappers and screens work as on a phone.
	 */
	protected void createGame() {
		Gdx.audio = new MockAudio();
		Gdx.gl = Gdx.gl20 = GlStub.create(true);
		Gdx.graphics = new MockGraphics() {
			public int getWidth() { return HeadlessGame.WIDTH; }
			public int getHeight() { return HeadlessGame.HEIGHT; }
			public int getBackBufferWidth() { return HeadlessGame.WIDTH; }
			public int getBackBufferHeight() { return HeadlessGame.HEIGHT; }
			public float getDeltaTime() { return HeadlessGame.DELTA; }
			public GL20 getGL20() { return Gdx.gl20; }
		};
		game.create();
		game.resize(HeadlessGame.WIDTH, HeadlessGame.HEIGHT);
	}

	/** Starts the launcher and runs the game's create() up to the title screen; the billing service connects and the products are queried. */
	protected void startGame() {
		start();
		createGame();
		ShadowLooper.idleMainLooper();
		renderUntil(TitleScreen.class);
	}

	/** One frame of the GL thread: the posted runnables, then the game's render. */
	protected void frame() {
		Runnable[] posted;
		synchronized (launcher.getRunnables()) {
			posted = launcher.getRunnables().toArray(Runnable.class);
			launcher.getRunnables().clear();
		}
		for (Runnable runnable : posted)
			runnable.run();
		game.render();
	}

	/** Taps the centre of a HUD actor through the screen's input, then renders a frame. */
	protected void tap(Actor actor) {
		Vector2 point = game.hudStage.stageToScreenCoordinates(actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
		InputProcessor input = Gdx.input.getInputProcessor();
		input.touchDown((int) point.x, (int) point.y, 0, 0);
		input.touchUp((int) point.x, (int) point.y, 0, 0);
		frame();
	}

	/** Whether the actor is among the HUD's own actors. */
	protected boolean onStage(Actor actor) {
		return game.hudStage.getActors().contains(actor, true);
	}

	/** Renders the frames of that many seconds of play. */
	protected void seconds(float seconds) {
		for (int i = 0; i < seconds / HeadlessGame.DELTA; i++)
			frame();
	}

	/** Every actor of the class in the group, in order. */
	@SuppressWarnings("unchecked")
	static <T extends Actor> List<T> all(Group group, Class<T> actorClass, List<T> found) {
		for (Actor actor : group.getChildren()) {
			if (actorClass.isInstance(actor))
				found.add((T) actor);
			if (actor instanceof Group)
				all((Group) actor, actorClass, found);
		}
		return found;
	}

	static <T extends Actor> List<T> all(Group group, Class<T> actorClass) {
		return all(group, actorClass, new ArrayList<T>());
	}

	/** Renders until the current screen is of the class and its fade-in is over. */
	protected <T extends Screen> T renderUntil(Class<T> screenClass) {
		return HeadlessGame.renderUntil(game, this::frame, screenClass);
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

	/** The launcher binds the Play Store's billing service: it gets the stand-in, which answers unpaid. */
	@Before
	public void bindBillingStandIn() {
		bindBilling(new StandInBillingService());
	}

	/** The billing service the launchers started from now on bind. */
	protected void bindBilling(StandInBillingService service) {
		Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
				new ComponentName("com.android.vending", StandInBillingService.class.getName()), service);
	}

	/**
	 * The Parse SDK retries a request that found no server four times, from a second's delay on;
	 * here from 1 ms, so that no request outlives its test and reaches a later test's server.
	 */
	@Before
	public void shortenParseRetries() throws Exception {
		Method delay = Class.forName("com.parse.ParseRequest").getMethod("setDefaultInitialRetryDelay", long.class);
		delay.setAccessible(true);
		delay.invoke(null, 1L);
	}

	/**
	 * Parse is set up once per process, but each test gets a new application that sets it up. The
	 * test's requests end first, with their callbacks, so that none reaches a later test, where
	 * Parse is gone or the server is another test's. Its offline queue is dropped: made without the
	 * network-state permission, which Robolectric does not grant, it fails to destroy.
	 */
	@After
	public void resetParse() throws Exception {
		settleParse();
		HeadlessGame.set(Parse.class, "eventuallyQueue", null);
		Method destroy = Parse.class.getDeclaredMethod("destroy");
		destroy.setAccessible(true);
		destroy.invoke(null);
	}

	/**
	 * Delivers Parse's callbacks until its threads (requests, their retries and continuations) have
	 * had no work for 50 ms: a request made in a callback is handed to a thread that may not have
	 * picked it up yet when looked at once.
	 */
	protected void settleParse() throws Exception {
		ThreadPoolExecutor[] pools = { HeadlessGame.field(Class.forName("com.parse.ParseRequest"), "NETWORK_EXECUTOR"),
				HeadlessGame.field(Class.forName("bolts.Task"), "BACKGROUND_EXECUTOR"), HeadlessGame.field(Class.forName("com.parse.ParseExecutors"), "scheduledExecutor") };
		long end = System.currentTimeMillis() + 20000;
		for (int quiet = 0; quiet < 5; Thread.sleep(10)) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("Parse requests still running after 20 s");
			ShadowLooper.idleMainLooper();
			quiet++;
			for (ThreadPoolExecutor pool : pools)
				if (pool != null && (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()))
					quiet = 0;
		}
	}
}
