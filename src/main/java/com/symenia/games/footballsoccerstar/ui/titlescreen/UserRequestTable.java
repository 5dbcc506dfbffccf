/*
 * A selectable row for choosing a user: a checkbox, a placeholder avatar and the user's name, with
 * the user's id and name kept in public fields. A click anywhere in the row toggles the checkbox,
 * and setChecked and isChecked pass straight through to it.
 */
package com.symenia.games.footballsoccerstar.ui.titlescreen;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class UserRequestTable extends Table {

	public Label nameLabel;
	public Image image;
	public CheckBox checkBox;
	public String name;
	public String imageUrl;
	public String userId;
	
	public UserRequestTable(String userId, String userName, Skin uiSkin) {
		super();
		
		this.name = userName;
		this.userId = userId;
		setBackground(uiSkin.getDrawable("friend_result_table"));
		// Fits its content: 34 checkbox + 10 padding + 100 image + 10 padding + 386 label = 540,
		// which leaves 10 of the 550 width.
		setSize(550f, 120f);
		image = new Image(uiSkin.getDrawable("user_anonymous"));
		image.setSize(100, 100);
		
		nameLabel = new Label(userName, uiSkin, "defaultblack");
		nameLabel.setSize(386f, 50f);
		
		checkBox = new CheckBox("", uiSkin, "default");
		checkBox.setSize(34f,34f);
		
		add(checkBox).size(checkBox.getWidth(), checkBox.getHeight()).padRight(10f);
		add(image).size(image.getWidth(), image.getHeight());
		add(nameLabel).size(nameLabel.getWidth(), nameLabel.getHeight()).padLeft(10f);
		
		addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Clicks on the checkbox or inside it are skipped, because the checkbox has
				// already toggled itself and a second toggle would undo it.
				if (event.getTarget().isDescendantOf(checkBox)) return;
				checkBox.setChecked(!checkBox.isChecked());
			}
		});
	}
	
	public void setChecked(boolean checked){
		checkBox.setChecked(checked);
	}
	
	public boolean isChecked(){
		return checkBox.isChecked();
	}
}
