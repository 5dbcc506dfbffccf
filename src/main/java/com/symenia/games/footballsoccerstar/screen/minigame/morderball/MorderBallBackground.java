/*
 * Builds and scrolls the minigame's layered background. A fixed grass tile sits at the bottom,
 * with six decor rows over it at grass speed and a building strip above them at half that speed.
 * Three obstacle layouts sit 12.8 units apart and reroll their type each time they wrap around.
 * move advances gamePos, stops it at zero and shifts every layer by the step it actually used.
 * render draws the grass tile, the rows, the buildings and then the obstacles, so later layers
 * cover earlier ones. init puts all positions back where the constructor left them and rerolls the
 * obstacle types.
 */
package com.symenia.games.footballsoccerstar.screen.minigame.morderball;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;

public class MorderBallBackground {
    /**
     * Total distance covered, summed from the deltas passed to move. After each move it is never
     * below zero.
     */
    float gamePos;
    /**
     * The fixed grass tile covers 12.8 by 6.35 units from the origin. The building strip starts at
     * y 6.35, right on top of it.
     */
    final Rectangle grassRect = new Rectangle(0, 0, 12.8f, 6.35f);
    /**
     * A scroll speed of 4 passed to the constructor gives buildings 2 and grass rows 4.
     */
    final float BUILDING_SPEED_PERCENT = 0.5f;
    float grassSpeed;
    float buildingSpeed;
      
    Rectangle cacheRect;
    
    TextureRegion grassRegion;
    TextureRegion grassDecor1Region;
    TextureRegion grassDecor2Region;
    TextureRegion grassDecor3Region;
    TextureRegion grassDecor4Region;
    TextureRegion grassDecor5Region;
    TextureRegion grassDecor6Region;
    TextureRegion grassDecor7Region;
    TextureRegion grassDecor8Region;
    TextureRegion grassDecor9Region;
    TextureRegion grassDecor10Region;
    TextureRegion building1Region;
    TextureRegion building2Region;
    TextureRegion building3Region;
    TextureRegion building4Region;
    TextureRegion building5Region;
    TextureRegion building6Region;
    TextureRegion building7Region;
    TextureRegion building8Region;
    TextureRegion building9Region;
    TextureRegion building10Region;
    TextureRegion diskRegion;
    TextureRegion object1BlueRegion;
    TextureRegion object1OrangeRegion;
    TextureRegion object1YellowRegion;
    TextureRegion object2BlueRegion;
    TextureRegion object2OrangeRegion;
    TextureRegion object2YellowRegion;
    TextureRegion object3BlueRegion;
    TextureRegion object3WhiteRegion;
    TextureRegion object3YellowRegion;
    TextureRegion object4Region;
    TextureRegion object5Region;
    
    BackgroundSplittedImage buildingImage;
    BackgroundSplittedImage grassImage1;//the grass rows share the same decor regions; every other row draws them mirrored
    BackgroundSplittedImage grassImage2;
    BackgroundSplittedImage grassImage3;
    BackgroundSplittedImage grassImage4;
    BackgroundSplittedImage grassImage5;
    BackgroundSplittedImage grassImage6;
    
