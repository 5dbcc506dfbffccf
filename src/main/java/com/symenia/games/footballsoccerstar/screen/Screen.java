/*
 * Base screen that builds two orthographic camera and viewport pairs, a world one a few units tall
 * and a HUD one 720 units tall, each as wide as the window's aspect ratio allows, and sends all
 * input to the game's shared HUD stage. show() points the game's shared batches, shape renderer
 * and stages at these cameras, starts the fade-in and then calls init(). updateScreenState both
 * draws the fade overlay and advances fadeTime, so it must run every frame for a fade-in to end
 * and for a fade-out to reach game.setNextScreen(). The empty methods are hooks that subclasses
 * override.
 */
package com.symenia.games.footballsoccerstar.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Logger;
import com.badlogic.gdx.utils.viewport.FillViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.symenia.games.footballsoccerstar.FootballSoccerStarGame;

public class Screen implements com.badlogic.gdx.Screen, InputProcessor {
	/**
	 * Length of both the fade-in and the fade-out in seconds, since fadeTime grows by each frame's
	 * delta.
	 */
	static final float FADE_TIME = 0.5f;
	public static final int SCREEN_MODE_1 = 0;
	public static final int SCREEN_MODE_2 = 1;
	public int screenDensity;
	public int state;
	public Logger logger;
	public float screenWidth;
	public float screenHeight;
	public float hudHeight;
	public float hudWidth;
	public Viewport viewport;
	public Viewport hudViewport;
	public OrthographicCamera camera;
	public OrthographicCamera hudCamera;
	public Vector2 topLeftScreenCoords;
	public Vector2 topRightScreenCoords;
	public Vector2 bottomLeftScreenCoords;
	public Vector2 bottomRightScreenCoords;
	public Vector2 topLeftHudCoords;
	public Vector2 topRightHudCoords;
	public Vector2 bottomLeftHudCoords;
	public Vector2 bottomRightHudCoords;
	public FootballSoccerStarGame game;
	private Texture fadeTexture;
	//Tint of the fade layer drawn while transitioning to a different screen
	public Color fadeColor = new Color(1, 1, 1, 1);
	/**
	 * Null until show() sets STATE_FADE_IN; updateScreenState draws nothing while it is null or
	 * STATE_IN_PLAY.
	 */
	public ScreenState screenState;
	/**
	 * Seconds spent in the current fade, clamped to FADE_TIME once the fade is complete.
	 */
	public float fadeTime;
	/**
	 * Never read here; AchievementScreen sets it at the end of show() and checks it in render().
	 */
	public boolean screenLoaded;
	public int screenMode;
	
	public enum ScreenState {
		STATE_FADE_IN,
		STATE_IN_PLAY,
		STATE_FADE_OUT
	}
	
	public Screen(FootballSoccerStarGame game, int screenMode) {
		// Assigned first because setScreenHeight and setHudHeight use game.stage and
		// game.polyBatch.
		this.game = game;
		this.screenMode = screenMode;
		logger = new Logger(getClass().getName());
		logger.setLevel(Logger.DEBUG);
		// For example, 1920x1080 gives 1.78 and 1024x768 gives 1.33, which falls under the 1.5
		// threshold.
		float screenRatio = (float)Gdx.graphics.getWidth() / (float)Gdx.graphics.getHeight();
		
		// Both mode 1 branches are identical. Mode 2 gets 8.1 world units only on displays
		// narrower than 3:2. Any other mode leaves camera and viewport null, so show() and
		// resize() would then throw.
		if (screenMode == SCREEN_MODE_1) {
			if (screenRatio < 1.5f) {
				setScreenHeight(7.2f);
				setHudHeight(720);
			} else {
				setScreenHeight(7.2f);
				setHudHeight(720);
			}
		} else if (screenMode == SCREEN_MODE_2) {
			if (screenRatio < 1.5f) {
				setScreenHeight(8.1f);
				setHudHeight(720);
			} else {
				setScreenHeight(7.2f);
				setHudHeight(720);
			}
		}
		
		// AssetManager.get throws if the fade texture is not already loaded.
		fadeTexture = game.assetManager.get("textures/fade_layer.png", Texture.class);
		// The back key now reaches keyDown instead of being handled by the platform.
		Gdx.input.setCatchBackKey(true);
	}
	
