/*
 * Draws a selectable card for a special character that is assembled from six collectible pieces.
 * The constructor and update copy the six obtained flags from a SpecialCharacterPiecesGO, and draw
 * reads them every frame, so a change made through update shows on the next frame with no other
 * work. Until all six pieces are obtained, the card shows a placeholder name. Each missing piece
 * is covered by a dark copy of the character, clipped to that piece's cell. setActive swaps
 * between the normal and selected skin styles.
 */
package com.symenia.games.footballsoccerstar.ui.customizecharacterwindow;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;
import com.badlogic.gdx.utils.Align;
import com.symenia.games.footballsoccerstar.go.savedata.SpecialCharacterPiecesGO;

public class SpecialCharacterButton extends Button {
	private String name;
	private BitmapFont nameFont;
	/**
	 * Shown in place of name until isEnabled is true.
	 */
	private String hiddenName = "???";
	
	private TextureRegion characterRegion;
	private Skin skin;
	
	private boolean piece1Enabled;
	private boolean piece2Enabled;
	private boolean piece3Enabled;
	private boolean piece4Enabled;
	private boolean piece5Enabled;
	private boolean piece6Enabled;
	
	/**
	 * Size of one piece cell in a grid of two columns by three rows. Cells are 2.1 wider than
	 * xSpace and 3.65 taller than ySpace, so neighbouring cells overlap slightly.
	 */
	private Vector2 pieceSize;
	
	/**
	 * Batch tint used to redraw the character over missing pieces. Alpha is 1, so the dark copy
	 * covers the lit drawing wherever the texture is opaque.
	 */
	Color shadowColor = new Color(0.2f, 0.2f, 0.2f, 1.0f);
	
	/**
	 * Scratch rectangles are allocated once and refilled on each draw. The Bounds rectangles hold
	 * a piece cell in local coordinates, and the Scissors rectangles receive the matching screen
	 * clip area.
	 */
	private Rectangle piece1Scissors;
	private Rectangle piece2Scissors;
	private Rectangle piece3Scissors;
	private Rectangle piece4Scissors;
	private Rectangle piece5Scissors;
	private Rectangle piece6Scissors;
	private Rectangle piece1Bounds;
	private Rectangle piece2Bounds;
	private Rectangle piece3Bounds;
	private Rectangle piece4Bounds;
	private Rectangle piece5Bounds;
	private Rectangle piece6Bounds;

	
	public SpecialCharacterButton(Skin skin, String name, SpecialCharacterPiecesGO specialCharacterPieces, TextureRegion characterRegion) {
		super(skin, "bigitembutton");
		
		// Fixed card size. draw centres the 85 by 220 character in it at offset (44, 62), since
		// (173 - 85) / 2 = 44 and (344 - 220) / 2 = 62.
		setSize(173, 344);
		
		this.characterRegion = characterRegion;
		
		this.name = name;	
		
		
		this.skin = skin;
		// The font comes from the skin, so draw sets it back to white after using black for the
		// name.
		nameFont = skin.getFont("level-font");
		
		pieceSize = new Vector2(44.1f, 76.649994f);
		piece1Enabled = specialCharacterPieces.piece1Obtained;
		piece2Enabled = specialCharacterPieces.piece2Obtained;
		piece3Enabled = specialCharacterPieces.piece3Obtained;
		piece4Enabled = specialCharacterPieces.piece4Obtained;
		piece5Enabled = specialCharacterPieces.piece5Obtained;
		piece6Enabled = specialCharacterPieces.piece6Obtained;
		
		piece1Scissors = new Rectangle();
		piece2Scissors = new Rectangle();
		piece3Scissors = new Rectangle();
		piece4Scissors = new Rectangle();
		piece5Scissors = new Rectangle();
		piece6Scissors = new Rectangle();
		piece1Bounds = new Rectangle();
		piece2Bounds = new Rectangle();
		piece3Bounds = new Rectangle();
		piece4Bounds = new Rectangle();
		piece5Bounds = new Rectangle();
		piece6Bounds = new Rectangle();
	}
	
