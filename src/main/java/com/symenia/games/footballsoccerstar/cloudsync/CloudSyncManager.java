/*
 * Reconciles the game's locally saved progress with copies kept in the cloud under the logged-in
 * account id. beginSync clears eight completion flags, binds or checks the account id on the local
 * save, then starts eight syncs back to back without waiting on any of them, so nothing here fixes
 * the order in which their callbacks run. Five syncs (save data, purchased items, minigames,
 * special character pieces, achievements) check a resetPending flag: if it is set they upload the
 * local object, and otherwise they fetch the cloud object, merge it into the live game state and
 * write the result locally. Money, energy drinks and isotonic drinks first call a clear-stack
 * method and then take the cloud value outright. A flag becomes true only on a success path, so
 * other code can poll the public flags.
 */
package com.symenia.games.footballsoccerstar.cloudsync;

import com.badlogic.gdx.utils.Json;
import com.symenia.games.cloudsave.CloudGetDataListener;
import com.symenia.games.cloudsave.CloudSaveDataListener;
import com.symenia.games.footballsoccerstar.FootballSoccerStarGame;
import com.symenia.games.footballsoccerstar.go.achievements.AchievementsSaveGO;
import com.symenia.games.footballsoccerstar.go.savedata.EnergyDrinksGO;
import com.symenia.games.footballsoccerstar.go.savedata.IsotonicDrinksGO;
import com.symenia.games.footballsoccerstar.go.savedata.MainCharactersGO;
import com.symenia.games.footballsoccerstar.go.savedata.MinigamesDataGO;
import com.symenia.games.footballsoccerstar.go.savedata.MoneyGO;
import com.symenia.games.footballsoccerstar.go.savedata.PurchasedItemsGO;
import com.symenia.games.footballsoccerstar.go.savedata.SaveDataGO;
import com.symenia.games.footballsoccerstar.go.savedata.SpecialCharacterPiecesCollectionGO;
import com.symenia.games.footballsoccerstar.go.savedata.SpecialCharacterPiecesGO;
import com.symenia.games.footballsoccerstar.savedata.SaveDataSetResult;

/**
 * Every merge below writes straight into the live objects hanging off game, such as game.saveData
 * and game.purchasedItems, rather than into copies, so other code sees the results as soon as a
 * callback finishes.
 */
public class CloudSyncManager {

	/**
	 * Shared game instance whose managers and data objects every sync reads from and replaces.
	 */
	FootballSoccerStarGame game;
	
	/**
	 * Each of these eight flags is set to false by beginSync and set to true only by its own
	 * sync's success path. A failed cloud call or a failed clear leaves the flag false until the
	 * next beginSync.
	 */
	public boolean saveDataSynched;
	public boolean achievementsSynched;
	public boolean moneySynched;
	public boolean energyDrinksSynched;
	public boolean isotonicDrinksSynched;
	public boolean purchasedItemsSynched;
	public boolean minigamesDataSynched;
	public boolean specialCharacterPiecesSynched;
	
	Json json;
	
	/**
	 * Only stores the game and creates the Json instance. No sync starts until beginSync is
	 * called.
	 */
	public CloudSyncManager(FootballSoccerStarGame game)
	{
		this.game = game;
		json = new Json();
	}
	
	/**
	 * Entry point for a full sync. If getFacebookId() returns null the method does nothing at all,
	 * and the flags keep whatever values an earlier run left.
	 */
	public void beginSync()
	{
		// The same id is read again inside every sync and callback, so it is expected to stay the
		// same while the sync runs.
		if (game.facebookManager.getFacebookId() != null)
		{
			//Variables init
			saveDataSynched = false;
			achievementsSynched = false;
			moneySynched = false;
			energyDrinksSynched = false;
			isotonicDrinksSynched = false;
			purchasedItemsSynched = false;
			minigamesDataSynched = false;
			specialCharacterPiecesSynched = false;
			
			//Only sync when no id is stored yet or the stored id matches the logged in one
			if (game.saveData.facebookId == null) {
				// On the first sync on this device, the local save is bound to the logged-in
				// account. Here the id is only set in memory; it reaches storage when syncSaveData
				// later writes the save in any of its success paths.
				game.saveData.facebookId = game.facebookManager.getFacebookId();
			} else if (!game.saveData.facebookId.equals(game.facebookManager.getFacebookId()))
			{
				// Returns after the flags have been reset, so every flag reads false and nothing
				// is fetched or written. A save bound to one account is therefore never merged
				// with another account's cloud data.
				return;
			}
			
			// The eight calls are issued without waiting on each other. Each touches its own part
			// of the game state, except that syncSaveData may also replace the main characters.
			syncMoney();
			syncEnergyDrinks();
			syncIsotonicDrinks();
			syncSaveData();
			syncPurchasedItems();
			synchMinigames();
			syncSpecialCharacters();
			synchAchievements();
		}
	}
	
	/**
	 * Calls clearMoneyStack, and only in its saveOk callback fetches the cloud MoneyGO. The cloud
	 * amount then replaces the local one instead of being merged with it.
	 */
	private void syncMoney()
	{
		game.saveDataManager.clearMoneyStack(new CloudSaveDataListener() {
			
			@Override
			public void saveOk() {
				//load data from cloud
				game.saveDataManager.getCloudData(MoneyGO.class.getName(), game.facebookManager.getFacebookId(), new CloudGetDataListener() {
					
					@Override
					public void getOk(Object result) {
						// A null result means the cloud holds no money record. The local amount is
						// kept and written back locally, and only the flag is set.
						if (result != null)
						{
							MoneyGO data = (MoneyGO) result;
							
							// The cloud amount overwrites the local amount and is then clamped at
							// zero. For example, a cloud value of -50 becomes 0, while 120 stays
							// 120.
							game.money.money = data.money;
							if (game.money.money < 0)
								game.money.money = 0;
							
							game.saveDataManager.setMoney(game.money);
							
							// game.moneySynched() is called only in this branch, so the game is
							// notified only when a cloud value was actually applied. The null
							// branch sets the flag but sends no notification.
							moneySynched = true;
							game.moneySynched();
						}
						else
						{
							moneySynched = true;
							game.saveDataManager.setMoney(game.money);
						}
					}
					
					// A failed fetch changes nothing locally and leaves moneySynched false.
					@Override
					public void getError() {
						
						
					}
				}, null);
			}
			
			// If clearing the stack fails, the cloud is never read and moneySynched stays false.
			@Override
			public void saveError() {
				
			}
		});
	}
	
