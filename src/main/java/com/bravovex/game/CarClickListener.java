package com.bravovex.game;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * Makes the car jump only outside demo mode while demoPending is set; other clicks are ignored.
 */
final class CarClickListener extends ClickListener {
    final GameScreen screen;

    CarClickListener(GameScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void clicked(InputEvent event, float x, float y) {
        if (!GameScreen.isDemo && GameScreen.demoPending) {
            GameScreen.carActor.jump();
        }
    }
}
