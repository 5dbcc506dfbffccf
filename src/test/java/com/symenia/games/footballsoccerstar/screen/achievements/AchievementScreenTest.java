/*
 * Renders the achievements screen in a headless game and checks what it draws and how it reacts to
 * taps. icons() pairs the icons found on the stage with the achievement ids of the shelves config
 * by position, so both must list the same 47 in the same order. The first test swaps in batches
 * that record where lock layers and percentage texts are drawn. The second wraps GL20 in a proxy
 * that records scissor rectangles. The third checks both ways back to the title screen.
 */
package com.symenia.games.footballsoccerstar.screen.achievements;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.PolygonRegion;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.utils.Json;
import com.symenia.games.footballsoccerstar.GlStub;
import com.symenia.games.footballsoccerstar.HeadlessGame;
import com.symenia.games.footballsoccerstar.achievementsmanager.AchievementsManager;
import com.symenia.games.footballsoccerstar.go.achievements.AchievementGO;
import com.symenia.games.footballsoccerstar.go.achievementscreen.AchievementScreenConfigGO;
import com.symenia.games.footballsoccerstar.go.achievementscreen.ShelfGO;
import com.symenia.games.footballsoccerstar.screen.title.TitleScreen;
import com.symenia.games.footballsoccerstar.ui.achievementscreen.AchievementIconImage;
import com.symenia.games.footballsoccerstar.ui.common.DescriptionWindow;

public class AchievementScreenTest {
	/**
	 * A fresh preferences folder per test, deleted after it, so unlocked achievements do not carry
	 * over from one test to the next.
	 */
	String prefs = HeadlessGame.newPrefsFolder();
	HeadlessGame run;

	@After
	public void tearDown() {
		HeadlessGame.deletePrefsFolder(prefs);
	}

	/**
	 * Enters through the loading screen and renders until the screen itself is reached. run has to
	 * be started before this is called.
	 */
	AchievementScreen open() {
		run.game.setScreen(new LoadAssetsAchievementScreen(run.game));
		return run.renderUntil(AchievementScreen.class);
	}

	/** The icons in stage order, keyed by the achievement of the shelves config they stand for. */
	Map<String, AchievementIconImage> icons() {
		// collect() walks the whole HUD tree depth first, in child order.
		List<AchievementIconImage> found = new ArrayList<AchievementIconImage>();
		collect(run.game.hudStage.getRoot(), found);
		Map<String, AchievementIconImage> icons = new HashMap<String, AchievementIconImage>();
		AchievementScreenConfigGO config = new Json().fromJson(AchievementScreenConfigGO.class, Gdx.files.internal("data/achievementscreenconfig.json"));
		for (ShelfGO shelf : config.shelfs)
			for (String id : shelf.shelfAchievements)
				icons.put(id, found.get(icons.size()));
		assertEquals(47, found.size());
		assertEquals(47, icons.size());
		return icons;
	}

	/**
	 * Recurses into each group. An icon's own children are not searched.
	 */
	static void collect(Group group, List<AchievementIconImage> found) {
		for (Actor actor : group.getChildren()) {
			if (actor instanceof AchievementIconImage)
				found.add((AchievementIconImage) actor);
			else if (actor instanceof Group)
				collect((Group) actor, found);
		}
	}

	static Vector2 origin(Actor actor) {
		// The actor's local point (0,0) in stage coordinates, used to match recorded draws to
		// icons.
		return actor.localToStageCoordinates(new Vector2());
	}

	@Test
	public void theShelvesShowLockedAndUnlockedAchievementsWithTheirProgress() {
		run = HeadlessGame.start(prefs);
		run.renderUntil(TitleScreen.class);
		AchievementsManager achievements = run.game.achievementsManager;
		// These calls set up the unlocked and incremental states checked below, among them ach042
		// and ach011 unlocked and ach012 partly done.
		achievements.grandPrizeEarned();
		// Level 6 completes "level 5" (4 steps) and takes "level 10" to 5 of its 9 steps.
		achievements.levelUp(6, 0);
		run.frame();
		open();
		Map<String, AchievementIconImage> icons = icons();

		// Records where the lock layers and the percentages of one frame are drawn.
		final List<Vector2> locks = new ArrayList<Vector2>();
		final List<Vector2> textAt = new ArrayList<Vector2>();
		final List<String> texts = new ArrayList<String>();
		final BitmapFont font = achievements.skin.getFont("default-font");
		// The batches are replaced after the screen is open, so only the next frame is recorded.
		// Every polygon region drawn counts as a lock layer at its x and y.
		run.game.polyBatch = new PolygonSpriteBatch() {
			@Override
			public void draw(PolygonRegion region, float x, float y) {
				locks.add(new Vector2(x, y));
			}
		};
		run.game.hudBatcher = new SpriteBatch() {
			@Override
			public void draw(Texture texture, float[] vertices, int offset, int count) {
				// Only draws with the default font's texture count as text. The text is rebuilt
				// from the glyph ids of the font cache's first layout, and the first vertex gives
				// where it is drawn.
				if (texture != font.getRegion().getTexture())
					return;
				StringBuilder text = new StringBuilder();
				for (GlyphLayout.GlyphRun glyphRun : font.getCache().getLayouts().first().runs)
					for (BitmapFont.Glyph glyph : glyphRun.glyphs)
						text.append((char) glyph.id);
				textAt.add(new Vector2(vertices[offset], vertices[offset + 1]));
				texts.add(text.toString());
			}
		};
		run.frame();

		// For each icon, a lock must be drawn exactly at its origin when, and only when, it is
		// locked. A percentage must show only for locked incremental icons, computed by integer
		// division as currStep * 100 / maxSteps.
		for (Map.Entry<String, AchievementIconImage> entry : icons.entrySet()) {
			AchievementGO achievement = achievements.getAchievement(entry.getKey());
			Vector2 at = origin(entry.getValue());
			assertEquals(entry.getKey(), !achievement.achievementUnlocked, locks.contains(at));
			String percentage = textOn(entry.getValue(), textAt, texts);
			if (!achievement.achievementUnlocked && achievement.isIncremental)
				assertEquals(achievement.currStep * 100 / achievement.maxSteps + "%", percentage);
			else
				assertNull(entry.getKey(), percentage);
		}
		assertTrue(achievements.getAchievement("ach042").achievementUnlocked);
		assertTrue(achievements.getAchievement("ach011").achievementUnlocked);
		// Of the 47 icons, two are unlocked, which leaves 45 lock layers.
		assertEquals(45, locks.size());
		// Five of nine steps: 5 * 100 / 9 is 55 after integer division.
		assertEquals("55%", textOn(icons.get("ach012"), textAt, texts));
	}