    ObstacleObject[] obstacleObjects;
    
    
    /**
     * speed is the grass scroll rate in world units per unit of delta. The building rate is
     * derived from it.
     */
    public MorderBallBackground(TextureAtlas textureAtlas, float speed){
        grassSpeed = speed;
        buildingSpeed = speed * BUILDING_SPEED_PERCENT;
        cacheRect = new Rectangle();
    
        grassRegion = textureAtlas.findRegion("grass_gradient_tile");
        grassDecor1Region = textureAtlas.findRegion("grass_decor1");
        grassDecor2Region = textureAtlas.findRegion("grass_decor2");
        grassDecor3Region = textureAtlas.findRegion("grass_decor3");
        grassDecor4Region = textureAtlas.findRegion("grass_decor4");
        grassDecor5Region = textureAtlas.findRegion("grass_decor5");
        grassDecor6Region = textureAtlas.findRegion("grass_decor6");
        grassDecor7Region = textureAtlas.findRegion("grass_decor7");
        grassDecor8Region = textureAtlas.findRegion("grass_decor8");
        grassDecor9Region = textureAtlas.findRegion("grass_decor9");
        grassDecor10Region = textureAtlas.findRegion("grass_decor10");
        building1Region = textureAtlas.findRegion("bg_building1");
        building2Region = textureAtlas.findRegion("bg_building2");
        building3Region = textureAtlas.findRegion("bg_building3");
        building4Region = textureAtlas.findRegion("bg_building4");
        building5Region = textureAtlas.findRegion("bg_building5");
        building6Region = textureAtlas.findRegion("bg_building6");
        building7Region = textureAtlas.findRegion("bg_building7");
        building8Region = textureAtlas.findRegion("bg_building8");
        building9Region = textureAtlas.findRegion("bg_building9");
        building10Region = textureAtlas.findRegion("bg_building10");
        diskRegion = textureAtlas.findRegion("disk");
        object1BlueRegion = textureAtlas.findRegion("object_1_blue");
        object1OrangeRegion = textureAtlas.findRegion("object_1_orange");
        object1YellowRegion = textureAtlas.findRegion("object_1_yellow");
        object2BlueRegion = textureAtlas.findRegion("object_2_blue");
        object2OrangeRegion = textureAtlas.findRegion("object_2_orange");
        object2YellowRegion = textureAtlas.findRegion("object_2_yellow");
        object3BlueRegion = textureAtlas.findRegion("object_3_blue");
        object3WhiteRegion = textureAtlas.findRegion("object_3_white");
        object3YellowRegion = textureAtlas.findRegion("object_3_yellow");
        object4Region = textureAtlas.findRegion("object4");
        object5Region = textureAtlas.findRegion("object5");
        
        TextureRegion[] buildingRegions = new TextureRegion[]{
            building1Region, building2Region, building3Region, building4Region, building5Region,
            building6Region, building7Region, building8Region, building9Region, building10Region
        };
        
        TextureRegion[] grassRegions = new TextureRegion[]{
            grassDecor1Region, grassDecor2Region, grassDecor3Region, grassDecor4Region, grassDecor5Region,
            grassDecor6Region, grassDecor7Region, grassDecor8Region, grassDecor9Region, grassDecor10Region
        };
        
        // The building strip is 13.6 wide, so each of its ten pieces is 1.36 wide. Each grass row
        // is 12.8 wide, so its pieces are 1.28 wide and 0.66 high.
        buildingImage = new BackgroundSplittedImage(new Rectangle(0, 6.35f, 13.6f, 1.8f), buildingRegions, buildingSpeed, false);
        grassImage1 = new BackgroundSplittedImage(new Rectangle(0, 0.25f, 12.8f, 0.66f), grassRegions, grassSpeed, true);//for each of these, y = last y + 1f
        grassImage2 = new BackgroundSplittedImage(new Rectangle(0, 1.25f, 12.8f, 0.66f), grassRegions, grassSpeed, false);
        grassImage3 = new BackgroundSplittedImage(new Rectangle(0, 2.25f, 12.8f, 0.66f), grassRegions, grassSpeed, true);
        grassImage4 = new BackgroundSplittedImage(new Rectangle(0, 3.25f, 12.8f, 0.66f), grassRegions, grassSpeed, false);
        grassImage5 = new BackgroundSplittedImage(new Rectangle(0, 4.25f, 12.8f, 0.66f), grassRegions, grassSpeed, true);
        grassImage6 = new BackgroundSplittedImage(new Rectangle(0, 5.25f, 12.8f, 0.66f), grassRegions, grassSpeed, false);
        
        // Obstacles start at -12.8, 0 and 12.8, so the three slots span 38.4 units, the distance
        // move uses to wrap them.
        obstacleObjects = new ObstacleObject[3];
        ObstacleObject obj1 = new ObstacleObject();
        ObstacleObject obj2 = new ObstacleObject();
        ObstacleObject obj3 = new ObstacleObject();
        obj1.pos = -12.8f;//so only one can be rendered in the beginning
        obj2.pos = 0;
        obj3.pos = 12.8f;
        // MathUtils.random(7) is inclusive, giving 0 to 7, one value for each of the eight layouts
        // in render.
        obj1.type = MathUtils.random(7);
        obj2.type = MathUtils.random(7);
        obj3.type = MathUtils.random(7);
        obstacleObjects[0] = obj1;
        obstacleObjects[1] = obj2;
        obstacleObjects[2] = obj3;
    }
    
