/*
 * Lists three screen kinds as enum constants: Main, Game and Demo.
 */
package com.bravovex.game;

public enum ScreenType {
	Main, Game, Demo
}
