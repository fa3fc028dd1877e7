/*
 * Entry point of the libGDX game and hub for the platform layer. Static fields hold the stores,
 * the loaded user, the cached high scores and the daily settings record, which HttpResponseHandler
 * and the launcher's listeners read directly. create loads local data, starts either a score
 * upload for a saved user or a high score download, then builds the GameScreen and wires the
 * forwarders into it. Network traffic goes through sendHttpRequest, and HttpResponseHandler turns
 * each response into store updates or a follow-up sync.
 */
package com.bravovex.game;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.net.HttpParametersUtils;
import com.bravovex.callbacks.FinishListener;
import com.bravovex.callbacks.GameListener;
import com.bravovex.callbacks.NetworkListener;
import com.bravovex.storage.SettingsData;
import com.bravovex.storage.SettingsStore;
import com.bravovex.storage.TableRecord;
import com.bravovex.storage.TableStore;
import com.bravovex.storage.UserProfile;
import com.bravovex.storage.UserStore;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class MainGame extends Game {

	public static int screenWidth = 320;
	public static int screenHeight = 480;
	public static boolean loggedIn;
	public static int tableNumber = 0;
	public static ArrayList<TableRecord> highScores;
	public static UserProfile currentUser;
	public static SettingsData dailyRecord;
	public static TableStore highScoreStore;
	public static UserStore userStore;
	public static SettingsStore saveStore;
	public static final Vector2 screenSize = new Vector2(screenWidth, screenHeight);
	public static GameState gameState = GameState.RUN;
	/**
	 * Replaced by the loaded user's Facebook id in create and in login.
	 */
	public static String userId = "-100";
	public static void setLoggedIn(boolean flag) {
		loggedIn = flag;
	}
	/**
	 * Writes ads as 2 and today's date into the settings record, loading the record first if it is
	 * absent, then reloads it so the static copy matches what was stored.
	 */
	public static void saveDailyRecord() {
		if (dailyRecord == null) {
			dailyRecord = saveStore.loadSettings();
		}
		dailyRecord.ads = 2;
		Date date = new Date();
		// Today is encoded as one number by concatenating the year with Date.getMonth and
		// Date.getDate, each padded to two digits; resumeGame builds the same key, so the two
		// compare directly.
		long today = Long.parseLong(String.format("%d", date.getYear() + 1900)
			+ String.format("%02d", date.getMonth())
			+ String.format("%02d", date.getDate()));
		dailyRecord.adsDate = today;
		saveStore.saveSettings(dailyRecord);
		
		dailyRecord = saveStore.loadSettings();		
	}
	FinishListener connectListener;

	GameScreen gameApp;
	GameListener eventListener;
	NetworkListener networkListener;
	/**
	 * Uploads the current user's entries from the table store as JSON through networkListener,
	 * which encrypts them; currentUser must be non-null, and nothing is sent while no network
	 * listener is installed.
	 */
	final void syncHighScores() {
		String jsonData = highScoreStore.findEntriesByUser(userId).toJSONString();
		Map<String, String> params = new LinkedHashMap();
		params.put("UserId", userId); 
		String uploadUrl = LevelGenerator.baseUrl + LevelGenerator.syncPath;
		if (networkListener != null) {
			networkListener.sendEncryptedRequest(uploadUrl, jsonData, currentUser.fbAccessToken, params);
		}
	}
	/**
	 * Runs when the remove_ads purchase is found. It expects dailyRecord to be loaded already, and
	 * it ignores any exception from the screen, including a NullPointerException if gameApp has
	 * not been created yet.
	 */
	public final void pauseGame() {
		dailyRecord.ads = 1;
		saveStore.saveSettings(dailyRecord);
		try {
			gameApp.showAdsDisabledIcon();
		} catch (Exception e) {
		}
	}
	public final void login(UserProfile user) {
		userStore.saveUser(user);
		// The user is read back from the store, so currentUser reflects what was persisted.
		currentUser = userStore.loadUser();
		gameApp.showProfile(user);
		userId = currentUser.fbUserId;
		setLoggedIn(true);
		Map<String, String> params = new HashMap();
		params.put("AccessToken",  currentUser.fbAccessToken);
		// HttpResponseHandler handles the server's reply, and its UserLoggedIn branch then calls
		// syncHighScores.
		sendHttpRequest(LevelGenerator.baseUrl + LevelGenerator.loginPath, params, "POST");
	}
	public final void setConnectListener(FinishListener listener) {
		connectListener = listener;
	}
	public final void setEventListener(GameListener listener) {
		eventListener = listener;
	}
	public final void setNetworkListener(NetworkListener listener) {
		networkListener = listener;
	}
	public final void sendHttpRequest(String url, Map params, String method) {
		Net.HttpRequest httpRequest = new Net.HttpRequest(method);
		httpRequest.setUrl(url);
		if (params != null) {
			String content = HttpParametersUtils.convertHttpParameters(params);		
			httpRequest.setContent(content);
		}
		
		Gdx.net.sendHttpRequest(httpRequest, new HttpResponseHandler(this));
	}
	public final void resumeGame() {
		if (saveStore == null) saveStore = new SettingsStore();
		if (dailyRecord == null) {
			dailyRecord = saveStore.loadSettings();
		}
		Date date = new Date();
		long today = Long.parseLong(String.format("%d", date.getYear() + 1900)
			+ String.format("%02d", date.getMonth())
			+ String.format("%02d", date.getDate()));	
		// A record dated on an earlier day has its ads value reset to 0; a record from the same
		// day is kept.
		if (dailyRecord.adsDate != today) {
			dailyRecord.ads = 0;
			saveStore.saveSettings(dailyRecord);
		}
		try {
			gameApp.showAdsEnabledIcon();
		} catch(Exception e) {
		}
	}
	

	public AssetManager assets = new AssetManager();
	SpriteBatch batch;

	@Override
	public final void create() {
		batch = new SpriteBatch();
		highScoreStore = new TableStore();
		userStore = new UserStore();	
		saveStore = new SettingsStore();
		highScores = highScoreStore.loadAllTables();
		currentUser = userStore.loadUser();	
		if (currentUser != null) {
			userId = currentUser.fbUserId;
			setLoggedIn(true);
			syncHighScores();
		} else {
			sendHttpRequest(LevelGenerator.baseUrl + LevelGenerator.highScorePath, null, "GET");
		}
		
		dailyRecord = saveStore.loadSettings();		
			
		gameApp = new GameScreen(this, userId);
		gameApp.currentRank = tableNumber;
		
		gameApp.setAdsCallback(new GameEventForwarder(this));
		gameApp.setConnectListener(new ConnectForwarder(this));
		gameApp.setScoreUploader(new NetworkForwarder(this));
		setScreen(gameApp);
	}
	public final void endSession() {
		
		if (dailyRecord == null) {
			dailyRecord = saveStore.loadSettings();
			
		}
		dailyRecord.ads = 1;	
		saveStore.saveSettings(dailyRecord);		
		dailyRecord = saveStore.loadSettings();
		gameApp.showAdsDisabledIcon();			
	}

	@Override
	public final void dispose() {
		assets.dispose();
		batch.dispose();
		super.dispose();
	}

	@Override
	public final void resize(int width, int height) {
		super.resize(width, height);
	}


	
}
