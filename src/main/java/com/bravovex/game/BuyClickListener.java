/*
 * On click, sends the message "BuyIAP" to the screen's adsCallback when one is set, then hides the
 * popup group whether or not a message was sent.
 */
package com.bravovex.game;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class BuyClickListener extends ClickListener {
    final GameScreen screen;

    BuyClickListener(GameScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void clicked(InputEvent event, float x, float y) {
        if (this.screen.adsCallback != null) {
            this.screen.adsCallback.onMessage("BuyIAP");
        }
        this.screen.popupGroup.setVisible(false);
    }
}
