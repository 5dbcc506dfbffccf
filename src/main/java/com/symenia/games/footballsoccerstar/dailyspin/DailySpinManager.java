/*
 * Decides whether the daily wheel is shown, whether it can be spun, and how long until it can be,
 * for a user logged in to Facebook. obtainTime reads the wait time from the prize config. If a
 * spin is already pending locally, it shows the wheel disabled with the full wait. Otherwise it
 * asks a cloud function for the current time, then fetches the user's last spin record and
 * compares the two inside nested callbacks that set the public flags. Only a successful record
 * fetch sets timeObtained, which both stops further fetches and lets update run the countdown.
 */
package com.symenia.games.footballsoccerstar.dailyspin;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Json;
import com.symenia.games.cloudsave.CloudGetDataListener;
import com.symenia.games.cloudsave.CloudSaveFunctionCallListener;
import com.symenia.games.footballsoccerstar.facebook.FacebookManager;
import com.symenia.games.footballsoccerstar.go.dailyodds.DailySpinLastDateGO;
import com.symenia.games.footballsoccerstar.go.dailyodds.DailySpinPrizesGO;
import com.symenia.games.footballsoccerstar.savedata.SaveDataManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Tracks whether the daily wheel is shown, whether it can be spun, and the milliseconds left
 * before the next spin.
 */
public class DailySpinManager {

	private FacebookManager facebookManager;
	private SaveDataManager saveDataManager;
	public boolean timeObtained;
	public boolean dailyWheelHidden;
	public boolean dailyWheelDisabled;
	public float dailyWheelTimeLeft;
	
	public DailySpinManager(FacebookManager p_facebookManager, SaveDataManager p_saveDataManager){
		facebookManager = p_facebookManager;
		saveDataManager = p_saveDataManager;
		dailyWheelHidden = true;
		dailyWheelDisabled = true;
		dailyWheelTimeLeft = 0;
		obtainTime();
	}
	
	public void reset(){
		timeObtained = false;
		dailyWheelHidden = true;
		dailyWheelDisabled = true;
		dailyWheelTimeLeft = 0;
		obtainTime();
	}
	
	public void obtainTime(){
		// Without a login or id the flags keep their hidden and disabled defaults, and once a
		// fetch has succeeded further calls do nothing until reset clears timeObtained.
		if(facebookManager.isLoggedIn() && facebookManager.getFacebookId()!=null && !timeObtained){
			System.out.println("DailySpinManager.obtainTime: Obtaining Spin time from the Parse server");
			Json json = new Json();
			final DailySpinPrizesGO prizes = json.fromJson(DailySpinPrizesGO.class, Gdx.files.internal("data/dailyspinprizes.json")); 
	    	// timeObtained is not set on this path, so update leaves this full wait unchanged and
	    	// a later obtainTime call fetches again.
	    	if(saveDataManager.getDailySpinPending()){
	    		dailyWheelHidden = false;
	    		dailyWheelDisabled = true;
	    		dailyWheelTimeLeft = prizes.spinWaitTime;
	    	} else {
	    		
		    	Map<String, Object> params = new HashMap<String, Object>();
		    	saveDataManager.callCloudFunction("date", params, new CloudSaveFunctionCallListener() {
					
					@Override
					public void functionCallOk(Object obj) {
						// The cloud function's result is cast straight to Long and is used as the
						// current time in milliseconds, so it is compared against the stored
						// lastSpinDate rather than against the device clock.
						final Long currTimeMillis = (Long)obj;
						String userId = facebookManager.getFacebookId();
						saveDataManager.getCloudData(DailySpinLastDateGO.class.getName(), userId, new CloudGetDataListener() {
							
							@Override
							public void getOk(Object obj) {
								timeObtained = true;
								// No stored record for this user means no spin has been recorded,
								// so the wheel is shown and can be spun at once.
								if(obj==null){
									dailyWheelHidden = false;
				            		dailyWheelDisabled = false;
								} else {
									DailySpinLastDateGO lastDateGO = (DailySpinLastDateGO) obj;
									long lastDateMillis = lastDateGO.lastSpinDate;
									// Elapsed milliseconds, the unit of spinWaitTime and of the
									// countdown that TitleScreen reads.
									float diffTime = currTimeMillis - lastDateMillis;
									// Example: with spinWaitTime 86400000 and diffTime 86000000,
									// the wheel is shown but disabled and dailyWheelTimeLeft
									// becomes 400000.
									if(diffTime>=prizes.spinWaitTime){
										dailyWheelHidden = false;
							    		dailyWheelDisabled = false;
									} else {
										dailyWheelHidden = false;
							    		dailyWheelDisabled = true;
							    		dailyWheelTimeLeft = (float) (prizes.spinWaitTime - diffTime);
									}
								}
							}
							
							// A failed record fetch or a failed time call hides the wheel, and
							// timeObtained stays false so obtainTime can try again.
							@Override
							public void getError() {
								dailyWheelHidden = true;
							}
						}, null);
					}
					
					@Override
					public void functionCallError() {
						dailyWheelHidden = true;
					}
				});
	    	}
    	}
	}
	
	/**
	 * Setting a new countdown always disables the wheel as well.
	 */
	public void setDailyWheelTimeLeft(float timeLeft){
		dailyWheelTimeLeft = timeLeft;
		dailyWheelDisabled = true;
	}
	
	public void update(float delta){
		if(timeObtained){
			// delta is in seconds and the countdown in milliseconds, hence the factor of 1000;
			// reaching zero clamps the value but does not re-enable the wheel.
			dailyWheelTimeLeft-=delta*1000;
			if(dailyWheelTimeLeft<0){
				dailyWheelTimeLeft = 0;
			}
		}
	}
}
