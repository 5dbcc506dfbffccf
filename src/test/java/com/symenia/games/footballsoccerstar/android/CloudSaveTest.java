package com.symenia.games.footballsoccerstar.android;

import static com.symenia.games.footballsoccerstar.HeadlessGame.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.text.DecimalFormat;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;
import android.content.SharedPreferences;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.facebook.AccessToken;
import com.symenia.games.cloudsave.StandInParseServer;
import com.symenia.games.footballsoccerstar.go.achievements.AchievementGO;
import com.symenia.games.footballsoccerstar.go.achievements.AchievementsSaveGO;
import com.symenia.games.footballsoccerstar.go.savedata.EnergyDrinksGO;
import com.symenia.games.footballsoccerstar.go.savedata.IsotonicDrinksGO;
import com.symenia.games.footballsoccerstar.go.savedata.MainCharactersGO;
import com.symenia.games.footballsoccerstar.go.savedata.MinigamesDataGO;
import com.symenia.games.footballsoccerstar.go.savedata.MoneyGO;
import com.symenia.games.footballsoccerstar.go.savedata.PurchasedItemsGO;
import com.symenia.games.footballsoccerstar.go.savedata.SaveDataGO;
import com.symenia.games.footballsoccerstar.go.savedata.SpecialCharacterPiecesCollectionGO;
import com.symenia.games.footballsoccerstar.savedata.SaveDataGetResult;
import com.symenia.games.footballsoccerstar.screen.title.TitleScreen;
import com.symenia.games.footballsoccerstar.ui.statusbar.EnergyDrinkLabel;
import com.symenia.games.footballsoccerstar.ui.statusbar.LevelProgressBar;
import com.symenia.games.footballsoccerstar.ui.statusbar.MoneyLabel;
import com.symenia.games.footballsoccerstar.ui.statusbar.WaterLabel;
import com.symenia.games.footballsoccerstar.ui.titlescreen.AcceptUserRequestTable;
import com.symenia.games.footballsoccerstar.ui.titlescreen.FacebookRequestWindow;

/**
 * The save kept in the Parse cloud under the Facebook user: the sync at sign-in, later saves, a
 * second device, a login kept from an earlier run, and the cloud out of reach.
 */
public class CloudSaveTest extends CloudStart {
	static final String FIRST_TROPHY = "ach016", RECEIVE_ENERGY_DRINK = "ach039";

	AchievementGO achievement(String id) {
		for (AchievementGO achievement : game.achievementsManager.achievementsSave.achievements)
			if (achievement.achievementId.equals(id))
				return achievement;
		throw new AssertionError("no achievement " + id);
	}

	/** The status bar's text for the class of label. */
	String bar(Class<? extends Label> label) {
		return all(game.hudStage.getRoot(), label).get(0).getText().toString();
	}

	long storedMoney() {
		final long[] stored = new long[1];
		game.saveDataManager.getMoney(new SaveDataGetResult() {
			public void getResult(Object object, int result) {
				stored[0] = ((MoneyGO) object).money;
			}
		});
		return stored[0];
	}

