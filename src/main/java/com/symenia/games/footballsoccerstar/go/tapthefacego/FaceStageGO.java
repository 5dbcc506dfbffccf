/*
 * Bean with private fields, getters and setters describing one stage: its number, a rows by cols
 * grid size, two movement flags and five float imitate values. Setters store values as given
 * without range checks, so rows or cols may be zero or negative. Boolean getters use the is prefix
 * followed by the full field name.
 */
package com.symenia.games.footballsoccerstar.go.tapthefacego;

public class FaceStageGO {
    private int stage;
    private int rows;
    private int cols;
    /**
     * Its getter is named isCanTranslate, so bean tools that strip the is prefix see a property
     * called canTranslate.
     */
    private boolean canTranslate;
    private boolean canRotate;
    /**
     * The five imitate fields are floats with no range enforced anywhere in this class.
     */
    private float imitateSkin;
    private float imitateHairStyle;
    private float imitateHairColor;
    private float imitateBeardStyle;
    private float imitateBeardColor;

    /**
     * Getters and setters appear in a different order from the fields, and each field is reached
     * only through its own pair.
     */
    public int getCols() {
        return cols;
    }

    public void setCols(int cols) {
        this.cols = cols;
    }

    public int getRows() {
        return rows;
    }

    public void setRows(int rows) {
        this.rows = rows;
    }

    public boolean isCanTranslate() {
        return canTranslate;
    }

    public void setCanTranslate(boolean canTranslate) {
        this.canTranslate = canTranslate;
    }

    public boolean isCanRotate() {
        return canRotate;
    }

    public void setCanRotate(boolean canRotate) {
        this.canRotate = canRotate;
    }

    public int getStage() {
        return stage;
    }

    public void setStage(int stage) {
        this.stage = stage;
    }

    public float getImitateHairColor() {
        return imitateHairColor;
    }

    public void setImitateHairColor(float imitateHairColor) {
        this.imitateHairColor = imitateHairColor;
    }

    public float getImitateHairStyle() {
        return imitateHairStyle;
    }

    public void setImitateHairStyle(float imitateHairStyle) {
        this.imitateHairStyle = imitateHairStyle;
    }

    public float getImitateSkin() {
        return imitateSkin;
    }

    public void setImitateSkin(float imitateSkin) {
        this.imitateSkin = imitateSkin;
    }

    public float getImitateBeardStyle() {
        return imitateBeardStyle;
    }

    public void setImitateBeardStyle(float imitateBeardStyle) {
        this.imitateBeardStyle = imitateBeardStyle;
    }

    public float getImitateBeardColor() {
        return imitateBeardColor;
    }

    public void setImitateBeardColor(float imitateBeardColor) {
        this.imitateBeardColor = imitateBeardColor;
    }
}