	/**
	 * Follows the same clear-then-fetch pattern as syncMoney, applied to the energy drink count.
	 * The cloud value replaces the local one, and game.energyDrinksSynched() is called only when
	 * the cloud had a record.
	 */
	private void syncEnergyDrinks()
	{
		game.saveDataManager.clearEnergyDrinksStack(new CloudSaveDataListener() {
			
			@Override
			public void saveOk() {
				//load data from cloud
				game.saveDataManager.getCloudData(EnergyDrinksGO.class.getName(), game.facebookManager.getFacebookId(), new CloudGetDataListener() {
					
					@Override
					public void getOk(Object result) {
						if (result != null)
						{
							EnergyDrinksGO data = (EnergyDrinksGO) result;
							
							// The cloud count wins and is clamped at zero. For example, cloud 3
							// against local 7 leaves 3, and cloud -2 leaves 0.
							game.energyDrinks.energyDrinks = data.energyDrinks;
							if (game.energyDrinks.energyDrinks < 0)
								game.energyDrinks.energyDrinks = 0;
							
							game.saveDataManager.setEnergyDrinks(game.energyDrinks);
							
							energyDrinksSynched = true;
							game.energyDrinksSynched();
						}
						else
						{
							// With no cloud record, the local count is kept and saved, and no game
							// notification is sent.
							energyDrinksSynched = true;
							game.saveDataManager.setEnergyDrinks(game.energyDrinks);
						}
					}
					
					// A failed fetch leaves energyDrinksSynched false and the local count
					// unchanged.
					@Override
					public void getError() {
						
						
					}
				}, null);
			}
			
			@Override
			public void saveError() {
				
			}
		});
	}
	
	/**
	 * Follows the same clear-then-fetch pattern as syncMoney, applied to the isotonic drink count.
	 * The clamping and notification rules match those of the energy drinks sync.
	 */
	private void syncIsotonicDrinks()
	{
		game.saveDataManager.clearIsotonicDrinksStack(new CloudSaveDataListener() {
			
			@Override
			public void saveOk() {
				//load data from cloud
				game.saveDataManager.getCloudData(IsotonicDrinksGO.class.getName(), game.facebookManager.getFacebookId(), new CloudGetDataListener() {
					
					@Override
					public void getOk(Object result) {
						if (result != null)
						{
							IsotonicDrinksGO data = (IsotonicDrinksGO) result;
							
							// Cloud count replaces the local count, and a negative cloud count
							// becomes 0.
							game.isotonicDrinks.isotonicDrinks = data.isotonicDrinks;
							if (game.isotonicDrinks.isotonicDrinks < 0)
								game.isotonicDrinks.isotonicDrinks = 0;
							
							game.saveDataManager.setIsotonicDrinks(game.isotonicDrinks);
							
							isotonicDrinksSynched = true;
							game.isotonicDrinksSynched();
						}
						else
						{
							isotonicDrinksSynched = true;
							game.saveDataManager.setIsotonicDrinks(game.isotonicDrinks);
						}
					}
					
					// A failed fetch leaves isotonicDrinksSynched false and the local count
					// unchanged.
					@Override
					public void getError() {
						
						
					}
				}, null);
			}
			
			@Override
			public void saveError() {
				
			}
		});
	}
	/**
	 * Chooses between two modes using saveData.resetPending. When it is set, the local save
	 * overwrites the cloud copy. Otherwise the cloud save is fetched and merged into a fresh
	 * SaveDataGO that replaces game.saveData. Main characters are pulled from the cloud only when
	 * the cloud save has strictly more total experience.
	 */
	public void syncSaveData()
	{
		// The push path never reads the cloud, so nothing from the cloud save survives a pending
		// reset.
		if (game.saveData.resetPending) {
			game.saveDataManager.saveCloudData(game.saveData, game.facebookManager.getFacebookId(), new CloudSaveDataListener() {
				
				@Override
				public void saveOk() {
					
					// resetPending is cleared only after the upload is confirmed. If the upload
					// fails, the flag stays set and the next beginSync tries the push again
					// instead of merging the cloud copy back in.
					game.saveData.resetPending = false;
					
					saveDataSynched = true;
					// After the push, the save and the main characters are written locally so that
					// local storage matches what was uploaded.
					game.saveDataManager.setSaveData(game.saveData, null);
					game.saveDataManager.setMainCharacters(game.characterManager.mainCharacters, null);
				}
				
				// A failed upload leaves resetPending set and saveDataSynched false.
				@Override
				public void saveError() {
					
				}
			});
		}
		else
		{
			//load data from cloud
			game.saveDataManager.getCloudData(SaveDataGO.class.getName(), game.facebookManager.getFacebookId(), new CloudGetDataListener() {
				
				@Override
				public void getOk(Object result) {
					// A null result means the cloud has no save for this account, which is handled
					// in the else branch below.
					if (result != null)
					{
						// Declared final because the nested main-character callback reads
						// selectedMainCharacter from it.
						final SaveDataGO cloudSaveData = (SaveDataGO) result;
						
						// Built from scratch, so any SaveDataGO field that is not copied below
						// keeps the class's default value. A field added to SaveDataGO must be
						// handled in this merge, or it is reset on every merge.
						SaveDataGO newSaveData = new SaveDataGO();
						
						//check main character
						if (cloudSaveData.totalExperience > game.saveData.totalExperience)
						{
							// This nested fetch has its own callback, and the rest of this method
							// does not depend on its answer. That callback writes
							// selectedMainCharacter into whatever object game.saveData holds when
							// it runs, which is the merged save if the merge below has already
							// replaced it.
							game.saveDataManager.getCloudData(MainCharactersGO.class.getName(), game.facebookManager.getFacebookId(), new CloudGetDataListener() {
								
								@Override
								public void getOk(Object result) {
									//Restore all main character selection
									MainCharactersGO mainCharacters = (MainCharactersGO) result;
									// Cloud main characters replace the local ones as a whole. The
									// selection index comes from the cloud save, and the skeletons
									// are regenerated from the new characters.
									game.characterManager.mainCharacters = mainCharacters;
									game.characterManager.selectedMainCharacterIndex = cloudSaveData.selectedMainCharacter;
									game.characterManager.generateMainCharacterSkeletons();
									
									game.saveData.selectedMainCharacter = cloudSaveData.selectedMainCharacter;
									// Persists the restored characters locally. Nothing here
									// uploads them.
									game.saveDataManager.setMainCharacters(game.characterManager.mainCharacters, null);
								}
								
								@Override
								public void getError() {
									
								}
							}, null);
						}

						//check all the no restorable flags
						if (cloudSaveData.doubleMoneyPurchased || game.saveData.doubleMoneyPurchased) {
							// Purchase flags are one-way: true on either side stays true. For
							// example, a purchase made only on another device is kept here, and a
							// local purchase is never lost to an older cloud save.
							newSaveData.doubleMoneyPurchased = true;
						}
						if (cloudSaveData.unlimitedEnergyPurchased || game.saveData.unlimitedEnergyPurchased) {
							newSaveData.unlimitedEnergyPurchased = true;
						}
						// The rated flag follows the same rule: once either side is true, the
						// merged save is true.
						if (cloudSaveData.gameRated || game.saveData.gameRated) {
							newSaveData.gameRated = true;
						}
						
						//restore the non-flags sets
						newSaveData.musicDisabled = game.saveData.musicDisabled;
						newSaveData.soundDisabled = game.saveData.soundDisabled;
						
						// Always taken from the local save. The cloud selection can only arrive
						// through the nested main-character fetch above.
						newSaveData.selectedMainCharacter = game.saveData.selectedMainCharacter;
						// The four level fields are switched as one group, keyed on
						// totalExperience, so level, progress and cap never come from different
						// sources. For example, cloud 1500 against local 1200 takes all four cloud
						// values, while a tie or a lower cloud value keeps the local ones.
						if (cloudSaveData.totalExperience > game.saveData.totalExperience)
						{
							newSaveData.characterLevel = cloudSaveData.characterLevel;
							newSaveData.levelExperience = cloudSaveData.levelExperience;
							newSaveData.levelMaxExperience = cloudSaveData.levelMaxExperience;
							newSaveData.totalExperience = cloudSaveData.totalExperience;
						}
						else
						{
							newSaveData.characterLevel = game.saveData.characterLevel;
							newSaveData.levelExperience = game.saveData.levelExperience;
							newSaveData.levelMaxExperience = game.saveData.levelMaxExperience;
							newSaveData.totalExperience = game.saveData.totalExperience;
						}
						newSaveData.energy = game.saveData.energy;
						newSaveData.lastRateUsWindowTime = game.saveData.lastRateUsWindowTime;
						newSaveData.facebookId = game.saveData.facebookId;
						
						// Replaces the reference rather than editing the old save in place. Any
						// code still holding the previous object keeps the pre-merge values.
						game.saveData = newSaveData;
						
						// The listener receives the store result but does not act on it.
						game.saveDataManager.setSaveData(game.saveData, new SaveDataSetResult() {
							
							@Override
							public void setResult(int result) {
								
							}
						});
						
						// game.saveDataSynched() is called only on this merge path. It is not
						// called after a push or when the cloud has no save.
						saveDataSynched = true;
						game.saveDataSynched();
						
						saveDataSynched = true;
					}
					else
					{
						// With no cloud save, the local save, including any account id bound in
						// beginSync, and the main characters are written locally unchanged.
						saveDataSynched = true;
						game.saveDataManager.setSaveData(game.saveData, null);
						game.saveDataManager.setMainCharacters(game.characterManager.mainCharacters, null);
					}
				}
				
				// A failed fetch leaves saveDataSynched false and game.saveData untouched.
				@Override
				public void getError() {
					
					
				}
			}, null);
		}
	}
	
