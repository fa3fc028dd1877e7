package com.bravovex.game;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * Forwards a click to the screen's connectListener; nothing happens when none is set.
 */
final class ConnectClickListener extends ClickListener {
    final GameScreen screen;

    ConnectClickListener(GameScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void clicked(InputEvent event, float x, float y) {
        if (this.screen.connectListener != null) {
            this.screen.connectListener.onFinish();
        }
    }
}
