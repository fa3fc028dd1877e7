/*
 * Serves, on a free loopback port, the high-score calls under api/User/ and the graph's profile
 * and picture requests, routing each by path in handle() after merging form body and query
 * parameters (the query wins on a duplicate key). SyncHighScores decrypts its Content with
 * AES-CBC, keyed by the account token's first 16 UTF-8 bytes (zero-padded when shorter) and a zero
 * IV, and keeps a score only if it beats the table's best. Both high-score calls answer every
 * table in ascending order, JSON-encoded twice. Any exception while handling answers 500 with the
 * exception's text.
 */
package com.bravovex.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

/**
 * Stand-in, on 127.0.0.1, for the game server (high scores under api/User/) and for the sign-in
 * service's graph (the profile of a token's account, and each account's picture). It holds the
 * accounts a run gives it at start and keeps each table's best score and owner in memory.
 */
public final class GameServerStub {

	/** One account of the sign-in service; picture null answers 404. */
	public static final class Account {
		public final String id, name, firstName, lastName, accessToken;
		public final byte[] picture;

		public Account(String id, String name, String firstName, String lastName, String accessToken,
				byte[] picture) {
			this.id = id;
			this.name = name;
			this.firstName = firstName;
			this.lastName = lastName;
			this.accessToken = accessToken;
			this.picture = picture;
		}
	}

	private final HttpServer server;
	private final Map<String, Account> accounts = new HashMap<>();
	/** Table number to {owner id, first name, score}. */
	private final Map<Integer, Object[]> best = new TreeMap<>();
	/** Each request as "METHOD /path", in the order they came. */
	public final List<String> requests = Collections.synchronizedList(new ArrayList<>());
	/** The decrypted Content of the last SyncHighScores. */
	public volatile String lastSyncContent;

	public GameServerStub(Account... accounts) throws IOException {
		for (Account account : accounts) {
			this.accounts.put(account.id, account);
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public String graphUrl() {
		return baseUrl() + "graph/";
	}

	public synchronized void setBest(int table, String ownerId, String firstName, int score) {
		best.put(table, new Object[] {ownerId, firstName, score});
	}

	/** The best score of a table, -1 when it has none. */
	public synchronized int bestScore(int table) {
		Object[] entry = best.get(table);
		return entry == null ? -1 : (Integer) entry[2];
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		requests.add(exchange.getRequestMethod() + " " + path);
		Map<String, String> params = form(new String(exchange.getRequestBody().readAllBytes(),
				StandardCharsets.UTF_8));
		params.putAll(form(exchange.getRequestURI().getRawQuery()));
		try {
			if (path.equals("/api/User/GetHighScore")) {
				answer(exchange, 200, highScores());
			} else if (path.equals("/api/User/LoginUser")) {
				answer(exchange, 200, JSONValue.toJSONString(
						byToken(params.get("AccessToken")) != null ? "UserLoggedIn" : "UnknownUser"));
			} else if (path.equals("/api/User/SyncHighScores")) {
				answer(exchange, 200, sync(params.get("UserId"), params.get("Content")));
			} else if (path.equals("/graph/")) {
				Account account = byToken(params.get("access_token"));
				// An unknown token gets 400 with an empty object here, where the real graph sends
				// an error object.
				answer(exchange, account == null ? 400 : 200, account == null ? "{}" : profile(account));
			} else if (path.startsWith("/graph/") && path.endsWith("/picture")) {
				Account account = accounts.get(path.substring(7, path.length() - 8));
				if (account == null || account.picture == null) {
					answer(exchange, 404, "");
				} else {
					answer(exchange, 200, account.picture);
				}
			} else {
				answer(exchange, 404, "");
			}
		} catch (Exception e) {
			answer(exchange, 500, String.valueOf(e));
		}
	}

	private Account byToken(String token) {
		for (Account account : accounts.values()) {
			if (account.accessToken.equals(token)) {
				return account;
			}
		}
		return null;
	}

	private static String profile(Account account) {
		JSONObject profile = new JSONObject();
		profile.put("id", account.id);
		profile.put("name", account.name);
		profile.put("first_name", account.firstName);
		profile.put("last_name", account.lastName);
		return profile.toJSONString();
	}

	/** Decrypts the upload with the user's token, keeps each table's highest score, answers the list. */
	private String sync(String userId, String content) throws Exception {
		Account account = accounts.get(userId);
		byte[] key = Arrays.copyOf(account.accessToken.getBytes(StandardCharsets.UTF_8), 16);
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(new byte[16]));
		lastSyncContent = new String(cipher.doFinal(Base64.getMimeDecoder().decode(content)),
				StandardCharsets.UTF_8);
		synchronized (this) {
			for (Object item : (JSONArray) JSONValue.parse(lastSyncContent)) {
				JSONObject entry = (JSONObject) item;
				int table = ((Number) entry.get("TableNumber")).intValue();
				int score = ((Number) entry.get("Score")).intValue();
				if (score > bestScore(table)) {
					setBest(table, account.id, account.firstName, score);
				}
			}
		}
		return highScores();
	}

	/** The HighScoreDetailList as the client reads it: a JSON string whose text is a JSON object. */
	private synchronized String highScores() {
		JSONArray list = new JSONArray();
		for (Map.Entry<Integer, Object[]> entry : best.entrySet()) {
			JSONObject detail = new JSONObject();
			detail.put("FbUserId", entry.getValue()[0]);
			detail.put("FirstName", entry.getValue()[1]);
			detail.put("TableNumber", entry.getKey());
			detail.put("Score", entry.getValue()[2]);
			list.add(detail);
		}
		JSONObject answer = new JSONObject();
		answer.put("HighScoreDetailList", list);
		return JSONValue.toJSONString(answer.toJSONString());
	}

	private static Map<String, String> form(String text) {
		Map<String, String> params = new HashMap<>();
		if (text != null && !text.isEmpty()) {
			for (String pair : text.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
							URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return params;
	}

	private static void answer(HttpExchange exchange, int status, String body) throws IOException {
		answer(exchange, status, body.getBytes(StandardCharsets.UTF_8));
	}

	private static void answer(HttpExchange exchange, int status, byte[] body) throws IOException {
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
