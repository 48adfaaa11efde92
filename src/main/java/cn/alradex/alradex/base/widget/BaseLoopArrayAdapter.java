/*
 * Loops a list adapter endlessly: with two or more items the count becomes Integer.MAX_VALUE and
 * positions wrap, so position 7 of 3 items gives item 1.
 */
package cn.alradex.alradex.base.widget;

public abstract class BaseLoopArrayAdapter<T> extends BaseArrayAdapter<T>
{
	@Override
	public T getItem(int position)
	{
		return super.getItem((getRealCount() != 0) ? (position % getRealCount()) : position);
	}

	@Override
	public int getCount()
	{
		// A single item or an empty list is not looped.
		return (getRealCount() > 1) ? Integer.MAX_VALUE : getRealCount();
	}

	public int getRealCount()
	{
		return super.getCount();
	}

	public abstract int getAutoScrollTime(int position);
}
