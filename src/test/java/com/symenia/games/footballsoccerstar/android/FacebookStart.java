package com.symenia.games.footballsoccerstar.android;

import static com.symenia.games.footballsoccerstar.HeadlessGame.field;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Base64;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;
import com.facebook.share.widget.AppInviteDialog;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;
import com.sun.net.httpserver.HttpServer;
import com.symenia.games.footballsoccerstar.HeadlessGame;
import com.symenia.games.footballsoccerstar.screen.Screen;
import com.symenia.games.footballsoccerstar.screen.title.TitleScreen;

/**
 * The Facebook jobs start here: the sign-in stand-in's state, which outlives a test in this
 * process, is cleared around each test, and the profile pictures it points at are served on
 * 127.0.0.1 at its picture port (a 3x2 PNG, so a picture shown has that size).
 */
public abstract class FacebookStart extends AndroidStart {
	static final byte[] PICTURE = Base64.getDecoder().decode(
			"iVBORw0KGgoAAAANSUhEUgAAAAMAAAACCAIAAAASFvFNAAAAEElEQVR4nGNQSDgAQQxwFgBHVAeBq43GzwAAAABJRU5ErkJggg==");
	static final String USER = LoginManager.userId;

	HttpServer pictures;

	@Before
	public void servePictures() throws IOException {
		pictures = HttpServer.create(new InetSocketAddress("127.0.0.1", GraphRequest.PICTURE_PORT), 0);
		pictures.createContext("/", exchange -> {
			exchange.sendResponseHeaders(200, PICTURE.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(PICTURE);
			}
			exchange.close();
		});
		pictures.start();
	}

	@After
	public void signOut() {
		pictures.stop(0);
		AccessToken.currentAccessToken = null;
		LoginManager.cancelNextLogin = LoginManager.failNextLogin = GraphRequest.failRequests = false;
		GraphRequest.friends.clear();
		GraphRequest.appRequests.clear();
		GameRequestDialog.sentRequests.clear();
		AppInviteDialog.sentInvites.clear();
		ShareDialog.shared.clear();
	}

	/** A session left by an earlier run, as the SDK restores it when the app starts. */
	void restoredSession() {
		AccessToken.currentAccessToken = new AccessToken(USER);
	}

	static void friend(String id, String name) throws JSONException {
		GraphRequest.friends.add(new JSONObject().put("id", id).put("name", name));
	}

	/** An app request a friend sent the user, with the data the game's requests carry. */
	static void received(String requestId, String fromId, String fromName, String action) throws JSONException {
		GraphRequest.appRequests.add(new JSONObject().put("id", requestId).put("message", action)
				.put("data", "{action:" + action + ",objectId:energy_drink,amount:1}")
				.put("from", new JSONObject().put("id", fromId).put("name", fromName))
				.put("to", new JSONObject().put("id", USER).put("name", "Me")));
	}

	/** Starts the Activity and the game, and renders up to the title screen. */
	TitleScreen title() throws InterruptedException {
		start();
		createGame();
		return reach(TitleScreen.class);
	}

	/**
	 * Renders until the screen of the class is in play, giving the asset loading threads real
	 * time between frames.
	 */
	<T extends Screen> T reach(Class<T> screenClass) throws InterruptedException {
		for (int i = 0; i < 3000 && !(screenClass.isInstance(game.getScreen()) && ((Screen) game.getScreen()).screenState == Screen.ScreenState.STATE_IN_PLAY); i++) {
			Thread.sleep(5);
			frame();
		}
		return renderUntil(screenClass);
	}

	/** The count on the title screen's requests button, or "" while it is hidden. */
	static String requestCount(TitleScreen title) throws Exception {
		Label count = field(field(title, "requestsButton"), "requestCountLabel");
		return count.isVisible() ? count.getText().toString() : "";
	}

	/** The button of the group that reads the text. */
	static Button button(Group group, String text) {
		for (Label label : all(group, Label.class))
			if (text.contentEquals(label.getText()) && label.getParent() instanceof Button)
				return (Button) label.getParent();
		throw new AssertionError("no button " + text);
	}

	/** Renders until each image shows a downloaded picture, whose region has the served size. */
	void renderUntilPictures(List<Image> images) throws InterruptedException {
		for (int i = 0; i < 1000; i++) {
			boolean shown = true;
			for (Image image : images)
				shown &= isPicture(image);
			if (shown)
				return;
			Thread.sleep(10);
			frame();
		}
		throw new AssertionError("pictures not shown");
	}

	/** A served picture: its 3x2 region cut from a 4x2 texture. */
	static boolean isPicture(Image image) {
		if (!(image.getDrawable() instanceof TextureRegionDrawable))
			return false;
		TextureRegion region = ((TextureRegionDrawable) image.getDrawable()).getRegion();
		return region.getRegionWidth() == 3 && region.getRegionHeight() == 2 && region.getTexture().getWidth() == 4;
	}

	/** Renders a second's worth of frames, time enough for a download that should not come. */
	void renderASecond() throws InterruptedException {
		for (int i = 0; i < 1 / HeadlessGame.DELTA; i++) {
			Thread.sleep(1000 / 30);
			frame();
		}
	}
}
