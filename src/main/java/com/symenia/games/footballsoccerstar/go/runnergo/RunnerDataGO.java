/*
 * A mutable holder of tuning values for the runner minigame. Every field is set and read only
 * through its plain getter and setter, with no validation, defaults or derived values. Numeric
 * fields stay 0 and the sequence list stays null until their setters run.
 */
package com.symenia.games.footballsoccerstar.go.runnergo;

import java.util.List;

public class RunnerDataGO {
   /**
    * The speed and interval values are stored exactly as given. No units are enforced here.
    */
   private float obstaclesSpeed, obstaclesInterval, sequencesInterval, billMinApparitionInterval, billMaxApparitionInterval;
   private float maxTime;
   /**
    * These three energy timings are independent fields. Nothing here relates them to each other.
    */
   private float energyRecoveryTime, obstacleConsumeTime, additionalEnergyRecoveryTime;
   /**
    * The chance and the min/max times are stored as given, with no range check on the chance.
    */
   private float specialPieceApparitionChance, specialPieceApparitionMinTime, specialPieceApparitionMaxTime;
   /**
    * Nothing here checks that the minimum is at most the maximum. The same holds for the bill and
    * special-piece interval pairs.
    */
   private int minBillValue, maxBillValue;
   
   private float acceleration, experienceFactor;
   /**
    * Each inner list holds strings. The holder does not check how many lists there are or what the
    * strings contain.
    */
   private List<List<String>> obstacleSequences;
   private int obstaclesColorInterval;
   
   /**
    * Returns the stored list itself, so changes made by the caller are seen by every other reader.
    */
   public List<List<String>> getObstacleSequences() {
      return obstacleSequences;
   }
   /**
    * Keeps the reference passed in rather than copying it, and a null is accepted.
    */
   public void setObstacleSequences(List<List<String>> obstacleSequences) {
      this.obstacleSequences = obstacleSequences;
   }
   public float getObstaclesSpeed() {
      return obstaclesSpeed;
   }
   public void setObstaclesSpeed(float obstaclesSpeed) {
      this.obstaclesSpeed = obstaclesSpeed;
   }
   public float getObstaclesInterval() {
      return obstaclesInterval;
   }
   public void setObstaclesInterval(float obstaclesInterval) {
      this.obstaclesInterval = obstaclesInterval;
   }
   public float getSequencesInterval() {
      return sequencesInterval;
   }
   public void setSequencesInterval(float sequencesInterval) {
      this.sequencesInterval = sequencesInterval;
   }
   public float getBillMinApparitionInterval() {
      return billMinApparitionInterval;
   }
   public void setBillMinApparitionInterval(float billMinApparitionInterval) {
      this.billMinApparitionInterval = billMinApparitionInterval;
   }
   public float getBillMaxApparitionInterval() {
      return billMaxApparitionInterval;
   }
   public void setBillMaxApparitionInterval(float billMaxApparitionInterval) {
      this.billMaxApparitionInterval = billMaxApparitionInterval;
   }
   public int getObstaclesColorInterval() {
      return obstaclesColorInterval;
   }
   public void setObstaclesColorInterval(int obstaclesColorInterval) {
      this.obstaclesColorInterval = obstaclesColorInterval;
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
   public float getObstacleConsumeTime() {
      return obstacleConsumeTime;
   }
   public void setObstacleConsumeTime(float obstacleConsumeTime) {
      this.obstacleConsumeTime = obstacleConsumeTime;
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
   public void setSpecialPieceApparitionChance(float specialPieceApparitionChance) {
      this.specialPieceApparitionChance = specialPieceApparitionChance;
   }
   public float getSpecialPieceApparitionMinTime() {
      return specialPieceApparitionMinTime;
   }
   public void setSpecialPieceApparitionMinTime(float specialPieceApparitionMinTime) {
      this.specialPieceApparitionMinTime = specialPieceApparitionMinTime;
   }
   public float getSpecialPieceApparitionMaxTime() {
      return specialPieceApparitionMaxTime;
   }
   public void setSpecialPieceApparitionMaxTime(float specialPieceApparitionMaxTime) {
      this.specialPieceApparitionMaxTime = specialPieceApparitionMaxTime;
   }
   public float getAcceleration() {
      return acceleration;
   }
   public void setAcceleration(float acceleration) {
      this.acceleration = acceleration;
   }
}
