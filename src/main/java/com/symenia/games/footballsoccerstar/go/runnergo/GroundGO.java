/*
 * Holds a ground rectangle 25.6 wide and 1 tall at the origin.
 */
package com.symenia.games.footballsoccerstar.go.runnergo;

import com.badlogic.gdx.math.Rectangle;

public class GroundGO {
    public Rectangle rect;

    public GroundGO() {
        this.rect = new Rectangle(0, 0, 25.6f, 1f);
    }
}
