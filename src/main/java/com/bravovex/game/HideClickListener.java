/*
 * Click handler that only hides the screen's popup group, with no call to adsCallback.
 */
package com.bravovex.game;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class HideClickListener extends ClickListener {
    final GameScreen screen;

    HideClickListener(GameScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void clicked(InputEvent event, float x, float y) {
        this.screen.popupGroup.setVisible(false);
    }
}
