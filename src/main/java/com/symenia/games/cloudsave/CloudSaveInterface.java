/*
 * Contract for per-user game data kept in cloud storage: counters are incremented, whole objects
 * saved and loaded back, and remote functions called. Every result arrives later through the
 * listener passed to the method.
 */
package com.symenia.games.cloudsave;

import java.util.List;
import java.util.Map;

public interface CloudSaveInterface {

	public abstract void callFunction(String functionName, Map<String, Object> parameters, CloudSaveFunctionCallListener listener);

	public abstract void addMoney(long money, String userId, CloudSaveDataListener listener);

	public abstract void addEnergyDrinks(int energyDrinks, String userId, CloudSaveDataListener listener);

	public abstract void addIsotonicDrinks(int isotonicDrinks, String userId, CloudSaveDataListener listener);

	public abstract void saveData(Object object, String userId, CloudSaveDataListener listener);

	/**
	 * className names the class to load, and secondaryUserIds lets the lookup also cover other
	 * users.
	 */
	public abstract void getData(String className, String userId, CloudGetDataListener listener, List<String> secondaryUserIds);

}
