package com.symenia.games.facebook.go;

/**
 * A friend who does not play yet. Invitable friends are never requested, so it holds nothing.
 */
public class InvitableFriendGO {
}
