/*
 * Relays onFinish to the game's current connectListener, read at call time; with none set nothing
 * happens.
 */
package com.bravovex.game;

import com.bravovex.callbacks.FinishListener;

final class ConnectForwarder implements FinishListener {

	final MainGame game;

	ConnectForwarder(MainGame game) {
		this.game = game;
	}

	@Override
	public final void onFinish() {
		if (game.connectListener != null) {
			game.connectListener.onFinish();
		}
	}
}
