/*
 * Keeps the player's progress as JSON strings in one libGDX Preferences store, and mirrors changes
 * to a cloud save whenever facebookManager reports an id. Getters report through a
 * SaveDataGetResult callback with code 0 for success, 1 when an exception was caught, and 2 when
 * nothing is stored and no default is built. Setters write and flush locally and report to their
 * listener first, and only then push to the cloud. When cloudSyncManager says a category has not
 * yet been synched, that category is handed to cloudSyncManager instead of being saved directly.
 * Currency additions that cannot reach the cloud pile up in local "stack" counters, which the
 * clear methods later send and zero. The class also keeps a daily-spin flag that retries every ten
 * seconds, the last three ad-video times, the last energy time, and a full progress reset.
 */
package com.symenia.games.footballsoccerstar.savedata;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.Timer;
import com.symenia.games.cloudsave.CloudGetDataListener;
import com.symenia.games.cloudsave.CloudSaveDataListener;
import com.symenia.games.cloudsave.CloudSaveFunctionCallListener;
import com.symenia.games.cloudsave.CloudSaveInterface;
import com.symenia.games.footballsoccerstar.FootballSoccerStarGame;
import com.symenia.games.footballsoccerstar.cloudsync.CloudSyncManager;
import com.symenia.games.footballsoccerstar.facebook.FacebookManager;
import com.symenia.games.footballsoccerstar.go.achievements.AchievementsSaveGO;
import com.symenia.games.footballsoccerstar.go.characterassets.CharacterAssetGO;
import com.symenia.games.footballsoccerstar.go.common.TimesListGO;
import com.symenia.games.footballsoccerstar.go.dailyodds.DailySpinLastDateGO;
import com.symenia.games.footballsoccerstar.go.levelconfig.LevelConfigGO;
import com.symenia.games.footballsoccerstar.go.savedata.EnergyDrinksGO;
import com.symenia.games.footballsoccerstar.go.savedata.InitialParametersGO;
import com.symenia.games.footballsoccerstar.go.savedata.IsotonicDrinksGO;
import com.symenia.games.footballsoccerstar.go.savedata.MainCharactersGO;
import com.symenia.games.footballsoccerstar.go.savedata.MinigamesDataGO;
import com.symenia.games.footballsoccerstar.go.savedata.MoneyGO;
import com.symenia.games.footballsoccerstar.go.savedata.PurchasedItemsGO;
import com.symenia.games.footballsoccerstar.go.savedata.SaveDataGO;
import com.symenia.games.footballsoccerstar.go.savedata.SpecialCharacterPiecesCollectionGO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SaveDataManager 
{	
	/**
	 * Names the Preferences store itself; SAVE_DATA has the same text but is used as a key inside
	 * that store, so the two constants play different roles.
	 */
	private static final String PREFS_STRING = "com.symenia.games.footballsoccerstar.savedata";
	
	/**
	 * Keys under which each category is kept as a prettyPrinted JSON string; ASSETS_FILE_NAME is
	 * instead an internal asset path read once in the constructor.
	 */
	private static final String MONEY = "com.symenia.games.footballsoccerstar.money";
	private static final String ENERGY_DRINKS = "com.symenia.games.footballsoccerstar.energydrinks";
	private static final String ISOTONIC_DRINKS = "com.symenia.games.footballsoccerstar.isotonicdrinks";
	private static final String PURCHASED_ITEMS = "com.symenia.games.footballsoccerstar.purchaseditems";
	private static final String MAIN_CHARACTERS_SAVE_DATA = "com.symenia.games.footballsoccerstar.savedata.maincharacters";
	private static final String MINIGAMES_SAVE_DATA = "com.symenia.games.footballsoccerstar.minigamessavedata";
	private static final String SPECIAL_CHARACTER_PIECES_SAVE_DATA = "com.symenia.games.footballsoccerstar.specialcharacterpiecessavedata";
	private static final String SAVE_DATA = "com.symenia.games.footballsoccerstar.savedata";
	private static final String ACHIEVEMENTS_DATA = "com.symenia.games.footballsoccerstar.achievements";
	private static final String ASSETS_FILE_NAME = "data/characterassets.json";
	private static final String DAILY_SPIN_PENDING = "com.symenia.games.footballsoccerstar.dailyspinpending";
	
	/**
	 * Amounts added locally whose cloud add failed or could not be attempted; money is kept as a
	 * long, while both drink stacks are kept as ints.
	 */
	private static final String STACK_MONEY = "com.symenia.games.footballsoccerstar.stackmoney";
	private static final String STACK_ENERGY_DRINKS = "com.symenia.games.footballsoccerstar.stackenergydrinks";
	private static final String STACK_ISOTONIC_DRINKS = "com.symenia.games.footballsoccerstar.stackisotonicdrinks";
		
	/**
	 * Each holds a TimesListGO of millisecond timestamps, trimmed to the newest three by the
	 * matching VideoWatched method.
	 */
	private static final String FREE_MONEY_TIMES_LIST = "com.symenia.games.footballsoccerstar.freemoneytimes";
	private static final String FREE_ENERGY_TIMES_LIST = "com.symenia.games.footballsoccerstar.freeenergytimes";
	
	private static final String LAST_ENERGY_GIVEN_TIME = "com.symenia.games.footballsoccerstar.lastenergygiventime";
	
	/**
	 * The single store behind every key in this class; nothing is persisted until flush is called.
	 */
	private Preferences prefs;
	private Json json;
	/**
	 * Item lock lists loaded from the assets file; their sizes decide how long each
	 * purchased-items list must be in getPurchasedItems.
	 */
	private CharacterAssetGO characterAssets;

	
	private CloudSaveInterface cloudSaveInterface;
	private FacebookManager facebookManager;
	private CloudSyncManager cloudSyncManager;
	
	FootballSoccerStarGame game;
	
	/**
	 * Starting values used whenever a category has no stored entry yet, and again by resetGame for
	 * the level.
	 */
	public InitialParametersGO initialParameters;
	/**
	 * Per-level data, indexed by characterLevel, whose experience field is the cap for that level.
	 */
	public LevelConfigGO levelConfig;
	public SaveDataManager(FootballSoccerStarGame p_game, CloudSaveInterface p_cloudSaveInterface, FacebookManager p_facebookManager, CloudSyncManager p_cloudSyncManager)
	{
		game = p_game;
		cloudSaveInterface = p_cloudSaveInterface;
		facebookManager = p_facebookManager;
		cloudSyncManager = p_cloudSyncManager;
		// The three JSON assets below are parsed synchronously and nothing here catches errors, so
		// a missing or malformed file makes construction fail.
		prefs = Gdx.app.getPreferences( PREFS_STRING );
		json = new Json();
		characterAssets = json.fromJson(CharacterAssetGO.class, Gdx.files.internal(ASSETS_FILE_NAME));
		initialParameters = json.fromJson(InitialParametersGO.class, Gdx.files.internal("data/initialparameters.json"));
		levelConfig = json.fromJson(LevelConfigGO.class, Gdx.files.internal("data/levelsconfig.json"));
	}
	
	public void callCloudFunction(String functionName, Map<String, Object> parameters, CloudSaveFunctionCallListener listener)
	{
		// With no cloud interface, the error callback fires at once on the caller's thread rather
		// than asynchronously.
		if( cloudSaveInterface != null )
			cloudSaveInterface.callFunction(functionName, parameters, listener);
		else
			listener.functionCallError();
	}
	
	
	public void getMoney(SaveDataGetResult listener)
	{
		try
		{
			// The stored JSON is decoded into a fresh MoneyGO on every call, so callers never
			// share an instance with this class.
			if( prefs.contains(MONEY) )
			{
				MoneyGO result = json.fromJson(MoneyGO.class, prefs.getString(MONEY));
				listener.getResult(result, 0);
			}
			else
			{
				//First Time
				MoneyGO money = new MoneyGO();
				money.money = initialParameters.initCurrency;
				// The default is reported before it is stored, and this path does not flush, so
				// the new entry stays unsaved until a later flush on the same store.
				listener.getResult(money, 0);
				prefs.putString( MONEY, json.prettyPrint(money) );
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			// A null result with code 1 tells the caller that reading or parsing failed; the
			// stored value is left as it was.
			listener.getResult(null, 1);
		}
	}
	
	/**
	 * Read, add and write back, so a negative amount subtracts; for example, a stored 100 plus 25
	 * is written as 125. With no entry, initCurrency is the base.
	 */
	public void addMoney(final int money, SaveDataSetResult listener)
	{
		try
		{
			MoneyGO moneyGO;
			if( prefs.contains(MONEY) )
			{
				moneyGO = json.fromJson(MoneyGO.class, prefs.getString(MONEY) );
			}
			else
			{
				moneyGO = new MoneyGO();
				moneyGO.money = initialParameters.initCurrency;
			}
			moneyGO.money += money;
			
			prefs.putString(MONEY, json.prettyPrint(moneyGO));
			// The flush and the success callback both happen before any cloud outcome is known, so
			// the local value is treated as final even if the cloud add later fails.
			prefs.flush();
			
			if( listener != null )
			{
				listener.setResult(0);
			}
			
			// Only the delta, not the new total, goes to the cloud, so the cloud side must apply
			// the same addition itself.
			if( facebookManager.getFacebookId() != null )
			{
				cloudSaveInterface.addMoney(money, facebookManager.getFacebookId(), new CloudSaveDataListener() {
					
					@Override
					public void saveOk() 
					{
						
					}
					
					@Override
					public void saveError() 
					{
						// A failed cloud add is remembered in the money stack so that
						// clearMoneyStack can resend it later.
						addMoneyToStack(money);
					}
				});
			}
			else
			{
				// With no id there is no cloud account to update, so the delta is stacked straight
				// away for a later clear.
				addMoneyToStack(money);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			if( listener != null )
			{
				// Reached if parsing or writing throws; an exception may come after the success
				// callback already ran, and then the listener hears both 0 and 1.
				listener.setResult(1);
			}
		}
	}
	
	public void getEnergyDrinks(SaveDataGetResult listener)
	{
		try
		{
			if( prefs.contains(ENERGY_DRINKS) )
			{
				EnergyDrinksGO result = json.fromJson(EnergyDrinksGO.class, prefs.getString(ENERGY_DRINKS));
				listener.getResult(result, 0);
			}
			else
			{
				//First Time
				EnergyDrinksGO energyDrinks = new EnergyDrinksGO();
				// Same first-time pattern as getMoney: the default is reported, then put without a
				// flush.
				energyDrinks.energyDrinks = initialParameters.initEnergyDrinks;
				listener.getResult(energyDrinks, 0);
				prefs.putString( ENERGY_DRINKS, json.prettyPrint(energyDrinks) );
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			listener.getResult(null, 1);
		}
	}
	
	/**
	 * Works the same way as addMoney, but on the energy-drink count, the addEnergyDrinks cloud
	 * call and the int-typed energy stack.
	 */
	public void addEnergyDrinks(final int energyDrinks, SaveDataSetResult listener)
	{
		try
		{
			EnergyDrinksGO energyDrinksGO;
			if( prefs.contains(ENERGY_DRINKS) )
			{
				energyDrinksGO = json.fromJson(EnergyDrinksGO.class, prefs.getString(ENERGY_DRINKS) );
			}
			else
			{
				energyDrinksGO = new EnergyDrinksGO();
				energyDrinksGO.energyDrinks = initialParameters.initEnergyDrinks;
			}
			energyDrinksGO.energyDrinks += energyDrinks;
			
			prefs.putString(ENERGY_DRINKS, json.prettyPrint(energyDrinksGO));
			prefs.flush();
			
			if( listener != null )
			{
				listener.setResult(0);
			}
			
			if( facebookManager.getFacebookId() != null )
			{
				cloudSaveInterface.addEnergyDrinks(energyDrinks, facebookManager.getFacebookId(), new CloudSaveDataListener() {
					
					@Override
					public void saveOk() {
						
					}
					
					@Override
					public void saveError() 
					{
						// Cloud failure stacks this delta for clearEnergyDrinksStack.
						addEnergyDrinksToStack(energyDrinks);
					}
				});
			}
			else
			{
				addEnergyDrinksToStack(energyDrinks);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			if( listener != null )
			{
				listener.setResult(1);
			}
		}
	}
	
	public void getIsotonicDrinks(SaveDataGetResult listener)
	{
		try
		{
			if( prefs.contains(ISOTONIC_DRINKS) )
			{
				IsotonicDrinksGO result = json.fromJson(IsotonicDrinksGO.class, prefs.getString(ISOTONIC_DRINKS));
				listener.getResult(result, 0);
			}
			else
			{
				//First Time
				IsotonicDrinksGO isotonicDrinks = new IsotonicDrinksGO();
				isotonicDrinks.isotonicDrinks = initialParameters.initIsotonicDrinks;
				listener.getResult(isotonicDrinks, 0);
				prefs.putString( ISOTONIC_DRINKS, json.prettyPrint(isotonicDrinks) );
				// Unlike the money and energy first-time paths, this one flushes the default at
				// once.
				prefs.flush();
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			listener.getResult(null, 1);
		}
	}
	
	/**
	 * Works the same way as addMoney, but on the isotonic-drink count and its int stack.
	 */
	public void addIsotonicDrinks(final int isotonicDrinks, SaveDataSetResult listener)
	{
		try
		{
			IsotonicDrinksGO isotonicDrinksGO;
			if( prefs.contains(ISOTONIC_DRINKS) )
			{
				isotonicDrinksGO = json.fromJson(IsotonicDrinksGO.class, prefs.getString(ISOTONIC_DRINKS) );
			}
			else
			{
				isotonicDrinksGO = new IsotonicDrinksGO();
				isotonicDrinksGO.isotonicDrinks = initialParameters.initIsotonicDrinks;
			}
			isotonicDrinksGO.isotonicDrinks += isotonicDrinks;
			
			prefs.putString(ISOTONIC_DRINKS, json.prettyPrint(isotonicDrinksGO));
			prefs.flush();
			
			if( listener != null )
			{
				listener.setResult(0);
			}
			
			if( facebookManager.getFacebookId() != null )
			{
				cloudSaveInterface.addIsotonicDrinks(isotonicDrinks, facebookManager.getFacebookId(), new CloudSaveDataListener() {
					
					@Override
					public void saveOk() 
					{
						
					}
					
					@Override
					public void saveError() 
					{
						// Cloud failure stacks this delta for clearIsotonicDrinksStack.
						addIsotonicDrinksToStack(isotonicDrinks);
					}
				});
			}
			else
			{
				addIsotonicDrinksToStack(isotonicDrinks);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			if( listener != null )
			{
				listener.setResult(1);
			}
		}
	}
	
	/**
	 * Returns purchase flags padded so that each list is at least as long as the matching
	 * item-lock list from the assets file.
	 */
	public void getPurchasedItems(SaveDataGetResult listener)
	{
		try
		{
			PurchasedItemsGO purchasedItems;
			if( prefs.contains(PURCHASED_ITEMS) )
			{
				purchasedItems = json.fromJson(PurchasedItemsGO.class, prefs.getString(PURCHASED_ITEMS));
			}
			else
			{
				//First Time
				purchasedItems = new PurchasedItemsGO();
			}
			
			//Comprobamos que esta actualizado
			int diffBalls = characterAssets.getItemLocks().ball.size() - purchasedItems.ball.size();
			int diffBeards = characterAssets.getItemLocks().beard.size() - purchasedItems.beard.size();
			int diffEyebrows = characterAssets.getItemLocks().eyebrows.size() - purchasedItems.eyebrows.size();
			int diffEyes = characterAssets.getItemLocks().eyes.size() - purchasedItems.eyes.size();
			int diffHair = characterAssets.getItemLocks().hair.size() - purchasedItems.hair.size();
			int diffNose = characterAssets.getItemLocks().nose.size() - purchasedItems.nose.size();
			int diffShirt = characterAssets.getItemLocks().shirt.size() - purchasedItems.shirt.size();
			int diffShoes = characterAssets.getItemLocks().shoes.size() - purchasedItems.shoes.size();
			int diffShorts = characterAssets.getItemLocks().shorts.size() - purchasedItems.shorts.size();
			int diffSocks = characterAssets.getItemLocks().socks.size() - purchasedItems.socks.size();
			int diffTattoo = characterAssets.getItemLocks().tattoo.size() - purchasedItems.tattoo.size();
			int diffEmblem = characterAssets.getItemLocks().emblem.size() - purchasedItems.emblem.size();
			int diffNumber = characterAssets.getItemLocks().numbers.size() - purchasedItems.number.size();
			
			
			//Rellenamos los diffs
			for( int i=0; i<diffBalls; i++)
			{
				purchasedItems.ball.add(false);
			}
			for( int i=0; i<diffBeards; i++)
			{
				purchasedItems.beard.add(false);
			}
			for( int i=0; i<diffEyebrows; i++)
			{
				purchasedItems.eyebrows.add(false);
			}
			for( int i=0; i<diffEyes; i++)
			{
				purchasedItems.eyes.add(false);
			}
			for( int i=0; i<diffHair; i++)
			{
				purchasedItems.hair.add(false);
			}
			for( int i=0; i<diffNose; i++)
			{
				purchasedItems.nose.add(false);
			}
			for( int i=0; i<diffShirt; i++)
			{
				purchasedItems.shirt.add(false);
			}
			for( int i=0; i<diffShoes; i++)
			{
				purchasedItems.shoes.add(false);
			}
			for( int i=0; i<diffShorts; i++)
			{
				purchasedItems.shorts.add(false);
			}
			for( int i=0; i<diffSocks; i++)
			{
				purchasedItems.socks.add(false);
			}
			for( int i=0; i<diffTattoo; i++)
			{
				purchasedItems.tattoo.add(false);
			}
			for( int i=0; i<diffEmblem; i++)
			{
				purchasedItems.emblem.add(false);
			}
			for( int i=0; i<diffNumber; i++)
			{
				purchasedItems.number.add(false);
			}
				
			// The padded lists are only returned, not written back; they reach the store when the
			// caller passes them to setPurchasedItems.
			listener.getResult(purchasedItems, 0);	
		}
		catch(Exception e)
		{
			e.printStackTrace();
			listener.getResult(null, 1);
		}
	}
	
	/**
	 * Overwrites the whole purchased-items entry with the given object, then reports 0.
	 */
	public void setPurchasedItems(PurchasedItemsGO purchasedItems, SaveDataSetResult listener)
	{
		try
		{
			prefs.putString(PURCHASED_ITEMS, json.prettyPrint(purchasedItems));
			prefs.flush();
			
			if( listener != null )
			{
				listener.setResult(0);
			}
			
			if( facebookManager.getFacebookId() != null )
			{
				// Before the first sync, cloudSyncManager is asked to sync instead of the object
				// being uploaded directly; after that, each change is sent as a plain saveData.
				if( !cloudSyncManager.purchasedItemsSynched )
				{
					cloudSyncManager.syncPurchasedItems();
				}
				else
				{
					cloudSaveInterface.saveData(purchasedItems, 
												facebookManager.getFacebookId(), 
												new CloudSaveDataListener(){

														// Results of the direct save are ignored and nothing
														// is stacked, so a failed upload is not retried from
														// here.
														@Override
														public void saveOk() 
														{
															
														}

														@Override
														public void saveError() 
														{
															
														}
											
												});
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			if( listener != null )
			{
				listener.setResult(1);
			}
		}
	}
	
	/**
	 * Unlike the other getters, no default is built: an absent entry returns null with code 2, so
	 * the caller must create the first characters.
	 */
	public void getMainCharacters(SaveDataGetResult listener)
	{
		try
		{
			if( prefs.contains(MAIN_CHARACTERS_SAVE_DATA) )
			{
				MainCharactersGO result = json.fromJson(MainCharactersGO.class, prefs.getString(MAIN_CHARACTERS_SAVE_DATA));
				listener.getResult(result, 0);
			}
			else
			{
				listener.getResult(null, 2);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			listener.getResult(null, 1);
		}
	}
	
	public void setMainCharacters(MainCharactersGO mainCharacters, SaveDataSetResult listener)
	{
		try
		{
			// Main characters are saved to the cloud whenever an id exists, with no synched check
			// through cloudSyncManager.
			prefs.putString(MAIN_CHARACTERS_SAVE_DATA, json.prettyPrint(mainCharacters));
			prefs.flush();
			
			if( listener != null )
			{
				listener.setResult(0);
			}
			
			if( facebookManager.getFacebookId() != null )
			{
				cloudSaveInterface.saveData(mainCharacters, 
											facebookManager.getFacebookId(), 
											new CloudSaveDataListener(){

													@Override
													public void saveOk() 
													{
														
													}

													@Override
													public void saveError() 
													{
														
													}
										
											});
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			if( listener != null )
			{
				listener.setResult(1);
			}
		}
	}
	
	/**
	 * An absent entry yields a new MinigamesDataGO with code 0, but that object is not stored
	 * until setMinigamesSaveData is called.
	 */
	public void getMinigamesSaveData(SaveDataGetResult listener)
	{
		try
		{
			if( prefs.contains(MINIGAMES_SAVE_DATA) )
			{
				MinigamesDataGO result = json.fromJson(MinigamesDataGO.class, prefs.getString(MINIGAMES_SAVE_DATA));
				listener.getResult(result, 0);
			}
			else
			{
				MinigamesDataGO result = new MinigamesDataGO();
				listener.getResult(result, 0);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			listener.getResult(null, 1);
		}
	}
	
	public void setMinigamesSaveData(MinigamesDataGO minigamesData, SaveDataSetResult listener)
	{
		try
		{
			prefs.putString(MINIGAMES_SAVE_DATA, json.prettyPrint(minigamesData));
			prefs.flush();
			
			if( listener != null )
			{
				listener.setResult(0);
			}
			
			if( facebookManager.getFacebookId() != null )
			{
				// Same two-way choice as setPurchasedItems: before the first sync the work goes to
				// synchMinigames, and after it a direct upload whose result is ignored.
				if( !cloudSyncManager.minigamesDataSynched)
				{
					cloudSyncManager.synchMinigames();
				}
				else
				{
					cloudSaveInterface.saveData(minigamesData, 
							facebookManager.getFacebookId(), 
							new CloudSaveDataListener(){

									@Override
									public void saveOk() 
									{
										
									}

									@Override
									public void saveError() 
									{
										
									}
							
							});	
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			if( listener != null )
			{
				listener.setResult(1);
			}
		}
	}
	
	/**
	 * An absent entry yields a new, unstored collection with code 0, in the same way as
	 * getMinigamesSaveData.
	 */
	public void getSpecialCharacterPiecesCollection(SaveDataGetResult listener)
	{
		try
		{
			if( prefs.contains(SPECIAL_CHARACTER_PIECES_SAVE_DATA) )
			{
				SpecialCharacterPiecesCollectionGO result = json.fromJson(SpecialCharacterPiecesCollectionGO.class, prefs.getString(SPECIAL_CHARACTER_PIECES_SAVE_DATA));
				listener.getResult(result, 0);
			}
			else
			{
				SpecialCharacterPiecesCollectionGO result = new SpecialCharacterPiecesCollectionGO();
				listener.getResult(result, 0);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			listener.getResult(null, 1);
		}
	}
	
	public void setSpecialCharacterPiecesCollection(SpecialCharacterPiecesCollectionGO specialCharacterPiecesCollection, SaveDataSetResult listener)
	{
		try
		{
			prefs.putString(SPECIAL_CHARACTER_PIECES_SAVE_DATA, json.prettyPrint(specialCharacterPiecesCollection));
			prefs.flush();
			
			if( listener != null )
			{
				listener.setResult(0);
			}
			if( facebookManager.getFacebookId() != null )
			{
				// Before the first sync, syncSpecialCharacters takes over; after it, the
				// collection is uploaded directly and the outcome is not checked.
				if( !cloudSyncManager.specialCharacterPiecesSynched )
				{
					cloudSyncManager.syncSpecialCharacters();
				}
				else
				{
					cloudSaveInterface.saveData(specialCharacterPiecesCollection, 
							facebookManager.getFacebookId(), 
							new CloudSaveDataListener(){

									@Override
									public void saveOk() 
									{
										
									}

									@Override
									public void saveError() 
									{
										
									}
							
							});
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			if( listener != null )
			{
				listener.setResult(1);
			}
		}
	}
	
	/**
	 * Loads the core save data, or builds a first-time one from initialParameters, and fills in
	 * two derived fields before returning it.
	 */
	public void getSaveData(SaveDataGetResult listener)
	{
		try
		{
			SaveDataGO saveData;
			if( prefs.contains(SAVE_DATA) )
			{
				saveData = json.fromJson(SaveDataGO.class, prefs.getString(SAVE_DATA));
			}
			else
			{
				//First Time
				saveData = new SaveDataGO();
				// The first-time object is returned but not stored; it is only persisted through
				// setSaveData.
				saveData.characterLevel = initialParameters.initLevel;
				saveData.energy = initialParameters.initEnergy;
			}
			// The level cap is recomputed on every load by using characterLevel as an index into
			// levelConfig.levels. A level past the end of that list takes the last entry's cap. The
			// rate-us window time is reset to now on every load, whatever was saved.
			saveData.levelMaxExperience = levelConfig.levels.get(Math.min(saveData.characterLevel, levelConfig.levels.size()-1)).experience;
			saveData.lastRateUsWindowTime = System.currentTimeMillis();
			
			listener.getResult(saveData, 0);
			
		}
		catch(Exception e)
		{
			e.printStackTrace();
			listener.getResult(null, 1);
		}
	}
	
	public void setSaveData(SaveDataGO saveData, SaveDataSetResult listener)
	{
		try
		{
			// The whole object is serialised, including the derived levelMaxExperience and
			// lastRateUsWindowTime that getSaveData recomputes on every load.
			prefs.putString(SAVE_DATA, json.prettyPrint(saveData));
			prefs.flush();
			
			if( listener != null )
			{
				listener.setResult(0);
			}
			if( facebookManager.getFacebookId() != null )
			{
				// Before the first sync, syncSaveData takes over; after it, the object is uploaded
				// directly with the outcome ignored.
				if( !cloudSyncManager.saveDataSynched )
				{
					cloudSyncManager.syncSaveData();
				}
				else
				{
					cloudSaveInterface.saveData(saveData, 
							facebookManager.getFacebookId(), 
							new CloudSaveDataListener(){

									@Override
									public void saveOk() 
									{
										
									}

									@Override
									public void saveError() 
									{
										
									}
							});
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			if( listener != null )
			{
				listener.setResult(1);
			}
		}
	}
	
	/**
	 * Unlike the other getters there is no try/catch here, so a parse failure reaches the caller
	 * instead of becoming code 1.
	 */
	public void getAchievementsData( SaveDataGetResult listener )
	{
		if( !prefs.contains(ACHIEVEMENTS_DATA) )
		{
			listener.getResult(null, 2);
		}
		else
		{
			String achievementsString = prefs.getString(ACHIEVEMENTS_DATA);
			AchievementsSaveGO result =  json.fromJson(AchievementsSaveGO.class, achievementsString );
			listener.getResult(result, 0);
		}
	}
	
	public void setAchievementsData( AchievementsSaveGO save, SaveDataSetResult listener )
	{	
		// No try/catch here either: a failure while writing skips the listener and the cloud step
		// and propagates to the caller.
		prefs.putString(ACHIEVEMENTS_DATA, json.prettyPrint(save) );
		prefs.flush();
		
		if( listener != null )
		{
			listener.setResult(0);
		}
		
		if( facebookManager.getFacebookId() != null )
		{
			// Before the first sync, synchAchievements takes over; after it, the object is
			// uploaded directly.
			if( !cloudSyncManager.achievementsSynched )
			{
				cloudSyncManager.synchAchievements();
			}
			else
			{
				cloudSaveInterface.saveData( save, facebookManager.getFacebookId(), new CloudSaveDataListener(){
					
					@Override
					public void saveOk() 
					{
						
					}

					@Override
					public void saveError() 
					{
						
					}
					
				});
			}
		}
		
	}
	
	/**
	 * Marks a daily spin as still needing to reach the cloud; sendDailySpinToCloud clears the flag
	 * only after a successful save.
	 */
	public void setDailySpinPending()
	{
		prefs.putBoolean(DAILY_SPIN_PENDING, true);
		prefs.flush();
	}
	
	public boolean getDailySpinPending()
	{
		// The value is false when the key has never been written.
		return prefs.getBoolean(DAILY_SPIN_PENDING);
	}
	
	/**
	 * Does nothing unless a spin is pending; otherwise it asks the cloud function named date for a
	 * time and saves it as the last spin date. Every failure path schedules the same method again
	 * after 10 seconds.
	 */
	public void sendDailySpinToCloud()
	{
		if( prefs.getBoolean(DAILY_SPIN_PENDING) )
		{
			Map<String, Object> params = new HashMap<String, Object>();
			// The task calls this method again from the top, so each retry rechecks the pending
			// flag and stops once the flag is cleared.
			final Timer.Task task = new Timer.Task()
			{
				
				@Override
				public void run() 
				{		
					sendDailySpinToCloud();
				}
			};
			callCloudFunction("date", params, new CloudSaveFunctionCallListener() 
			{
				
				@Override
				public void functionCallOk(Object obj) 
				{
					// The function's result is cast directly to Long, so the cloud function must
					// return a long value.
					final Long currTime = ((Long)obj);
					String userId = facebookManager.getFacebookId();
					// The time is fetched before the id is checked, so with no id the fetch is
					// repeated on each retry until an id exists.
					if( userId == null )
					{
						//Si volvemos a tentar dentro de 10 segundos
						Timer.schedule(task, 10);
					}
					else
					{
						DailySpinLastDateGO lastDate = new DailySpinLastDateGO();
						lastDate.lastSpinDate = currTime;
						saveCloudData(lastDate, userId, new CloudSaveDataListener() {
							
							@Override
							public void saveOk() 
							{
								// Only a confirmed cloud save clears the flag, so an app restart
								// before this point leaves the spin pending for the next call.
								prefs.putBoolean(DAILY_SPIN_PENDING, false);
								prefs.flush();
							}
							
							@Override
							public void saveError() 
							{
								//Si volvemos a tentar dentro de 10 segundos
								Timer.schedule(task, 10);
							}
						});
					}
				}
				
				@Override
				public void functionCallError() 
				{
					//Si volvemos a tentar dentro de 10 segundos
					Timer.schedule(task, 10);
				}
			});
		}
	}
	
	/**
	 * Adds to whatever money is already stacked, starting at 0 when the key is absent; for
	 * example, failed adds of 10 and 20 leave 30.
	 */
	private void addMoneyToStack(int money)
	{
		long currMoney = prefs.getLong(STACK_MONEY, 0);
		currMoney += money;
		prefs.putLong(STACK_MONEY, currMoney);
		prefs.flush();
	}
	
	private void addEnergyDrinksToStack(int energyDrinks)
	{
		int currEnergyDrinks = prefs.getInteger(STACK_ENERGY_DRINKS, 0);
		currEnergyDrinks += energyDrinks;
		prefs.putInteger(STACK_ENERGY_DRINKS, currEnergyDrinks);
		prefs.flush();
	}
	
	private void addIsotonicDrinksToStack(int isotonicDrinks)
	{
		int currIsotonicDrinks = prefs.getInteger(STACK_ISOTONIC_DRINKS, 0);
		currIsotonicDrinks += isotonicDrinks;
		prefs.putInteger(STACK_ISOTONIC_DRINKS, currIsotonicDrinks);
		prefs.flush();
	}
	
	/**
	 * Sends the whole pending money stack as one cloud add; for example, a stack of 30 becomes a
	 * single addMoney(30). With an empty stack, the listener gets saveOk at once.
	 */
	public void clearMoneyStack(final CloudSaveDataListener listener)
	{
		if( prefs.getLong(STACK_MONEY) != 0 )
		{
			long moneyStack = prefs.getLong(STACK_MONEY);
			cloudSaveInterface.addMoney(moneyStack, facebookManager.getFacebookId(), new CloudSaveDataListener() {
				
				@Override
				public void saveOk() 
				{
					// The stack is zeroed only after the cloud confirms, so a failure keeps the
					// full amount for the next try.
					prefs.putLong(STACK_MONEY, 0);
					prefs.flush();					
					listener.saveOk();
				}
				
				@Override
				public void saveError() 
				{
					listener.saveError();
				}
			});
		}
		else
		{
			listener.saveOk();
		}
	}
	
	/**
	 * Same flow as clearMoneyStack for the int energy-drink stack: send everything, and zero it
	 * only on success.
	 */
	public void clearEnergyDrinksStack(final CloudSaveDataListener listener)
	{
		if( prefs.getInteger(STACK_ENERGY_DRINKS) != 0 )
		{
			int energyDrinksStack = prefs.getInteger(STACK_ENERGY_DRINKS);
			cloudSaveInterface.addEnergyDrinks(energyDrinksStack, facebookManager.getFacebookId(), new CloudSaveDataListener() {
				
				@Override
				public void saveOk() 
				{
					prefs.putInteger(STACK_ENERGY_DRINKS, 0);
					prefs.flush();
					listener.saveOk();
				}
				
				@Override
				public void saveError() 
				{
					listener.saveError();
				}
			});
		}
		else
		{
			listener.saveOk();
		}
	}
	
	/**
	 * Same flow as clearMoneyStack for the isotonic-drink stack.
	 */
	public void clearIsotonicDrinksStack(final CloudSaveDataListener listener)
	{
		if( prefs.getInteger(STACK_ISOTONIC_DRINKS) != 0 )
		{
			int isotonicDrinksStack = prefs.getInteger(STACK_ISOTONIC_DRINKS);
			cloudSaveInterface.addIsotonicDrinks(isotonicDrinksStack, facebookManager.getFacebookId(), new CloudSaveDataListener() {
				
				@Override
				public void saveOk() 
				{
					prefs.putInteger(STACK_ISOTONIC_DRINKS, 0);
					prefs.flush();
					listener.saveOk();
				}
				
				@Override
				public void saveError() 
				{
					listener.saveError();
				}
			});
		}
		else
		{
			listener.saveOk();
		}
	}
	
	/**
	 * Returns 0 when no stack has been written, through the libGDX Preferences default.
	 */
	public long getMoneyStack()
	{
		return prefs.getLong(STACK_MONEY);
	}
	
	public int getEnergyDrinksStack()
	{
		return prefs.getInteger(STACK_ENERGY_DRINKS);
	}
	
	public int getIsotonicDrinksStack()
	{
		return prefs.getInteger(STACK_ISOTONIC_DRINKS);
	}
	
	/**
	 * Overwrites the local money with the given object and flushes; unlike addMoney, nothing goes
	 * to the cloud and nothing is stacked.
	 */
	public void setMoney(MoneyGO money)
	{
		prefs.putString(MONEY, json.prettyPrint(money));
		prefs.flush();
	}
	
	/**
	 * Local-only overwrite of the energy-drink entry, with no cloud push.
	 */
	public void setEnergyDrinks(EnergyDrinksGO energyDrinks)
	{
		prefs.putString( ENERGY_DRINKS, json.prettyPrint(energyDrinks) );
		prefs.flush();
	}
	
	/**
	 * Local-only overwrite of the isotonic-drink entry, with no cloud push.
	 */
	public void setIsotonicDrinks(IsotonicDrinksGO isotonicDrinks)
	{
		prefs.putString(ISOTONIC_DRINKS, json.prettyPrint(isotonicDrinks) );
		prefs.flush();
	}
	
	/**
	 * Records the current time as a watched free-money video and keeps only the newest three
	 * entries.
	 */
	public void freeMoneyVideoWatched()
	{
		TimesListGO times;
		if( prefs.contains(FREE_MONEY_TIMES_LIST) )
		{
			times = json.fromJson(TimesListGO.class, prefs.getString(FREE_MONEY_TIMES_LIST) );
		}
		else
		{
			times = new TimesListGO();
		}
		
		times.times.add(System.currentTimeMillis());
		
		//Nos aseguramos de que el listado tenga un máximo de 3
		while( times.times.size() > 3 )
		{
			// Removing index 0 drops the oldest time, because new times are appended; for example,
			// [t1,t2,t3] plus t4 becomes [t2,t3,t4].
			times.times.remove(0);
		}
		
		prefs.putString(FREE_MONEY_TIMES_LIST, json.prettyPrint(times));
		prefs.flush();
	}
	
	/**
	 * Same rolling list of the newest three timestamps as freeMoneyVideoWatched, kept under the
	 * free-energy key.
	 */
	public void freeEnergyVideoWatched()
	{
		TimesListGO times;
		if( prefs.contains(FREE_ENERGY_TIMES_LIST) )
		{
			times = json.fromJson(TimesListGO.class, prefs.getString(FREE_ENERGY_TIMES_LIST) );
		}
		else
		{
			times = new TimesListGO();
		}
		
		times.times.add(System.currentTimeMillis());
		
		//Nos aseguramos de que el listado tenga un máximo de 3
		while( times.times.size() > 3 )
		{
			times.times.remove(0);
		}
		
		prefs.putString(FREE_ENERGY_TIMES_LIST, json.prettyPrint(times));
		prefs.flush();
	}
	
	/**
	 * An absent key yields an empty, unstored list, so callers can read it before any video was
	 * watched.
	 */
	public TimesListGO getFreeMoneyTimes()
	{
		return ( !prefs.contains(FREE_MONEY_TIMES_LIST) ) ? new TimesListGO() : json.fromJson(TimesListGO.class, prefs.getString(FREE_MONEY_TIMES_LIST) );
	}
	
	public TimesListGO getFreeEnergyTimes()
	{
		return ( !prefs.contains(FREE_ENERGY_TIMES_LIST) ) ? new TimesListGO() : json.fromJson(TimesListGO.class, prefs.getString(FREE_ENERGY_TIMES_LIST) );
	}
	
	/**
	 * With no cloud interface, saveError fires synchronously, so callers such as
	 * sendDailySpinToCloud go straight to their retry path.
	 */
	public void saveCloudData(Object obj, String userId, CloudSaveDataListener listener)
	{
		if( cloudSaveInterface != null )
		{
			cloudSaveInterface.saveData(obj, userId, listener);
		}
		else
		{
			listener.saveError();
		}
	}
	
	/**
	 * The secondaryUserIds list is passed through unchanged; with no cloud interface, getError
	 * fires synchronously.
	 */
	public void getCloudData(String className, String userId, CloudGetDataListener listener, List<String> secondaryUserIds)
	{
		if( cloudSaveInterface != null )
		{
			cloudSaveInterface.getData(className, userId, listener, secondaryUserIds);
		}
		else
		{
			listener.getError();
		}
	}
	
	/**
	 * The first call stores the current time and returns it, so energy timing starts from the
	 * first query instead of from zero.
	 */
	public long getLastEnergyGivenTime()
	{
		if(!prefs.contains(LAST_ENERGY_GIVEN_TIME))
		{
			prefs.putLong(LAST_ENERGY_GIVEN_TIME, System.currentTimeMillis());
			prefs.flush();
		}
		return prefs.getLong(LAST_ENERGY_GIVEN_TIME);
	}
	
	public void setLastEnergyGivenTime(long value)
	{
		prefs.putLong(LAST_ENERGY_GIVEN_TIME, value);
		prefs.flush();
	}
	
	/**
	 * Resets progress in the game's in-memory objects, writes each category back with resetPending
	 * set, flushes once, and then starts a cloud sync of every category when logged in. Money,
	 * drinks, stacks, main characters, video times, the energy time and the daily-spin flag are
	 * not touched.
	 */
	public void resetGame()
	{
		game.saveData.selectedMainCharacter = 0;
		game.saveData.characterLevel = initialParameters.initLevel;
		game.saveData.totalExperience = 0;
		game.saveData.levelExperience = 0;
		// Uses the reset level as a direct index into levelConfig.levels, so initLevel must be a
		// valid index there.
		game.saveData.levelMaxExperience = levelConfig.levels.get(game.saveData.characterLevel).experience;
		game.saveData.lastMinigamePlayed = null;
		// resetPending is serialised with the object, so it stays set on disk for whatever code
		// reads it after the reset.
		game.saveData.resetPending = true;
		// The puts for each category are only committed by the single flush further down.
		prefs.putString(SAVE_DATA, json.prettyPrint(game.saveData));
		
		game.achievementsManager.achievementsSave.ballPurchased = false;
		game.achievementsManager.achievementsSave.beardPurchased = false;
		game.achievementsManager.achievementsSave.emblemPurchased = false;
		game.achievementsManager.achievementsSave.eyebrowsPurchased = false;
		game.achievementsManager.achievementsSave.eyesPurchased = false;
		game.achievementsManager.achievementsSave.hairPurchased = false;
		game.achievementsManager.achievementsSave.mouthPurchased = false;
		game.achievementsManager.achievementsSave.nosePurchased = false;
		game.achievementsManager.achievementsSave.shirtPurchased = false;
		game.achievementsManager.achievementsSave.shoesPurchased = false;
		game.achievementsManager.achievementsSave.shortPurchased = false;
		game.achievementsManager.achievementsSave.socksPurchased = false;
		game.achievementsManager.achievementsSave.tattooPurchased = false;
		for( int i=0; i<game.achievementsManager.achievementsSave.achievements.size(); i++ )
		{
			game.achievementsManager.achievementsSave.achievements.get(i).achievementUnlocked = false;
			game.achievementsManager.achievementsSave.achievements.get(i).currStep = 0;
		}
		game.achievementsManager.achievementsSave.resetPending = true;
		prefs.putString(ACHIEVEMENTS_DATA, json.prettyPrint(game.achievementsManager.achievementsSave) );
		
		// Each list keeps its length and every flag is set to false, so the padding done by
		// getPurchasedItems stays valid.
		for( int i=0; i<game.purchasedItems.ball.size(); i++ )
		{
			game.purchasedItems.ball.set(i, false);
		}
		for( int i=0; i<game.purchasedItems.beard.size(); i++ )
		{
			game.purchasedItems.beard.set(i, false);
		}
		for( int i=0; i<game.purchasedItems.emblem.size(); i++ )
		{
			game.purchasedItems.emblem.set(i, false);
		}
		for( int i=0; i<game.purchasedItems.eyebrows.size(); i++ )
		{
			game.purchasedItems.eyebrows.set(i, false);
		}
		for( int i=0; i<game.purchasedItems.eyes.size(); i++ )
		{
			game.purchasedItems.eyes.set(i, false);
		}
		for( int i=0; i<game.purchasedItems.hair.size(); i++ )
		{
			game.purchasedItems.hair.set(i, false);
		}
		for( int i=0; i<game.purchasedItems.mouth.size(); i++ )
		{
			game.purchasedItems.mouth.set(i, false);
		}
		for( int i=0; i<game.purchasedItems.nose.size(); i++ )
		{
			game.purchasedItems.nose.set(i, false);
		}
		for( int i=0; i<game.purchasedItems.number.size(); i++ )
		{
			game.purchasedItems.number.set(i, false);
		}
		for( int i=0; i<game.purchasedItems.shirt.size(); i++ )
		{
			game.purchasedItems.shirt.set(i, false);
		}
		for( int i=0; i<game.purchasedItems.shoes.size(); i++ )
		{
			game.purchasedItems.shoes.set(i, false);
		}
		for( int i=0; i<game.purchasedItems.shorts.size(); i++ )
		{
			game.purchasedItems.shorts.set(i, false);
		}
		for( int i=0; i<game.purchasedItems.socks.size(); i++ )
		{
			game.purchasedItems.socks.set(i, false);
		}
		for( int i=0; i<game.purchasedItems.tattoo.size(); i++ )
		{
			game.purchasedItems.tattoo.set(i, false);
		}
		game.purchasedItems.resetPending = true;
		prefs.putString(PURCHASED_ITEMS, json.prettyPrint(game.purchasedItems));
		
		// Each minigame's own reset is called on the in-memory object before the whole minigames
		// object is written back.
		game.minigamesData.whackAMoleSaveData.reset();
		game.minigamesData.runnerSaveData.reset();
		game.minigamesData.tapTheFaceSaveData.reset();
		game.minigamesData.dreamMagicGoalSaveData.reset();
		game.minigamesData.footballTacticsSaveData.reset();
		game.minigamesData.freeKickSaveData.reset();
		game.minigamesData.hooligansSaveData.reset();
		game.minigamesData.jumpPlatformsSaveData.reset();
		game.minigamesData.jumpStairsSaveData.reset();
		game.minigamesData.tapTheFaceSaveData.reset();
		game.minigamesData.morderBallSaveData.reset();
		game.minigamesData.resetPending = true;
		prefs.putString(MINIGAMES_SAVE_DATA, json.prettyPrint(game.minigamesData));
		
		// All six piece flags of every special character are cleared, so no character keeps any
		// piece.
		for(int i=0; i<game.specialCharacterPieces.specialCharacterPieces.size(); i++)
		{
			game.specialCharacterPieces.specialCharacterPieces.get(i).piece1Obtained = false;
			game.specialCharacterPieces.specialCharacterPieces.get(i).piece2Obtained = false;
			game.specialCharacterPieces.specialCharacterPieces.get(i).piece3Obtained = false;
			game.specialCharacterPieces.specialCharacterPieces.get(i).piece4Obtained = false;
			game.specialCharacterPieces.specialCharacterPieces.get(i).piece5Obtained = false;
			game.specialCharacterPieces.specialCharacterPieces.get(i).piece6Obtained = false;
		}
		game.specialCharacterPieces.resetPending = true;
		prefs.putString(SPECIAL_CHARACTER_PIECES_SAVE_DATA, json.prettyPrint(game.specialCharacterPieces));
		
		// One flush commits all five rewritten categories, so it must come after the last put
		// above.
		prefs.flush();
		// Runs after the flush so that the available pieces are rebuilt from the now empty
		// collection.
		game.specialPiecesManager.initAvailablePieces();
		
		// The sync calls run regardless of the synched flags, so the reset state is pushed even
		// for categories that were already synched.
		if( game.facebookManager.isLoggedIn() )
		{
			game.cloudSyncManager.syncSaveData();
			game.cloudSyncManager.syncPurchasedItems();
			game.cloudSyncManager.synchMinigames();
			game.cloudSyncManager.syncSpecialCharacters();
			game.cloudSyncManager.synchAchievements();
		}
	}
}
