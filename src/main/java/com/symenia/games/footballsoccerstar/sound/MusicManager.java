/*
 * Plays two background tracks: the title music, an intro followed by a loop, and the minigame
 * music, a loop only. Both load and unload through a private libGDX AssetManager, separate from
 * the game's. Switching tracks stops the playing one with a listener that starts the other once
 * its fade-out finishes. update must be called every frame. It advances loading and drives each
 * GameMusic state machine, which starts playback when loading completes, loops by restarting near
 * the end, and fades out, unloads and notifies on stop.
 */
package com.symenia.games.footballsoccerstar.sound;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.symenia.games.footballsoccerstar.FootballSoccerStarGame;
import com.symenia.games.footballsoccerstar.asset.Assets;

/***************************************************************************
 * This class will allow to manage the music of the game
 ***************************************************************************/
public class MusicManager {

	FootballSoccerStarGame game;

	AssetManager assetManager;

	GameMusic titleMusic;
	GameMusic minigameMusic;
	
	/**
	 * Volume drops by delta times MUSIC_FADE_OUT_TIME on each update, so a fade from full volume
	 * takes about one second; LOOP_GAP is how many seconds before a part's end it is cut and the
	 * next part started.
	 */
	private static final float MUSIC_FADE_OUT_TIME = 1.0f,
							   LOOP_GAP = 0.25f;

	/**
	 * Part lengths in seconds, compared against Music.getPosition to decide when the intro hands
	 * over and when the loop restarts.
	 */
	private static final float mainScreenIntroDuration = 32.067f;
	private static final float mainScreenLoopDuration = 80.062f;
	private static final float minigameDuration = 72.052f;
	

	public MusicManager(FootballSoccerStarGame game){
		this.game = game;

		assetManager = new AssetManager();
		titleMusic = new GameMusic("music/mainScreenIntro"+Assets.getSoundSuffix(),
								   "music/mainScreenLoop"+Assets.getSoundSuffix(),
								   mainScreenIntroDuration,mainScreenLoopDuration);
		// A null intro path makes this track start directly on its loop.
		minigameMusic = new GameMusic(null, "music/minigame"+Assets.getSoundSuffix(),0,minigameDuration);
	}

	public void playMainScreenMusic(){
		// isPlaying is also true while loading, so a call while the title track is still loading
		// returns early.
		if(titleMusic.isPlaying())
			return;
		if(!game.saveData.musicDisabled){
			if(minigameMusic.isPlaying())
				minigameMusic.stop(new StopListener() {
					
					@Override
					public void musicStopped() {
						titleMusic.play();
					}
				});
			else
				titleMusic.play();
		}
	}

	public void playMinigameMusic(){
		if(minigameMusic.isPlaying())
			return;
		if(!game.saveData.musicDisabled){
			if(titleMusic.isPlaying())
				titleMusic.stop(new StopListener() {
					
					@Override
					public void musicStopped() {
						minigameMusic.play();
					}
				});
			else
				minigameMusic.play();
		}
	}

	/**
	 * stop stores the listener and the fade-out calls it unconditionally, so empty listeners are
	 * passed rather than null.
	 */
	public void stopMusic(){
		if(titleMusic.isPlaying())
			titleMusic.stop(new StopListener() {
				
				@Override
				public void musicStopped() {
				}
			});
		if(minigameMusic.isPlaying())
			minigameMusic.stop(new StopListener() {
				
				@Override
				public void musicStopped() {
				}
			});
	}
	
	/**
	 * Assets queued by play are loaded one step per frame here, before the tracks check whether
	 * loading has finished.
	 */
	public void update(float delta){
		if(assetManager.getProgress() < 1)
			assetManager.update();
		titleMusic.update(delta);
		minigameMusic.update(delta);
	}
	
	public void gameQuitting(){
		if(assetManager != null)
			assetManager.dispose();
	}

	public interface StopListener{
		void musicStopped();
	}
	
	/**
	 * State goes from UNLOADED to LOADING on play, from LOADING to PLAYING when the manager's
	 * progress reaches 1, and to UNLOADING then UNLOADED on stop; the int field starts at 0, which
	 * is STATE_UNLOADED.
	 */
	public class GameMusic{
		public static final int STATE_UNLOADED  =      0;
		public static final int STATE_LOADING 	=      1;
		public static final int STATE_PLAYING 	=      2;
		public static final int STATE_UNLOADING 	=      3;