	/**
	 * Uses the same push-or-merge choice as syncSaveData, keyed on purchasedItems.resetPending. In
	 * the merge, each item category is a list of ownership booleans indexed by item, and cloud and
	 * local ownership are combined as a union.
	 */
	public void syncPurchasedItems() {
		
		if (game.purchasedItems.resetPending) {
			game.saveDataManager.saveCloudData(game.purchasedItems, game.facebookManager.getFacebookId(), new CloudSaveDataListener() {
				
				@Override
				public void saveOk() {		
					// Cleared only after a confirmed upload, so a failed upload repeats the push
					// on the next sync.
					game.purchasedItems.resetPending = false;
					
					purchasedItemsSynched = true;
					game.saveDataManager.setPurchasedItems(game.purchasedItems, null);
				}
				
				// A failed upload leaves resetPending set and purchasedItemsSynched false.
				@Override
				public void saveError() {
					
					
				}
			});
		}
		else
		{
			//load data from cloud
			game.saveDataManager.getCloudData(PurchasedItemsGO.class.getName(), game.facebookManager.getFacebookId(), new CloudGetDataListener() {
				
				@Override
				public void getOk(Object result) {
					if (result != null)
					{
						// The merge runs in two passes. First each category list is padded with
						// false so both sides have the same length; then each true in the cloud
						// list is copied into the local list. A true in the local list is never
						// cleared.
						PurchasedItemsGO cloudPurchasedItems = (PurchasedItemsGO) result;
						
						
						//Check the sizes of each array
						if (cloudPurchasedItems.ball.size() != game.purchasedItems.ball.size()) {
							if (cloudPurchasedItems.ball.size() < game.purchasedItems.ball.size()) {
								// Growing the cloud copy only keeps its length equal to the local
								// list for the copy pass. The cloud copy itself is not saved
								// anywhere.
								for (int i=0, n=game.purchasedItems.ball.size()-cloudPurchasedItems.ball.size();i<n;i++) {
									cloudPurchasedItems.ball.add(false);
								}
							} else {
								// Growing the local list adds entries for items that exist only in
								// the cloud list, and this longer list is what gets persisted.
								for (int i=0, n=cloudPurchasedItems.ball.size()-game.purchasedItems.ball.size();i<n;i++) {
									game.purchasedItems.ball.add(false);
								}
							}
						}
						
						// Each remaining category gets the same padding. Every category must be
						// padded before its copy loop runs, or get(i) and set(i) could run past
						// the end of the shorter list.
						if (cloudPurchasedItems.beard.size() != game.purchasedItems.beard.size()) {
							if (cloudPurchasedItems.beard.size() < game.purchasedItems.beard.size()) {
								for (int i=0, n=game.purchasedItems.beard.size()-cloudPurchasedItems.beard.size();i<n;i++) {
									cloudPurchasedItems.beard.add(false);
								}
							} else {
								for (int i=0, n=cloudPurchasedItems.beard.size()-game.purchasedItems.beard.size();i<n;i++) {
									game.purchasedItems.beard.add(false);
								}
							}
						}
						
						if (cloudPurchasedItems.emblem.size() != game.purchasedItems.emblem.size()) {
							if (cloudPurchasedItems.emblem.size() < game.purchasedItems.emblem.size()) {
								for (int i=0, n=game.purchasedItems.emblem.size()-cloudPurchasedItems.emblem.size();i<n;i++) {
									cloudPurchasedItems.emblem.add(false);
								}
							} else {
								for (int i=0, n=cloudPurchasedItems.emblem.size()-game.purchasedItems.emblem.size();i<n;i++) {
									game.purchasedItems.emblem.add(false);
								}
							}
						}
						
						if (cloudPurchasedItems.eyebrows.size() != game.purchasedItems.eyebrows.size()) {
							if (cloudPurchasedItems.eyebrows.size() < game.purchasedItems.eyebrows.size()) {
								for (int i=0, n=game.purchasedItems.eyebrows.size()-cloudPurchasedItems.eyebrows.size();i<n;i++) {
									cloudPurchasedItems.eyebrows.add(false);
								}
							} else {
								for (int i=0, n=cloudPurchasedItems.eyebrows.size()-game.purchasedItems.eyebrows.size();i<n;i++) {
									game.purchasedItems.eyebrows.add(false);
								}
							}
						}
						
						if (cloudPurchasedItems.eyes.size() != game.purchasedItems.eyes.size()) {
							if (cloudPurchasedItems.eyes.size() < game.purchasedItems.eyes.size()) {
								for (int i=0, n=game.purchasedItems.eyes.size()-cloudPurchasedItems.eyes.size();i<n;i++) {
									cloudPurchasedItems.eyes.add(false);
								}
							} else {
								for (int i=0, n=cloudPurchasedItems.eyes.size()-game.purchasedItems.eyes.size();i<n;i++) {
									game.purchasedItems.eyes.add(false);
								}
							}
						}
						
						if (cloudPurchasedItems.hair.size() != game.purchasedItems.hair.size()) {
							if (cloudPurchasedItems.hair.size() < game.purchasedItems.hair.size()) {
								for (int i=0, n=game.purchasedItems.hair.size()-cloudPurchasedItems.hair.size();i<n;i++) {
									cloudPurchasedItems.hair.add(false);
								}
							} else {
								for (int i=0, n=cloudPurchasedItems.hair.size()-game.purchasedItems.hair.size();i<n;i++) {
									game.purchasedItems.hair.add(false);
								}
							}
						}
						
						if (cloudPurchasedItems.mouth.size() != game.purchasedItems.mouth.size()) {
							if (cloudPurchasedItems.mouth.size() < game.purchasedItems.mouth.size()) {
								for (int i=0, n=game.purchasedItems.mouth.size()-cloudPurchasedItems.mouth.size();i<n;i++) {
									cloudPurchasedItems.mouth.add(false);
								}
							} else {
								for (int i=0, n=cloudPurchasedItems.mouth.size()-game.purchasedItems.mouth.size();i<n;i++) {
									game.purchasedItems.mouth.add(false);
								}
							}
						}
						
						if (cloudPurchasedItems.nose.size() != game.purchasedItems.nose.size()) {
							if (cloudPurchasedItems.nose.size() < game.purchasedItems.nose.size()) {
								for (int i=0, n=game.purchasedItems.nose.size()-cloudPurchasedItems.nose.size();i<n;i++) {
									cloudPurchasedItems.nose.add(false);
								}
							} else {
								for (int i=0, n=cloudPurchasedItems.nose.size()-game.purchasedItems.nose.size();i<n;i++) {
									game.purchasedItems.nose.add(false);
								}
							}
						}
						
						if (cloudPurchasedItems.shirt.size() != game.purchasedItems.shirt.size()) {
							if (cloudPurchasedItems.shirt.size() < game.purchasedItems.shirt.size()) {
								for (int i=0, n=game.purchasedItems.shirt.size()-cloudPurchasedItems.shirt.size();i<n;i++) {
									cloudPurchasedItems.shirt.add(false);
								}
							} else {
								for (int i=0, n=cloudPurchasedItems.shirt.size()-game.purchasedItems.shirt.size();i<n;i++) {
									game.purchasedItems.shirt.add(false);
								}
							}
						}
						
						if (cloudPurchasedItems.shoes.size() != game.purchasedItems.shoes.size()) {
							if (cloudPurchasedItems.shoes.size() < game.purchasedItems.shoes.size()) {
								for (int i=0, n=game.purchasedItems.shoes.size()-cloudPurchasedItems.shoes.size();i<n;i++) {
									cloudPurchasedItems.shoes.add(false);
								}
							} else {
								for (int i=0, n=cloudPurchasedItems.shoes.size()-game.purchasedItems.shoes.size();i<n;i++) {
									game.purchasedItems.shoes.add(false);
								}
							}
						}
						
						if (cloudPurchasedItems.shorts.size() != game.purchasedItems.shorts.size()) {
							if (cloudPurchasedItems.shorts.size() < game.purchasedItems.shorts.size()) {
								for (int i=0, n=game.purchasedItems.shorts.size()-cloudPurchasedItems.shorts.size();i<n;i++) {
									cloudPurchasedItems.shorts.add(false);
								}
							} else {
								for (int i=0, n=cloudPurchasedItems.shorts.size()-game.purchasedItems.shorts.size();i<n;i++) {
									game.purchasedItems.shorts.add(false);
								}
							}
						}
						
						if (cloudPurchasedItems.socks.size() != game.purchasedItems.socks.size()) {
							if (cloudPurchasedItems.socks.size() < game.purchasedItems.socks.size()) {
								for (int i=0, n=game.purchasedItems.socks.size()-cloudPurchasedItems.socks.size();i<n;i++) {
									cloudPurchasedItems.socks.add(false);
								}
							} else {
								for (int i=0, n=cloudPurchasedItems.socks.size()-game.purchasedItems.socks.size();i<n;i++) {
									game.purchasedItems.socks.add(false);
								}
							}
						}
						
						// Tattoo is the last category here. A new category needs both a padding
						// block like this one and a copy loop below, or it is never merged.
						if (cloudPurchasedItems.tattoo.size() != game.purchasedItems.tattoo.size()) {
							if (cloudPurchasedItems.tattoo.size() < game.purchasedItems.tattoo.size()) {
								for (int i=0, n=game.purchasedItems.tattoo.size()-cloudPurchasedItems.tattoo.size();i<n;i++) {
									cloudPurchasedItems.tattoo.add(false);
								}
							} else {
								for (int i=0, n=cloudPurchasedItems.tattoo.size()-game.purchasedItems.tattoo.size();i<n;i++) {
									game.purchasedItems.tattoo.add(false);
								}
							}
						}
						

						//Obtain the trues of the arrays
						for (int i=0;i<cloudPurchasedItems.ball.size();i++) {
							// Only true values are copied, so ownership becomes a union. For
							// example, cloud [T,F,F] and local [F,F,T] leave the local list as
							// [T,F,T].
							if (cloudPurchasedItems.ball.get(i)) {
								game.purchasedItems.ball.set(i, true);
							}
						}
						
						// Each remaining category gets the same union. The loop bound uses the
						// cloud size, which equals the local size after padding.
						for (int i=0;i<cloudPurchasedItems.beard.size();i++) {
							if (cloudPurchasedItems.beard.get(i)) {
								game.purchasedItems.beard.set(i, true);
							}
						}
						
						for (int i=0;i<cloudPurchasedItems.emblem.size();i++) {
							if (cloudPurchasedItems.emblem.get(i)) {
								game.purchasedItems.emblem.set(i, true);
							}
						}
						
						for (int i=0;i<cloudPurchasedItems.eyebrows.size();i++) {
							if (cloudPurchasedItems.eyebrows.get(i)) {
								game.purchasedItems.eyebrows.set(i, true);
							}
						}
						
						for (int i=0;i<cloudPurchasedItems.eyes.size();i++) {
							if (cloudPurchasedItems.eyes.get(i)) {
								game.purchasedItems.eyes.set(i, true);
							}
						}
						
						for (int i=0;i<cloudPurchasedItems.hair.size();i++) {
							if (cloudPurchasedItems.hair.get(i)) {
								game.purchasedItems.hair.set(i, true);
							}
						}
						
						for (int i=0;i<cloudPurchasedItems.mouth.size();i++) {
							if (cloudPurchasedItems.mouth.get(i)) {
								game.purchasedItems.mouth.set(i, true);
							}
						}
						
						for (int i=0;i<cloudPurchasedItems.nose.size();i++) {
							if (cloudPurchasedItems.nose.get(i)) {
								game.purchasedItems.nose.set(i, true);
							}
						}
						
						for (int i=0;i<cloudPurchasedItems.shirt.size();i++) {
							if (cloudPurchasedItems.shirt.get(i)) {
								game.purchasedItems.shirt.set(i, true);
							}
						}
						
						for (int i=0;i<cloudPurchasedItems.shoes.size();i++) {
							if (cloudPurchasedItems.shoes.get(i)) {
								game.purchasedItems.shoes.set(i, true);
							}
						}
						
						for (int i=0;i<cloudPurchasedItems.shorts.size();i++) {
							if (cloudPurchasedItems.shorts.get(i)) {
								game.purchasedItems.shorts.set(i, true);
							}
						}
						
						for (int i=0;i<cloudPurchasedItems.socks.size();i++) {
							if (cloudPurchasedItems.socks.get(i)) {
								game.purchasedItems.socks.set(i, true);
							}
						}
						
						for (int i=0;i<cloudPurchasedItems.tattoo.size();i++) {
							if (cloudPurchasedItems.tattoo.get(i)) {
								game.purchasedItems.tattoo.set(i, true);
							}
						}
						
						// Persists the merged lists locally. This method does not upload the
						// merged result to the cloud.
						purchasedItemsSynched = true;
						game.saveDataManager.setPurchasedItems(game.purchasedItems, null);
					}
					else
					{
						//If there isn't any data in the cloud, keep the local data
						purchasedItemsSynched = true;
						game.saveDataManager.setPurchasedItems(game.purchasedItems, null);
					}
				}
				
				// A failed fetch leaves purchasedItemsSynched false and the local lists unchanged.
				@Override
				public void getError() {
					
					
				}
			}, null);
		}
	}
	
