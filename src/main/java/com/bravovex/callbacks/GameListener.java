/*
 * Seven callbacks with no result for game events; only onMessage carries data, a string.
 */
package com.bravovex.callbacks;

public interface GameListener {
	public void onGameOver();
	public void onStart();
	public void onPause();
	public void onScore();
	public void onMessage(String data);
	public void onRestart();
	public void onClose();
}
