package com.symenia.games.footballsoccerstar.android;

import android.app.Application;

import com.parse.Parse;
import com.symenia.games.footballsoccerstar.R;

/**
 * Sets up Parse once per process, as Parse allows: the launcher Activity may be created again in
 * the same process after the game quits.
 */
public class FootballSoccerStarApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		Parse.initialize(new Parse.Configuration.Builder(this)
				.applicationId(getString(R.string.parse_application_id))
				.clientKey(getString(R.string.parse_client_key))
				.server(getString(R.string.parse_server_url))
				.build());
	}
}
