/*
 * Stores per-user game values as rows of one Parse class, each row holding a user id, the fully
 * qualified name of the stored Java class and a JSON value, and turns those rows back into objects
 * of that class. init() must run first, because it builds the libGDX Json serializer used in both
 * directions and loads starting amounts from a bundled file. The save, increment and load methods
 * first look in an in-memory map of rows keyed by class name plus "_" plus user id. On a miss they
 * query the server, the save paths create the row when none exists, and the found or created row
 * is then cached. All server work runs in the background, and outcomes reach the caller only
 * through the listener passed in.
 */
package com.symenia.games.cloudsave;

import android.app.Activity;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;
import com.symenia.games.footballsoccerstar.go.savedata.EnergyDrinksGO;
import com.symenia.games.footballsoccerstar.go.savedata.InitialParametersGO;
import com.symenia.games.footballsoccerstar.go.savedata.IsotonicDrinksGO;
import com.symenia.games.footballsoccerstar.go.savedata.MoneyGO;
import com.parse.FindCallback;
import com.parse.FunctionCallback;
import com.parse.GetCallback;
import com.parse.ParseCloud;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.SaveCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ParseCloudSaveManager implements CloudSaveInterface{
	
	/**
	 * Every row this class reads or writes lives in this single Parse class, and the three names
	 * below are its columns.
	 */
	private static final String PARSE_OBJECT_CLASS_NAME = "SaveObject";
	private static final String PARSE_OBJECT_CLASS_FIELD_NAME = "classId";
	private static final String PARSE_OBJECT_VALUE_FIELD_NAME = "value";
	private static final String PARSE_OBJECT_USER_ID_FIELD_NAME = "userId";
	
	/**
	 * Keys inside the stored JSON value that the add methods increment; they must match the field
	 * names the serializer writes for MoneyGO, EnergyDrinksGO and IsotonicDrinksGO.
	 */
	private static final String MONEY = "money";
	private static final String ENERGY_DRINKS = "energyDrinks";
	private static final String ISOTONIC_DRINKS = "isotonicDrinks";
	
	private Json json;
	
	/**
	 * Rows keyed by class name + "_" + user id, filled by lookups and creations and read by every
	 * data method, including from inside background callbacks; nothing here ever removes an entry.
	 */
	private Map<String, ParseObject> parseObjectsMap;
	
	/**
	 * Starting amounts, added to the first increment when a user has no row yet.
	 */
	private InitialParametersGO initialParameters;

	/**
	 * Does no setup and does not use the activity; the serializer, cache and starting amounts stay
	 * null until init() runs.
	 */
	public ParseCloudSaveManager(Activity activity){
	}
	
	public void init(){
		json = new Json();
		// JSON output makes prettyPrint produce standard JSON, which the org.json JSONObject
		// constructor in the save paths can parse.
		json.setOutputType(JsonWriter.OutputType.json);
		parseObjectsMap = new HashMap<String, ParseObject>();
		initialParameters = json.fromJson(InitialParametersGO.class, Gdx.files.internal("data/initialparameters.json"));
	}
	
	/**
	 * Adds money to the user's stored total and saves the row; a negative amount subtracts. A
	 * cached row is updated directly. A row found on the server is cached and then updated. With
	 * no row at all, a new one is created holding money plus the starting currency. Example:
	 * stored 200, addMoney(50) saves 250.
	 */
	@Override
	public void addMoney(final long money, final String userId, final CloudSaveDataListener listener) {
		final String mapKey = MoneyGO.class.getName() + "_" + userId;
		if (parseObjectsMap.containsKey(mapKey)){
			
			ParseObject obj = parseObjectsMap.get(mapKey);
			JSONObject jsonObject = obj.getJSONObject(PARSE_OBJECT_VALUE_FIELD_NAME);
			try {
				// A missing or non-numeric money key throws JSONException, which reports saveError
				// without saving anything.
				long currMoney = jsonObject.getLong(MONEY);
				currMoney += money;
				jsonObject.put(MONEY, currMoney);
				obj.put(PARSE_OBJECT_VALUE_FIELD_NAME, jsonObject);
				parseObjectsMap.get(mapKey).put(PARSE_OBJECT_VALUE_FIELD_NAME, jsonObject);
				// The listener hears only the outcome of this background save.
				parseObjectsMap.get(mapKey).saveInBackground(new SaveCallback() {
					
					@Override
					public void done(ParseException exception) {
						if (exception == null){
							listener.saveOk();
						}else{
							System.out.println("ParseCloudManager.addMoney: ERROR SAVING DATA: " + exception.getLocalizedMessage());
							listener.saveError();
						}
						
					}
				});
			} catch (JSONException e) {
				e.printStackTrace();
				listener.saveError();
			}
			
		}else{
			// Cache miss: ask the server for the first row matching this user and the MoneyGO
			// class name.
			ParseQuery<ParseObject> query = ParseQuery.getQuery(PARSE_OBJECT_CLASS_NAME);
			query.whereEqualTo(PARSE_OBJECT_USER_ID_FIELD_NAME, userId);
			query.whereEqualTo(PARSE_OBJECT_CLASS_FIELD_NAME, MoneyGO.class.getName());
			query.getFirstInBackground(new GetCallback<ParseObject>() {
				
				@Override
				public void done(ParseObject object, ParseException exception) {
					if (exception == null){
						// Another call may have cached this key while the query ran; using that
						// object keeps both increments on the same row instance.
						if (parseObjectsMap.containsKey(mapKey)){
							object = parseObjectsMap.get(mapKey);
						}
						JSONObject jsonObject = object.getJSONObject(PARSE_OBJECT_VALUE_FIELD_NAME);
						try {
							long currMoney = jsonObject.getLong(MONEY);
							currMoney += money;
							jsonObject.put(MONEY, currMoney);
							// Caching here sends the next call for this user down the fast path
							// above.
							parseObjectsMap.put(mapKey, object);
							parseObjectsMap.get(mapKey).put(PARSE_OBJECT_VALUE_FIELD_NAME, jsonObject);
							parseObjectsMap.get(mapKey).saveInBackground(new SaveCallback() {
								
								@Override
								public void done(ParseException exception) {
									if (exception == null){
										listener.saveOk();
									}else{
										System.out.println("ParseCloudSaveManager.addMoney: ERROR SAVING DATA: " + exception.getLocalizedMessage());
										listener.saveError();
									}
									
								}
							});
						} catch (JSONException e) {
							e.printStackTrace();
							listener.saveError();
						}
					
					}else if (exception.getCode() != ParseException.OBJECT_NOT_FOUND){
						// Any failure other than a missing row stops here with saveError, and no
						// row is created.
						System.out.println("ParseCloudSaveManager.addMoney: ERROR GETTING DATA: " + exception.getLocalizedMessage());
						listener.saveError();
					}else{
						// no saved object yet: create one starting from the initial currency
						MoneyGO moneyGO = new MoneyGO();
						// The first increment for a new user also seeds the starting currency:
						// with initCurrency 100 and money 50 the new row stores 150.
						moneyGO.money = money + initialParameters.initCurrency;
						JSONObject jsonObject = null;
						try {
							// Serialized the same way saveData does, so this row's value has the
							// same shape as one written by saveData for a MoneyGO.
							jsonObject = new JSONObject(json.prettyPrint(moneyGO));
						} catch (JSONException e) {
							e.printStackTrace();
							listener.saveError();
						}
						ParseObject parseObject = new ParseObject(PARSE_OBJECT_CLASS_NAME);
						parseObject.put(PARSE_OBJECT_USER_ID_FIELD_NAME, userId);
						parseObject.put(PARSE_OBJECT_CLASS_FIELD_NAME, MoneyGO.class.getName());
						parseObject.put(PARSE_OBJECT_VALUE_FIELD_NAME, jsonObject);
						parseObject.saveInBackground(new SaveCallback() {
							
							@Override
							public void done(ParseException exception) {
								if (exception == null){
									// The new row is not cached directly; a fresh query for it
									// fills the cache when it returns.
									ParseQuery<ParseObject> query = ParseQuery.getQuery(PARSE_OBJECT_CLASS_NAME);
									query.whereEqualTo(PARSE_OBJECT_USER_ID_FIELD_NAME, userId);
									query.whereEqualTo(PARSE_OBJECT_CLASS_FIELD_NAME, MoneyGO.class.getName());
									query.getFirstInBackground(new GetCallback<ParseObject>() {
										
										@Override
										public void done(ParseObject object, ParseException exception) {
											if (exception == null){
												parseObjectsMap.put(mapKey, object);
											}
										}
									});
									// This is reported without waiting for that query, so the
									// cache may still lack the key when the listener runs, and a
									// quick follow-up call takes the server-query path again.
									listener.saveOk();
								}else{
									System.out.println("ParseCloudSaveManager.addMoney: ERROR SAVING DATA: " + exception.getLocalizedMessage());
									listener.saveError();
								}
							}
						});
					}
				}
			});
			
		}
	}
	
	/**
	 * Stores the whole serialized object as the value of the user's row for its runtime class,
	 * replacing what was there rather than merging fields as the add methods do. Because the key
	 * uses data.getClass().getName(), saving a MoneyGO here shares the row and cache entry used by
	 * addMoney.
	 */
	@Override
	public void saveData(final Object data, final String userId, final CloudSaveDataListener listener) {
		
		JSONObject jsonObject;
		try {
			// Any serialization or parse failure reports saveError and returns before the cache or
			// server is touched.
			jsonObject = new JSONObject(json.prettyPrint(data));
		} catch (Exception e) {
			e.printStackTrace();
			listener.saveError();
			return;
		}

		// The runtime class is used, so each concrete class gets its own row per user.
		final String mapKey = data.getClass().getName() + "_" + userId;
		if (parseObjectsMap.containsKey(mapKey)){
			
			// Fast path: the cached row's value is overwritten and saved with no server read
			// first.
			parseObjectsMap.get(mapKey).put(PARSE_OBJECT_VALUE_FIELD_NAME, jsonObject);
			parseObjectsMap.get(mapKey).saveInBackground(new SaveCallback() {
				
				@Override
				public void done(ParseException exception) {
					if (exception == null){
						listener.saveOk();
					}else{
						System.out.println("ParseCloudSaveManager.saveData: ERROR SAVING DATA: " + exception.getLocalizedMessage());
						listener.saveError();
					}
					
				}
			});
			
		}else{
		
			ParseQuery<ParseObject> query = ParseQuery.getQuery(PARSE_OBJECT_CLASS_NAME);
			query.whereEqualTo(PARSE_OBJECT_USER_ID_FIELD_NAME, userId);
			query.whereEqualTo(PARSE_OBJECT_CLASS_FIELD_NAME, data.getClass().getName());
			query.getFirstInBackground(new GetCallback<ParseObject>() {
				
				@Override
				public void done(ParseObject object, ParseException exception) {
					
					if (exception == null){
						// The row exists on the server: cache it, then overwrite its value with
						// the new data.
						parseObjectsMap.put(mapKey, object);
						parseObjectsMap.get(mapKey).put(PARSE_OBJECT_VALUE_FIELD_NAME, jsonObject);
						parseObjectsMap.get(mapKey).saveInBackground(new SaveCallback() {
							
							@Override
							public void done(ParseException exception) {
								if (exception == null){
									listener.saveOk();
								}else{
									System.out.println("ParseCloudSaveManager.saveData: ERROR SAVING DATA: " + exception.getLocalizedMessage());
									listener.saveError();
								}
								
							}
						});
						
					}else if (exception.getCode() != ParseException.OBJECT_NOT_FOUND){
						System.out.println("ParseCloudSaveManager.saveData: ERROR GETTING DATA: " + exception.getLocalizedMessage());
						// A failed lookup other than a missing row creates nothing.
						listener.saveError();
					}else{
						// No row yet: create one keyed by user id and runtime class name that
						// holds the serialized data.
						ParseObject parseObject = new ParseObject(PARSE_OBJECT_CLASS_NAME);
						parseObject.put(PARSE_OBJECT_USER_ID_FIELD_NAME, userId);
						parseObject.put(PARSE_OBJECT_CLASS_FIELD_NAME, data.getClass().getName());
						parseObject.put(PARSE_OBJECT_VALUE_FIELD_NAME, jsonObject);
						parseObject.saveInBackground(new SaveCallback() {
							
							@Override
							public void done(ParseException exception) {
								if (exception == null){
									// As in addMoney, the cache is filled by a follow-up query,
									// and saveOk below does not wait for it.
									ParseQuery<ParseObject> query = ParseQuery.getQuery(PARSE_OBJECT_CLASS_NAME);
									query.whereEqualTo(PARSE_OBJECT_USER_ID_FIELD_NAME, userId);
									query.whereEqualTo(PARSE_OBJECT_CLASS_FIELD_NAME, data.getClass().getName());
									query.getFirstInBackground(new GetCallback<ParseObject>() {
										
										@Override
										public void done(ParseObject object, ParseException exception) {
											if (exception == null){
												parseObjectsMap.put(mapKey, object);
											}
										}
									});
									listener.saveOk();
								}else{
									System.out.println("ParseCloudSaveManager.saveData: ERROR SAVING DATA: " + exception.getLocalizedMessage());
									listener.saveError();
								}
							}
						});
					}
				}
			});
			
		}
	}

	/**
	 * Loads the stored value for className and userId and passes getOk an instance of that class,
	 * or null when no row exists. className must be a fully qualified name that Class.forName
	 * resolves and that matches the classId the save methods wrote. On a cache miss with a
	 * non-empty secondaryUserIds, getOk instead receives a List with one decoded object per
	 * matching row across all the ids.
	 */
	@Override
	public void getData(final String className, final String userId, final CloudGetDataListener listener, List<String> secondaryUserIds) {
		final String mapKey = className + "_" + userId;
		if (parseObjectsMap.containsKey(mapKey)){
			// Cached row: it is refreshed from the server before decoding, and secondaryUserIds is
			// ignored on this path.
			parseObjectsMap.get(mapKey).fetchInBackground(new GetCallback<ParseObject>() {
				
				@Override
				public void done(ParseObject object, ParseException exception) {
					if (exception == null){
						parseObjectsMap.put(mapKey, object);
						try {
							// The org.json value is turned back into text, and libGDX Json builds
							// an instance of className from it.
							Object obj = json.fromJson(Class.forName(className), object.getJSONObject(PARSE_OBJECT_VALUE_FIELD_NAME).toString());
							listener.getOk(obj);
						} catch (ClassNotFoundException e) {
							e.printStackTrace();
							System.out.println("ParseCloudSaveManager.getData: ERROR GETTING DATA: " + e.getLocalizedMessage());
							listener.getError();
						}
					}else{
						// fetch failed: fall back to the cached object
						try {
							// This decodes whatever the cached row held before the failed refresh.
							Object obj = json.fromJson(Class.forName(className), parseObjectsMap.get(mapKey).getJSONObject(PARSE_OBJECT_VALUE_FIELD_NAME).toString());
							listener.getOk(obj);
						} catch (ClassNotFoundException e) {
							e.printStackTrace();
							System.out.println("ParseCloudSaveManager.getData: ERROR GETTING DATA: " + e.getLocalizedMessage());
							listener.getError();
						}
					}
				}
			});
		}else{
			// Cache miss: query for the primary user's row.
			ParseQuery<ParseObject> query = ParseQuery.getQuery(PARSE_OBJECT_CLASS_NAME);
			query.whereEqualTo(PARSE_OBJECT_USER_ID_FIELD_NAME, userId);
			query.whereEqualTo(PARSE_OBJECT_CLASS_FIELD_NAME, className);
			
			// Secondary ids turn the lookup into one OR query over the primary user and each
			// secondary user.
			if (secondaryUserIds != null && secondaryUserIds.size() != 0){
				List<ParseQuery<ParseObject>> querys = new ArrayList<ParseQuery<ParseObject>>();
				for (int i = 0 ; i < secondaryUserIds.size() ; i++){
					ParseQuery<ParseObject> query2 = ParseQuery.getQuery(PARSE_OBJECT_CLASS_NAME);
					query2.whereEqualTo(PARSE_OBJECT_USER_ID_FIELD_NAME, secondaryUserIds.get(i));
					query2.whereEqualTo(PARSE_OBJECT_CLASS_FIELD_NAME, className);
					query2.setLimit(-1);
					querys.add(query2);
				}
				query.setLimit(-1);
				querys.add(query);
				// The primary user's query is added last to the combined query.
				ParseQuery<ParseObject> newQuery = ParseQuery.or(querys);
				newQuery.findInBackground(new FindCallback<ParseObject>() {
					
					@Override
					public void done(List<ParseObject> objects, ParseException exception) {
						if (exception != null){
							listener.getError();
						}else{
							try {
								List<Object> objList = new ArrayList<Object>();
								// Each returned row becomes one decoded element, and a user with
								// no row contributes no element; rows found here are never cached.
								for (int i = 0 ; i < objects.size() ; i++){
									Object obj = json.fromJson(Class.forName(className), objects.get(i).getJSONObject(PARSE_OBJECT_VALUE_FIELD_NAME).toString());
									objList.add(obj);
								}
								listener.getOk(objList);
							} catch (ClassNotFoundException e) {
								e.printStackTrace();
								System.out.println("ParseCloudSaveManager.getData: ERROR GETTING DATA: " + e.getLocalizedMessage());
								listener.getError();
							}
						}
						
					}
				});
			}else{
				// Single-user lookup: success decodes and caches the row, while a missing row
				// means no saved data rather than an error.
				query.getFirstInBackground(new GetCallback<ParseObject>() {
					
					@Override
					public void done(ParseObject object, ParseException exception) {
						if (exception == null){
							// A null row without an error is reported the same way as a missing
							// row.
							if (object == null){
								listener.getOk(null);
							}else{
								try {
									Object obj = json.fromJson(Class.forName(className), object.getJSONObject(PARSE_OBJECT_VALUE_FIELD_NAME).toString());
									// The row is cached only after decoding succeeds, so a bad
									// className leaves the cache unchanged.
									parseObjectsMap.put(mapKey, object);
									listener.getOk(obj);
								} catch (ClassNotFoundException e) {
									e.printStackTrace();
									System.out.println("ParseCloudSaveManager.getData: ERROR GETTING DATA: " + e.getLocalizedMessage());
									listener.getError();
								}
							}
						}else{
							// 101: no matching object found
							if (exception.getCode() == 101){
								listener.getOk(null);
							}else{
								System.out.println("ParseCloudSaveManager.getData: ERROR GETTING DATA: " + exception.getLocalizedMessage());
								listener.getError();
							}
						}
						
					}
				});
			}
			
		}
	}

	/**
	 * Runs the named Parse Cloud function with the given parameters and passes its raw result to
	 * functionCallOk, or reports functionCallError on any error. The row cache is not touched.
	 */
	@Override
	public void callFunction(String functionName, Map<String, Object> parameters, final CloudSaveFunctionCallListener listener) {
		ParseCloud.callFunctionInBackground(functionName, parameters, new FunctionCallback<Object>() {
		   
			public void done(Object result, ParseException exception) {
		      if (exception != null){
		    	  System.out.println("ParseCloudSaveManager.callFunction: ERROR CALLING CLOUD FUNCTION: " + exception.getLocalizedMessage());
		    	  listener.functionCallError();
		      }else{
		    	  listener.functionCallOk(result);
		      }
		   }
	   });
	}

	/**
	 * Follows the same three paths as addMoney, but on the EnergyDrinksGO row and its energy-drink
	 * key. The int argument is added to the stored total, which is read and written back as a
	 * long.
	 */
	@Override
	public void addEnergyDrinks(final int energyDrinks, final String userId, final CloudSaveDataListener listener) {
		final String mapKey = EnergyDrinksGO.class.getName() + "_" + userId;
		if (parseObjectsMap.containsKey(mapKey)){
			
			ParseObject obj = parseObjectsMap.get(mapKey);
			JSONObject jsonObject = obj.getJSONObject(PARSE_OBJECT_VALUE_FIELD_NAME);
			try {
				// A missing or non-numeric key reports saveError without saving.
				long currEnergyDrinks = jsonObject.getLong(ENERGY_DRINKS);
				currEnergyDrinks += energyDrinks;
				jsonObject.put(ENERGY_DRINKS, currEnergyDrinks);
				obj.put(PARSE_OBJECT_VALUE_FIELD_NAME, jsonObject);
				parseObjectsMap.get(mapKey).put(PARSE_OBJECT_VALUE_FIELD_NAME, jsonObject);
				parseObjectsMap.get(mapKey).saveInBackground(new SaveCallback() {
					
					@Override
					public void done(ParseException exception) {
						if (exception == null){
							listener.saveOk();
						}else{
							System.out.println("ParseCloudManager.addEnergyDrinks: ERROR SAVING DATA: " + exception.getLocalizedMessage());
							listener.saveError();
						}
						
					}
				});
			} catch (JSONException e) {
				e.printStackTrace();
				listener.saveError();
			}
			
		}else{
			ParseQuery<ParseObject> query = ParseQuery.getQuery(PARSE_OBJECT_CLASS_NAME);
			query.whereEqualTo(PARSE_OBJECT_USER_ID_FIELD_NAME, userId);
			query.whereEqualTo(PARSE_OBJECT_CLASS_FIELD_NAME, EnergyDrinksGO.class.getName());
			query.getFirstInBackground(new GetCallback<ParseObject>() {
				
				@Override
				public void done(ParseObject object, ParseException exception) {
					if (exception == null){
						// A row that another call cached during the query takes precedence, as in
						// addMoney.
						if (parseObjectsMap.containsKey(mapKey)){
							object = parseObjectsMap.get(mapKey);
						}
						JSONObject jsonObject = object.getJSONObject(PARSE_OBJECT_VALUE_FIELD_NAME);
						try {
							long currEnergyDrinks = jsonObject.getLong(ENERGY_DRINKS);
							currEnergyDrinks += energyDrinks;
							jsonObject.put(ENERGY_DRINKS, currEnergyDrinks);
							parseObjectsMap.put(mapKey, object);
							parseObjectsMap.get(mapKey).put(PARSE_OBJECT_VALUE_FIELD_NAME, jsonObject);
							parseObjectsMap.get(mapKey).saveInBackground(new SaveCallback() {
								
								@Override
								public void done(ParseException exception) {
									if (exception == null){
										listener.saveOk();
									}else{
										System.out.println("ParseCloudSaveManager.addEnergyDrinks: ERROR SAVING DATA: " + exception.getLocalizedMessage());
										listener.saveError();
									}
									
								}
							});
						} catch (JSONException e) {
							e.printStackTrace();
							listener.saveError();
						}
					
					}else if (exception.getCode() != ParseException.OBJECT_NOT_FOUND){
						// Any failure other than a missing row stops with saveError.
						System.out.println("ParseCloudSaveManager.addEnergyDrinks: ERROR GETTING DATA: " + exception.getLocalizedMessage());
						listener.saveError();
					}else{
						EnergyDrinksGO energyDrinksGO = new EnergyDrinksGO();
						// New user: with initEnergyDrinks 3 and energyDrinks 2 the new row starts
						// at 5.
						energyDrinksGO.energyDrinks = energyDrinks + initialParameters.initEnergyDrinks;
						JSONObject jsonObject = null;
						try {
							jsonObject = new JSONObject(json.prettyPrint(energyDrinksGO));
						} catch (JSONException e) {
							e.printStackTrace();
							listener.saveError();
						}
						ParseObject parseObject = new ParseObject(PARSE_OBJECT_CLASS_NAME);
						parseObject.put(PARSE_OBJECT_USER_ID_FIELD_NAME, userId);
						parseObject.put(PARSE_OBJECT_CLASS_FIELD_NAME, EnergyDrinksGO.class.getName());
						parseObject.put(PARSE_OBJECT_VALUE_FIELD_NAME, jsonObject);
						parseObject.saveInBackground(new SaveCallback() {
							
							@Override
							public void done(ParseException exception) {
								if (exception == null){
									ParseQuery<ParseObject> query = ParseQuery.getQuery(PARSE_OBJECT_CLASS_NAME);
									query.whereEqualTo(PARSE_OBJECT_USER_ID_FIELD_NAME, userId);
									query.whereEqualTo(PARSE_OBJECT_CLASS_FIELD_NAME, EnergyDrinksGO.class.getName());
									query.getFirstInBackground(new GetCallback<ParseObject>() {
										
										@Override
										public void done(ParseObject object, ParseException exception) {
											if (exception == null){
												parseObjectsMap.put(mapKey, object);
											}
										}
									});
									// This is reported before the follow-up query has cached the
									// new row.
									listener.saveOk();
								}else{
									System.out.println("ParseCloudSaveManager.addEnergyDrinks: ERROR SAVING DATA: " + exception.getLocalizedMessage());
									listener.saveError();
								}
							}
						});
					}
				}
			});
			
		}
	}

	/**
	 * Follows the same three paths as addMoney, but on the IsotonicDrinksGO row and its
	 * isotonic-drink key, adding the int argument to the stored long total.
	 */
	@Override
	public void addIsotonicDrinks(final int isotonicDrinks, final String userId, final CloudSaveDataListener listener) {
		final String mapKey = IsotonicDrinksGO.class.getName() + "_" + userId;
		if (parseObjectsMap.containsKey(mapKey)){
			
			ParseObject obj = parseObjectsMap.get(mapKey);
			JSONObject jsonObject = obj.getJSONObject(PARSE_OBJECT_VALUE_FIELD_NAME);
			try {
				// A missing or non-numeric key reports saveError without saving.
				long currIsotonicDrinks = jsonObject.getLong(ISOTONIC_DRINKS);
				currIsotonicDrinks += isotonicDrinks;
				jsonObject.put(ISOTONIC_DRINKS, currIsotonicDrinks);
				obj.put(PARSE_OBJECT_VALUE_FIELD_NAME, jsonObject);
				parseObjectsMap.get(mapKey).put(PARSE_OBJECT_VALUE_FIELD_NAME, jsonObject);
				parseObjectsMap.get(mapKey).saveInBackground(new SaveCallback() {
					
					@Override
					public void done(ParseException exception) {
						if (exception == null){
							listener.saveOk();
						}else{
							System.out.println("ParseCloudManager.addIsotonicDrinks: ERROR SAVING DATA: " + exception.getLocalizedMessage());
							listener.saveError();
						}
						
					}
				});
			} catch (JSONException e) {
				e.printStackTrace();
				listener.saveError();
			}
			
		}else{
			ParseQuery<ParseObject> query = ParseQuery.getQuery(PARSE_OBJECT_CLASS_NAME);
			query.whereEqualTo(PARSE_OBJECT_USER_ID_FIELD_NAME, userId);
			query.whereEqualTo(PARSE_OBJECT_CLASS_FIELD_NAME, IsotonicDrinksGO.class.getName());
			query.getFirstInBackground(new GetCallback<ParseObject>() {
				
				@Override
				public void done(ParseObject object, ParseException exception) {
					if (exception == null){
						// A row that another call cached during the query takes precedence.
						if (parseObjectsMap.containsKey(mapKey)){
							object = parseObjectsMap.get(mapKey);
						}
						JSONObject jsonObject = object.getJSONObject(PARSE_OBJECT_VALUE_FIELD_NAME);
						try {
							long currIsotonicDrinks = jsonObject.getLong(ISOTONIC_DRINKS);
							currIsotonicDrinks += isotonicDrinks;
							jsonObject.put(ISOTONIC_DRINKS, currIsotonicDrinks);
							parseObjectsMap.put(mapKey, object);
							parseObjectsMap.get(mapKey).put(PARSE_OBJECT_VALUE_FIELD_NAME, jsonObject);
							parseObjectsMap.get(mapKey).saveInBackground(new SaveCallback() {
								
								@Override
								public void done(ParseException exception) {
									if (exception == null){
										listener.saveOk();
									}else{
										System.out.println("ParseCloudSaveManager.addIsotonicDrinks: ERROR SAVING DATA: " + exception.getLocalizedMessage());
										listener.saveError();
									}
									
								}
							});
						} catch (JSONException e) {
							e.printStackTrace();
							listener.saveError();
						}
					
					}else if (exception.getCode() != ParseException.OBJECT_NOT_FOUND){
						// Any failure other than a missing row stops with saveError.
						System.out.println("ParseCloudSaveManager.addIsotonicDrinks: ERROR GETTING DATA: " + exception.getLocalizedMessage());
						listener.saveError();
					}else{
						IsotonicDrinksGO isotonicDrinksGO = new IsotonicDrinksGO();
						// New user: with initIsotonicDrinks 4 and isotonicDrinks 1 the new row
						// starts at 5.
						isotonicDrinksGO.isotonicDrinks = isotonicDrinks + initialParameters.initIsotonicDrinks;
						JSONObject jsonObject = null;
						try {
							jsonObject = new JSONObject(json.prettyPrint(isotonicDrinksGO));
						} catch (JSONException e) {
							e.printStackTrace();
							listener.saveError();
						}
						ParseObject parseObject = new ParseObject(PARSE_OBJECT_CLASS_NAME);
						parseObject.put(PARSE_OBJECT_USER_ID_FIELD_NAME, userId);
						parseObject.put(PARSE_OBJECT_CLASS_FIELD_NAME, IsotonicDrinksGO.class.getName());
						parseObject.put(PARSE_OBJECT_VALUE_FIELD_NAME, jsonObject);
						parseObject.saveInBackground(new SaveCallback() {
							
							@Override
							public void done(ParseException exception) {
								if (exception == null){
									ParseQuery<ParseObject> query = ParseQuery.getQuery(PARSE_OBJECT_CLASS_NAME);
									query.whereEqualTo(PARSE_OBJECT_USER_ID_FIELD_NAME, userId);
									query.whereEqualTo(PARSE_OBJECT_CLASS_FIELD_NAME, IsotonicDrinksGO.class.getName());
									query.getFirstInBackground(new GetCallback<ParseObject>() {
										
										@Override
										public void done(ParseObject object, ParseException exception) {
											if (exception == null){
												parseObjectsMap.put(mapKey, object);
											}
										}
									});
									// This is reported before the follow-up query has cached the
									// new row.
									listener.saveOk();
								}else{
									System.out.println("ParseCloudSaveManager.addIsotonicDrinks: ERROR SAVING DATA: " + exception.getLocalizedMessage());
									listener.saveError();
								}
							}
						});
					}
				}
			});
			
		}
	}

}
