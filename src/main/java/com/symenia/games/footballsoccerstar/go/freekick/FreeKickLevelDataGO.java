/*
 * Plain data for one level: player and goal positions, the force-angle sweep speed and bounds, and
 * its obstacles and items.
 */
package com.symenia.games.footballsoccerstar.go.freekick;

import java.util.List;

public class FreeKickLevelDataGO {
	public int						levelNumber;
	public float					playerPosX;
	public float					playerPosY;
	public float					goalPosX;
	public float					goalPosY;
	public float					forceAngleSpeed;
	public float					minForceAngle;
	public float					maxForceAngle;
	public List<FreeKickObstacleGO>	obstacles;
	public List<FreeKickItemGO>		items;

}
