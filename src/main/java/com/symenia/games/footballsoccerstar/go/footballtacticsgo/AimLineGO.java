/*
 * Tracks an aim line from a fixed start point to an end point mirrored from the drag position.
 * Call init to set the start, then setOffset on touch-down to record where the finger grabbed
 * relative to the start, then setPoint on each drag. The end points away from the drag at twice
 * its distance and is cut to length 2.
 */
package com.symenia.games.footballsoccerstar.go.footballtacticsgo;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

public class AimLineGO {
    /**
     * Longest allowed aim line in world units; setPoint rescales longer lines to this length.
     */
    private static final float MAX_LINE_LENGTH = 2;
    public Vector2 init;
    public Vector2 end;
    private Vector2 diff;
    private Vector2 offset;

    public AimLineGO (Vector2 pos){
        this.init = new Vector2();
        this.init.set(pos.x,pos.y);
        this.end = new Vector2();
        this.diff = new Vector2();
        this.offset = new Vector2();
    }

    public void init(float posX, float posY){
        this.init.x = posX;
        this.init.y = posY;
        this.end.set(0,0);
        this.diff.set(0,0);
    }

    public void setOffset(Vector3 touchPoint){
        // Recording the grab offset lets setPoint treat the first touch as the start point, so the
        // line begins at zero length wherever the finger lands.
        this.offset.x = touchPoint.x - this.init.x;
        this.offset.y = touchPoint.y - this.init.y;
        this.end.set(0,0);
    }

    public void setPoint(Vector3 touchPoint){
        // Changes the caller's touchPoint in place by removing the grab offset.
        touchPoint.x = touchPoint.x - this.offset.x;
        touchPoint.y = touchPoint.y - this.offset.y;
        float diffPointX = Math.abs(this.init.x - touchPoint.x);
        float diffPointY = Math.abs(this.init.y - touchPoint.y);
        float x,y;
        // Example: start (1,1) and adjusted touch (1.5,0.8) give end (0,1.4), the drag reflected
        // through the start and doubled.
        if(touchPoint.x < this.init.x){
            x = this.init.x + diffPointX*2;
        }else{
            x = this.init.x - diffPointX*2;
        }
        if(touchPoint.y < this.init.y){
            y = this.init.y + diffPointY*2;
        }else{
            y = this.init.y - diffPointY*2;
        }

        this.end.set(x,y);

        // A longer line keeps its direction but is cut to MAX_LINE_LENGTH, so an end 4 units right
        // of the start becomes 2 units right.
        if(this.end.dst(this.init) > MAX_LINE_LENGTH){
            this.diff.set(this.end.x-this.init.x,this.end.y-this.init.y);
            this.diff.nor();
            this.diff.set(this.diff.x*MAX_LINE_LENGTH,this.diff.y*MAX_LINE_LENGTH);
            this.end.set(this.init.x+this.diff.x,this.init.y+this.diff.y);
        }
    }

    public void drawDebug(ShapeRenderer renderer){
        // Skips drawing while end is at the origin, as it is after init or setOffset.
        if(this.end.len() > 0) {
            renderer.line(this.init, this.end);
        }
    }
}
