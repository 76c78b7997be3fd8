/*
 * A list used as a pool of prebuilt objects, where getRecycledModel takes the first one and
 * refills the list whenever it is empty.
 */
package com.misabex.game.lordofmagic;

import java.util.ArrayList;

public class RecycledModelsArrayList<T> extends ArrayList<T>
{
	RecycledModelCreator<T> creator;
	int maxCapacity;
	private static final long serialVersionUID = -6441289916597228461L;

	public RecycledModelsArrayList(int capacity, RecycledModelCreator<T> creator)
	{
		super(capacity);
		this.creator = creator;
		this.maxCapacity = capacity;
		createModels(true);
	}
	
	public T getRecycledModel()
	{
		if (size() == 0)
		{
			createModels(false);
		}
	
		return remove(0);
	}
	
	private void createModels(boolean full)
	{
		// Each call raises maxCapacity by 20 percent. For capacity 10 the constructor builds 12
		// objects, and a refill then builds max(2, 5) = 5 objects.
		int length = (int) (maxCapacity * 0.2);
		maxCapacity += length;
		if (full)
		{
			length = maxCapacity;
		}
		if (length < 5)
		{
			length = 5;
		}
		for (int i = 0; i < length; i++)
		{
			add(creator.create());
		}
	}

}