    /**
     * Draw order matters: the plain grass tile goes first so the decor rows, buildings and
     * obstacles draw over it.
     */
    public void render(SpriteBatch batcher){
        batcher.draw(grassRegion, grassRect.x, grassRect.y, grassRect.width, grassRect.height);
        grassImage1.render(batcher);
        grassImage2.render(batcher);
        grassImage3.render(batcher);
        grassImage4.render(batcher);
        grassImage5.render(batcher);
        grassImage6.render(batcher);
        buildingImage.render(batcher);
        
        // Each layout is placed relative to its obstacle's pos, with offsets up to about 12.4, so
        // one layout fills about one 12.8-wide slot. The y values sit between about 2.5 and 4.4,
        // across the middle of the field.
        for(int i = 0; i < obstacleObjects.length; i++){
            float pos = obstacleObjects[i].pos;
            // A type outside 0 to 7 matches no case and draws nothing.
            switch (obstacleObjects[i].type) {
			case 0:
	            batcher.draw(object5Region, pos + 1.22f, 3.12f, 4.66f, 0.56f);
	            batcher.draw(object5Region, pos + 7.54f, 3.12f, 4.66f, 0.56f);
				break;
			case 1:
	            batcher.draw(object5Region, pos + 1.08f, 2.97f, 4.66f, 0.56f);
	            batcher.draw(object3BlueRegion, pos + 6.17f, 3.13f, 0.44f, 0.25f);
	            batcher.draw(object3BlueRegion, pos + 7.22f, 3.13f, 0.44f, 0.25f);
	            batcher.draw(object3BlueRegion, pos + 8.33f, 3.13f, 0.44f, 0.25f);
	            batcher.draw(object3BlueRegion, pos + 9.37f, 3.13f, 0.44f, 0.25f);
	            batcher.draw(object3BlueRegion, pos + 10.48f, 3.13f, 0.44f, 0.25f);
	            batcher.draw(object3BlueRegion, pos + 11.52f, 3.13f, 0.44f, 0.25f);
				break;
			case 2:
	            batcher.draw(object3WhiteRegion, pos + 1.32f, 3.23f, 0.44f, 0.25f);
	            batcher.draw(object3WhiteRegion, pos + 2.39f, 3.23f, 0.44f, 0.25f);
	            batcher.draw(object3WhiteRegion, pos + 3.43f, 3.23f, 0.44f, 0.25f);
	            batcher.draw(object3WhiteRegion, pos + 8.88f, 3.11f, 0.44f, 0.25f);
	            batcher.draw(object3WhiteRegion, pos + 9.92f, 3.11f, 0.44f, 0.25f);
	            batcher.draw(object3WhiteRegion, pos + 11f, 3.11f, 0.44f, 0.25f);
	            batcher.draw(object1YellowRegion, pos + 4.79f, 3.03f, 1.14f, 0.6f);
	            batcher.draw(object1YellowRegion, pos + 5.84f, 3.03f, 1.14f, 0.6f);
	            batcher.draw(object1YellowRegion, pos + 6.9f, 3.03f, 1.14f, 0.6f);
				break;
			case 3:
	            batcher.draw(object2BlueRegion, pos + 1.13f, 2.53f, 1.47f, 0.81f);
	            batcher.draw(object2BlueRegion, pos + 2.82f, 2.53f, 1.47f, 0.81f);
	            batcher.draw(object2BlueRegion, pos + 4.51f, 2.53f, 1.47f, 0.81f);
	            batcher.draw(object2BlueRegion, pos + 1.55f, 3.38f, 1.47f, 0.81f);
	            batcher.draw(object2BlueRegion, pos + 3.24f, 3.38f, 1.47f, 0.81f);
	            batcher.draw(object2BlueRegion, pos + 4.94f, 3.38f, 1.47f, 0.81f);
	            batcher.draw(object1OrangeRegion, pos + 6.64f, 3.02f, 1.15f, 0.6f);
	            batcher.draw(object1OrangeRegion, pos + 7.75f, 3.02f, 1.15f, 0.6f);
	            batcher.draw(object1OrangeRegion, pos + 8.79f, 3.02f, 1.15f, 0.6f);
	            batcher.draw(object1OrangeRegion, pos + 9.91f, 3.02f, 1.15f, 0.6f);
				break;
			case 4:
	            batcher.draw(object4Region, pos + 3.66f, 3.92f, 0.42f, 0.45f);
	            batcher.draw(object3YellowRegion, pos + 4.38f, 3.45f, 0.44f, 0.25f);
	            batcher.draw(object3YellowRegion, pos + 6.5f, 3.45f, 0.44f, 0.25f);
	            batcher.draw(object3YellowRegion, pos + 8.54f, 3.45f, 0.44f, 0.25f);
	            batcher.draw(object3BlueRegion, pos + 5.36f, 2.69f, 0.44f, 0.25f);
	            batcher.draw(object3BlueRegion, pos + 7.49f, 2.69f, 0.44f, 0.25f);
	            batcher.draw(object3BlueRegion, pos + 9.26f, 2.69f, 0.44f, 0.25f);
	            break;
			case 5:
	            batcher.draw(diskRegion, pos + 3.11f, 3.23f, 0.7f, 0.5f);
	            batcher.draw(diskRegion, pos + 3.74f, 2.88f, 0.7f, 0.5f);
	            batcher.draw(diskRegion, pos + 4.32f, 3.31f, 0.7f, 0.5f);
	            batcher.draw(object3WhiteRegion, pos + 6.02f, 3.17f, 0.44f, 0.25f);
	            batcher.draw(object3WhiteRegion, pos + 7.27f, 3.17f, 0.44f, 0.25f);
	            batcher.draw(object3WhiteRegion, pos + 8.52f, 3.17f, 0.44f, 0.25f);
	            batcher.draw(object3WhiteRegion, pos + 9.72f, 3.17f, 0.44f, 0.25f);
				break;
			case 6:
	            batcher.draw(object2OrangeRegion, pos + 2.37f, 3.57f, 1.47f, 0.81f);
	            batcher.draw(object2YellowRegion, pos + 3.94f, 3.57f, 1.47f, 0.81f);
	            batcher.draw(object2BlueRegion, pos + 5.6f, 3.57f, 1.47f, 0.81f);
	            batcher.draw(object2OrangeRegion, pos + 7.18f, 3.57f, 1.47f, 0.81f);
	            batcher.draw(object2YellowRegion, pos + 8.75f, 3.57f, 1.47f, 0.81f);
	            batcher.draw(object2BlueRegion, pos + 10.41f, 3.57f, 1.47f, 0.81f);

	            batcher.draw(object2OrangeRegion, pos + 1.84f, 2.71f, 1.47f, 0.81f);
	            batcher.draw(object2YellowRegion, pos + 3.41f, 2.71f, 1.47f, 0.81f);
	            batcher.draw(object2BlueRegion, pos + 5.07f, 2.71f, 1.47f, 0.81f);
	            batcher.draw(object2OrangeRegion, pos + 6.65f, 2.71f, 1.47f, 0.81f);
	            batcher.draw(object2YellowRegion, pos + 8.22f, 2.71f, 1.47f, 0.81f);
	            batcher.draw(object2BlueRegion, pos + 9.88f, 2.71f, 1.47f, 0.81f);
				break;
			case 7:
	            batcher.draw(object1BlueRegion, pos + 0.31f, 3.04f, 1.14f, 0.6f);
	            batcher.draw(object1YellowRegion, pos + 1.33f, 3.04f, 1.14f, 0.6f);
	            batcher.draw(object1OrangeRegion, pos + 2.37f, 3.04f, 1.14f, 0.6f);
	            batcher.draw(object1BlueRegion, pos + 4.69f, 3.04f, 1.14f, 0.6f);
	            batcher.draw(object1YellowRegion, pos + 5.71f, 3.04f, 1.14f, 0.6f);
	            batcher.draw(object1OrangeRegion, pos + 6.75f, 3.04f, 1.14f, 0.6f);
	            batcher.draw(object1BlueRegion, pos + 9.24f, 3.04f, 1.14f, 0.6f);
	            batcher.draw(object1YellowRegion, pos + 10.25f, 3.04f, 1.14f, 0.6f);
	            batcher.draw(object1OrangeRegion, pos + 11.29f, 3.04f, 1.14f, 0.6f);
				break;
			}
        }
        
        
    }
    