	/**
	 * Uses the same push-or-merge choice as the other syncs, applied to the ten per-minigame
	 * records in minigamesData. In the merge, each record's flags are combined with OR and the
	 * higher high score is kept.
	 */
	public void synchMinigames() {
		
		if (game.minigamesData.resetPending) {
			game.saveDataManager.saveCloudData(game.minigamesData, game.facebookManager.getFacebookId(), new CloudSaveDataListener() {
				
				@Override
				public void saveOk() {		
					// Cleared only after a confirmed upload, so a failed upload repeats the push
					// on the next sync.
					game.minigamesData.resetPending = false;
					
					minigamesDataSynched = true;
					game.saveDataManager.setMinigamesSaveData(game.minigamesData, null);
				}
				
				// A failed upload leaves resetPending set and minigamesDataSynched false.
				@Override
				public void saveError() {
					
					
				}
			});
		}
		else
		{
			//load data from cloud
			game.saveDataManager.getCloudData(MinigamesDataGO.class.getName(), game.facebookManager.getFacebookId(), new CloudGetDataListener() {
				
				@Override
				public void getOk(Object result) {
					if (result != null)
					{
						// Each minigame record gets the same merge: seven flags that are only ever
						// raised to true, plus a high score that is replaced only by a strictly
						// higher cloud value. A flag that is already true locally is never
						// cleared.
						MinigamesDataGO cloudMinigamesData = (MinigamesDataGO) result;
					
						//check dream magic goal
						if (cloudMinigamesData.dreamMagicGoalSaveData.bronzeMedalObtained) {
							game.minigamesData.dreamMagicGoalSaveData.bronzeMedalObtained = true;
						}
						if (cloudMinigamesData.dreamMagicGoalSaveData.goldenBallObtained) {
							game.minigamesData.dreamMagicGoalSaveData.goldenBallObtained = true;
						}
						if (cloudMinigamesData.dreamMagicGoalSaveData.goldenShoeObtained) {
							game.minigamesData.dreamMagicGoalSaveData.goldenShoeObtained = true;
						}
						if (cloudMinigamesData.dreamMagicGoalSaveData.goldMedalObtained) {
							game.minigamesData.dreamMagicGoalSaveData.goldMedalObtained = true;
						}
						if (cloudMinigamesData.dreamMagicGoalSaveData.instructionsShown) {
							game.minigamesData.dreamMagicGoalSaveData.instructionsShown = true;
						}
						if (cloudMinigamesData.dreamMagicGoalSaveData.silverMedalObtained) {
							game.minigamesData.dreamMagicGoalSaveData.silverMedalObtained = true;
						}
						if (cloudMinigamesData.dreamMagicGoalSaveData.thropheeObtained) {
							game.minigamesData.dreamMagicGoalSaveData.thropheeObtained = true;
						}
						// For example, cloud 900 against local 1200 keeps 1200, cloud 1500
						// replaces it, and equal scores leave it as it is.
						if (cloudMinigamesData.dreamMagicGoalSaveData.highScore > game.minigamesData.dreamMagicGoalSaveData.highScore) {
							game.minigamesData.dreamMagicGoalSaveData.highScore = cloudMinigamesData.dreamMagicGoalSaveData.highScore;
						}
						
						//check football tactics goal
						if (cloudMinigamesData.footballTacticsSaveData.bronzeMedalObtained) {
							// This record follows the same flag and score rules as the record
							// above, as do all the records that follow.
							game.minigamesData.footballTacticsSaveData.bronzeMedalObtained = true;
						}
						if (cloudMinigamesData.footballTacticsSaveData.goldenBallObtained) {
							game.minigamesData.footballTacticsSaveData.goldenBallObtained = true;
						}
						if (cloudMinigamesData.footballTacticsSaveData.goldenShoeObtained) {
							game.minigamesData.footballTacticsSaveData.goldenShoeObtained = true;
						}
						if (cloudMinigamesData.footballTacticsSaveData.goldMedalObtained) {
							game.minigamesData.footballTacticsSaveData.goldMedalObtained = true;
						}
						if (cloudMinigamesData.footballTacticsSaveData.instructionsShown) {
							game.minigamesData.footballTacticsSaveData.instructionsShown = true;
						}
						if (cloudMinigamesData.footballTacticsSaveData.silverMedalObtained) {
							game.minigamesData.footballTacticsSaveData.silverMedalObtained = true;
						}
						if (cloudMinigamesData.footballTacticsSaveData.thropheeObtained) {
							game.minigamesData.footballTacticsSaveData.thropheeObtained = true;
						}
						if (cloudMinigamesData.footballTacticsSaveData.highScore > game.minigamesData.footballTacticsSaveData.highScore) {
							game.minigamesData.footballTacticsSaveData.highScore = cloudMinigamesData.footballTacticsSaveData.highScore;
						}
						
						//check free kick
						if (cloudMinigamesData.freeKickSaveData.bronzeMedalObtained) {
							game.minigamesData.freeKickSaveData.bronzeMedalObtained = true;
						}
						if (cloudMinigamesData.freeKickSaveData.goldenBallObtained) {
							game.minigamesData.freeKickSaveData.goldenBallObtained = true;
						}
						if (cloudMinigamesData.freeKickSaveData.goldenShoeObtained) {
							game.minigamesData.freeKickSaveData.goldenShoeObtained = true;
						}
						if (cloudMinigamesData.freeKickSaveData.goldMedalObtained) {
							game.minigamesData.freeKickSaveData.goldMedalObtained = true;
						}
						if (cloudMinigamesData.freeKickSaveData.instructionsShown) {
							game.minigamesData.freeKickSaveData.instructionsShown = true;
						}
						if (cloudMinigamesData.freeKickSaveData.silverMedalObtained) {
							game.minigamesData.freeKickSaveData.silverMedalObtained = true;
						}
						if (cloudMinigamesData.freeKickSaveData.thropheeObtained) {
							game.minigamesData.freeKickSaveData.thropheeObtained = true;
						}
						if (cloudMinigamesData.freeKickSaveData.highScore > game.minigamesData.freeKickSaveData.highScore) {
							game.minigamesData.freeKickSaveData.highScore = cloudMinigamesData.freeKickSaveData.highScore;
						}
						
						//check jump_platforms
						if (cloudMinigamesData.jumpPlatformsSaveData.bronzeMedalObtained) {
							game.minigamesData.jumpPlatformsSaveData.bronzeMedalObtained = true;
						}
						if (cloudMinigamesData.jumpPlatformsSaveData.goldenBallObtained) {
							game.minigamesData.jumpPlatformsSaveData.goldenBallObtained = true;
						}
						if (cloudMinigamesData.jumpPlatformsSaveData.goldenShoeObtained) {
							game.minigamesData.jumpPlatformsSaveData.goldenShoeObtained = true;
						}
						if (cloudMinigamesData.jumpPlatformsSaveData.goldMedalObtained) {
							game.minigamesData.jumpPlatformsSaveData.goldMedalObtained = true;
						}
						if (cloudMinigamesData.jumpPlatformsSaveData.instructionsShown) {
							game.minigamesData.jumpPlatformsSaveData.instructionsShown = true;
						}
						if (cloudMinigamesData.jumpPlatformsSaveData.silverMedalObtained) {
							game.minigamesData.jumpPlatformsSaveData.silverMedalObtained = true;
						}
						if (cloudMinigamesData.jumpPlatformsSaveData.thropheeObtained) {
							game.minigamesData.jumpPlatformsSaveData.thropheeObtained = true;
						}
						if (cloudMinigamesData.jumpPlatformsSaveData.highScore > game.minigamesData.jumpPlatformsSaveData.highScore) {
							game.minigamesData.jumpPlatformsSaveData.highScore = cloudMinigamesData.jumpPlatformsSaveData.highScore;
						}
						
						//check hooligan chase
						if (cloudMinigamesData.hooligansSaveData.bronzeMedalObtained) {
							game.minigamesData.hooligansSaveData.bronzeMedalObtained = true;
						}
						if (cloudMinigamesData.hooligansSaveData.goldenBallObtained) {
							game.minigamesData.hooligansSaveData.goldenBallObtained = true;
						}
						if (cloudMinigamesData.hooligansSaveData.goldenShoeObtained) {
							game.minigamesData.hooligansSaveData.goldenShoeObtained = true;
						}
						if (cloudMinigamesData.hooligansSaveData.goldMedalObtained) {
							game.minigamesData.hooligansSaveData.goldMedalObtained = true;
						}
						if (cloudMinigamesData.hooligansSaveData.instructionsShown) {
							game.minigamesData.hooligansSaveData.instructionsShown = true;
						}
						if (cloudMinigamesData.hooligansSaveData.silverMedalObtained) {
							game.minigamesData.hooligansSaveData.silverMedalObtained = true;
						}
						if (cloudMinigamesData.hooligansSaveData.thropheeObtained) {
							game.minigamesData.hooligansSaveData.thropheeObtained = true;
						}
						if (cloudMinigamesData.hooligansSaveData.highScore > game.minigamesData.hooligansSaveData.highScore) {
							game.minigamesData.hooligansSaveData.highScore = cloudMinigamesData.hooligansSaveData.highScore;
						}
						
						//check jump_stairs
						if (cloudMinigamesData.jumpStairsSaveData.bronzeMedalObtained) {
							game.minigamesData.jumpStairsSaveData.bronzeMedalObtained = true;
						}
						if (cloudMinigamesData.jumpStairsSaveData.goldenBallObtained) {
							game.minigamesData.jumpStairsSaveData.goldenBallObtained = true;
						}
						if (cloudMinigamesData.jumpStairsSaveData.goldenShoeObtained) {
							game.minigamesData.jumpStairsSaveData.goldenShoeObtained = true;
						}
						if (cloudMinigamesData.jumpStairsSaveData.goldMedalObtained) {
							game.minigamesData.jumpStairsSaveData.goldMedalObtained = true;
						}
						if (cloudMinigamesData.jumpStairsSaveData.instructionsShown) {
							game.minigamesData.jumpStairsSaveData.instructionsShown = true;
						}
						if (cloudMinigamesData.jumpStairsSaveData.silverMedalObtained) {
							game.minigamesData.jumpStairsSaveData.silverMedalObtained = true;
						}
						if (cloudMinigamesData.jumpStairsSaveData.thropheeObtained) {
							game.minigamesData.jumpStairsSaveData.thropheeObtained = true;
						}
						if (cloudMinigamesData.jumpStairsSaveData.highScore > game.minigamesData.jumpStairsSaveData.highScore) {
							game.minigamesData.jumpStairsSaveData.highScore = cloudMinigamesData.jumpStairsSaveData.highScore;
						}
						
						//check morder ball
						if (cloudMinigamesData.morderBallSaveData.bronzeMedalObtained) {
							game.minigamesData.morderBallSaveData.bronzeMedalObtained = true;
						}
						if (cloudMinigamesData.morderBallSaveData.goldenBallObtained) {
							game.minigamesData.morderBallSaveData.goldenBallObtained = true;
						}
						if (cloudMinigamesData.morderBallSaveData.goldenShoeObtained) {
							game.minigamesData.morderBallSaveData.goldenShoeObtained = true;
						}
						if (cloudMinigamesData.morderBallSaveData.goldMedalObtained) {
							game.minigamesData.morderBallSaveData.goldMedalObtained = true;
						}
						if (cloudMinigamesData.morderBallSaveData.instructionsShown) {
							game.minigamesData.morderBallSaveData.instructionsShown = true;
						}
						if (cloudMinigamesData.morderBallSaveData.silverMedalObtained) {
							game.minigamesData.morderBallSaveData.silverMedalObtained = true;
						}
						if (cloudMinigamesData.morderBallSaveData.thropheeObtained) {
							game.minigamesData.morderBallSaveData.thropheeObtained = true;
						}
						if (cloudMinigamesData.morderBallSaveData.highScore > game.minigamesData.morderBallSaveData.highScore) {
							game.minigamesData.morderBallSaveData.highScore = cloudMinigamesData.morderBallSaveData.highScore;
						}
						
						//check runner
						if (cloudMinigamesData.runnerSaveData.bronzeMedalObtained) {
							game.minigamesData.runnerSaveData.bronzeMedalObtained = true;
						}
						if (cloudMinigamesData.runnerSaveData.goldenBallObtained) {
							game.minigamesData.runnerSaveData.goldenBallObtained = true;
						}
						if (cloudMinigamesData.runnerSaveData.goldenShoeObtained) {
							game.minigamesData.runnerSaveData.goldenShoeObtained = true;
						}
						if (cloudMinigamesData.runnerSaveData.goldMedalObtained) {
							game.minigamesData.runnerSaveData.goldMedalObtained = true;
						}
						if (cloudMinigamesData.runnerSaveData.instructionsShown) {
							game.minigamesData.runnerSaveData.instructionsShown = true;
						}
						if (cloudMinigamesData.runnerSaveData.silverMedalObtained) {
							game.minigamesData.runnerSaveData.silverMedalObtained = true;
						}
						if (cloudMinigamesData.runnerSaveData.thropheeObtained) {
							game.minigamesData.runnerSaveData.thropheeObtained = true;
						}
						if (cloudMinigamesData.runnerSaveData.highScore > game.minigamesData.runnerSaveData.highScore) {
							game.minigamesData.runnerSaveData.highScore = cloudMinigamesData.runnerSaveData.highScore;
						}
						
						//check tap_the_face
						if (cloudMinigamesData.tapTheFaceSaveData.bronzeMedalObtained) {
							game.minigamesData.tapTheFaceSaveData.bronzeMedalObtained = true;
						}
						if (cloudMinigamesData.tapTheFaceSaveData.goldenBallObtained) {
							game.minigamesData.tapTheFaceSaveData.goldenBallObtained = true;
						}
						if (cloudMinigamesData.tapTheFaceSaveData.goldenShoeObtained) {
							game.minigamesData.tapTheFaceSaveData.goldenShoeObtained = true;
						}
						if (cloudMinigamesData.tapTheFaceSaveData.goldMedalObtained) {
							game.minigamesData.tapTheFaceSaveData.goldMedalObtained = true;
						}
						if (cloudMinigamesData.tapTheFaceSaveData.instructionsShown) {
							game.minigamesData.tapTheFaceSaveData.instructionsShown = true;
						}
						if (cloudMinigamesData.tapTheFaceSaveData.silverMedalObtained) {
							game.minigamesData.tapTheFaceSaveData.silverMedalObtained = true;
						}
						if (cloudMinigamesData.tapTheFaceSaveData.thropheeObtained) {
							game.minigamesData.tapTheFaceSaveData.thropheeObtained = true;
						}
						if (cloudMinigamesData.tapTheFaceSaveData.highScore > game.minigamesData.tapTheFaceSaveData.highScore) {
							game.minigamesData.tapTheFaceSaveData.highScore = cloudMinigamesData.tapTheFaceSaveData.highScore;
						}
						
						//check whack a mole
						if (cloudMinigamesData.whackAMoleSaveData.bronzeMedalObtained) {
							game.minigamesData.whackAMoleSaveData.bronzeMedalObtained = true;
						}
						if (cloudMinigamesData.whackAMoleSaveData.goldenBallObtained) {
							game.minigamesData.whackAMoleSaveData.goldenBallObtained = true;
						}
						if (cloudMinigamesData.whackAMoleSaveData.goldenShoeObtained) {
							game.minigamesData.whackAMoleSaveData.goldenShoeObtained = true;
						}
						if (cloudMinigamesData.whackAMoleSaveData.goldMedalObtained) {
							game.minigamesData.whackAMoleSaveData.goldMedalObtained = true;
						}
						if (cloudMinigamesData.whackAMoleSaveData.instructionsShown) {
							game.minigamesData.whackAMoleSaveData.instructionsShown = true;
						}
						if (cloudMinigamesData.whackAMoleSaveData.silverMedalObtained) {
							game.minigamesData.whackAMoleSaveData.silverMedalObtained = true;
						}
						if (cloudMinigamesData.whackAMoleSaveData.thropheeObtained) {
							game.minigamesData.whackAMoleSaveData.thropheeObtained = true;
						}
						if (cloudMinigamesData.whackAMoleSaveData.highScore > game.minigamesData.whackAMoleSaveData.highScore) {
							game.minigamesData.whackAMoleSaveData.highScore = cloudMinigamesData.whackAMoleSaveData.highScore;
						}
						
						// Persists the merged records locally. Nothing in this method uploads
						// them.
						minigamesDataSynched = true;
						game.saveDataManager.setMinigamesSaveData(game.minigamesData, null);
					}
					else
					{
						minigamesDataSynched = true;
						game.saveDataManager.setMinigamesSaveData(game.minigamesData, null);
					}
				}
				
				// A failed fetch leaves minigamesDataSynched false and the local records
				// unchanged.
				@Override
				public void getError() {
					
					
				}
			}, null);
		}
	}
	
