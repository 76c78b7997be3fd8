/*
 * Factory called to build each new object that RecycledModelsArrayList pools.
 */
package com.misabex.game.lordofmagic;

abstract class RecycledModelCreator<T>
{
	public abstract T create();
}