		public int state;
		public Music introMusic;
		public Music mainMusic;
		String introString;
		String mainString;

		float introMusicDuration;
		float mainMusicDuration;
		
		StopListener stopListener;

		public GameMusic(String introSound, String mainSound, float introMusicDuration, float mainMusicDuration){
			this.introString = introSound;
			this.mainString = mainSound;
			this.introMusicDuration = introMusicDuration;
			this.mainMusicDuration = mainMusicDuration;
		}
		
		public void play(){
			state = STATE_LOADING;
			if(introString != null && !assetManager.isLoaded(introString))
				assetManager.load(introString, Music.class);
			if(!assetManager.isLoaded(mainString))
				assetManager.load(mainString, Music.class);
		}
		
		public void stop(StopListener stopListener){
			this.stopListener = stopListener;
			state = STATE_UNLOADING;
		}
		
		public void update(float delta){
			if(state == STATE_LOADING){
				// Progress covers every asset queued on the shared manager, so a track also waits
				// for files queued by the other track.
				if(assetManager.getProgress() == 1.0f){
					state = STATE_PLAYING;
					if(introString != null){
						// With an intro, only the intro starts now; the main part is fetched so
						// the PLAYING branch can switch to it.
						introMusic = assetManager.get(introString, Music.class);
						mainMusic = assetManager.get(mainString, Music.class);
						introMusic.setVolume(1);
						introMusic.play();
					}else{
						mainMusic = assetManager.get(mainString, Music.class);
						mainMusic.setVolume(1);
						mainMusic.play();
					}
				}
			}else if(state == STATE_UNLOADING){
				// Only the part currently playing is faded; once its volume reaches 0, both loaded
				// parts are unloaded, disposed and nulled before the listener is called.
				if(introMusic != null && introMusic.isPlaying()){
					float volume = introMusic.getVolume();
					volume -= delta*MUSIC_FADE_OUT_TIME;
					if(volume < 0)
						volume = 0;
					introMusic.setVolume(volume);
					if(volume <= 0){
						volume = 0;
						introMusic.setVolume(volume);
						assetManager.unload(introString);
						assetManager.unload(mainString);
						introMusic.dispose();
						mainMusic.dispose();
						introMusic = null;
						mainMusic = null;
						stopListener.musicStopped();
						state = STATE_UNLOADED;
					}
				}else if(mainMusic != null && mainMusic.isPlaying()){
					float volume = mainMusic.getVolume();
					volume -= delta*MUSIC_FADE_OUT_TIME;
					if(volume < 0)
						volume = 0;
					mainMusic.setVolume(volume);
					if(volume <= 0){
						volume = 0;
						mainMusic.setVolume(volume);
						if(introMusic != null){
							assetManager.unload(introString);
							introMusic.dispose();
							introMusic = null;
						}
						assetManager.unload(mainString);
						mainMusic.dispose();
						mainMusic = null;
						stopListener.musicStopped();
						state = STATE_UNLOADED;
					}
				}else if(introMusic == null && mainMusic == null){
					// Stopped while still loading: wait until the queued tracks have loaded, then unload them.
					if(assetManager.getProgress() == 1.0f){
						if(introString != null && assetManager.isLoaded(introString))
							assetManager.unload(introString);
						if(assetManager.isLoaded(mainString))
							assetManager.unload(mainString);
						stopListener.musicStopped();
						state = STATE_UNLOADED;
					}
				}
			}else if(state == STATE_PLAYING){
				if(introMusic != null && introMusic.isPlaying()){
					// Manual looping: the title intro of 32.067 s hands over once its position
					// reaches 31.817 s, and the 80.062 s loop restarts at 79.812 s.
					if(introMusic.getPosition() >= introMusicDuration - LOOP_GAP){
						introMusic.stop();
						mainMusic.play();
					}
				}else if(mainMusic.isPlaying() && mainMusic.getPosition() >= mainMusicDuration - LOOP_GAP){
					mainMusic.stop();
					mainMusic.play();
				}
			}
		}
		
		public boolean isPlaying(){
			return state == STATE_LOADING || state == STATE_PLAYING;
		}
	}
	
}
