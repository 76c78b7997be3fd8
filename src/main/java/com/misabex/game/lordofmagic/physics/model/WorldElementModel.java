/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.misabex.game.lordofmagic.physics.model;

public class WorldElementModel {

}
