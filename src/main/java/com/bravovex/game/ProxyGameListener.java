/*
 * Keeps one GameScreen and forwards each GameListener event to it. The adsCallback field is read
 * on every call, so a later change to it takes effect at once. onMessage and onClose have empty
 * bodies.
 */
package com.bravovex.game;

import com.bravovex.callbacks.GameListener;

/**
 * Game over calls showGameOver directly; the other forwarded events reach adsCallback only when
 * one is set.
 */
final class ProxyGameListener implements GameListener {
    final GameScreen screen;

    ProxyGameListener(GameScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onGameOver() {
        // showGameOver is static with the screen passed in, so game over does not depend on
        // adsCallback being set.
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
