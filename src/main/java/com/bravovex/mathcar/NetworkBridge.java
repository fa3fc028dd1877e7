/*
 * Platform NetworkListener installed on MainGame. sendRequest does nothing, while
 * sendEncryptedRequest encrypts the content with the access token, adds it to params as Content
 * and POSTs it through the game.
 */
package com.bravovex.mathcar;

import com.bravovex.callbacks.NetworkListener;

import java.util.Map;

final class NetworkBridge  implements NetworkListener {
	final AndroidLauncher launcher;
	NetworkBridge(AndroidLauncher launcher) {
		this.launcher = launcher;
	}
	@Override
	public final void sendRequest(String url, String method) {
		
	}
	@Override
	public final void sendEncryptedRequest(String url, String content, String accessToken, Map params) {
		String encrypted =  launcher.encryptAes(content, accessToken);
		// params must be mutable; syncHighScores passes a LinkedHashMap.
		params.put("Content", encrypted.trim());
		launcher.decryptAes(encrypted, accessToken);
		launcher.gameInstance.sendHttpRequest(url, params, "POST");
	}
	
	
}
