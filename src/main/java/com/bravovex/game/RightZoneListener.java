/*
 * Right tap zone. Outside demo mode it swings the car right: quickly from laneIndex 0, normally
 * from laneIndex -1. At laneIndex 1, and during the demo, a tap does nothing.
 */
package com.bravovex.game;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class RightZoneListener extends ClickListener {
    final GameScreen screen;

    RightZoneListener(GameScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void clicked(InputEvent event, float x, float y) {
        if (!GameScreen.isDemo) {
            if (GameScreen.laneIndex == 0) {
                GameScreen.carActor.swingRightQuick();
            } else if (GameScreen.laneIndex == -1) {
                GameScreen.carActor.swingRight();
            }
        }
    }
}
