package com.bravovex.callbacks;

import java.util.Map;

/**
 * Event logging sink; the parameter form carries one named value plus a map.
 */
public interface EventLogger {
	public void logEvent (String something, String category);
	public void logEventWithParams (String strEventName, String strParamName, String strParamValue, Map mapParams);

}
