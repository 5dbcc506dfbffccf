/*
 * Builds one row of a request list: a checkbox, a placeholder avatar, and the sender's name above
 * the request message, all on a shared background. The row keeps the sender's user id and a list
 * of request ids that starts with the single id passed in. A click anywhere in the row toggles the
 * checkbox, so the whole row works as one selectable item.
 */
package com.symenia.games.footballsoccerstar.ui.titlescreen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.symenia.games.facebook.go.FacebookAdditionalDataGO;

import java.util.ArrayList;
import java.util.List;

public class AcceptUserRequestTable extends Table {

	public Label userNameLabel;
	public Label messageLabel;
	public Image image;
	public CheckBox checkBox;
	public List<String> requestIds;
	public String userId;
	FacebookAdditionalDataGO additionalData;
	
	public AcceptUserRequestTable(Skin uiSkin, FacebookAdditionalDataGO additionalData, String username, String message, String requestId, String userId) {
		super();
		setSize(410f, 120f);
		
		this.userId = userId;
		// The list holds exactly one id after construction; because it is a public mutable list,
		// other code can add more ids to the same row.
		requestIds = new ArrayList<String>();
		requestIds.add(requestId);
		setBackground(uiSkin.getDrawable("friend_result_table"));
		
		//Components
		checkBox = new CheckBox("", uiSkin, "default");
		checkBox.setSize(34f,34f);
		image = new Image(uiSkin.getDrawable("user_anonymous"));
		image.setSize(100, 100);
		userNameLabel = new Label(username, uiSkin, "defaultblue");
		userNameLabel.setSize(256, 30f);
		userNameLabel.setWrap(true);
		userNameLabel.setFontScale(0.5f);
		userNameLabel.setColor(Color.BLUE);
		messageLabel = new Label(message, uiSkin, "defaultblack");
		messageLabel.setSize(246, 90f);
		messageLabel.setWrap(true);
		messageLabel.setFontScale(0.75f);
		
		Table msgTable = new Table();
		msgTable.setSize(256, 120);
		// Each cell is fixed to the size already set on its label, so the wrapped name and message
		// keep that size instead of resizing the cell to fit the text.
		msgTable.add(userNameLabel).size(userNameLabel.getWidth(), userNameLabel.getHeight());
		msgTable.row();
		msgTable.add(messageLabel).size(messageLabel.getWidth(), messageLabel.getHeight());
		
		add(checkBox).size(checkBox.getWidth(), checkBox.getHeight()).padRight(10f).padLeft(10f);
		add(image).size(image.getWidth(), image.getHeight());
		add(msgTable).size(msgTable.getWidth(), msgTable.getHeight()).padLeft(10f);
		
		addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// When the click lands on the checkbox, the checkbox already toggles itself;
				// toggling here as well would undo that click, so only clicks elsewhere in the row
				// are forwarded.
				if (!checkBox.isAscendantOf(event.getTarget())) {
					checkBox.setChecked(!checkBox.isChecked());
				}
			}
		});
	}
}
