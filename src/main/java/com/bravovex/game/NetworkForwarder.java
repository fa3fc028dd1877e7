package com.bravovex.game;

import com.bravovex.callbacks.EventLogger;

import java.util.Map;

final class NetworkForwarder implements EventLogger {

	final MainGame game;

	NetworkForwarder(MainGame game) {
		this.game = game;
	}

	@Override
	public final void logEvent(String name, String values) {
		game.sendHttpRequest(name, null, values);
	}
	
	@Override
	public final void logEventWithParams(String source, String params, String accessToken, Map queryParams) {
		if (game.networkListener!= null) {
			game.networkListener.logEventWithParams(source, params, accessToken, queryParams);
		}
	}
}
