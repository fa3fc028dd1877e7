package com.bravovex.callbacks;

import java.util.Map;

/**
 * Sends the game's requests to the game server; the encrypted form has the content encrypted with
 * the access token and posted with the other parameters.
 */
public interface NetworkListener {
	public void sendRequest (String url, String method);
	public void sendEncryptedRequest (String url, String content, String accessToken, Map params);

}