    /**
     * Restores the start state: every strip piece goes back to its first position, and the
     * obstacles go back to -12.8, 0 and 12.8 with fresh random types.
     */
    public void init(){
        gamePos = 0;
        grassImage1.init();
        grassImage2.init();
        grassImage3.init();
        grassImage4.init();
        grassImage5.init();
        grassImage6.init();
        buildingImage.init();
        obstacleObjects[0].pos = -12.8f;
        obstacleObjects[1].pos = 0;
        obstacleObjects[2].pos = 12.8f;
        obstacleObjects[0].type = MathUtils.random(7);
        obstacleObjects[1].type = MathUtils.random(7);
        obstacleObjects[2].type = MathUtils.random(7);
    }
    
    /**
     * A negative delta scrolls backwards, but never past gamePos 0. The caller gets back the step
     * that was actually applied.
     */
    public float move(float delta){
        gamePos += delta;
        
        // Example: gamePos 0.3 with delta -0.5 gives -0.2, so delta becomes -0.5 + 0.2 = -0.3.
        // gamePos then ends at 0 and the layers move back only 0.3.
        if(gamePos < 0){
            delta -= gamePos;//if going to go under 0, move the remaining for reaching 0
            gamePos = 0;
        }
        
        grassImage1.move(delta);
        grassImage2.move(delta);
        grassImage3.move(delta);
        grassImage4.move(delta);
        grassImage5.move(delta);
        grassImage6.move(delta);
        buildingImage.move(delta);
        for(int i = 0; i < obstacleObjects.length; i++){
            // Obstacles use grassSpeed, so they stay fixed against the grass rows rather than the
            // slower buildings.
            obstacleObjects[i].pos -= grassSpeed * delta;
            // Wrapping by the full 38.4 span keeps the three slots 12.8 apart. For example, pos
            // -25.7 becomes 12.7, and the slot that comes back into view gets a new random layout.
            if(obstacleObjects[i].pos < -25.6f){
                obstacleObjects[i].pos += 38.4f;
            	obstacleObjects[i].type = MathUtils.random(7);
            }
            else if(obstacleObjects[i].pos > 25.6f){
                obstacleObjects[i].pos -= 38.4f;
            	obstacleObjects[i].type = MathUtils.random(7);
            }
        }
        
        //return the delta used, which can differ from the delta param
        return delta;
    }
    
