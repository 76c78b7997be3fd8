/*
 * Empty class with no fields or methods; holds no game state.
 */
package com.misabex.game.lordofmagic;

public class GameInfo {}
