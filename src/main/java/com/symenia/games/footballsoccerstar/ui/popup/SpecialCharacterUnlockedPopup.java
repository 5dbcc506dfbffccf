/*
 * Popup announcing an unlocked special player, 504x375. The left 170-wide column is left empty for
 * a looping idle Spine animation drawn over it; the right column stacks the name, share and equip
 * buttons, and a close button. playerName keys both maps, picking the skeleton skin and the share
 * image. act() advances the animation every frame, and draw() positions and scales the skeleton to
 * follow the popup's open and close scaling. Button presses go to a
 * SpecialCharacterUnlockedPopupListener, and sharing goes through FacebookManager.
 */
package com.symenia.games.footballsoccerstar.ui.popup;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.symenia.games.footballsoccerstar.charactermanager.CharacterManager;
import com.symenia.games.footballsoccerstar.facebook.FacebookManager;
import com.symenia.localization.TextManager;

import java.util.HashMap;
import java.util.Map;

public class SpecialCharacterUnlockedPopup extends PopupWindow{

	/**
	 * Maps each display name to the image URL sent with a share; a name not in the map yields a
	 * null image. The serialVersionUID is needed because the double-brace initializer makes an
	 * anonymous HashMap subclass, which is serializable.
	 */
	final Map<String, String> imageUrlsMap = new HashMap<String, String>() {
		private static final long serialVersionUID = 1L;

		{
			put("Cristino", "http://images.example/albums/players/Cristino.png");
			put("Ibrohamovic", "http://images.example/albums/players/Ibrohamovic.png");
			put("Marado", "http://images.example/albums/players/Marado.png");
			put("Lionel", "http://images.example/albums/players/Lionel.png");
			put("Moller", "http://images.example/albums/players/Moller.png");
			put("Meynar", "http://images.example/albums/players/Meynar.png");
			put("Bele", "http://images.example/albums/players/Bele.png");
			put("Rabbon", "http://images.example/albums/players/Rabbon.png");
        }
    };
    
    /**
     * Maps display names to skin names in the popup skeleton's data; a player needs a key in both
     * maps to get both a skin and a share image.
     */
    final Map<String, String> skeletonSkinsMap = new HashMap<String, String>() {
		private static final long serialVersionUID = 1L;

		{
			put("Cristino", "Cronaldo");
			put("Ibrohamovic", "Ibrahimovic");
			put("Marado", "Maradona");
			put("Lionel", "Messi");
			put("Moller", "Muller");
			put("Meynar", "Neymar");
			put("Bele", "Pele");
			put("Rabbon", "Robben");
        }
    };
    
	Skeleton skeleton;
	CharacterManager characterManager;
	SkeletonRenderer renderer;
	AnimationState state;
	
	Table leftTable;
	Table rightTable;
	
	Table rightTopTable;
	Table rightMiddleTable;
	Table rightBottomTable;
	
	Label playerNameLabel;
	
	TextButton shareButton;
	TextButton equipButton;
	Button closeButton;
	
