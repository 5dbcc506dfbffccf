/*
 * Wraps a platform FacebookInterface that may be null. Each method checks for null first, so with
 * no interface the actions do nothing and the queries return false or null. init registers the
 * hook that starts the game's cloud sync once a user id is obtained, so it has to be called for
 * that sync to start. refreshFacebookData and share also require a logged-in user, and otherwise
 * return without calling the listener.
 */
package com.symenia.games.footballsoccerstar.facebook;

import com.symenia.games.facebook.FacebookImageListener;
import com.symenia.games.facebook.FacebookInterface;
import com.symenia.games.facebook.FacebookInviteFriendsListener;
import com.symenia.games.facebook.FacebookLoginListener;
import com.symenia.games.facebook.FacebookRequestListener;
import com.symenia.games.facebook.FacebookUserRequestListener;
import com.symenia.games.facebook.RequestInvitableFriendsDataListener;
import com.symenia.games.facebook.go.FacebookAdditionalDataGO;
import com.symenia.games.facebook.go.FacebookRequestGO;
import com.symenia.games.facebook.go.FacebookUserGO;
import com.symenia.games.facebook.go.InvitableFriendGO;
import com.symenia.games.footballsoccerstar.FootballSoccerStarGame;

import java.util.ArrayList;
import java.util.List;

public class FacebookManager {

	private FacebookInterface facebookInterface;
	private FootballSoccerStarGame game;
	
	/**
	 * The permissions login asks for; the double-brace initialiser builds an anonymous ArrayList
	 * subclass that holds a reference to this manager.
	 */
	List<String> readPermissions = new ArrayList<String>(){{add("public_profile");add("user_friends");}};
    List<String> writePermissions = new ArrayList<String>(){{add("email");add("publish_actions");}};
    
	public FacebookManager(FootballSoccerStarGame p_game, FacebookInterface p_interface){
		facebookInterface = p_interface;
		game = p_game;
	}
	
	/**
	 * True whenever an interface was supplied, whatever the login state.
	 */
	public boolean isActive(){
		return facebookInterface!=null;
	}
	
	public void init(){
		if(facebookInterface!=null){
			// The listener ignores the id it receives and just calls beginSync, so a sync starts
			// whenever the interface reports a user id.
			facebookInterface.setFacebookGetUserIdListener(new FacebookGetUserIdListener() {
				
				@Override
				public void userIdObtained(String facebookId) {
					game.cloudSyncManager.beginSync();
				}
			});
		}
	}
	
	/**
	 * Only the read permission list is passed to the interface.
	 */
	public void login(FacebookLoginListener loginListener){
		if(facebookInterface!=null)
			facebookInterface.login(readPermissions, loginListener);
	}
	
	public void logout(){
		if(facebookInterface!=null)
			facebookInterface.logout();
	}
	
	public void requestUserData(FacebookUserRequestListener requestListener){
		if(facebookInterface!=null)
			facebookInterface.requestUserData(requestListener);
	}
	public void requestFriendsData(FacebookUserRequestListener requestListener){
		if(facebookInterface!=null)
			facebookInterface.requestFriendsData(requestListener);
	}
	public void requestInvitableFriendsData(RequestInvitableFriendsDataListener requestListener, int maxFriends){
		if(facebookInterface!=null)
			facebookInterface.requestInvitableFriendsData(requestListener, maxFriends);
	}
	public void sendRequest(List<String> userIdsToSendRequest, String title, FacebookAdditionalDataGO additionalData, FacebookInviteFriendsListener friendsListener){
		if(facebookInterface!=null)
			facebookInterface.sendRequest(userIdsToSendRequest, title, additionalData, friendsListener);
	}
	
	public void sendInvitation (String appLinkUrl, String previewImageUrl, FacebookInviteFriendsListener friendsListener){
		if(facebookInterface!=null)
			facebookInterface.sendInvitation(appLinkUrl, previewImageUrl, friendsListener);
	}
	
	public void getCurrentRequest(FacebookRequestListener requestListener){
		if(facebookInterface!=null)
			facebookInterface.getCurrentRequest(requestListener);
	}
	
	public void getRequests(FacebookRequestListener requestListener){
		if(facebookInterface!=null)
			facebookInterface.getRequests(requestListener);
	}
	
	public void deleteRequest(String requestId, FacebookRequestListener requestListener){
		if(facebookInterface!=null)
			facebookInterface.deleteRequest(requestId, requestListener);
	}
	
	public void getUserImage(String userId, int width, int height, FacebookImageListener imageListener){
		if(facebookInterface!=null)
			facebookInterface.getUserImage(userId, width, height, imageListener);
	}
	
	/**
	 * A missing interface counts as logged out, which is what DailySpinManager relies on to skip
	 * its cloud fetch.
	 */
	public boolean isLoggedIn(){
		if(facebookInterface!=null)
			return facebookInterface.isLoggedIn();
		return false;
	}
	
	/**
	 * Returns null without an interface, so callers such as DailySpinManager check for null
	 * alongside isLoggedIn.
	 */
	public String getFacebookId(){
		if(facebookInterface!=null)
			return facebookInterface.getUserId();
		return null;
	}
	
	/**
	 * The Direct variants return their results synchronously instead of through a listener, and
	 * give null rather than an empty list when there is no interface.
	 */
	public List<FacebookUserGO> requestDirectFriendsData(){
		if(facebookInterface!=null)
			return facebookInterface.requestDirectFriendsData();
		return null;
	}
	
	public List<InvitableFriendGO> requestDirectInvitableFriendsData(){
		if(facebookInterface!=null)
			return facebookInterface.requestDirectInvitableFriendsData();
		return null;
	}
	
	public List<FacebookRequestGO> getDirectRequests(){
		if(facebookInterface!=null)
			return facebookInterface.getDirectRequests();
		return null;
	}
	
	public void refreshFacebookData(){
		if(facebookInterface!=null && facebookInterface.isLoggedIn())
			facebookInterface.refreshFacebookData();
	}
	
	/**
	 * When logged out or without an interface, the share is skipped and none of the listener's
	 * three callbacks is invoked.
	 */
	public void share(String name, String caption,
			String description, String link, String picture, FacebookShareListener facebookShareListener){
		if(facebookInterface!=null && facebookInterface.isLoggedIn())
			facebookInterface.share(name, caption, description, link, picture, facebookShareListener);
	}
	
	/**
	 * Called by the interface with the user's Facebook id; the only listener shown is the one init
	 * registers.
	 */
	public interface FacebookGetUserIdListener{
		public void userIdObtained(String facebookId);
	}
	
	/**
	 * Reports exactly one of three outcomes for a share request: success, cancellation by the
	 * user, or error.
	 */
	public interface FacebookShareListener{
		public void shareOk();
		public void shareCancelled();
		public void shareError();
	}
}