	/**
	 * Refreshes the piece flags after the save data changes. Nothing is redrawn here; draw picks
	 * up the new flags on the next frame.
	 */
	public void update(SpecialCharacterPiecesGO specialCharacterPieces) {
		piece1Enabled = specialCharacterPieces.piece1Obtained;
		piece2Enabled = specialCharacterPieces.piece2Obtained;
		piece3Enabled = specialCharacterPieces.piece3Obtained;
		piece4Enabled = specialCharacterPieces.piece4Obtained;
		piece5Enabled = specialCharacterPieces.piece5Obtained;
		piece6Enabled = specialCharacterPieces.piece6Obtained;
	}
	
	/**
	 * True only when all six pieces are obtained. It decides whether the real name or the
	 * placeholder is drawn.
	 */
	public boolean isEnabled() {
		return (piece1Enabled && piece2Enabled && piece3Enabled && piece4Enabled && piece5Enabled && piece6Enabled);
	}
	
	/**
	 * Switches between the normal and selected skin styles to mark the card as chosen.
	 */
	public void setActive(boolean isActive) {
		if (isActive) {
			setStyle(skin.get("bigitembuttonselected", ButtonStyle.class));
		} else {
			setStyle(skin.get("bigitembutton", ButtonStyle.class));
		}
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		// The button background is drawn first so the character and name appear on top of it.
		super.draw(batch, parentAlpha);
		
		float characterWidth = 85;
		float characterHeight = 220;
		float xSpace = 42;
		float ySpace = 73;
		
		batch.draw(characterRegion, getX() + (getWidth() - characterWidth) * 0.5f, getY() + (getHeight() - characterHeight) * 0.5f, characterWidth, characterHeight);

		nameFont.setColor(Color.BLACK);
		// The name is wrapped to the card width and centred, with its top 5 units below the card's
		// top edge.
		if (isEnabled()) {
			nameFont.draw(batch, name, getX(), getY() + getHeight() - 5, getWidth(), Align.center, true);	
		} else {
			nameFont.draw(batch, hiddenName, getX(), getY() + getHeight() - 5, getWidth(), Align.center, true);				
		}
				
		nameFont.setColor(Color.WHITE);
		// Flushing here sends the lit character and name before any scissor is pushed; otherwise
		// they would be clipped along with the first piece.
		batch.flush();
		
		// Redraw the character tinted dark, clipped to each piece not yet obtained
		batch.setColor(shadowColor);
		// Pieces 1 and 2 form the top row (2 * ySpace = 146 above the character's bottom), 3 and 4
		// the middle row (73), and 5 and 6 the bottom row. Odd pieces sit in the left column and
		// even pieces xSpace = 42 to the right. For a card at the origin, piece 1 spans x 44 to
		// 88.1 and y 208 to 284.65.
		if (!piece1Enabled) {
			piece1Bounds.set(getX() + (getWidth() - characterWidth) * 0.5f, getY() + (getHeight() - characterHeight) * 0.5f + 2 * ySpace, pieceSize.x, pieceSize.y);
			piece1Scissors.set(0, 0, 0, 0);
			// Converts the local cell into screen scissor space using the stage camera and the
			// batch transform.
			ScissorStack.calculateScissors(getStage().getCamera(), batch.getTransformMatrix(), piece1Bounds, piece1Scissors);
			// pushScissors returns false when the clipped area is empty; then nothing is drawn and
			// nothing is popped.
			if (ScissorStack.pushScissors(piece1Scissors)) {
				batch.draw(characterRegion, getX() + (getWidth() - characterWidth) * 0.5f, getY() + (getHeight() - characterHeight) * 0.5f, characterWidth, characterHeight);
				// The flush must happen while the scissor is active so the dark copy stays inside
				// this cell; popping first would let it cover the whole character.
				batch.flush();
				ScissorStack.popScissors();
			}
		}
		if (!piece2Enabled) {
			piece2Bounds.set(getX() + (getWidth() - characterWidth) * 0.5f + xSpace, getY() + (getHeight() - characterHeight) * 0.5f + 2 * ySpace, pieceSize.x, pieceSize.y);
			piece2Scissors.set(0, 0, 0, 0);
			ScissorStack.calculateScissors(getStage().getCamera(), batch.getTransformMatrix(), piece2Bounds, piece2Scissors);
			if (ScissorStack.pushScissors(piece2Scissors)) {
				batch.draw(characterRegion, getX() + (getWidth() - characterWidth) * 0.5f, getY() + (getHeight() - characterHeight) * 0.5f, characterWidth, characterHeight);
				batch.flush();
				ScissorStack.popScissors();
			}
		}
		if (!piece3Enabled) {
			piece3Bounds.set(getX() + (getWidth() - characterWidth) * 0.5f, getY() + (getHeight() - characterHeight) * 0.5f + ySpace, pieceSize.x, pieceSize.y);
			piece3Scissors.set(0, 0, 0, 0);
			ScissorStack.calculateScissors(getStage().getCamera(), batch.getTransformMatrix(), piece3Bounds, piece3Scissors);
			if (ScissorStack.pushScissors(piece3Scissors)) {
				batch.draw(characterRegion, getX() + (getWidth() - characterWidth) * 0.5f, getY() + (getHeight() - characterHeight) * 0.5f, characterWidth, characterHeight);
				batch.flush();
				ScissorStack.popScissors();
			}
		}
		if (!piece4Enabled) {
			piece4Bounds.set(getX() + (getWidth() - characterWidth) * 0.5f + xSpace, getY() + (getHeight() - characterHeight) * 0.5f + ySpace, pieceSize.x, pieceSize.y);
			piece4Scissors.set(0, 0, 0, 0);
			ScissorStack.calculateScissors(getStage().getCamera(), batch.getTransformMatrix(), piece4Bounds, piece4Scissors);
			if (ScissorStack.pushScissors(piece4Scissors)) {
				batch.draw(characterRegion, getX() + (getWidth() - characterWidth) * 0.5f, getY() + (getHeight() - characterHeight) * 0.5f, characterWidth, characterHeight);
				batch.flush();
				ScissorStack.popScissors();
			}
		}
		if (!piece5Enabled) {
			piece5Bounds.set(getX() + (getWidth() - characterWidth) * 0.5f, getY() + (getHeight() - characterHeight) * 0.5f, pieceSize.x, pieceSize.y);
			piece5Scissors.set(0, 0, 0, 0);
			ScissorStack.calculateScissors(getStage().getCamera(), batch.getTransformMatrix(), piece5Bounds, piece5Scissors);
			if (ScissorStack.pushScissors(piece5Scissors)) {
				batch.draw(characterRegion, getX() + (getWidth() - characterWidth) * 0.5f, getY() + (getHeight() - characterHeight) * 0.5f, characterWidth, characterHeight);
				batch.flush();
				ScissorStack.popScissors();
			}
		}
		if (!piece6Enabled) {
			piece6Bounds.set(getX() + (getWidth() - characterWidth) * 0.5f + xSpace, getY() + (getHeight() - characterHeight) * 0.5f, pieceSize.x, pieceSize.y);
			piece6Scissors.set(0, 0, 0, 0);
			ScissorStack.calculateScissors(getStage().getCamera(), batch.getTransformMatrix(), piece6Bounds, piece6Scissors);
			if (ScissorStack.pushScissors(piece6Scissors)) {
				batch.draw(characterRegion, getX() + (getWidth() - characterWidth) * 0.5f, getY() + (getHeight() - characterHeight) * 0.5f, characterWidth, characterHeight);
				batch.flush();
				ScissorStack.popScissors();
			}
		}
		// Restores the batch tint so later actors are not drawn dark.
		batch.setColor(Color.WHITE);
	}
}
