package com.bravovex.game;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * Passes the one-day offer to adsCallback (onRestart) if one is set, then hides the popup either way.
 */
final class OneDayOfferListener extends ClickListener {
    final GameScreen screen;

    OneDayOfferListener(GameScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void clicked(InputEvent event, float x, float y) {
        if (this.screen.adsCallback != null) {
            this.screen.adsCallback.onRestart();
        }
        this.screen.popupGroup.setVisible(false);
    }
}