	/**
	 * Uses the push-or-merge choice for the list of special character piece records. The merge
	 * pads the shorter list with new SpecialCharacterPiecesGO entries, combines the six piece
	 * flags at each index as a union, then calls initAvailablePieces.
	 */
	public void syncSpecialCharacters() {
		if (game.specialCharacterPieces.resetPending) {
			game.saveDataManager.saveCloudData(game.specialCharacterPieces, game.facebookManager.getFacebookId(), new CloudSaveDataListener() {
				
				@Override
				public void saveOk() {	
					
					// On the push path initAvailablePieces is not called, unlike in both fetch
					// branches.
					game.specialCharacterPieces.resetPending = false;
					
					specialCharacterPiecesSynched = true;
					game.saveDataManager.setSpecialCharacterPiecesCollection(game.specialCharacterPieces, null);
				}
				
				// A failed upload leaves resetPending set and specialCharacterPiecesSynched false.
				@Override
				public void saveError() {
					
					
				}
			});
		}
		else
		{
			//load data from cloud
			game.saveDataManager.getCloudData(SpecialCharacterPiecesCollectionGO.class.getName(), game.facebookManager.getFacebookId(), new CloudGetDataListener() {
				
				@Override
				public void getOk(Object result) {
					if (result != null)
					{
						SpecialCharacterPiecesCollectionGO cloudSCP = (SpecialCharacterPiecesCollectionGO) result;
						
						//Pad the smaller array to the size of the bigger one
						if (cloudSCP.specialCharacterPieces.size() != game.specialCharacterPieces.specialCharacterPieces.size()) {
							// For example, cloud 4 against local 2 appends two new records
							// locally. They start with whatever the no-argument constructor sets,
							// and the union below then raises them to the cloud's true values.
							if (cloudSCP.specialCharacterPieces.size() > game.specialCharacterPieces.specialCharacterPieces.size()) {
								for (int i=0, n=cloudSCP.specialCharacterPieces.size() - game.specialCharacterPieces.specialCharacterPieces.size();i<n;i++) {
									game.specialCharacterPieces.specialCharacterPieces.add(new SpecialCharacterPiecesGO());
								}
							} else {
								for (int i=0, n=game.specialCharacterPieces.specialCharacterPieces.size() - cloudSCP.specialCharacterPieces.size();i<n;i++) {
									// Padding the cloud copy only lets the index loop below run
									// over the full local length without going out of range.
									cloudSCP.specialCharacterPieces.add(new SpecialCharacterPiecesGO());
								}
							}
						}
						
						// Records are paired by index i, so the same position must describe the
						// same special character on both sides.
						for (int i=0;i<cloudSCP.specialCharacterPieces.size();i++) {
							if (cloudSCP.specialCharacterPieces.get(i).piece1Obtained) {
								// Piece flags are only ever set to true, so a piece obtained on
								// either side stays obtained.
								game.specialCharacterPieces.specialCharacterPieces.get(i).piece1Obtained = true;
							}
							if (cloudSCP.specialCharacterPieces.get(i).piece2Obtained) {
								game.specialCharacterPieces.specialCharacterPieces.get(i).piece2Obtained = true;
							}
							if (cloudSCP.specialCharacterPieces.get(i).piece3Obtained) {
								game.specialCharacterPieces.specialCharacterPieces.get(i).piece3Obtained = true;
							}
							if (cloudSCP.specialCharacterPieces.get(i).piece4Obtained) {
								game.specialCharacterPieces.specialCharacterPieces.get(i).piece4Obtained = true;
							}
							if (cloudSCP.specialCharacterPieces.get(i).piece5Obtained) {
								game.specialCharacterPieces.specialCharacterPieces.get(i).piece5Obtained = true;
							}
							if (cloudSCP.specialCharacterPieces.get(i).piece6Obtained) {
								game.specialCharacterPieces.specialCharacterPieces.get(i).piece6Obtained = true;
							}
						}
						specialCharacterPiecesSynched = true;
						game.saveDataManager.setSpecialCharacterPiecesCollection(game.specialCharacterPieces, null);
						// Runs after the in-memory pieces are final, in both this merge branch and
						// the branch where the cloud has no record.
						game.specialPiecesManager.initAvailablePieces();
					}
					else
					{
						specialCharacterPiecesSynched = true;
						game.saveDataManager.setSpecialCharacterPiecesCollection(game.specialCharacterPieces, null);
						game.specialPiecesManager.initAvailablePieces();
					}
				}
				
				// A failed fetch leaves specialCharacterPiecesSynched false and does not call
				// initAvailablePieces.
				@Override
				public void getError() {
					
					
				}
			}, null);
		}
	}
	