    /**
     * pos is the left edge of one obstacle layout, and type picks which of the eight layouts
     * render draws there.
     */
    class ObstacleObject{
        public float pos;
        public int type;
    }
    
    /**
     * A horizontal strip cut into equal pieces, one region per piece, that scroll at a fixed speed
     * and wrap around inside boundsRect. A piece that straddles an edge is drawn a second time on
     * the other side, so the strip looks seamless.
     */
    class BackgroundSplittedImage{
        
        Rectangle boundsRect; //the image space
        TextureRegion[] regions;
        float speed;
        Rectangle[] splitRectangles; //one rectangle per region, wrapped around inside boundsRect
        boolean splitted;
        
        public BackgroundSplittedImage(Rectangle boundsRect, TextureRegion[] regions, float speed, boolean splitted){
            this.boundsRect = boundsRect;
            this.regions = regions;
            this.speed = speed;
            // The pieces are made once here and reused. init and move only change their positions.
            splitRectangles = new Rectangle[this.regions.length];
            
            // Example: a grass row of width 12.8 with ten regions gives pieces 1.28 wide, each as
            // high as the whole strip.
            float piecesWidth = boundsRect.width / this.regions.length;
            float piecesHeight = boundsRect.height;//each piece should have equal size (width/number of pieces)
            Rectangle pieceRect;
            for(int i = 0; i < this.regions.length; i++){
                pieceRect = new Rectangle(0, 0, piecesWidth, piecesHeight);
                splitRectangles[i] = pieceRect;
            }
            this.splitted = splitted;
            // Called here so a new strip starts with its pieces already side by side.
            init();
        }
        
