/*
 * Declares an empty class with no fields or methods.
 */
package com.misabex.game.lordofmagic.utils;

public class UIUtils {
}
