/*
 * Shows a popup offering to use an isotonic drink, or to buy one when none are left, plus a "no
 * thanks" button. init stores the drink count and sets the main button's text. The main button's
 * click handler reads that same stored count to decide which listener callback to call, so init
 * should run before the popup is shown. The count badge is not part of the table layout. draw
 * places it over the main button's top-right corner on every frame and draws it itself. Each
 * button reports touch-down to the listener as soon as it is pressed, before any click.
 */
package com.symenia.games.footballsoccerstar.ui.popup;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.symenia.localization.TextManager;

public class UseIsotonicDrinkWindow extends PopupWindow {
	
	private TextButton useDrinkButton;
	private TextButton isotonicAmountButton;
	private com.badlogic.gdx.utils.StringBuilder isotonicAmountStringBuilder;
	private TextManager textManager;
	private int isotonicAmount;
	private Vector2 coords;
	
	public UseIsotonicDrinkWindow(Skin skin, final TextManager textManager, final UseIsotonicDrinkWindowListener listener){
		super(textManager.getText("minigame.useisotonicdrinkpopup.title"), skin, false, "pop_up_ball_icon");
		
		this.setSize(445, 350);
		
		coords = new Vector2();
		
		this.textManager = textManager;
		
		useDrinkButton = new TextButton(textManager.getText("minigame.useisotonicdrinkpopup.use"), skin, "useisotonicdrinkbutton");
		useDrinkButton.setSize(375, 187);
		
		TextButton noThanksButton = new TextButton(textManager.getText("minigame.useisotonicdrinkpopup.nothanks"), skin, "graytextbutton");
		noThanksButton.setSize(175, 81);
		
		// Transform is enabled so the setScale call in draw actually scales how the badge renders.
		isotonicAmountButton = new TextButton("", skin, "isotonicdrinkamountbutton");
		isotonicAmountButton.setSize(74, 74);
		isotonicAmountButton.setTransform(true);
		
		// The builder is cleared and refilled by init rather than replaced.
		isotonicAmountStringBuilder = new com.badlogic.gdx.utils.StringBuilder(10);
		
		add(useDrinkButton).size(useDrinkButton.getWidth(), useDrinkButton.getHeight()).padBottom(10);
		row();
		add(noThanksButton).size(noThanksButton.getWidth(), noThanksButton.getHeight());
		
		useDrinkButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// A count of zero or below leads to the purchase callback, and only a positive
				// count counts as using a drink.
				if(isotonicAmount > 0){
					listener.useDrinkButtonPressed();
				}
				else {
					listener.purchaseDrinkButtonPressed();
				}
			}
			
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				listener.buttonTouchDown();
				// Calling super keeps ClickListener's press tracking, so clicked still fires when
				// the press is released over the button.
				return super.touchDown(event, x, y, pointer, button);
			}
		});
		
		noThanksButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				listener.noThanksButtonPressed();
			}

			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				listener.cancelButtonTouchDown();
				return super.touchDown(event, x, y, pointer, button);
			}
		});
	}

	public void init(int isotonicAmount){
		this.isotonicAmount = isotonicAmount;
		isotonicAmountStringBuilder.delete(0, isotonicAmountStringBuilder.length());
		isotonicAmountStringBuilder.append(isotonicAmount);
		isotonicAmountButton.setText(isotonicAmountStringBuilder.toString());
		
		if(isotonicAmount == 0){
			useDrinkButton.setText(textManager.getText("minigame.useisotonicdrinkpopup.purchase"));
		}
		else {
			useDrinkButton.setText(textManager.getText("minigame.useisotonicdrinkpopup.use"));
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		
		coords.set(0, 0);
		// localToStageCoordinates writes into the vector it is given and returns it, so coords now
		// holds the button's stage origin.
		coords = useDrinkButton.localToStageCoordinates(coords);
		
		// The badge's origin is 50 scaled units in from the button's top-right corner. At scale 1
		// that is x+325 and y+137, so the 74-unit badge sticks out 24 units past the right and top
		// edges.
		isotonicAmountButton.setPosition(coords.x + useDrinkButton.getWidth()*this.getScaleX() - 50f*this.getScaleX(), coords.y + useDrinkButton.getHeight()*this.getScaleY() - 50f*this.getScaleY());
		isotonicAmountButton.setScale(this.getScaleX());
		// The badge is never added as a child, so it appears only through this call, after the
		// window, and receives no input.
		isotonicAmountButton.draw(batch, parentAlpha);
	}
	
	
	
	public interface UseIsotonicDrinkWindowListener {
		public void purchaseDrinkButtonPressed();
		public void useDrinkButtonPressed();
		public void noThanksButtonPressed();
		public void buttonTouchDown();
		public void cancelButtonTouchDown();
	}

}
