package com.bravovex.mathcar;

import com.bravovex.callbacks.EventLogger;

import java.util.Map;

final class NetworkBridge  implements EventLogger {
	final AndroidLauncher launcher;
	NetworkBridge(AndroidLauncher launcher) {
		this.launcher = launcher;
	}
	@Override
	public final void logEvent(String name, String values) {
		
	}
	@Override
	public final void logEventWithParams(String source, String params, String accessToken, Map queryParams) {
		String content =  launcher.encryptAes(params, accessToken);
		queryParams.put("Content", content.trim());
		launcher.decryptAes(content, accessToken);
		launcher.gameInstance.sendHttpRequest(source, queryParams, "POST");
	}
	
	
}
