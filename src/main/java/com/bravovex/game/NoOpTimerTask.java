/*
 * Timer task holding a screen reference; its run method has an empty body.
 */
package com.bravovex.game;

import com.badlogic.gdx.utils.Timer.Task;

final class NoOpTimerTask extends Task {
    final GameScreen screen;

    NoOpTimerTask(GameScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
    }
}
