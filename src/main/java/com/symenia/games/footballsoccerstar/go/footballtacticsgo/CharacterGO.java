/*
 * Animates and draws the player's own character through the shared character manager. The
 * constructor builds the main skeletons, scales the selected normal and special versions to 0.4,
 * and makes one animation state for each, both looping idle. init chooses which state drives the
 * manager's mainCharacterSkeleton and positions that skeleton. update advances the chosen state
 * and poses the skeleton, kickTheBall plays the kick once and then returns to idle, and draw
 * renders the skeleton.
 */
package com.symenia.games.footballsoccerstar.go.footballtacticsgo;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.symenia.games.footballsoccerstar.screen.minigame.footballtactics.FootballTacticsScreen;

public class CharacterGO {

    private static final String ANIMATION_IDLE = "idle";
    /**
     * Animation names are looked up in the skeleton data exactly, case included.
     */
    private static final String ANIMATION_KICK = "Kick";

    private FootballTacticsScreen screen;
    private SkeletonRenderer renderer;
    private AnimationState animation;
    private AnimationState specialAnimation;
    private Animation kickAnimation;
    /**
     * False until init sets it; update and kickTheBall read it to pick which animation state to
     * use.
     */
    boolean isSpecialCharacter;

    public CharacterGO (FootballTacticsScreen scrn){
        this.screen = scrn;

        scrn.game.characterManager.generateMainCharacterSkeleton();
        scrn.game.characterManager.setSkeletonScale(scrn.game.characterManager.mainCharacterSkeletons[scrn.game.characterManager.selectedMainCharacterIndex], 0.4f);
        scrn.game.characterManager.setSkeletonScale(scrn.game.characterManager.specialMainCharacterSkeletons[scrn.game.characterManager.selectedMainCharacterIndex], 0.4f);
        scrn.game.characterManager.mainCharacterSkeleton.updateWorldTransform();
        // The kick duration comes only from the normal skeleton's data, yet it also sets the delay
        // before the special state returns to idle.
        this.kickAnimation = scrn.game.characterManager.mainCharacterSkeletons[scrn.game.characterManager.selectedMainCharacterIndex].getData().findAnimation(ANIMATION_KICK);

        renderer = new SkeletonRenderer();

        AnimationStateData animationStateData = new AnimationStateData(scrn.game.characterManager.mainCharacterSkeletons[scrn.game.characterManager.selectedMainCharacterIndex].getData());
        AnimationStateData specialAnimationStateData = new AnimationStateData(scrn.game.characterManager.specialMainCharacterSkeletons[scrn.game.characterManager.selectedMainCharacterIndex].getData());

        animation = new AnimationState(animationStateData);
        animation.setAnimation(0,ANIMATION_IDLE,true);

        specialAnimation = new AnimationState(specialAnimationStateData);
        specialAnimation.setAnimation(0,ANIMATION_IDLE,true);
    }

    public void init(float posX, float posY, boolean isSpecialCharacter){
        this.isSpecialCharacter = isSpecialCharacter;
        // Positions the shared mainCharacterSkeleton, which both animation states pose.
        this.screen.game.characterManager.mainCharacterSkeleton.setPosition(posX,posY);
        if(!this.isSpecialCharacter){
            this.animation.setAnimation(0,ANIMATION_IDLE,true);
        }else{
            this.specialAnimation.setAnimation(0,ANIMATION_IDLE,true);
        }
    }

    public void update(float delta){
        if(!this.isSpecialCharacter){
            this.animation.update(delta);
            // apply poses mainCharacterSkeleton rather than the skeleton the state was built from,
            // and updateWorldTransform must follow so the bones show the pose before draw.
            this.animation.apply(this.screen.game.characterManager.mainCharacterSkeleton);
        }else{
            this.specialAnimation.update(delta);
            this.specialAnimation.apply(this.screen.game.characterManager.mainCharacterSkeleton);
        }
        this.screen.game.characterManager.mainCharacterSkeleton.updateWorldTransform();
    }

    public void kickTheBall(){
        if(!this.isSpecialCharacter){
            this.animation.setAnimation(0,ANIMATION_KICK,false);
            // Queues looping idle on the same track after the kick's duration, so the kick plays
            // once and the character falls back to idle.
            this.animation.addAnimation(0, ANIMATION_IDLE, true, this.kickAnimation.getDuration());
        }else{
            this.specialAnimation.setAnimation(0,ANIMATION_KICK,false);
            this.specialAnimation.addAnimation(0, ANIMATION_IDLE, true, this.kickAnimation.getDuration());
        }
    }

    /**
     * Draws whatever pose the last update left on the shared skeleton.
     */
    public void draw(SpriteBatch batch){
        renderer.draw(batch,this.screen.game.characterManager.mainCharacterSkeleton);
    }
}