	/**
	 * Width follows the window ratio, so 7.2 at 16:9 gives 12.8. The camera is centered so that
	 * world (0,0) is the bottom-left corner.
	 */
	public void setScreenHeight(float screenHeight) {
		float screenRatio = (float)Gdx.graphics.getWidth() / (float)Gdx.graphics.getHeight();
		this.screenHeight = screenHeight;
		this.screenWidth = this.screenHeight*screenRatio;
		camera = new OrthographicCamera(screenWidth, screenHeight);
		camera.position.set(screenWidth / 2.0f, screenHeight / 2.0f, 0);
		camera.update();
		viewport = new FillViewport(screenWidth, screenHeight, camera);
		viewport.update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), false);
		// Removes every actor from the shared world stage, so this must run before anything is
		// added to it.
		game.stage.clear();
		
		topLeftScreenCoords = new Vector2(0, 0);
		topRightScreenCoords = new Vector2(Gdx.graphics.getWidth(), 0);
		bottomLeftScreenCoords = new Vector2(0, Gdx.graphics.getHeight());
		bottomRightScreenCoords = new Vector2(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		
		// unproject turns window pixels, whose y axis points down, into world coordinates. At 16:9
		// topLeft becomes (0, 7.2) and bottomRight becomes (12.8, 0).
		topLeftScreenCoords = viewport.unproject(topLeftScreenCoords);
		topRightScreenCoords = viewport.unproject(topRightScreenCoords);
		bottomLeftScreenCoords = viewport.unproject(bottomLeftScreenCoords);
		bottomRightScreenCoords = viewport.unproject(bottomRightScreenCoords);
	}
	
	/**
	 * Same setup for the HUD: 720 at 16:9 gives 1280 wide. It also points polyBatch at the HUD
	 * camera.
	 */
	public void setHudHeight(float hudHeight) {
		float screenRatio = (float)Gdx.graphics.getWidth() / (float)Gdx.graphics.getHeight();
		this.hudHeight = hudHeight;
		this.hudWidth = this.hudHeight*screenRatio;
		hudCamera = new OrthographicCamera(hudWidth, hudHeight);
		hudCamera.position.set(hudWidth / 2.0f, hudHeight / 2.0f, 0);
		hudCamera.update();
		hudViewport = new FillViewport(hudWidth, hudHeight, hudCamera);
		hudViewport.update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), false);
		game.polyBatch.setProjectionMatrix(hudCamera.combined);
		
		topLeftHudCoords = new Vector2();
		topRightHudCoords = new Vector2(Gdx.graphics.getWidth(), 0);
		bottomLeftHudCoords = new Vector2(0, Gdx.graphics.getHeight());
		bottomRightHudCoords = new Vector2(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		
		topLeftHudCoords = hudViewport.unproject(topLeftHudCoords);
		topRightHudCoords = hudViewport.unproject(topRightHudCoords);
		bottomLeftHudCoords = hudViewport.unproject(bottomLeftHudCoords);
		bottomRightHudCoords = hudViewport.unproject(bottomRightHudCoords);
	}
	
	public void buildStage() {
		
	}
	
	public void init() {
		
	}
	
	@Override
	public void render(float delta) {
		Gdx.graphics.getGL20().glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
		Gdx.graphics.getGL20().glClear(GL20.GL_COLOR_BUFFER_BIT);
		game.stage.draw();
	}
	
	/**
	 * In a fade-in, alpha = 1 - fadeTime/0.5, so at 0.25 s the overlay is half opaque. The end
	 * check runs before alpha is computed, so the last frame draws alpha 0 as the state switches
	 * to in-play. In a fade-out alpha rises, and the clamp holds it at 1 once setNextScreen is
	 * called.
	 */
	public void updateScreenState(float delta) {
		fadeColor.a = 1.0f;
		if (screenState == ScreenState.STATE_FADE_IN) {
			if (fadeTime >= FADE_TIME) {
				screenState = ScreenState.STATE_IN_PLAY;
				fadeTime = FADE_TIME;
			}
			fadeColor.a = (1 - (fadeTime / FADE_TIME));
			game.hudBatcher.setColor(fadeColor);
			game.hudBatcher.begin();
			// The quad is sized 1920x1080 in HUD units, which at 16:9 exceeds the 1280x720 view
			// and so covers it fully.
			game.hudBatcher.draw(fadeTexture, 0, 0, 1920, 1080);
			game.hudBatcher.end();
			// Reset so later hudBatcher draws are not tinted by the fade alpha.
			game.hudBatcher.setColor(Color.WHITE);
			fadeTime += delta;
		} else if (screenState == ScreenState.STATE_FADE_OUT) {
			if (fadeTime >= FADE_TIME) {
				fadeTime = FADE_TIME;
				game.setNextScreen();
			}
			fadeColor.a = (fadeTime / FADE_TIME);
			game.hudBatcher.setColor(fadeColor);
			game.hudBatcher.begin();
			game.hudBatcher.draw(fadeTexture, 0, 0, 1920, 1080);
			game.hudBatcher.end();
			game.hudBatcher.setColor(Color.WHITE);
			fadeTime += delta;
		}
	}
	
	public void fadeOutScreen() {
		screenState = ScreenState.STATE_FADE_OUT;
		fadeTime = 0;
	}
	
	@Override
	public void resize(int width, int height) {
		// Called without centering the camera, so the positions set in setScreenHeight and
		// setHudHeight are kept.
		viewport.update(width, height);
		hudViewport.update(width, height);
	}

	@Override
	public void show() {
		Gdx.input.setInputProcessor(this);
		game.polyBatch.setProjectionMatrix(hudCamera.combined);
		game.batcher.setProjectionMatrix(camera.combined);
		game.shapeRenderer.setProjectionMatrix(camera.combined);
		game.hudBatcher.setProjectionMatrix(hudCamera.combined);
		game.stage.setViewport(viewport);
		game.hudStage.setViewport(hudViewport);
		fadeTime = 0;
		screenState = ScreenState.STATE_FADE_IN;
		init();
	}

	@Override
	public void hide() {
		
	}

	@Override
	public void pause() {
		
	}

	@Override
	public void resume() {
		
	}

	@Override
	public void dispose() {
		
	}

	@Override
	public boolean keyDown(int keycode) {
		// Every input method below forwards to hudStage, so game.stage gets no input through this
		// processor.
		return game.hudStage.keyDown(keycode);
	}

	@Override
	public boolean keyUp(int keycode) {
		return game.hudStage.keyUp(keycode);
	}

	@Override
	public boolean keyTyped(char character) {
		return game.hudStage.keyTyped(character);
	}

	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		return game.hudStage.touchDown(x, y, pointer, button);
	}

	@Override
	public boolean touchUp(int x, int y, int pointer, int button) {
		return game.hudStage.touchUp(x, y, pointer, button);
	}

	@Override
	public boolean touchDragged(int x, int y, int pointer) {
		return game.hudStage.touchDragged(x, y, pointer);
	}

	@Override
	public boolean mouseMoved(int x, int y) {
		return game.hudStage.mouseMoved(x, y);
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		return game.hudStage.scrolled(amountX, amountY);
	}

	/**
	 * The callbacks from here to the end do nothing unless a subclass overrides them.
	 */
	public void saveDataSynched() {
		
	}

	public void moneySynched() {
		
	}

	public void energyDrinksSynched() {
		
	}

	public void isotonicDrinksSynched() {
		
	}

	public void setEnergy(int energy) {
		
	}

	public void initEnergyBar() {
		
	}

}
