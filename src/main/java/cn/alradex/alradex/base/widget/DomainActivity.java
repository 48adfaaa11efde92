/*
 * Base activity that creates business objects by class and forwards its resume, pause and destroy
 * events to each of them in creation order. Each object is registered before its onCreate runs,
 * and the list is cleared once every object has been destroyed.
 */
package cn.alradex.alradex.base.widget;

import android.app.Activity;
import android.os.Bundle;

import cn.alradex.alradex.base.DomainLifeCycle;

import java.util.ArrayList;
import java.util.List;

/**
 * 负责所有的业务代码的初始化，释放比如Presenter，Mode类等
 */

public class DomainActivity extends Activity
{
	private List<DomainLifeCycle> mDomainObjectList = new ArrayList<>();

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy()
	{
		for (DomainLifeCycle item : mDomainObjectList)
		{
			item.onDestroy();
		}
		mDomainObjectList.clear();
		super.onDestroy();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// An object created after this point gets no onResume until the next resume.
		for (DomainLifeCycle item : mDomainObjectList)
		{
			item.onResume();
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		for (DomainLifeCycle item : mDomainObjectList)
		{
			item.onPause();
		}
	}

	public <T extends DomainLifeCycle> T createDomainObject(Class<T> tClass)
	{
		try
		{
			// Needs an accessible no-argument constructor; if instantiation fails, the stack trace
			// is printed and null is returned.
			T domainObject = tClass.newInstance();
			mDomainObjectList.add(domainObject);
			domainObject.onCreate();
			return domainObject;
		}
		catch (InstantiationException e)
		{
			e.printStackTrace();
		}
		catch (IllegalAccessException e)
		{
			e.printStackTrace();
		}
		return null;
	}
}
