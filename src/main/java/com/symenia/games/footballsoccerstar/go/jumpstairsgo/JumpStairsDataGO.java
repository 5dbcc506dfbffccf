/*
 * Holds the tuning values for the stair-jumping minigame as private fields behind plain getters
 * and setters, with no validation or derived values. Number fields stay 0 and list fields stay
 * null until set. Of these values, the shown code reads only getJumpTime, which the stairs
 * CharacterGO uses as the divisor of its jump time scale.
 */
package com.symenia.games.footballsoccerstar.go.jumpstairsgo;

import java.util.List;

public class JumpStairsDataGO {

    /**
     * Seconds one jump should last; CharacterGO divides the jump animation's duration by it, so it
     * must be positive.
     */
    private float jumpTime;
    private float jumpSpeed;
    private float fallingTime;
    private float movingBackTime;
    private float stairBillProbability;
    private float holeBillProbability;
    /**
     * Null until set; the getter and setter share the same list object instead of copying it.
     */
    private List<Integer> waterBottleIntervals;
    private int hurdleColorIntervals;
    private float maxTime;
    private float energyRecoveryTime;
    private int minBillValue;
    private int maxBillValue;
    private float additionalEnergyRecoveryTime;
    private float experienceFactor;
    private float specialPieceApparitionChance;
    /**
     * Min and max step fields are set separately, and nothing checks that min is not above max.
     */
    private int specialPieceApparitionMinStep;
    private int specialPieceApparitionMaxStep;
    /**
     * Nested lists of strings, null until set; the list is stored and returned by reference.
     */
    private List<List<String>> stairsSequences;
    
    /**
     * Returns the stored list itself, so changes the caller makes to it show up here.
     */
    public List<List<String>> getStairsSequences() {
        return stairsSequences;
    }
    /**
     * Keeps the caller's list reference, so later edits to that list change this object's data
     * too.
     */
    public void setStairsSequences(List<List<String>> stairsSequences) {
        this.stairsSequences = stairsSequences;
    }
    /**
     * Read by the stairs CharacterGO constructor to derive its jump time scale.
     */
    public float getJumpTime() {
        return jumpTime;
    }
    public void setJumpTime(float jumpTime) {
        this.jumpTime = jumpTime;
    }
    public float getJumpSpeed() {
        return jumpSpeed;
    }
    public void setJumpSpeed(float jumpSpeed) {
        this.jumpSpeed = jumpSpeed;
    }
    public float getFallingTime() {
        return fallingTime;
    }
    public void setFallingTime(float fallingTime) {
        this.fallingTime = fallingTime;
    }
    public float getMovingBackTime() {
        return movingBackTime;
    }
    public void setMovingBackTime(float movingBackTime) {
        this.movingBackTime = movingBackTime;
    }
    public float getStairBillProbability() {
        return stairBillProbability;
    }
    public void setStairBillProbability(float stairBillProbability) {
        this.stairBillProbability = stairBillProbability;
    }
    public float getHoleBillProbability() {
        return holeBillProbability;
    }
    public void setHoleBillProbability(float holeBillProbability) {
        this.holeBillProbability = holeBillProbability;
    }
    /**
     * Returns the stored list itself, not a copy.
     */
    public List<Integer> getWaterBottleIntervals() {
        return waterBottleIntervals;
    }
    public void setWaterBottleIntervals(List<Integer> waterBottleIntervals) {
        this.waterBottleIntervals = waterBottleIntervals;
    }
    public int getHurdleColorIntervals() {
        return hurdleColorIntervals;
    }
    public void setHurdleColorIntervals(int hurdleColorIntervals) {
        this.hurdleColorIntervals = hurdleColorIntervals;
    }
    public float getMaxTime() {
        return maxTime;
    }
    public void setMaxTime(float maxTime) {
        this.maxTime = maxTime;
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
    public float getAdditionalEnergyRecoveryTime() {
        return additionalEnergyRecoveryTime;
    }
    public void setAdditionalEnergyRecoveryTime(float additionalEnergyRecoveryTime) {
        this.additionalEnergyRecoveryTime = additionalEnergyRecoveryTime;
    }
    public float getExperienceFactor() {
        return experienceFactor;
    }
    public void setExperienceFactor(float experienceFactor) {
        this.experienceFactor = experienceFactor;
    }
    public float getSpecialPieceApparitionChance() {
        return specialPieceApparitionChance;
    }
    public void setSpecialPieceApparitionChance(float specialPieceApparitionXChance) {
        this.specialPieceApparitionChance = specialPieceApparitionXChance;
    }
    public int getSpecialPieceApparitionMinStep() {
        return specialPieceApparitionMinStep;
    }
    public void setSpecialPieceApparitionMinStep(int specialPieceApparitionMinYInterval) {
        this.specialPieceApparitionMinStep = specialPieceApparitionMinYInterval;
    }
    public int getSpecialPieceApparitionMaxStep() {
        return specialPieceApparitionMaxStep;
    }
    public void setSpecialPieceApparitionMaxStep(int specialPieceApparitionMaxYInterval) {
        this.specialPieceApparitionMaxStep = specialPieceApparitionMaxYInterval;
    }
    
    
}
