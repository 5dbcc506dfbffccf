/*
 * Bean holding a region name plus its position and size, all as Strings, with a getter and setter
 * each. Values are stored as given with no parsing.
 */
package com.symenia.games.footballsoccerstar.go.tapthefacego;

public class FaceTextureRegionGO {
    private String regionName;
    /**
     * Position and size are Strings, not numbers; this class never parses or checks them, so
     * numeric use needs a conversion such as Integer.parseInt, which throws NumberFormatException
     * on null or non-numeric text.
     */
    private String regionPosX;
    private String regionPosY;
    private String regionWidth;
    private String regionHeight;

    public String getRegionName() {
        return regionName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public String getRegionPosX() {
        return regionPosX;
    }

    public void setRegionPosX(String regionPosX) {
        this.regionPosX = regionPosX;
    }

    public String getRegionPosY() {
        return regionPosY;
    }

    public void setRegionPosY(String regionPosY) {
        this.regionPosY = regionPosY;
    }

    public String getRegionWidth() {
        return regionWidth;
    }

    public void setRegionWidth(String regionWidth) {
        this.regionWidth = regionWidth;
    }

    public String getRegionHeight() {
        return regionHeight;
    }

    public void setRegionHeight(String regionHeight) {
        this.regionHeight = regionHeight;
    }
}
