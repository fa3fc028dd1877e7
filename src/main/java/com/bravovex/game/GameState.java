/*
 * Enumerates the run states a game can be in; MainGame starts in RUN.
 */
package com.bravovex.game;

public enum GameState {
	PAUSE, RUN, RESUME, STOPPED, GAMEOVER
}
