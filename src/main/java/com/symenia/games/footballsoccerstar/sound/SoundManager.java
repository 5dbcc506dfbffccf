/*
 * Plays, loops and stops sound effects for the game, skipping playback while the saved settings
 * disable sound.
 */
package com.symenia.games.footballsoccerstar.sound;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.symenia.games.footballsoccerstar.FootballSoccerStarGame;

/***************************************************************************
 * This class will allow to manage the sound of the game
 ***************************************************************************/
public class SoundManager {
	
	FootballSoccerStarGame game;

	public SoundManager(FootballSoccerStarGame game){
		this.game = game;
	}
	
	public void playSound(Sound sound){
		if(!game.saveData.soundDisabled)
			sound.play();
	}
	
	public void loopSound(Sound sound){
		if(!game.saveData.soundDisabled)
			sound.loop();
	}
	
	public void stopSound(Sound sound){
		// Stopping ignores the setting, so a sound started before sound was disabled can still be
		// stopped.
		sound.stop();
	}
	
	/**
	 * Music passed here is gated by soundDisabled rather than musicDisabled, and is set to loop
	 * before it starts.
	 */
	public void loopMusic(Music music){
		if(!game.saveData.soundDisabled){
			music.setLooping(true);
			music.play();
		}
	}
	
}
