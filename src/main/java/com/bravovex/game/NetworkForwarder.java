/*
 * Gives GameScreen a NetworkListener that runs through MainGame. Plain requests go straight to
 * sendHttpRequest without a body. Encrypted ones are relayed to the platform listener on the game
 * and dropped when none is set.
 */
package com.bravovex.game;

import com.bravovex.callbacks.NetworkListener;

import java.util.Map;

final class NetworkForwarder implements NetworkListener {

	final MainGame game;

	NetworkForwarder(MainGame game) {
		this.game = game;
	}

	@Override
	public final void sendRequest(String url, String method) {
		game.sendHttpRequest(url, null, method);
	}
	
	@Override
	public final void sendEncryptedRequest(String url, String content, String accessToken, Map params) {
		if (game.networkListener!= null) {
			game.networkListener.sendEncryptedRequest(url, content, accessToken, params);
		}
	}
}
