/*
 * Reacts to Box2D contacts in the football tactics minigame by checking the string user data on
 * the two touching fixtures. Touching a goal plays the goal sound and calls the screen's goal
 * handler. Hitting a goal pole or an obstacle plays that hit's sound and records the hit: a zero
 * timer goes to the screen's hit-time list and a pooled vector holding the ball's position goes to
 * its hit-position list, so both lists grow by one entry per hit. Only the start of a contact is
 * handled; the other callbacks do nothing.
 */
package com.symenia.games.footballsoccerstar.world.footballtactics;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.symenia.games.footballsoccerstar.screen.minigame.footballtactics.FootballTacticsScreen;

public class FootballTacticsContactListener implements ContactListener {

	
	private FootballTacticsScreen screen;
	
	private static final String GOAL = "goal";
	private static final String GOAL_POLE = "goal_pole";
	private static final String OBSTACLE = "obstacle";

	public FootballTacticsContactListener(FootballTacticsScreen screen) {
		this.screen = screen;
	}

	@Override
	public void beginContact(Contact contact) {
		// A contact counts only if both fixtures carry user data, so a goal fixture touching one
		// without user data is ignored.
		if(contact.getFixtureA().getUserData() != null && contact.getFixtureB().getUserData() != null ) {
			// Goal is tested first, so a contact that matches both goal and pole or obstacle is
			// treated as a goal.
			if (contact.getFixtureA().getUserData().equals(GOAL) || contact.getFixtureB().getUserData().equals(GOAL)) {
				screen.game.soundManager.playSound(screen.goalSound);
				screen.goal();
			} else if (contact.getFixtureA().getUserData().equals(GOAL_POLE) || contact.getFixtureB().getUserData().equals(GOAL_POLE)) {
				screen.game.soundManager.playSound(screen.goalHitSound);
				screen.ballHitTimeList.add(0f);
				Vector2 vect = screen.vectorsPool.obtain();
				vect.set(screen.ball.getPosition().x, screen.ball.getPosition().y);
				screen.ballHitPosList.add(vect);
			} else if (contact.getFixtureA().getUserData().equals(OBSTACLE) || contact.getFixtureB().getUserData().equals(OBSTACLE)) {
				screen.game.soundManager.playSound(screen.obstacleHitSound);
				screen.ballHitTimeList.add(0f);
				Vector2 vect = screen.vectorsPool.obtain();
				vect.set(screen.ball.getPosition().x, screen.ball.getPosition().y);
				screen.ballHitPosList.add(vect);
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
