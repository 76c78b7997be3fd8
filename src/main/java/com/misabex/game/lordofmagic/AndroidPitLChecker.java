/*
 * Declares a public class in the game package that has no fields or methods.
 */
package com.misabex.game.lordofmagic;

public class AndroidPitLChecker {
}
