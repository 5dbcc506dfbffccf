/*
 * Stores and reads per-minigame high scores in cloud save data under keys made of a Facebook id,
 * an underscore and the minigame. publishScore and resetScore both read the existing record first
 * and then write it back: publish keeps the higher score, while reset overwrites it.
 * requestSelfScore and requestFriendsScore fill selfScores and scoresMap from asynchronous
 * callbacks, so callers must read those maps after the results arrive. For friends, the first
 * friend's key is the primary lookup and up to MAX_FRIENDS-1 more are sent as secondary keys.
 */
package com.symenia.games.footballsoccerstar.score;

import com.symenia.games.cloudsave.CloudGetDataListener;
import com.symenia.games.cloudsave.CloudSaveDataListener;
import com.symenia.games.facebook.go.FacebookUserGO;
import com.symenia.games.footballsoccerstar.enums.MinigameEnum;
import com.symenia.games.footballsoccerstar.facebook.FacebookManager;
import com.symenia.games.footballsoccerstar.go.savedata.MinigameScoreGO;
import com.symenia.games.footballsoccerstar.savedata.SaveDataManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScoreManager {
	
    /**
     * Limit on users fetched per friends request: one primary key plus at most MAX_FRIENDS-1
     * secondary keys.
     */
    public static final int MAX_FRIENDS = 3;
	
	private FacebookManager facebookManager;
	private SaveDataManager saveDataManager;
	
	/**
	 * Friend scores keyed by userId, an underscore and the minigame name; entries appear only
	 * after requestFriendsScore's callback runs.
	 */
	public Map<String, Integer> scoresMap;
	/**
	 * The player's own score per minigame; a minigame has no entry until requestSelfScore's
	 * callback stores it.
	 */
	public Map<MinigameEnum, Integer> selfScores;
	
	//The currently requested high score
    private int score;

    //The currently requested minigame
    private String minigame;
	
	public ScoreManager(FacebookManager facebookManager, SaveDataManager saveDataManager){
		this.facebookManager = facebookManager;
        this.saveDataManager = saveDataManager;
        this.scoresMap = new HashMap<String, Integer>();
        this.selfScores = new HashMap<MinigameEnum, Integer>();
	}
	
	/**
	 * Does nothing unless a Facebook user is logged in. The callback saves the score and minigame
	 * passed to this call.
	 */
	public void publishScore(final int p_score, MinigameEnum p_minigame){
        // Without a login and a Facebook id, nothing is read or written and the score and minigame
        // fields keep their old values.
        if(facebookManager.isLoggedIn() && facebookManager.getFacebookId() != null){
		    score = p_score;
            minigame = p_minigame.name();
            final String minigameName = minigame;

		    //Start checking if we have a record in the db, if we do we update it only if the current score is higher, if not, we create it
            saveDataManager.getCloudData(MinigameScoreGO.class.getName(), facebookManager.getFacebookId() + "_" + minigame, new CloudGetDataListener() {

                @Override
                public void getOk(Object obj) {
                    MinigameScoreGO minigameScore = null;
                    if(obj == null){
                        minigameScore = new MinigameScoreGO();
                        minigameScore.score = p_score;
                    }else{
                        minigameScore = (MinigameScoreGO)obj;
                        // Keeps the best score: a stored 120 with a new 90 stays 120, while a new
                        // 150 replaces it.
                        if(minigameScore.score < p_score){
                            minigameScore.score = p_score;
                        }
                    }

                    // The userId is written on every save so requestFriendsScore can rebuild the
                    // scoresMap key from the record itself.
                    minigameScore.userId = facebookManager.getFacebookId();
                    saveDataManager.saveCloudData(minigameScore, facebookManager.getFacebookId() + "_" + minigameName, new CloudSaveDataListener() {

                        @Override
                        public void saveOk() {

                        }

                        @Override
                        public void saveError() {

                        }
                    });

                }

                @Override
                public void getError() {

                }
            }, null);
        }
	}


    /**
     * Like publishScore, but it always writes p_score and reports the outcome to the listener.
     * When no user is logged in, the listener is never called.
     */
    public void resetScore(final int p_score, MinigameEnum p_minigame, final CloudSaveDataListener listener) {
        if(facebookManager.isLoggedIn() && facebookManager.getFacebookId() != null){
            score = p_score;
            minigame = p_minigame.name();
            final String minigameName = minigame;

            //Start checking if we have a record in the db, if we do we overwrite its score, if not, we create it
            saveDataManager.getCloudData(MinigameScoreGO.class.getName(), facebookManager.getFacebookId() + "_" + minigame, new CloudGetDataListener() {

                @Override
                public void getOk(Object obj) {
                    MinigameScoreGO minigameScore = null;
                    if(obj == null){
                        minigameScore = new MinigameScoreGO();
                        minigameScore.score = p_score;
                    }else{
                        minigameScore = (MinigameScoreGO)obj;
                        // Overwrites unconditionally, even with a lower score than the stored one.
                        minigameScore.score = p_score;
                    }

                    minigameScore.userId = facebookManager.getFacebookId();
                    saveDataManager.saveCloudData(minigameScore, facebookManager.getFacebookId() + "_" + minigameName, new CloudSaveDataListener() {

                        @Override
                        public void saveOk() {
                            listener.saveOk();
                        }

                        @Override
                        public void saveError() {
                            listener.saveError();
                        }
                    });

                }

                @Override
                public void getError() {
                    // A failed read is reported as a save error, and nothing is written.
                    listener.saveError();
                }
            }, null);
        }
    }
	
	/**
	 * The result arrives later through the callback. A null or non-MinigameScoreGO result, or an
	 * error, leaves any previous selfScores entry unchanged.
	 */
	public void requestSelfScore(final MinigameEnum minigame){
        if(facebookManager != null && facebookManager.getFacebookId() != null){
            System.out.println("ScoreManager.requestSelfScore: Requesting self score from the Parse server");
            String primaryUser = facebookManager.getFacebookId() + "_" + minigame;
            saveDataManager.getCloudData(MinigameScoreGO.class.getName(), primaryUser, new CloudGetDataListener() {

                @Override
                public void getOk(Object obj) {
                    if(obj != null && obj instanceof MinigameScoreGO){
                        MinigameScoreGO score = (MinigameScoreGO)obj;
                        selfScores.put(minigame,score.score);
                    }
                }

                @Override
                public void getError() {

                }
            }, null);
        }
	}
	
	public void requestFriendsScore(final MinigameEnum minigame){
		// No request is made when there is no friends data or the list is empty.
		if(facebookManager.requestDirectFriendsData() != null){
			System.out.println("ScoreManager.requestFriendsScore: Requesting friend's scores fron the Parse server");
			List<FacebookUserGO> friendsList = facebookManager.requestDirectFriendsData();
			
			if(friendsList.size() > 0){
				// The first friend becomes the primary lookup key, and the remaining friends
				// become secondary keys.
				String primaryUser = friendsList.get(0).getId() + "_" + minigame;
				List<String> secondaryUsers = null;
				if(friendsList.size() > 1){
					secondaryUsers = new ArrayList<String>();
					for(int i = 1; i < friendsList.size(); i++){
						secondaryUsers.add(friendsList.get(i).getId() + "_" + minigame);
					}

					// Trims to MAX_FRIENDS-1 secondary keys. With 5 friends there are 4
					// secondaries; the loop removes indexes 3 and 2, leaving 2, so 3 users are
					// fetched in total.
					if(secondaryUsers.size() > (MAX_FRIENDS-1)){
						for(int i = secondaryUsers.size()-1; i >= MAX_FRIENDS-1; i--){
							secondaryUsers.remove(i);
						}
					}
				}

                saveDataManager.getCloudData(MinigameScoreGO.class.getName(), primaryUser, new CloudGetDataListener() {

                    @Override
					public void getOk(Object obj) {
						if(obj != null){
							// The callback may deliver a list of records or a single record, and
							// each is stored under its own userId.
							if(obj instanceof List){
								List<MinigameScoreGO> scores = (List<MinigameScoreGO>)obj;
								for(int i = 0; i < scores.size(); i++){
									MinigameScoreGO score = scores.get(i);
									scoresMap.put(score.userId + "_" + minigame.name(), score.score);
								}
							}else if(obj instanceof MinigameScoreGO){
								MinigameScoreGO score = (MinigameScoreGO)obj;
								scoresMap.put(score.userId + "_" + minigame.name(), score.score);
							}
						}
					}

                    @Override
					public void getError() {

					}
				}, secondaryUsers);

            }
		}
	}
}
