/*
 * Drives the achievements manager through a headless game at the title screen: a scheduled trophy
 * event unlocks the first-trophy achievement once, plays its sound once and slides a notification
 * in and out; a second trophy only advances the ten-trophy count; a level-up unlocks two
 * achievements shown one after the other; a second start on the same folder reads them back.
 */
package com.symenia.games.footballsoccerstar.achievementsmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.symenia.games.footballsoccerstar.HeadlessGame;
import com.symenia.games.footballsoccerstar.asset.Assets;
import com.symenia.games.footballsoccerstar.go.achievements.AchievementGO;
import com.symenia.games.footballsoccerstar.screen.title.TitleScreen;
import com.symenia.games.footballsoccerstar.sound.SoundManager;

public class AchievementsManagerTest {
	String prefs = HeadlessGame.newPrefsFolder();
	HeadlessGame run;

	@After
	public void tearDown() {
		HeadlessGame.deletePrefsFolder(prefs);
	}

	@Test
	public void anEventThatCompletesAnAchievementUnlocksItOnceSavesItAndSlidesInItsNotification() {
		run = HeadlessGame.start(prefs);
		// Set before the loading screen hands the sound manager to the notification.
		final List<Sound> played = new ArrayList<Sound>();
		// Each sound played is recorded, then passed on to the real manager so playback goes on as
		// before.
		run.game.soundManager = new SoundManager(run.game) {
			@Override
			public void playSound(Sound sound) {
				played.add(sound);
				super.playSound(sound);
			}
		};
		run.renderUntil(TitleScreen.class);
		Sound unlockedSound = run.game.assetManager.get("sound/achievement_unlocked" + Assets.getSoundSuffix(), Sound.class);
		Stage notifications = run.game.notificationStage;
		AchievementGO firstTrophy = run.game.achievementsManager.getAchievement("ach016");
		AchievementGO tenTrophies = run.game.achievementsManager.getAchievement("ach020");

		// The event is scheduled; the game's frames run it when its time is up.
		run.game.achievementsManager.obtainTrophy(0.5f);
		// At 1/30 s a frame this is about twelve frames, short of the event's 0.5 s; the next 0.2
		// s passes it.
		run.seconds(0.4f);
		assertFalse(firstTrophy.achievementUnlocked);
		run.seconds(0.2f);
		assertTrue(firstTrophy.achievementUnlocked);
		// One trophy is one step of the ten-trophy achievement, which stays locked.
		assertEquals(1, tenTrophies.currStep);
		assertFalse(tenTrophies.achievementUnlocked);
		AchievementUnlockedTable notification = HeadlessGame.find(notifications.getRoot(), AchievementUnlockedTable.class);
		assertEquals(run.game.achievementsManager.getAchievementText("ach016.title"), HeadlessGame.find(notification, Label.class).getText().toString());
		assertEquals(1, Collections.frequency(played, unlockedSound));
		// It comes down from above the top edge and stays in full view of the 720-high stage.
		assertTrue(notification.getY() > 720 - notification.getHeight());
		run.seconds(1);
		assertTrue(notification.getY() + notification.getHeight() <= 720);
		// Four and a half seconds after it appeared, the notification has left the stage.
		run.seconds(3.5f);
		assertEquals(0, notifications.getActors().size);

		run.game.achievementsManager.obtainTrophy(0);
		run.frames(2);
		// A delay of 0 runs within two frames; the first-trophy achievement is already unlocked,
		// so no notification shows and no further sound plays.
		assertEquals(2, tenTrophies.currStep);
		assertEquals(0, notifications.getActors().size);
		assertEquals(1, Collections.frequency(played, unlockedSound));

		// Two at once, after the first has gone: back on the stage, one after the other.
		run.game.achievementsManager.levelUp(11, 0);
		run.frame();
		notification = HeadlessGame.find(notifications.getRoot(), AchievementUnlockedTable.class);
		assertEquals(run.game.achievementsManager.getAchievementText("ach011.title"), HeadlessGame.find(notification, Label.class).getText().toString());
		run.seconds(4.5f);
		// The same table now shows the second title, so it is reused rather than a new one being
		// added.
		assertEquals(run.game.achievementsManager.getAchievementText("ach012.title"), HeadlessGame.find(notification, Label.class).getText().toString());
		// One sound for the first trophy and one for each of the two level achievements.
		assertEquals(3, Collections.frequency(played, unlockedSound));
		run.dispose();

		// A new game on the same folder, started after the first is disposed.
		HeadlessGame second = HeadlessGame.start(prefs);
		assertTrue(second.game.achievementsManager.getAchievement("ach016").achievementUnlocked);
		assertEquals(2, second.game.achievementsManager.getAchievement("ach020").currStep);
		assertFalse(second.game.achievementsManager.getAchievement("ach020").achievementUnlocked);
		assertTrue(second.game.achievementsManager.getAchievement("ach012").achievementUnlocked);
	}
}
