/*
 * Holds string constants for Facebook request actions and item ids, plus fixed amounts: 1000 for
 * money and 1 for an energy drink.
 */
package com.symenia.games.footballsoccerstar.facebook;

public class FacebookItemParams {

	public static final String ACTION_GIVE = "give";
	public static final String ACTION_ASK = "ask";
	public static final String ACTION_ASK_RESPONSE = "ask_response";
	public static final String ID_MONEY = "money";
	public static final String ID_ENERGY_DRINK = "energy_drink";
	
	public static final int AMOUNT_MONEY = 1000;
	public static final int AMOUNT_ENERGY_DRINK = 1;
	
}
