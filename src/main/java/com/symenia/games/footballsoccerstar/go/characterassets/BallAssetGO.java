/*
 * Mutable bean for a ball drawn as three layers, each with an attachment name string and a libGDX
 * Color. Accessors store and return the Color references as given, so a caller that changes a
 * returned Color changes this asset too.
 */
package com.symenia.games.footballsoccerstar.go.characterassets;

import com.badlogic.gdx.graphics.Color;

public class BallAssetGO {

	private String layer1Attachment;
	private String layer2Attachment;
	private String layer3Attachment;
	
	/**
	 * Colors here are libGDX Color objects, unlike the ColorGO values used by the other asset
	 * types in this package.
	 */
	private Color layer1Color;
	private Color layer2Color;
	private Color layer3Color;
	
	public String getLayer1Attachment() {
		return layer1Attachment;
	}
	public void setLayer1Attachment(String layer1Attachment) {
		this.layer1Attachment = layer1Attachment;
	}
	public String getLayer2Attachment() {
		return layer2Attachment;
	}
	public void setLayer2Attachment(String layer2Attachment) {
		this.layer2Attachment = layer2Attachment;
	}
	public String getLayer3Attachment() {
		return layer3Attachment;
	}
	public void setLayer3Attachment(String layer3Attachment) {
		this.layer3Attachment = layer3Attachment;
	}
	public Color getLayer1Color() {
		return layer1Color;
	}
	public void setLayer1Color(Color layer1Color) {
		this.layer1Color = layer1Color;
	}
	public Color getLayer2Color() {
		return layer2Color;
	}
	public void setLayer2Color(Color layer2Color) {
		this.layer2Color = layer2Color;
	}
	public Color getLayer3Color() {
		return layer3Color;
	}
	public void setLayer3Color(Color layer3Color) {
		this.layer3Color = layer3Color;
	}
}
