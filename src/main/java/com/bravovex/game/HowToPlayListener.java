package com.bravovex.game;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * Always starts the demo through startDemo, with no check of the demo state.
 */
final class HowToPlayListener extends ClickListener {
    final GameScreen screen;

    HowToPlayListener(GameScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void clicked(InputEvent event, float x, float y) {
        this.screen.startDemo();
    }
}
