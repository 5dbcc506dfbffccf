/*
 * Shows a pixmap as a photo inside a polaroid frame, over a backdrop that covers the whole stage,
 * with three share buttons under the photo. The constructor adds every actor straight to the given
 * stage, calls windowOpened and sets active. One shared input listener handles all six actors:
 * releasing a touch on the frame, the photo or any button calls the same fireAction callback, and
 * pressing on the backdrop tears the window down. Teardown, whether from the backdrop or from
 * closeWindow, calls windowClosed, removes the actors, disposes the texture and clears active.
 */
package com.symenia.games.footballsoccerstar.ui.titlescreen;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

public class PolaroidWindow {

	private static final float FRAME_WIDTH = 500f;
	private static final float FRAME_HEIGHT = 660f;
	private static final float PHOTO_WIDTH = 436f;
	private static final float PHOTO_HEIGHT = 436f;

	public boolean active;
	private Image pictureImage;
	private Image frameImage;
	private Image backgroundImage;
	private PolaroidWindowListener listener;
	private Button facebookButton;
	private Button twitterButton;
	private Button googleButton;
	private Stage stage;
	private Texture texture;

	public PolaroidWindow(final Stage stage, Skin uiSkin, Vector2 pos, Pixmap pixmap, final PolaroidWindowListener listener) {
		backgroundImage = new Image(uiSkin.getRegion("pop_up_stage_bg"));
		backgroundImage.setSize(stage.getWidth(), stage.getHeight());

		this.listener = listener;
		this.stage = stage;

		// The texture is built from the pixmap and is disposed here on close; the pixmap itself is
		// never disposed by this class.
		texture = new Texture(pixmap);
		texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

		pictureImage = new Image(texture);
		pictureImage.setSize(PHOTO_WIDTH, PHOTO_HEIGHT);
		frameImage = new Image(uiSkin.getRegion("polaroidFrame"));
		frameImage.setSize(FRAME_WIDTH, FRAME_HEIGHT);
		frameImage.setPosition(pos.x, pos.y);
		// Centres the 436-wide photo in the 500-wide frame: (500 - 436) / 2 = 32. Vertically it
		// leaves 660 - 190.4 - 436 = 33.6 above the photo, with the button strip below it.
		pictureImage.setPosition(pos.x + 32, pos.y + 190.40001f);
		// The origin is relative to the photo's own corner and only sets the pivot for scaling or
		// rotation; here it falls at (pos.x, pos.y + 22.4) on the stage.
		pictureImage.setOrigin(-32, -168);

		facebookButton = new Button(uiSkin, "facebook");
		facebookButton.setSize(100, 100);
		facebookButton.setPosition(pos.x + 30, pos.y + 50);

		twitterButton = new Button(uiSkin, "twitter");
		twitterButton.setSize(100, 100);
		twitterButton.setPosition(pos.x + 30 + 170, pos.y + 50);

		googleButton = new Button(uiSkin, "google_plus");
		googleButton.setSize(100, 100);
		// The buttons start at offsets 30, 200 and 370, so the last one ends at 470, which leaves
		// 30 on each side of the 500-wide frame.
		googleButton.setPosition(pos.x + 30 + 340, pos.y + 50);

		// The order of adding sets the draw order: backdrop at the back, then frame, the photo
		// over the frame, and the buttons on top.
		stage.addActor(backgroundImage);
		stage.addActor(frameImage);
		stage.addActor(pictureImage);
		stage.addActor(facebookButton);
		stage.addActor(twitterButton);
		stage.addActor(googleButton);

		InputListener inputListener = new InputListener() {

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				// The listener is shared, so getListenerActor tells which actor it was attached
				// to. A touch-up on the backdrop matches none of these and does nothing.
				if (event.getListenerActor() == frameImage ||
						event.getListenerActor() == pictureImage ||
						event.getListenerActor() == facebookButton ||
						event.getListenerActor() == twitterButton ||
						event.getListenerActor() == googleButton) {
					listener.fireAction();
				}
			}

			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				if (event.getListenerActor() == backgroundImage) {
					listener.windowClosed();
					frameImage.remove();
					pictureImage.remove();
					backgroundImage.remove();
					facebookButton.remove();
					twitterButton.remove();
					googleButton.remove();
					texture.dispose();
					active = false;
				}
				// Returning true for every actor claims the touch, and scene2d only delivers
				// touchUp to a listener that returned true from touchDown.
				return true;
			}

		};
		frameImage.addListener(inputListener);
		pictureImage.addListener(inputListener);
		backgroundImage.addListener(inputListener);
		facebookButton.addListener(inputListener);
		twitterButton.addListener(inputListener);
		googleButton.addListener(inputListener);

		listener.windowOpened();
		active = true;
	}

	public interface PolaroidWindowListener {
		public void windowOpened();

		public void fireAction();

		public void windowClosed();
	}

	/**
	 * Performs the same teardown as pressing the backdrop, for callers that close the window from
	 * code; windowClosed runs before the actors are removed.
	 */
	public void closeWindow() {
		listener.windowClosed();
		frameImage.remove();
		pictureImage.remove();
		backgroundImage.remove();
		facebookButton.remove();
		twitterButton.remove();
		googleButton.remove();
		texture.dispose();
		active = false;
	}
}