	/**
	 * Uses the push-or-merge choice for achievementsManager.achievementsSave. Merging is handed to
	 * achievementsManager.SynchAchievements, and whatever that method leaves in achievementsSave
	 * is then persisted.
	 */
	public void synchAchievements() {
		if (game.achievementsManager.achievementsSave.resetPending) {
			game.saveDataManager.saveCloudData(game.achievementsManager.achievementsSave, game.facebookManager.getFacebookId(), new CloudSaveDataListener() {
				
				@Override
				public void saveOk() {	
					
					// Cleared only after a confirmed upload, so a failed upload repeats the push
					// on the next sync.
					game.achievementsManager.achievementsSave.resetPending = false;
					
					achievementsSynched = true;
					game.saveDataManager.setAchievementsData(game.achievementsManager.achievementsSave, null);
				}
				
				@Override
				public void saveError() {
					
					
				}
			});
		}
		else
		{
			//load data from cloud
			game.saveDataManager.getCloudData(AchievementsSaveGO.class.getName(), game.facebookManager.getFacebookId(), new CloudGetDataListener() {
				
				@Override
				public void getOk(Object result) {
					if (result != null)
					{
						AchievementsSaveGO cloudAchievementsSave = (AchievementsSaveGO) result;
						
						// The save call comes after SynchAchievements returns, so the stored data
						// reflects that method's changes to achievementsSave.
						game.achievementsManager.SynchAchievements(cloudAchievementsSave);
						achievementsSynched = true;
						game.saveDataManager.setAchievementsData(game.achievementsManager.achievementsSave, null);
					}
					else
					{
						achievementsSynched = true;
						game.saveDataManager.setAchievementsData(game.achievementsManager.achievementsSave, null);
					}
				}
				
				// A failed fetch leaves achievementsSynched false and achievementsSave unchanged.
				@Override
				public void getError() {
					
					
				}
			}, null);
		}
	}
}
