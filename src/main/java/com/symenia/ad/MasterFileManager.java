/*
 * Downloads two JSON documents, a master file and a house file, from URLs held in string
 * resources. It parses them with libGDX Json and caches the pretty-printed results in private
 * SharedPreferences, and the constructor restores them from there on the next launch. Listeners
 * registered through the get… methods are called at once with any cached copy, then again from
 * obtainMasterFile's background tasks when a download succeeds. The two downloads run as separate
 * AsyncTasks, each writing its own shared field and preference key. The interstitial interval is
 * taken from master-file entries whose app matches this package name.
 */
package com.symenia.ad;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;
import com.symenia.games.footballsoccerstar.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Objects;

public class MasterFileManager {

	Activity activity;
	/**
	 * Last parsed master file; null until the preferences hold one or a download succeeds.
	 */
	MasterFileGO masterFileGO;
	HouseFileGO houseFileGO;
	/**
	 * Each listener slot holds a single listener; registering again replaces the previous one.
	 */
	MasterFileListener bannerMasterFileListener;
	MasterFileListener interstitialMasterFileListener;
	HouseFileListener bannerHouseFileListener;
	HouseFileListener interstitialHouseFileListener;
	InterstitialIntervalListener interstitialIntervalListener;
	
	String masterFileUri;
	String houseFileUri;
	
	Json json;
	
	SharedPreferences prefs;
	/**
	 * One editor is kept and reused for every write, each write followed by commit().
	 */
	SharedPreferences.Editor prefsEdit;
	
	String PREFS_MASTER_FILE = "MASTER_FILE";
	String PREFS_HOUSE_FILE = "HOUSE_FILE";
	
	
	public MasterFileManager(Activity activity) {
		this.activity = activity;
		
		json = new Json();
		json.setOutputType(JsonWriter.OutputType.json);
		
		// The preference file name is built from the package name, so each app using this code
		// keeps its own cache.
		prefs = activity.getSharedPreferences(activity.getPackageName()+".banner_interstitial_master_file", Activity.MODE_PRIVATE);
		prefsEdit = prefs.edit();
		
		// contains() guards the parse, so a missing key never hands null to fromJson; a parse
		// failure here is not caught.
		if(prefs.contains(PREFS_MASTER_FILE))
			masterFileGO = json.fromJson(MasterFileGO.class, prefs.getString(PREFS_MASTER_FILE, null));
		
		if(prefs.contains(PREFS_HOUSE_FILE))
			houseFileGO = json.fromJson(HouseFileGO.class, prefs.getString(PREFS_HOUSE_FILE, null));
	}
	