	/** The game's preferences on this device, where its save is kept. */
	SharedPreferences.Editor deviceSave() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("com.symenia.games.footballsoccerstar.savedata", Context.MODE_PRIVATE).edit();
	}

	/** A second device, once the first one's saves are over: a fresh save and no Facebook session, started up to the title screen. */
	TitleScreen secondDevice() throws Exception {
		settleParse();
		deviceSave().clear().commit();
		AccessToken.currentAccessToken = null;
		return title();
	}

	@Test
	public void aLoginMergesTheLocalSaveWithTheCloudCopyAndTheStatusBarShowsIt() throws Exception {
		TitleScreen title = title();
		// Earned and bought on this device before signing in.
		game.money.money += 300;
		game.saveDataManager.addMoney(300, null);
		game.purchasedItems.ball.set(1, true);
		game.saveDataManager.setPurchasedItems(game.purchasedItems, null);
		game.minigamesData.runnerSaveData.highScore = 50;
		game.minigamesData.whackAMoleSaveData.goldenBallObtained = true;
		game.saveDataManager.setMinigamesSaveData(game.minigamesData, null);
		game.specialCharacterPieces.specialCharacterPieces.get(0).piece1Obtained = true;
		game.saveDataManager.setSpecialCharacterPiecesCollection(game.specialCharacterPieces, null);
		// What another device left in the cloud.
		cloud(MoneyGO.class, "{money:2000}");
		cloud(EnergyDrinksGO.class, "{energyDrinks:9}");
		cloud(IsotonicDrinksGO.class, "{isotonicDrinks:6}");
		cloud(SaveDataGO.class, "{characterLevel:2,levelExperience:50,levelMaxExperience:200,totalExperience:150,doubleMoneyPurchased:true,selectedMainCharacter:2}");
		MainCharactersGO characters = copy(game.characterManager.mainCharacters);
		characters.mainCharacters.get(0).setCharacterName("Cloud");
		cloud(characters);
		cloud(PurchasedItemsGO.class, "{shirt:[false,true]}");
		cloud(MinigamesDataGO.class, "{runnerSaveData:{highScore:80},freeKickSaveData:{thropheeObtained:true}}");
		cloud(SpecialCharacterPiecesCollectionGO.class, "{specialCharacterPieces:[{},{piece2Obtained:true}]}");
		AchievementsSaveGO achievements = copy(game.achievementsManager.achievementsSave);
		for (AchievementGO achievement : achievements.achievements)
			achievement.achievementUnlocked |= achievement.achievementId.equals(FIRST_TROPHY);
		cloud(achievements);

		tap(field(title, "facebookConnectButton"));
		until(() -> synced() && game.saveData.selectedMainCharacter == 2);

		// The money earned offline goes up before the cloud's count replaces the local one.
		assertEquals(2300, game.money.money);
		assertEquals(2300, cloud(MoneyGO.class).money);
		assertEquals(9, game.energyDrinks.energyDrinks);
		assertEquals(6, game.isotonicDrinks.isotonicDrinks);
		// The cloud has more experience: its level and characters win, a purchase flag from either side stays.
		assertEquals(150, game.saveData.totalExperience);
		assertEquals(2, game.saveData.characterLevel);
		assertTrue(game.saveData.doubleMoneyPurchased);
		assertEquals("Cloud", game.characterManager.mainCharacters.mainCharacters.get(0).getCharacterName());
		assertTrue(game.purchasedItems.ball.get(1) && game.purchasedItems.shirt.get(1));
		assertEquals(80, game.minigamesData.runnerSaveData.highScore);
		assertTrue(game.minigamesData.freeKickSaveData.thropheeObtained && game.minigamesData.whackAMoleSaveData.goldenBallObtained);
		assertTrue(game.specialCharacterPieces.specialCharacterPieces.get(0).piece1Obtained);
		assertTrue(game.specialCharacterPieces.specialCharacterPieces.get(1).piece2Obtained);
		assertTrue(achievement(FIRST_TROPHY).achievementUnlocked);
		// The title screen was told.
		assertEquals(new DecimalFormat("###,###").format(2300), bar(MoneyLabel.class));
		assertEquals("9", bar(EnergyDrinkLabel.class));
		assertEquals("6", bar(WaterLabel.class));
		assertEquals("Lv. 2", ((Label) field(all(game.hudStage.getRoot(), LevelProgressBar.class).get(0), "levelLabel")).getText().toString());
	}

	@Test
	public void onAnEmptyCloudTheLocalSaveStaysAndWithLaterChangesReachesASecondDevice() throws Exception {
		received("r1", "200", "Ana", "give");
		TitleScreen title = title();
		game.money.money += 300;
		game.saveDataManager.addMoney(300, null);
		tap(field(title, "facebookConnectButton"));
		// Nothing in the cloud yet: the money is made there from the initial amount and what was
		// earned, and every other area keeps the local data and uploads it.
		until(() -> synced() && inCloud(SaveDataGO.class, MainCharactersGO.class, PurchasedItemsGO.class, MinigamesDataGO.class,
				SpecialCharacterPiecesCollectionGO.class, AchievementsSaveGO.class));
		assertEquals(800, game.money.money);
		assertEquals(800, cloud(MoneyGO.class).money);
		assertEquals(3, game.energyDrinks.energyDrinks);

		// Later: a level reached, a friend's gift collected, money earned, an item bought, a record and a piece won.
		game.saveData.characterLevel = 2;
		game.saveData.totalExperience = 150;
		game.saveDataManager.setSaveData(game.saveData, null);
		tap(field(title, "requestsButton"));
		FacebookRequestWindow window = field(title, "facebookRequestWindow");
		tap(window.requestsButton);
		tap(all(window, AcceptUserRequestTable.class).get(0));
		tap(button(window, game.textManager.getText("facebookrequestwindow.collect")));
		assertEquals(4, game.energyDrinks.energyDrinks);
		game.money.money += 120;
		game.saveDataManager.addMoney(120, null);
		game.purchasedItems.ball.set(1, true);
		game.saveDataManager.setPurchasedItems(game.purchasedItems, null);
		game.minigamesData.runnerSaveData.highScore = 70;
		game.saveDataManager.setMinigamesSaveData(game.minigamesData, null);
		game.specialCharacterPieces.specialCharacterPieces.get(1).piece3Obtained = true;
		game.saveDataManager.setSpecialCharacterPiecesCollection(game.specialCharacterPieces, null);
		until(() -> cloud(MoneyGO.class).money == 920 && inCloud(EnergyDrinksGO.class) && cloud(SaveDataGO.class).totalExperience == 150
				&& cloud(PurchasedItemsGO.class).ball.get(1) && cloud(MinigamesDataGO.class).runnerSaveData.highScore == 70
				&& cloud(SpecialCharacterPiecesCollectionGO.class).specialCharacterPieces.get(1).piece3Obtained);

		title = secondDevice();
		assertEquals(500, game.money.money);
		tap(field(title, "facebookConnectButton"));
		until(() -> synced() && game.saveData.totalExperience == 150);
		assertEquals(920, game.money.money);
		assertEquals(4, game.energyDrinks.energyDrinks);
		assertEquals(2, game.saveData.characterLevel);
		assertTrue(game.purchasedItems.ball.get(1));
		assertEquals(70, game.minigamesData.runnerSaveData.highScore);
		assertTrue(game.specialCharacterPieces.specialCharacterPieces.get(1).piece3Obtained);
		assertEquals(1, achievement(RECEIVE_ENERGY_DRINK).currStep);
	}

	@Test
	public void aKeptLoginStartsWithTheCloudAheadAndItsFirstSaveTakesTheCloudsLevel() throws Exception {
		cloud(SaveDataGO.class, "{characterLevel:3,levelExperience:40,levelMaxExperience:300,totalExperience:340}");
		// The device was closed at 5 of 10 energy two recovery periods ago.
		deviceSave().putString("com.symenia.games.footballsoccerstar.savedata", "{characterLevel:1,energy:5}")
				.putLong("com.symenia.games.footballsoccerstar.lastenergygiventime", System.currentTimeMillis() - 2 * 300 * 1000).commit();
		restoredSession();
		start();
		createGame();
		until(() -> game.getScreen() instanceof TitleScreen);

		// The energy owed is granted on the title screen, and its save is the first.
		assertEquals(7, game.saveData.energy);
		until(() -> game.cloudSyncManager.saveDataSynched);
		assertEquals(7, game.saveData.energy);
		assertEquals(3, game.saveData.characterLevel);
		assertEquals(40, game.saveData.levelExperience);
		assertEquals(340, game.saveData.totalExperience);
	}

	@Test
	public void whileTheCloudIsDownTheLocalSaveStaysAndTheMoneyEarnedReachesItLater() throws Exception {
		parse.stop();
		TitleScreen title = title();
		game.money.money += 120;
		game.saveDataManager.addMoney(120, null);
		game.purchasedItems.ball.set(1, true);
		game.saveDataManager.setPurchasedItems(game.purchasedItems, null);
		tap(field(title, "facebookConnectButton"));
		game.money.money += 30;
		game.saveDataManager.addMoney(30, null);
		until(() -> game.saveDataManager.getMoneyStack() == 150);
		assertEquals(650, game.money.money);
		assertEquals(650, storedMoney());
		assertTrue(game.purchasedItems.ball.get(1));

		// The cloud is back, once the requests that found it down are over, for the next start's sync.
		settleParse();
		parse = new StandInParseServer(port());
		game.cloudSyncManager.beginSync();
		until(this::synced);
		assertEquals(650, game.money.money);
		assertEquals(650, cloud(MoneyGO.class).money);
		assertEquals(0, game.saveDataManager.getMoneyStack());
	}
}
