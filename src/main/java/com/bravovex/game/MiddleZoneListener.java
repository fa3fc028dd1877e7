/*
 * Middle tap zone. Outside demo mode it swings the car to the center: rightward from laneIndex -1,
 * leftward from laneIndex 1. At laneIndex 0, and during the demo, a tap does nothing.
 */
package com.bravovex.game;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class MiddleZoneListener extends ClickListener {
    final GameScreen screen;

    MiddleZoneListener(GameScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void clicked(InputEvent event, float x, float y) {
        if (!GameScreen.isDemo) {
            if (GameScreen.laneIndex == -1) {
                GameScreen.carActor.swingCenterRight();
            } else if (GameScreen.laneIndex == 1) {
                GameScreen.carActor.swingCenterLeft();
            }
        }
    }
}