        public void init(){
            float piecesWidth = boundsRect.width / regions.length;
            float piecesY = boundsRect.y;
            float piecesX = boundsRect.x;
            // Piece i goes to boundsRect.x + i × width. For a grass row, piece 3 sits at 3.84.
            for(int i = 0; i < regions.length; i++, piecesX += piecesWidth){
                splitRectangles[i].setPosition(piecesX, piecesY);            
            }
        }
        
        /**
         * A positive delta moves the pieces left and a negative one moves them right. Each piece
         * wraps by exactly one strip width, so the pieces keep their order around the ring.
         */
        public void move(float delta){
            for(int i = 0; i < splitRectangles.length; i++){
                splitRectangles[i].x -= speed * delta;
                if(splitRectangles[i].x >= boundsRect.x + boundsRect.width){
                    splitRectangles[i].x -= boundsRect.width;
                }
                else if(splitRectangles[i].x + splitRectangles[i].width <= boundsRect.x){//goes behind
                    splitRectangles[i].x += boundsRect.width;
                }
            }
        }
        
        /**
         * The two branches draw the same layout. The first mirrors each region and uses them in
         * reverse order, and the second draws them as they are.
         */
        public void render(SpriteBatch batcher){
            if(splitted){
                for(int i = splitRectangles.length - 1; i >= 0; i--){//regions drawn mirrored horizontally and in reverse order
					// Scale -1 around origin 0,0 draws the region leftwards from the anchor x +
					// width, so the mirrored piece still covers x to x + width. Index length - i -
					// 1 turns the region order around.
					batcher.draw(regions[regions.length - i - 1], splitRectangles[i].x + splitRectangles[i].width, splitRectangles[i].y, 0f, 0f, splitRectangles[i].width, splitRectangles[i].height, -1, 1, 0f);
                    //verify if the current rectangle has width partially shown from left to right
                    if(splitRectangles[i].x < boundsRect.x){
                    	// The piece sticks out past the left edge, so a copy is also drawn one
                    	// strip width to the right to fill the gap there. The anchor stays the
                    	// right edge because of the mirroring.
                    	batcher.draw(regions[regions.length - i - 1], splitRectangles[i].x + splitRectangles[i].width + boundsRect.width, splitRectangles[i].y, 0f, 0f, splitRectangles[i].width, splitRectangles[i].height, -1, 1, 0f);
                    }
                    else if(splitRectangles[i].x > boundsRect.x + boundsRect.width - splitRectangles[i].width){//width partially shown from right to left
                        // The piece sticks out past the right edge, so the copy goes one strip
                        // width to the left.
                        batcher.draw(regions[regions.length - i - 1], splitRectangles[i].x + splitRectangles[i].width - boundsRect.width, splitRectangles[i].y, 0f, 0f, splitRectangles[i].width, splitRectangles[i].height, -1, 1, 0f);
                    }                    
                }
            }
            else{
                for(int i = 0; i < splitRectangles.length; i++){
                	// Plain draw with x as the left edge, unlike the mirrored branch, which
                	// anchors on the right edge.
                	batcher.draw(regions[i], splitRectangles[i].x, splitRectangles[i].y, splitRectangles[i].width, splitRectangles[i].height);
                    //verify if the current rectangle has width partially shown from left to right
                    if(splitRectangles[i].x < boundsRect.x){
                        // A piece that sticks out to the left gets a copy shifted right by the
                        // strip width. For example, x -0.5 also draws at 12.3.
                        batcher.draw(regions[i], splitRectangles[i].x + boundsRect.width, splitRectangles[i].y, splitRectangles[i].width, splitRectangles[i].height);
                    }
                    else if(splitRectangles[i].x > boundsRect.x + boundsRect.width - splitRectangles[i].width){//width partially shown from right to left
                        // A piece that sticks out to the right gets a copy shifted left by the
                        // strip width. For example, x 12.0 with width 1.28 also draws at -0.8.
                        batcher.draw(regions[i], splitRectangles[i].x - boundsRect.width, splitRectangles[i].y, splitRectangles[i].width, splitRectangles[i].height);
                    }                    
                }
            }
        }
    }
}
