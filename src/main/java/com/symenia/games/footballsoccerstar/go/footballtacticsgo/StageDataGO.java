/*
 * Describes one stage: its number, the player's start position, the force angle range and sweep
 * speed, item positions and opponent placements.
 */
package com.symenia.games.footballsoccerstar.go.footballtacticsgo;

import com.badlogic.gdx.math.Vector2;

import java.util.List;

public class StageDataGO {
    public int stageNumber;
    public float mainCharacterPosX;
    public float mainCharacterPosY;
    public float minForceAngle;
    public float maxForceAngle;
    public float forceAngleSpeed;
    public List<Vector2> items;
    public List<OpponentDataGO> opponents;
}
