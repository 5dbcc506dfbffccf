/*
 * Tracks which of the six pieces of each special character are still missing and grants them one
 * at a time. initAvailablePieces reads the game's saved piece flags into a list of
 * "character_piece" keys for missing pieces and a per-character count of obtained ones. init must
 * run first, because unlockPiece uses the sound, the notification table and the random generator
 * it sets up. Each unlock sets the game flag and updates both structures together, so a
 * character's count plus its keys left in the list always adds up to six.
 */
package com.symenia.games.footballsoccerstar.specialpiecesmanager;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.symenia.games.footballsoccerstar.FootballSoccerStarGame;
import com.symenia.games.footballsoccerstar.asset.Assets;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class SpecialPiecesManager {

	private FootballSoccerStarGame game;
	
	private List<String> availablePieces;
	private Random rand;
	private int[] specialCharactersUnlockedPieces;
	
	private Sound specialPieceSound;
	
	private SpecialPieceUnlockedTable notificationTable;
	
	public SpecialPiecesManager(FootballSoccerStarGame game){
		this.game = game;
	}
	
	public void init(){
		specialPieceSound = game.assetManager.get("sound/special_player_piece"+Assets.getSoundSuffix(), Sound.class);
		notificationTable = new SpecialPieceUnlockedTable(game.textManager.getText("specialpiecepopup.text"));
		
		initAvailablePieces();
	}
	
	public void initAvailablePieces(){
		availablePieces = new ArrayList<String>();
		// One slot per character, each holding how many of its six pieces are already obtained,
		// from 0 to 6.
		specialCharactersUnlockedPieces = new int[game.specialCharacterPieces.specialCharacterPieces.size()];
		rand = new Random();
		for (int i=0; i<game.specialCharacterPieces.specialCharacterPieces.size(); i++){
			if (!game.specialCharacterPieces.specialCharacterPieces.get(i).piece1Obtained){
				// Keys look like "2_3" for character 2, piece 3. unlockPiece splits them on the
				// underscore to recover both numbers.
				availablePieces.add(i+"_1");
			}else{
				specialCharactersUnlockedPieces[i]++;
			}
			if (!game.specialCharacterPieces.specialCharacterPieces.get(i).piece2Obtained){
				availablePieces.add(i+"_2");
			}else{
				specialCharactersUnlockedPieces[i]++;
			}
			if (!game.specialCharacterPieces.specialCharacterPieces.get(i).piece3Obtained){
				availablePieces.add(i+"_3");
			}else{
				specialCharactersUnlockedPieces[i]++;
			}
			if (!game.specialCharacterPieces.specialCharacterPieces.get(i).piece4Obtained){
				availablePieces.add(i+"_4");
			}else{
				specialCharactersUnlockedPieces[i]++;
			}
			if (!game.specialCharacterPieces.specialCharacterPieces.get(i).piece5Obtained){
				availablePieces.add(i+"_5");
			}else{
				specialCharactersUnlockedPieces[i]++;
			}
			if (!game.specialCharacterPieces.specialCharacterPieces.get(i).piece6Obtained){
				availablePieces.add(i+"_6");
			}else{
				specialCharactersUnlockedPieces[i]++;
			}
		}
	}
	
	/**
	 * unlockPiece needs this to be true, because Random.nextInt throws on a size of zero.
	 */
	public boolean hasAvailablePieces(){
		return availablePieces.size() > 0;
	}
	
	public int unlockPiece(Stage stage, Skin skin){
		// Picks the first character that has between one and five pieces. This makes a partly
		// collected character finish before a fresh one is started. Characters with 0 or 6 pieces
		// are skipped.
		int fixedCharacterIndex = -1;
		for (int i=0; i<specialCharactersUnlockedPieces.length; i++){
			if (specialCharactersUnlockedPieces[i] > 0 && specialCharactersUnlockedPieces[i]<6){
				fixedCharacterIndex = i;
				break;
			}
		}
		int piece = 0;
		int characterIndex = 0;
		int randomPiece = 0;
		if (fixedCharacterIndex>-1){
			characterIndex = fixedCharacterIndex;
			boolean valid=false;
			// Draws random entries until one belongs to the chosen character. The loop ends
			// because a count below six means at least one key for that character is still in the
			// list, as long as the list and counts stay in step.
			while (!valid){
				randomPiece = rand.nextInt(availablePieces.size());
				String randomPieceString = availablePieces.get(randomPiece);
				if (characterIndex == Integer.parseInt(randomPieceString.split("_")[0])){
					valid = true;
					piece = Integer.parseInt(randomPieceString.split("_")[1]);
				}
			}
		}else{
			randomPiece = rand.nextInt(availablePieces.size());
			String randomPieceString = availablePieces.get(randomPiece);
			characterIndex = Integer.parseInt(randomPieceString.split("_")[0]);
			piece = Integer.parseInt(randomPieceString.split("_")[1]);
		}
		// The piece number, 1 to 6, picks which saved flag is set on the character.
		switch (piece){
		case 1:
			game.specialCharacterPieces.specialCharacterPieces.get(characterIndex).piece1Obtained = true;
			break;
		case 2:
			game.specialCharacterPieces.specialCharacterPieces.get(characterIndex).piece2Obtained = true;
			break;
		case 3:
			game.specialCharacterPieces.specialCharacterPieces.get(characterIndex).piece3Obtained = true;
			break;
		case 4:
			game.specialCharacterPieces.specialCharacterPieces.get(characterIndex).piece4Obtained = true;
			break;
		case 5:
			game.specialCharacterPieces.specialCharacterPieces.get(characterIndex).piece5Obtained = true;
			break;
		case 6:
			game.specialCharacterPieces.specialCharacterPieces.get(characterIndex).piece6Obtained = true;
			break;
		}
		// randomPiece is an int, so this removes by position: the entry that was just drawn.
		availablePieces.remove(randomPiece);
		specialCharactersUnlockedPieces[characterIndex]++;
		
		// The character is complete once no remaining key starts with its index.
		boolean characterUnlocked = true;
		for (int i=0; i<availablePieces.size(); i++){
			if (Integer.valueOf(availablePieces.get(i).split("_")[0]) == characterIndex){
				characterUnlocked = false;
				break;
			}
		}
		
		notificationTable.init(stage, skin);
		game.soundManager.playSound(specialPieceSound);
		
		// A return of -1 means a piece was granted but the character is still incomplete. For
		// example, if character 3 held five pieces and this call drew its last one, the method
		// returns 3.
		if (!characterUnlocked){
			characterIndex = -1;
		}
		
		return characterIndex;
	}
}
