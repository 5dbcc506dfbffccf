package com.symenia.games.footballsoccerstar.asset;

/**
 * One entry of a load list: the file location and the fully qualified class name of its type,
 * which AssetManager resolves with Class.forName.
 */
public class Asset {

	private String location;
	private String type;

	public Asset(String location, String type) {
		this.location = location;
		this.type = type;
	}

	public String getLocation() {
		return location;
	}
	public String getType() {
		return type;
	}
}