	/** The text drawn with its first glyph on the icon, or null. */
	static String textOn(Actor icon, List<Vector2> textAt, List<String> texts) {
		// A text belongs to the icon when its first vertex lies in a 122 by 122 square from the
		// icon's origin. The first match wins, and null means no text was found.
		Vector2 at = origin(icon);
		for (int i = 0; i < texts.size(); i++)
			if (new Rectangle(at.x, at.y, 122, 122).contains(textAt.get(i)))
				return texts.get(i);
		return null;
	}

	@Test
	public void tappingAnIconOpensItsDescriptionWhichTheNextTouchCloses() {
		run = HeadlessGame.start(prefs);
		run.renderUntil(TitleScreen.class);
		AchievementScreen screen = open();
		Map<String, AchievementIconImage> icons = icons();
		DescriptionWindow window = screen.descriptionWindow;
		Skin popupSkin = run.game.assetManager.get("skin/popupsui.json", Skin.class);

		// Records the clipping: the window is drawn a second time over the lock layers, its text too.
		final List<Rectangle> scissors = new ArrayList<Rectangle>();
		// The proxy passes every call on to the GL held before it and records only the arguments
		// of glScissor.
		final GL20 gl = Gdx.gl20;
		GlStub.install((GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] { GL20.class }, (proxy, method, args) -> {
			if (method.getName().equals("glScissor"))
				scissors.add(new Rectangle((Integer) args[0], (Integer) args[1], (Integer) args[2], (Integer) args[3]));
			return method.invoke(gl, args);
		}));
		run.tap(icons.get("ach002"));
		// 0.6 seconds lets the opening finish before the checks.
		run.seconds(0.6f);
		assertTrue(window.active);
		assertTrue(run.shows(window));
		Label title = (Label) window.getCells().get(0).getActor();
		Label description = (Label) window.getCells().get(1).getActor();
		assertEquals(run.game.achievementsManager.getAchievementText("ach002.title"), title.getText().toString());
		assertEquals(run.game.achievementsManager.getAchievementText("ach002.description"), description.getText().toString());
		assertEquals(popupSkin.get("descriptionwindow", Window.WindowStyle.class), window.getStyle());
		// Cleared after the opening, so only the scissors of the next frame are counted.
		scissors.clear();
		run.frame();
		Vector2 text = title.localToStageCoordinates(new Vector2(1, 1));
		int windowClips = 0;
		// Only scissors of the window's size are counted. Each must contain a point just inside
		// the title, and exactly two are expected.
		for (Rectangle scissor : scissors)
			if (scissor.width == window.getWidth() && scissor.height == window.getHeight()) {
				assertTrue(scissor.toString(), scissor.contains(text));
				windowClips++;
			}
		assertEquals(2, windowClips);

		// Right of the middle it opens toward the middle, flipped.
		AchievementIconImage right = icons.get("ach005");
		run.tap(right);
		run.seconds(0.6f);
		assertTrue(window.active);
		assertEquals(run.game.achievementsManager.getAchievementText("ach005.title"), title.getText().toString());
		assertEquals(popupSkin.get("descriptionwindowflipped", Window.WindowStyle.class), window.getStyle());
		assertTrue(window.getX() + window.getWidth() <= origin(right).x + right.getWidth() / 2 + 0.01f);

		// A touch at stage point 640,40 closes the window, and half a second lets the close
		// finish.
		run.tapStage(640, 40);
		run.seconds(0.5f);
		assertFalse(window.active);
		assertFalse(run.shows(window));
		// Reopening after a close must show the window again at full scale, 1 within 0.01.
		run.tap(icons.get("ach003"));
		run.seconds(0.6f);
		assertTrue(run.shows(window));
		assertEquals(1, window.getScaleX(), 0.01f);
	}

	@Test
	public void theBackButtonAndTheBackKeyReturnToTheTitleScreen() {
		run = HeadlessGame.start(prefs);
		run.renderUntil(TitleScreen.class);
		open();
		// The back button is found by its style from the achievements skin. If several top-level
		// buttons had that style, the last one would be kept.
		Button.ButtonStyle backStyle = run.game.assetManager.get("skin/achievementsscreenui.json", Skin.class).get("backbutton", Button.ButtonStyle.class);
		Button back = null;
		for (Actor actor : run.game.hudStage.getActors())
			if (actor instanceof Button && ((Button) actor).getStyle() == backStyle)
				back = (Button) actor;
		run.tap(back);
		run.renderUntil(TitleScreen.class);

		open();
		// The back key must lead back to the title screen just as the button does.
		run.key(Input.Keys.BACK);
		run.renderUntil(TitleScreen.class);
	}
}
