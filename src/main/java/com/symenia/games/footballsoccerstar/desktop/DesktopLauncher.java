package com.symenia.games.footballsoccerstar.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.symenia.games.footballsoccerstar.FootballSoccerStarGame;
import com.symenia.iap.DesktopStoreIAPManager;

/**
 * Desktop start. The desktop has a store stand-in and none of the other platform services.
 */
public class DesktopLauncher {

	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Football Soccer Star");
		config.setWindowedMode(1280, 720);
		config.setForegroundFPS(60);
		new Lwjgl3Application(new FootballSoccerStarGame(new DesktopStoreIAPManager(), null, null, null, null, null, null, null, null), config);
	}
}
