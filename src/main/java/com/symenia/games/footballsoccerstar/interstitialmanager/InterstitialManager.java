/*
 * Shows interstitial ads only after enough play time has built up, and keeps one ad requested
 * ahead of time. The constructor builds two listeners. One retries a failed load after a delay;
 * the other requests the next ad when the shown one is closed or clicked. When the platform
 * interface is non-null, it then inits the interface, asks for the interval and requests the first
 * ad. Callers pass frame time to update and call showInterstitial. The house-interstitial methods
 * forward to the interface with the game's HUD stage and do nothing, or return false, when the
 * interface is null.
 */
package com.symenia.games.footballsoccerstar.interstitialmanager;

import com.badlogic.gdx.utils.Timer;
import com.symenia.ad.InterstitialInterface;
import com.symenia.ad.InterstitialIntervalListener;
import com.symenia.ad.InterstitialListener;
import com.symenia.ad.InterstitialRequestListener;
import com.symenia.games.footballsoccerstar.FootballSoccerStarGame;

public class InterstitialManager {

	/**
	 * Delay in seconds before a failed interstitial load is requested again.
	 */
	private static final float REFRESH_TIME = 5;
	/**
	 * Default gap between shows, in the units of the delta passed to update. It is used until the
	 * platform reports its own interval.
	 */
	private static final float INTERSTITIAL_INTERVAL = 300.0f;
	
	InterstitialInterface interstitialInterface;
	float interstitialInterval;
	
	/**
	 * Time accumulated since the last show; it starts at zero, so the first ad waits a full
	 * interval.
	 */
	float intervalTime;
	InterstitialRequestListener interstitialRequestListener;
	InterstitialListener interstitialListener;
	FootballSoccerStarGame game;
	
	public InterstitialManager(InterstitialInterface p_interstitialInterface, FootballSoccerStarGame p_game){
		this.interstitialInterface = p_interstitialInterface;
		this.interstitialInterval = INTERSTITIAL_INTERVAL;
		this.game = p_game;
		
		interstitialRequestListener = new InterstitialRequestListener() {
			public void interstitialLoaded() {
				
			}
			
			// A retry that fails comes back here and schedules another, so loads keep retrying
			// every REFRESH_TIME until one succeeds.
			public void error() {
				//try to load again the interstitial
				Timer.schedule (new Timer.Task (){
					public void run() {
						interstitialInterface.requestInterstitial(interstitialRequestListener);
					}
				}, REFRESH_TIME);	
			}
		};
		
		//when the interstitial is clicked or closed request for the next one
		interstitialListener = new InterstitialListener() {
			
			@Override
			public void interstitialClosed() {
				interstitialInterface.requestInterstitial(interstitialRequestListener);
				
			}
			
			@Override
			public void interstitialClicked() {
				interstitialInterface.requestInterstitial(interstitialRequestListener);
				
			}
		};
		
		//if the platform have ads
		if(interstitialInterface != null){
			// Init runs before the interval query and the first request so the interface is ready
			// for both.
			interstitialInterface.init();
			
			// The reported value replaces the default whenever this callback runs; until then
			// INTERSTITIAL_INTERVAL applies.
			interstitialInterface.getInterstitialInterval(new InterstitialIntervalListener() {
				
				@Override
				public void interstitialIntervalObtained(int value) {
					//set the interval of the interstitial
					interstitialInterval = (float)value;
				}
			});
			
			//request an interstitial
			interstitialInterface.requestInterstitial(interstitialRequestListener);
			
		}
	}
	
	public void update(float delta){
		intervalTime += delta;
	}
	
	/**
	 * With an interval of 300 and a delta of 1/60 per frame, an ad can show after 18000 frames.
	 * The counter resets even when the interface is null.
	 */
	public void showInterstitial(){
		//if the interval is more than allow it show the interstitial
		if(intervalTime >= interstitialInterval){
			intervalTime = 0;
			if(interstitialInterface != null){
				interstitialInterface.showInterstitial(interstitialListener);
			}	
		}
	}
	
	public void requestInterstitial(){
		if(interstitialInterface != null){
			interstitialInterface.requestInterstitial(interstitialRequestListener);
		}
	}

	public void requestHouseInterstitial() {
		if(interstitialInterface != null){
			// Uses the game's HUD stage, so game.hudStage must exist before any house-interstitial
			// call.
			interstitialInterface.requestHouseInterstitial(game.hudStage);
		}
	}

	public void showHouseInterstitial() {
		if(interstitialInterface != null){
			interstitialInterface.showHouseInterstitial(game.hudStage);
		}
		
	}

	public void cancelShowHouseInterstitial() {
		if(interstitialInterface != null){
			interstitialInterface.cancelShowHouseInterstitial();	
		}	
	}

	public boolean isHouseInterstitialLoaded() {
		if(interstitialInterface != null){
			return interstitialInterface.isHouseInterstitialLoaded(game.hudStage);
		}else{
			return false;
		}
	}

	public void closeHouseInterstitial() {
		if(interstitialInterface != null){
			interstitialInterface.closeHouseInterstitial();
		}
		
	}
}
