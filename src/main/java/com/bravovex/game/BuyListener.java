package com.bravovex.game;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class BuyListener extends ClickListener {
	final GameScreen screen;

	BuyListener(GameScreen s) {
		screen = s;
	}

	@Override
	public final void clicked(InputEvent event, float x, float y) {
		// Reloads the saved record on each click. Ads setting 1 (removed for good) makes the click do nothing.
		if (MainGame.saveStore.loadSettings().ads != 1) {
			if (MainGame.loggedIn) {
				screen.popupGroup.setVisible(true);
			} else {
				// With no callback set, the purchase message is dropped.
				if (screen.adsCallback != null)
					screen.adsCallback.onMessage("BuyIAP");
			}
		}
	}
}
