/*
 * Holds one GameScreen and maps GameListener events onto it. Because adsCallback is read on each
 * call, setting or clearing it later redirects events immediately. onMessage and onClose are left
 * empty, so those events go nowhere.
 */
package com.bravovex.game;

import com.bravovex.callbacks.GameListener;

/**
 * Passes game over to showGameOver; start, pause, score and restart go to adsCallback and are
 * dropped when it is null.
 */
final class RelayGameListener implements GameListener {
    final GameScreen screen;

    RelayGameListener(GameScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onGameOver() {
        // showGameOver is static and receives the screen as its argument, so game over happens
        // with or without an adsCallback.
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
