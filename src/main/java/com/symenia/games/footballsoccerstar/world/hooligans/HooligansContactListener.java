package com.symenia.games.footballsoccerstar.world.hooligans;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.symenia.games.footballsoccerstar.charactermanager.CharacterManager;
import com.symenia.games.footballsoccerstar.screen.minigame.hooligans.HooligansGameScreen;

/**
 * Falling items only collide with the ground and with the character's collider bodies, so every
 * contact has one item body. The ground is told apart by its user data, the character parts by
 * their CHARACTER_ENTITY category, and their user data is the slot name passed as the body part.
 */
public class HooligansContactListener implements ContactListener {

	
	private HooligansGameScreen screen;
	
	private static final String GROUND = "ground";

	public HooligansContactListener(HooligansGameScreen screen) {
		this.screen = screen;
	}

	@Override
	public void beginContact(Contact contact) {
		Body bodyA = contact.getFixtureA().getBody();
		Body bodyB = contact.getFixtureB().getBody();
		if(bodyA.getUserData() != null && bodyB.getUserData() != null) {
			if (bodyA.getUserData().equals(GROUND)) {
				screen.projectileTouchesGround(bodyB);
			} else if (bodyB.getUserData().equals(GROUND)) {
				screen.projectileTouchesGround(bodyA);
			} else if (contact.getFixtureA().getFilterData().categoryBits == CharacterManager.CHARACTER_ENTITY) {
				screen.projectileTouchesCharacter(bodyB, (String) bodyA.getUserData());
			} else if (contact.getFixtureB().getFilterData().categoryBits == CharacterManager.CHARACTER_ENTITY) {
				screen.projectileTouchesCharacter(bodyA, (String) bodyB.getUserData());
			}
		}
	}

	@Override
	public void endContact(Contact contact) {

	}

	@Override
	public void preSolve(Contact contact, Manifold oldManifold) {

	}

	@Override
	public void postSolve(Contact contact, ContactImpulse impulse) {

	}
}
