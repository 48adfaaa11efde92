/*
 * Keeps the item list behind a list view and answers the count, item and id queries from it, while
 * subclasses build the views.
 */
package cn.alradex.alradex.base.widget;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over a list of items; subclasses build the item views.
 */
public abstract class BaseArrayAdapter<T> extends BaseAdapter
{
	private List<T> mData = new ArrayList<>();

	public void setData(List<T> data)
	{
		// A null list becomes an empty one, so getCount gives 0; any other list is kept as given,
		// not copied.
		mData = (data != null) ? data : new ArrayList<T>();
		notifyDataSetChanged();
	}

	@Override
	public T getItem(int position)
	{
		return mData.get(position);
	}

	@Override
	public int getCount()
	{
		return mData.size();
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}
}
