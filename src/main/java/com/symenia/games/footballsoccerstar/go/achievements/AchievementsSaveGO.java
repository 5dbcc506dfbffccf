package com.symenia.games.footballsoccerstar.go.achievements;

import java.util.List;

public class AchievementsSaveGO {
	/**
	 * The list is null until assigned. Every purchase flag below starts false, so a new save has
	 * no set bought and no reset pending.
	 */
	public List<AchievementGO> achievements;
	
	//Store purchases of customizable sets
	public boolean hairPurchased;
	public boolean eyesPurchased;
	public boolean eyebrowsPurchased;
	public boolean nosePurchased;
	public boolean mouthPurchased;
	public boolean beardPurchased;
	public boolean socksPurchased;
	public boolean tattooPurchased;
	public boolean shoesPurchased;
	public boolean shortPurchased;
	public boolean shirtPurchased;
	public boolean emblemPurchased;
	public boolean ballPurchased;
	
	//A flag to notify items must be reset
	public boolean resetPending;
}