	public void obtainMasterFile() {
		// doInBackground runs on a worker thread, so the listeners below are called off the UI
		// thread.
		AsyncTask<String, Void, Object> task = new AsyncTask<String, Void, Object>() {
			protected Object doInBackground(String... params) {
				//Get Master File
				System.out.println("MasterFileManager: Master File");
				masterFileUri = activity.getString(R.string.master_file);
				HttpURLConnection conn = null;
				try {
					String masterFileString = "";
					URL url = new URL(masterFileUri);
					conn = (HttpURLConnection) url.openConnection();
					conn.setRequestProperty("Content-Type", "application/json");
					BufferedReader r = new BufferedReader(new InputStreamReader(conn.getInputStream()));
					String buf;
					// readLine drops line breaks, so the lines are joined with nothing between
					// them before parsing.
					while( (buf = r.readLine()) != null) {
						masterFileString += buf;
					}
					r.close();
					
					masterFileGO = json.fromJson(MasterFileGO.class, masterFileString);
					System.out.println("MasterFileManager: Obtained Master File from Cloud");
					
					// Cached only after a successful parse; an exception earlier keeps the
					// previous cached copy and calls no listener.
					prefsEdit.putString(PREFS_MASTER_FILE, json.prettyPrint(masterFileGO));
					prefsEdit.commit();
					
					if(bannerMasterFileListener != null) {
						bannerMasterFileListener.masterFileObtained(masterFileGO);
					}
					
					if(interstitialMasterFileListener != null) {
						interstitialMasterFileListener.masterFileObtained(masterFileGO);
					}
					
					if(interstitialIntervalListener != null) {
						// Each entry whose app equals the package name triggers a call, so
						// duplicate entries call the listener more than once and no match calls it
						// not at all.
						for(int i=0; i < masterFileGO.interstitial.size; i++) {
							if(masterFileGO.interstitial.get(i).app.equals(activity.getPackageName())) {
								interstitialIntervalListener.interstitialIntervalObtained(masterFileGO.interstitial.get(i).interstitialInterval);
							}
						}
					}
				} catch(Exception e) {
					e.printStackTrace();
				} finally {
					if(conn != null) {
						conn.disconnect();
					}
				}
				return null;
			}
		};
		
		// Both tasks start back to back and run independently, so master and house callbacks can
		// arrive in either order.
		task.execute("");
		
		
		AsyncTask<String, Void, Objects> task2 = new AsyncTask<String, Void, Objects>() {
			protected Objects doInBackground(String... params) {
				HttpURLConnection conn = null;
				try {
					System.out.println("MasterFileManager: obtaining House Master File");
					houseFileUri = activity.getString(R.string.house_file);
					String houseFileString = "";
					URL url = new URL(houseFileUri);
					conn = (HttpURLConnection) url.openConnection();
					conn.setRequestProperty("Content-Type", "application/json");
					BufferedReader r = new BufferedReader(new InputStreamReader(conn.getInputStream()));
					String buf;
					while( (buf = r.readLine()) != null) {
						houseFileString += buf;
					}
					r.close();
					
					houseFileGO = json.fromJson(HouseFileGO.class, houseFileString);
					System.out.println("MasterFileManager: Obtained House File from Cloud");
					
					prefsEdit.putString(PREFS_HOUSE_FILE, json.prettyPrint(houseFileGO));
					prefsEdit.commit();
					
					if(bannerHouseFileListener != null) {
						bannerHouseFileListener.houseFileObtained(houseFileGO);
					}
					
					if(interstitialHouseFileListener != null) {
						interstitialHouseFileListener.houseFileObtained(houseFileGO);
					}
				} catch(Exception e) {
					e.printStackTrace();
				} finally {
					if(conn != null) {
						conn.disconnect();
					}
				}
				return null;
			}
		};
		
		task2.execute("");
	}
	
	/**
	 * Stores the listener and, if a master file is already loaded, calls it immediately on the
	 * caller's thread; a later successful download calls it again.
	 */
	public void getBannerMasterFileListener(MasterFileListener listener) {
		bannerMasterFileListener = listener;
		System.out.println("MasterFileManager: obtaining Banner Master File");
		if(masterFileGO != null) {
			bannerMasterFileListener.masterFileObtained(masterFileGO);
		}
	}
	
	public void getInterstitialMasterFileListener(MasterFileListener listener) {
		interstitialMasterFileListener = listener;
		System.out.println("MasterFileManager: obtaining Interstitial Master File");
		if(masterFileGO != null) {
			interstitialMasterFileListener.masterFileObtained(masterFileGO);
		}
	}
	
	public void getBannerHouseFileListener(HouseFileListener listener) {
		bannerHouseFileListener = listener;
		System.out.println("MasterFileManager: obtaining Banner House File");
		if(houseFileGO != null) {
			bannerHouseFileListener.houseFileObtained(houseFileGO);
		}
	}
	
	public void getInterstitialHouseFileListener(HouseFileListener listener) {
		interstitialHouseFileListener = listener;
		System.out.println("MasterFileManager: obtaining Interstitial House File");
		if(houseFileGO != null) {
			interstitialHouseFileListener.houseFileObtained(houseFileGO);
		}
	}
	
	/**
	 * Same lookup as in the download task, applied to the current copy; the listener is kept so a
	 * later download reports again.
	 */
	public void getInterstitialInterval(InterstitialIntervalListener listener) {
		interstitialIntervalListener = listener;
		if(masterFileGO != null) {
			for(int i=0; i < masterFileGO.interstitial.size; i++) {
				if(masterFileGO.interstitial.get(i).app.equals(activity.getPackageName())) {
					interstitialIntervalListener.interstitialIntervalObtained(masterFileGO.interstitial.get(i).interstitialInterval);
				}
			}
		}
	}
	
	public interface MasterFileListener {
		public void masterFileObtained(MasterFileGO masterFileGO);
	}
	
	public interface HouseFileListener {
		public void houseFileObtained(HouseFileGO houseFileGO);
	}
}
