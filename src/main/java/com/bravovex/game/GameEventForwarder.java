package com.bravovex.game;

import com.bravovex.callbacks.GameListener;

final class GameEventForwarder implements GameListener {

	final MainGame game;

	GameEventForwarder(MainGame game) {
		this.game = game;
	}

	@Override
	public final void onGameOver() {
		if (game.gameStateListener != null) {
			game.gameStateListener.onGameOver();
		}
	}

	@Override
	public final void onScore() {

	}

	@Override
	public final void onMessage(String message) {
		if (game.gameStateListener != null) {
			game.gameStateListener.onMessage(message);
		}
	}

	@Override
	public final void onStart() {
		if (game.gameStateListener != null) {
			game.gameStateListener.onStart();
		}
	}

	@Override
	public final void onPause() {
		if (game.gameStateListener != null) {
			game.gameStateListener.onPause();
		}
	}

	@Override
	public final void onRestart() {
		if (game.gameStateListener != null) {
			game.gameStateListener.onRestart();
		}
	}

	@Override
	public final void onClose() {
		if (game.gameStateListener != null) {
			game.gameStateListener.onClose();
		}
	}
}