	public SpecialCharacterUnlockedPopup(final TextManager textManager, final FacebookManager facebookManager, Skin skin, CharacterManager characterManager, final String playerName, final SpecialCharacterUnlockedPopupListener listener) {
		super(
			textManager.getText("specialplayerunlockedpopup.title"), 
			skin,
			false,
			"star_tab_icon");
		
		// The skeleton belongs to CharacterManager, so the skin, scale and position set here and
		// in draw() change that shared popupSkeleton.
		skeleton = characterManager.popupSkeleton;
		// An unknown playerName passes null to setSkin.
		skeleton.setSkin(skeletonSkinsMap.get(playerName));
		this.characterManager = characterManager;
		// The popup scale is still 1 here, so the base skeleton scale is 90.
		characterManager.setSkeletonScale(skeleton, 90 * getScaleX());
		
		setSize(504, 375);
		
		renderer = new SkeletonRenderer();
		AnimationStateData stateData = new AnimationStateData(skeleton.getData());
		// Each popup gets its own AnimationState over the skeleton's data, with the idle animation
		// looping on track 0.
		state = new AnimationState(stateData);
		state.setTimeScale(1);
		state.setAnimation(0, "idle", true);
		
		leftTable = new Table();
		// The left column holds no actors; draw() renders the skeleton over this 170x375 area.
		leftTable.setSize(170, 375f);
		
		rightTable = new Table();
		// The right column's row heights, 80 + 195 + 100, add up to the window's 375.
		rightTable.setSize(334, 375);
		
		rightTopTable = new Table();
		rightTopTable.setSize(334, 80);
		
		rightMiddleTable = new Table();
		rightMiddleTable.setSize(334, 195);
		
		rightBottomTable = new Table();
		rightBottomTable.setSize(334, 100);
		
		playerNameLabel = new Label(playerName, skin, "defaultblack");
		playerNameLabel.setFontScale(1.25f);
		
		shareButton = new TextButton(textManager.getText("specialplayerunlockedpopup.share"), skin, "textbutton");
		shareButton.setSize(131, 60);
		shareButton.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Share does nothing unless facebookManager reports a login; no login is started
				// from here.
				if(facebookManager.isLoggedIn()){
					String description = textManager.getText("specialplayerunlockedpopup.facebookshare.description");
					// Every '#' in the localized description is replaced with the player's display
					// name.
					description = description.replace("#", playerName);
					facebookManager.share(
						textManager.getText("specialplayerunlockedpopup.facebookshare.name"), 
						textManager.getText("specialplayerunlockedpopup.facebookshare.caption"), 
						description, 
						textManager.getText("specialplayerunlockedpopup.facebookshare.link"), 
						imageUrlsMap.get(playerName), 
						new FacebookManager.FacebookShareListener() {
							
							@Override
							public void shareOk() {
							}
							
							@Override
							public void shareError() {
							}
							
							@Override
							public void shareCancelled() {
							}
						});
				}
			}
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				listener.buttonTouchDown();
				return super.touchDown(event, x, y, pointer, button);
			}
		});
		
		equipButton = new TextButton(textManager.getText("specialplayerunlockedpopup.equip"), skin, "textbutton");
		equipButton.setSize(131, 60);
		equipButton.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				listener.equipButtonPressed(playerName);
				// Equip can be pressed once per popup: after notifying the listener, the button is
				// removed from the middle table, leaving share in place.
				rightMiddleTable.removeActor(equipButton);
			}
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				listener.buttonTouchDown();
				return super.touchDown(event, x, y, pointer, button);
			}
		});
		
		closeButton = new Button(skin, "okbutton");
		closeButton.setSize(100, 100);
		closeButton.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// The popup does not call end() itself; the close button only notifies the
				// listener.
				listener.okButtonPressed();
			}
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				listener.buttonTouchDown();
				return super.touchDown(event, x, y, pointer, button);
			}
		});
		
		rightTopTable.add(playerNameLabel);
		
		rightMiddleTable.add(shareButton).padBottom(20);
		rightMiddleTable.row();
		rightMiddleTable.add(equipButton).padBottom(20);
		
		// expand with right and bottom pins the close button to the bottom-right of its 334x100
		// table, 20 in from each edge.
		rightBottomTable.add(closeButton).size(closeButton.getWidth(), closeButton.getHeight()).right().bottom().expand().padBottom(20).padRight(20);
		
		rightTable.add(rightTopTable).size(rightTopTable.getWidth(), rightTopTable.getHeight());
		rightTable.row();
		rightTable.add(rightMiddleTable).size(rightMiddleTable.getWidth(), rightMiddleTable.getHeight());
		rightTable.row();
		rightTable.add(rightBottomTable).size(rightBottomTable.getWidth(), rightBottomTable.getHeight());
		
		add(leftTable).size(leftTable.getWidth(), leftTable.getHeight());
		add(rightTable).size(rightTable.getWidth(), rightTable.getHeight());
	}
	
	@Override
	public void act(float delta) {
		super.act(delta);
		state.update(delta);
		state.apply(skeleton);
		skeleton.updateWorldTransform();
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		// Keep the skeleton in the left area, following the popup's scale animation
		characterManager.setSkeletonScale(skeleton, 90 * getScaleX());
		// For width 504, x is getX()+100 at scale 1 and getX()+252-25.2+10 = getX()+236.8 at scale
		// 0.1; y likewise sits 30 scaled units above the scaled bottom edge.
		skeleton.setPosition(getX() + getWidth() * 0.5f - getWidth() * 0.5f * getScaleX() + 100 * getScaleX(),
				getY() + getHeight() * 0.5f - getHeight() * 0.5f * getScaleY() + 30 * getScaleY());
		renderer.draw(batch, skeleton);
	}

	/**
	 * buttonTouchDown is fired on press by all three buttons; okButtonPressed comes only from the
	 * close button.
	 */
	public interface SpecialCharacterUnlockedPopupListener{
		public void okButtonPressed();
		public void buttonTouchDown();
		public void equipButtonPressed(String playerName);
	}
}
