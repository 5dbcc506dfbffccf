package com.symenia.games.footballsoccerstar.android;

import static com.symenia.games.footballsoccerstar.HeadlessGame.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONObject;
import org.junit.Test;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.facebook.GraphRequest;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.AppInviteDialog;
import com.facebook.share.widget.ShareDialog;
import com.symenia.games.footballsoccerstar.HeadlessGame;
import com.symenia.games.footballsoccerstar.enums.MinigameEnum;
import com.symenia.games.footballsoccerstar.go.savedata.MinigameScoreGO;
import com.symenia.games.footballsoccerstar.screen.minigame.FinishMinigameScreen;
import com.symenia.games.footballsoccerstar.screen.minigame.LoadAssetsFinishGameScreen;
import com.symenia.games.footballsoccerstar.ui.finishminigamescreen.UserScoreTable;
import com.symenia.games.footballsoccerstar.ui.popup.SpecialCharacterUnlockedPopup;

/** The finish screen of a runner game of 120 points, signed in: friends' scores, share and invite. */
public class FacebookFinishScreenTest extends CloudStart {
	static final String SHARE_IMAGE = "http://images.example/share/facebook_share_image.jpg";

	/** Goes from the title screen, signed in, to the finish screen. */
	FinishMinigameScreen finish(int unlockedCharacter) throws Exception {
		// The tests pass -1 as the unlocked character where no popup is wanted, and 0 for the
		// first special character's popup.
		game.setScreen(new LoadAssetsFinishGameScreen(game, MinigameEnum.MINIGAME_RUNNER, 120, 50, 10, unlockedCharacter, false, false));
		return reach(FinishMinigameScreen.class);
	}

	/** The scores shown, row by row; the rows' pictures go to the list. */
	List<String> scoreRows(List<Image> pictures) {
		List<String> rows = new ArrayList<String>();
		// Rows come in the order the hud's actors are found, which the assertions take as the
		// shown ranking.
		for (UserScoreTable row : all(game.hudStage.getRoot(), UserScoreTable.class)) {
			rows.add(row.scoreLabel.getText().toString());
			pictures.add(row.image);
		}
		return rows;
	}

	/** The users whose pictures the game's web textures hold. */
	Set<String> picturesKept() throws Exception {
		Set<String> users = new TreeSet<String>();
		// Keys are picture URLs on the Graph picture port, and the expression keeps the path
		// segment before /picture. For example, a key ending in ":PORT/200/picture?type=large"
		// gives "200". A key that does not match stays whole, so a stray texture makes the set
		// comparison fail.
		for (String url : HeadlessGame.<Map<String, ?>>field(game.webTextureManager, "webTextures").keySet())
			users.add(url.replaceAll(".*:" + GraphRequest.PICTURE_PORT + "/(\\w+)/picture.*", "$1"));
		return users;
	}

	@Test
	public void theBestScoresOfTheFirstThreeFriendsAreShownWithTheirPictures() throws Exception {
		friend("200", "Ana");
		friend("201", "Bruno");
		friend("202", "Carla");
		friend("203", "Dan");
		restoredSession();
		title();
		// The friends' best scores in the cloud, which a minigame's loading screen asks for.
		parse.put(MinigameScoreGO.class.getName(), "200_MINIGAME_RUNNER", new JSONObject("{userId:'200',score:300}"));
		parse.put(MinigameScoreGO.class.getName(), "201_MINIGAME_RUNNER", new JSONObject("{userId:'201',score:100}"));
		parse.put(MinigameScoreGO.class.getName(), "203_MINIGAME_RUNNER", new JSONObject("{userId:'203',score:500}"));
		game.scoreManager.requestFriendsScore(MinigameEnum.MINIGAME_RUNNER);
		// Only the first three friends' scores are asked for, and Carla has none, so two entries
		// (Ana and Bruno) mark the answers as in.
		until(() -> game.scoreManager.scoresMap.size() == 2);
		finish(-1);

		List<Image> pictures = new ArrayList<Image>();
		// Carla has no score and Dan is not among the first three friends.
		assertEquals(Arrays.asList("300", "120", "100"), scoreRows(pictures));
		// Waits for the rows' pictures to load, so that their textures are in the web texture
		// cache.
		renderUntilPictures(pictures);
		assertEquals(new TreeSet<String>(Arrays.asList("200", USER, "201")), picturesKept());
	}

	@Test
	public void withNoFriendsTheOwnScoreIsShownOverTwoEmptyRows() throws Exception {
		restoredSession();
		title();
		FinishMinigameScreen finish = finish(-1);
		List<Image> pictures = new ArrayList<Image>();
		assertEquals(Arrays.asList("120", "0", "0"), scoreRows(pictures));
		// Only the player's own row loads a picture. The two empty rows keep the skin's avatar, so
		// waiting on them would never end.
		renderUntilPictures(pictures.subList(0, 1));
		// The extra second gives any picture request for the empty rows time to show up in the
		// cache before the check.
		renderASecond();
		assertEquals(Collections.singleton(USER), picturesKept());
		Skin skin = field(finish, "finishGameSkin2");
		assertSame(skin.getDrawable("no_friend_avatar"), pictures.get(1).getDrawable());
		assertSame(skin.getDrawable("no_friend_avatar"), pictures.get(2).getDrawable());
	}

	@Test
	public void theScoreIsSharedAndFriendsInvitedFromTheFinishScreen() throws Exception {
		restoredSession();
		title();
		FinishMinigameScreen finish = finish(-1);
		Actor share = field(finish, "shareButton");
		tap(share);
		ShareLinkContent shared = ShareDialog.shared.get(0);
		assertEquals(game.textManager.getText("facebookshare.name"), shared.contentTitle);
		assertEquals("I scored 120 points in " + game.textManager.getText("minigame.runner.title") + "!", shared.contentDescription);
		assertEquals(SHARE_IMAGE, shared.imageUrl.toString());
		assertEquals(game.textManager.getText("facebookshare.link"), shared.contentUrl.toString());
		// After one share, the button is hidden so the score cannot be shared twice from this
		// screen.
		assertFalse(share.isVisible());

		tap(button(game.hudStage.getRoot(), game.textManager.getText("finishgamescreen.plusfriend")));
		AppInviteContent invite = AppInviteDialog.sentInvites.get(0);
		assertEquals("https://fb.me/YOUR_APP_LINK_ID " + SHARE_IMAGE, invite.applinkUrl + " " + invite.previewImageUrl);
	}

	@Test
	public void anUnlockedSpecialPlayerIsSharedFromItsPopup() throws Exception {
		restoredSession();
		title();
		FinishMinigameScreen finish = finish(0);
		// Renders up to 3000 frames, until the finish screen has built the unlock popup for
		// special character 0.
		for (int i = 0; i < 3000 && field(finish, "specialCharacterUnlockedPopup") == null; i++)
			frame();
		SpecialCharacterUnlockedPopup popup = field(finish, "specialCharacterUnlockedPopup");
		String player = game.characterManager.characterAssets.getSpecialCharacters().get(0).getName();
		tap(field(popup, "shareButton"));

		ShareLinkContent shared = ShareDialog.shared.get(0);
		assertEquals(game.textManager.getText("specialplayerunlockedpopup.facebookshare.name"), shared.contentTitle);
		assertEquals("I unlocked " + player + "!", shared.contentDescription);
		// The image URL is built from the special character's name, the same name used in the
		// description.
		assertEquals("http://images.example/albums/players/" + player + ".png", shared.imageUrl.toString());
	}
}
