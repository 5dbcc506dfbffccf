/*
 * Bean with private fields and matching getters and setters for a list of stages plus timing,
 * layout, speed and value bounds. No setter checks its input, so the list is kept by reference and
 * may be null. Floats default to 0 and the list to null until set.
 */
package com.symenia.games.footballsoccerstar.go.tapthefacego;

import java.util.List;

public class FaceDataGO {
    /**
     * Kept as the caller's list itself; edits made through getStages change this object's stages.
     */
    private List<FaceStageGO> stages;
    private float maxTime;
    private float experienceFactor;
    private float colSeparation;
    private float rowSeparation;
    private float moveSpeed;
    private float energyRecoveryTime;
    /**
     * Nothing here keeps this at or below maxBillValue, so a caller picking a value between them
     * has to handle min greater than max itself.
     */
    private int minBillValue;
    private int maxBillValue;

    public List<FaceStageGO> getStages() {
        return stages;
    }

    public void setStages(List<FaceStageGO> stages) {
        this.stages = stages;
    }

    public float getMaxTime() {
        return maxTime;
    }

    public void setMaxTime(float maxTime) {
        this.maxTime = maxTime;
    }

    public float getExperienceFactor() {
        return experienceFactor;
    }

    public void setExperienceFactor(float experienceFactor) {
        this.experienceFactor = experienceFactor;
    }

    public float getColSeparation() {
        return colSeparation;
    }

    public void setColSeparation(float colSeparation) {
        this.colSeparation = colSeparation;
    }

    public float getRowSeparation() {
        return rowSeparation;
    }

    public void setRowSeparation(float rowSeparation) {
        this.rowSeparation = rowSeparation;
    }

    public float getMoveSpeed() {
        return moveSpeed;
    }

    public void setMoveSpeed(float moveSpeed) {
        this.moveSpeed = moveSpeed;
    }

    public float getEnergyRecoveryTime() {
        return energyRecoveryTime;
    }

    public void setEnergyRecoveryTime(float energyRecoveryTime) {
        this.energyRecoveryTime = energyRecoveryTime;
    }

    public int getMinBillValue() {
        return minBillValue;
    }

    public void setMinBillValue(int minBillValue) {
        this.minBillValue = minBillValue;
    }

    public int getMaxBillValue() {
        return maxBillValue;
    }

    public void setMaxBillValue(int maxBillValue) {
        this.maxBillValue = maxBillValue;
    }
}
