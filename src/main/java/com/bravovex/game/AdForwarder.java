package com.bravovex.game;

import com.bravovex.callbacks.FinishListener;

final class AdForwarder implements FinishListener {

	final MainGame game;

	AdForwarder(MainGame game) {
		this.game = game;
	}

	@Override
	public final void onFinish() {
		if (game.adListener != null) {
			game.adListener.onFinish();
		}
	}
}
