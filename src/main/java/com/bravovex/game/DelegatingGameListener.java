/*
 * Wraps one GameScreen and turns GameListener events into screen calls. adsCallback is read on
 * every call, so setting or clearing it later changes where events go at once. onMessage and
 * onClose have empty bodies, so those two events are dropped.
 */
package com.bravovex.game;

import com.bravovex.callbacks.GameListener;

/**
 * Hands game over to the screen's showGameOver and forwards start, pause, score and restart to
 * adsCallback if present.
 */
final class DelegatingGameListener implements GameListener {
    final GameScreen screen;

    DelegatingGameListener(GameScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onGameOver() {
        // showGameOver is static and takes the screen explicitly, so game over runs even when
        // adsCallback is null.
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
