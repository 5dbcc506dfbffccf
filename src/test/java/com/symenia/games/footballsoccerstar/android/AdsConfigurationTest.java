/*
 * Serves the ads configuration from a local HTTP server for each test, records the paths asked
 * for, and checks the interstitial interval the launcher's game applies: the one its own entry in
 * the master file gives, else the game's own 300 s, and the last kept one when a later download
 * fails.
 */
package com.symenia.games.footballsoccerstar.android;

import static org.junit.Assert.assertEquals;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;
import com.symenia.ad.InterstitialInterface;
import com.symenia.ad.StandInInterstitialManager;
import com.symenia.games.footballsoccerstar.interstitialmanager.InterstitialManager;

/** The ads configuration files, served where the settings name them: http://127.0.0.1:8766/. */
public class AdsConfigurationTest extends AndroidStart {
	HttpServer server;
	/** The master file served; null answers 404. */
	String masterFile;
	/**
	 * Every path requested, in order, across all launchers a test starts.
	 */
	final List<String> requested = new ArrayList<String>();
	/** The interstitial stand-in of the launcher last started. */
	StandInInterstitialManager interstitials;

	@Before
	public void serve() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8766), 0);
		server.createContext("/", exchange -> {
			requested.add(exchange.getRequestURI().getPath());
			// Only the master file varies; every other path gets an empty JSON object.
			String body = exchange.getRequestURI().getPath().equals("/masterfile.json") ? masterFile : "{}";
			if (body == null) {
				// A length of -1 tells the server there is no body.
				exchange.sendResponseHeaders(404, -1);
			} else {
				// The length counts characters, which equals the bytes written only while the body
				// is ASCII, as every body here is.
				exchange.sendResponseHeaders(200, body.length());
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(body.getBytes("UTF-8"));
				}
			}
			exchange.close();
		});
		server.start();
	}

	@After
	public void stopServing() {
		// Stops at once, freeing the port for the next test's server.
		server.stop(0);
	}

	/** Starts the launcher and the game, and hands back the game's interstitial manager. */
	private InterstitialManager startInterstitials() throws Exception {
		start();
		createGame();
		interstitials = (StandInInterstitialManager) handed(InterstitialInterface.class);
		return game.interstitialManager;
	}

	/** Counts the interstitials shown when the game asks for one after each wait. */
	private int shownAfter(InterstitialManager manager, float... waits) {
		int before = interstitials.shownCount;
		for (float wait : waits) {
			manager.update(wait);
			manager.showInterstitial();
		}
		return interstitials.shownCount - before;
	}

	@Test
	public void theInterstitialIntervalComesFromThisAppsEntryInTheMasterFile() throws Exception {
		masterFile = "{\"interstitial\":[{\"app\":\"com.example.other\",\"interstitialInterval\":30},"
				+ "{\"app\":\"com.symenia.games.footballsoccerstar\",\"interstitialInterval\":120}]}";
		InterstitialManager manager = startInterstitials();
		assertEquals(Arrays.asList("/masterfile.json", "/housefile.json"), requested);
		assertEquals(0, shownAfter(manager, 119));
		assertEquals(1, shownAfter(manager, 1));
		// The count restarts after a show: at 60 s nothing, at 120 s one.
		assertEquals(1, shownAfter(manager, 60, 60));
	}

	@Test
	public void aMasterFileThatFailsToDownloadLeavesTheLastOneKept() throws Exception {
		// Nothing downloaded yet: the game's own interval of 300 seconds.
		InterstitialManager manager = startInterstitials();
		assertEquals(0, shownAfter(manager, 299));
		assertEquals(1, shownAfter(manager, 1));

		masterFile = "{\"interstitial\":[{\"app\":\"com.symenia.games.footballsoccerstar\",\"interstitialInterval\":120}]}";
		startInterstitials();
		masterFile = null;
		// This start gets a 404 for the master file, yet the interval stays at the 120 s
		// downloaded by the start before.
		manager = startInterstitials();
		assertEquals(0, shownAfter(manager, 119));
		assertEquals(1, shownAfter(manager, 1));
	}
}
