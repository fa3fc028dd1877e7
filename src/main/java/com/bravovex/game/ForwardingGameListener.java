package com.bravovex.game;

import com.bravovex.callbacks.GameListener;

/**
 * Relays label events to the screen: game over goes to showGameOver, while start, pause, score
 * and restart reach adsCallback only when it is set.
 */
final class ForwardingGameListener implements GameListener {
    final GameScreen screen;

    ForwardingGameListener(GameScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onGameOver() {
        GameScreen.showGameOver(this.screen);
    }

    @Override
    public final void onStart() {
        if (this.screen.adsCallback != null) {
            this.screen.adsCallback.onStart();
        }
    }

    @Override
    public final void onPause() {
        if (this.screen.adsCallback != null) {
            this.screen.adsCallback.onPause();
        }
    }

    @Override
    public final void onScore() {
        if (this.screen.adsCallback != null) {
            this.screen.adsCallback.onScore();
        }
    }

    /**
     * onMessage and onClose drop their events.
     */
    @Override
    public final void onMessage(String data) {
    }

    @Override
    public final void onRestart() {
        if (this.screen.adsCallback != null) {
            this.screen.adsCallback.onRestart();
        }
    }

    @Override
    public final void onClose() {
    }
}
