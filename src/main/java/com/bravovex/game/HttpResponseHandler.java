/*
 * Interprets every HTTP response sent through MainGame.sendHttpRequest, choosing a branch by a
 * substring match on the body. A body containing "Score" is a JSON string whose text is itself
 * JSON. Its HighScoreDetailList entries are merged into the local table store, and then the cached
 * high scores and the best-score display are refreshed. A body containing "UserLoggedIn" instead
 * starts a high score upload. Failures and cancellations change nothing.
 */
package com.bravovex.game;

import com.badlogic.gdx.Net;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.bravovex.storage.TableEntry;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

final class HttpResponseHandler implements Net.HttpResponseListener {

	final MainGame game;

	HttpResponseHandler(MainGame game) {
		this.game = game;
	}

	@Override
	public final void handleHttpResponse(Net.HttpResponse httpResponse) {
		String response = httpResponse.getResultAsString();
		// The Score test runs first, so a body containing both markers takes the score branch.
		if (response.contains("Score")) {
			JsonReader jsonReader = new JsonReader();
			JsonValue jsonObject = jsonReader.parse(response);
			JSONParser parser = new JSONParser();
			Object result = null;
			try {
				result = parser.parse(jsonObject.asString());
			} catch (ParseException e) {
				e.printStackTrace();
			}
			JSONArray jsonArray = (JSONArray)((JSONObject)result).get("HighScoreDetailList");
			for(int i = 0; i < jsonArray.size(); i++) {
				JSONObject obj = (JSONObject) jsonArray.get(i);
				TableEntry entry = new TableEntry();
				entry.userId = (String)obj.get("FbUserId");
				entry.userName = (String)obj.get("FirstName");
				// Reading through toString before parseInt accepts the value whether the server
				// sends it as a JSON number or as a string.
				String tableNo = obj.get("TableNumber").toString();
				String score = obj.get("Score").toString();
				
				entry.tableNumber = Integer.parseInt(tableNo);
				entry.highScore = Integer.parseInt(score);
				String userId = "";
				if (MainGame.currentUser != null) {
					userId = MainGame.currentUser.fbUserId;
				}
				MainGame.highScoreStore.updateTableEntry(entry, userId);
			}
			MainGame.highScores = MainGame.highScoreStore.loadAllTables();
			game.gameApp.refreshYourBest();
			
		} else if (response.contains("UserLoggedIn")) {
			game.syncHighScores();
		}
	}

	@Override
	public final void failed(Throwable t) {

	}

	@Override
	public final void cancelled() {

	}
}
