/*
 * Regenerates energy drinks over time up to a cap, taking the recovery period and the maximum from
 * initialparameters.json. init credits the drinks earned while the game was closed, using the
 * saved time of the last grant. update credits one drink per recovery period while the game runs.
 * addEnergyDrinks applies the cap, saves and refreshes the screen's energy bar. energyTime holds
 * the seconds counted towards the next drink and is shared by all three.
 */
package com.symenia.games.footballsoccerstar.energydrinkmanager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Json;
import com.symenia.games.footballsoccerstar.FootballSoccerStarGame;
import com.symenia.games.footballsoccerstar.go.savedata.InitialParametersGO;
import com.symenia.games.footballsoccerstar.screen.Screen;

public class EnergyDrinkManager {

	private FootballSoccerStarGame game;
	private InitialParametersGO initialParameters;
	public float energyTime;
	
	public EnergyDrinkManager(FootballSoccerStarGame p_game){
		game = p_game;
		Json json = new Json();
		initialParameters = json.fromJson(InitialParametersGO.class, Gdx.files.internal("data/initialparameters.json")); 
	}
	
	public void init(){
		long lastEnergyGivenTime = game.saveDataManager.getLastEnergyGivenTime();
		long currTime = System.currentTimeMillis();
		if(lastEnergyGivenTime>currTime){
			lastEnergyGivenTime = currTime; //clock was set back
		}
		// Example: with a recovery time of 300 seconds and 750 seconds elapsed, the loop grants 2
		// drinks and leaves energyTime at 150.
		energyTime = (currTime - lastEnergyGivenTime)/1000f;
		int energyDrinks = 0;
		while(energyTime>=initialParameters.energyDrinksRecoveryTime){
			energyDrinks++;
			energyTime -= initialParameters.energyDrinksRecoveryTime;
		}
		if(energyDrinks>0)
			addEnergyDrinks(energyDrinks);
		
		if(game.getScreen()!=null){
			((Screen)game.getScreen()).initEnergyBar();
		}
	}
	
	public void update(float delta){
		energyTime+=delta;
		// At most one drink is granted per frame, so a delta longer than a period leaves the
		// surplus to be paid out over the following frames.
		if(energyTime>=initialParameters.energyDrinksRecoveryTime){
			energyTime-=initialParameters.energyDrinksRecoveryTime;
			addEnergyDrinks(1);
		}
	}
	
	/**
	 * Starts a fresh period from now, discarding the seconds already counted.
	 */
	public void resetEnergyTime(){
		energyTime = 0;
		game.saveDataManager.setLastEnergyGivenTime(System.currentTimeMillis());
	}
	
	private void addEnergyDrinks(int amount){
		int initEnergy = game.saveData.energy;
		// The grant time is stamped even at the cap, less the time already counted towards the
		// next grant, and before the save below, so it is saved with the energy it grants.
		game.saveDataManager.setLastEnergyGivenTime(System.currentTimeMillis() - (long)(energyTime*1000));
		// At or above the cap, energy is left unchanged and setSaveData is not called, although
		// the grant time above has already been moved forward.
		if(initEnergy<initialParameters.energyBarMaxValue){
			game.saveData.energy+=amount;
			if(game.saveData.energy>initialParameters.energyBarMaxValue){
				game.saveData.energy=initialParameters.energyBarMaxValue;
			}
			
			game.saveDataManager.setSaveData(game.saveData, null);
			
			if(game.getScreen()!=null){
				((Screen)game.getScreen()).setEnergy(game.saveData.energy);
			}
		}
	}
	
}
