/*
 * Relays game events from the screen to whichever GameListener the platform layer has installed on
 * MainGame. MainGame.create hands an instance to GameScreen as its ads callback. Each event except
 * onScore is forwarded only when game.eventListener is non-null, so events raised before
 * DelayedStartTask sets that listener are dropped.
 */
package com.bravovex.game;

import com.bravovex.callbacks.GameListener;

final class GameEventForwarder implements GameListener {

	final MainGame game;

	GameEventForwarder(MainGame game) {
		this.game = game;
	}

	@Override
	public final void onGameOver() {
		if (game.eventListener != null) {
			game.eventListener.onGameOver();
		}
	}

	@Override
	public final void onScore() {

	}

	@Override
	public final void onMessage(String message) {
		if (game.eventListener != null) {
			game.eventListener.onMessage(message);
		}
	}

	@Override
	public final void onStart() {
		if (game.eventListener != null) {
			game.eventListener.onStart();
		}
	}

	@Override
	public final void onPause() {
		if (game.eventListener != null) {
			game.eventListener.onPause();
		}
	}

	@Override
	public final void onRestart() {
		if (game.eventListener != null) {
			game.eventListener.onRestart();
		}
	}

	@Override
	public final void onClose() {
		if (game.eventListener != null) {
			game.eventListener.onClose();
		}
	}
}
