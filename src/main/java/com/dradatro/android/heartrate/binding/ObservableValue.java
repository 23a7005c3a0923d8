package com.dradatro.android.heartrate.binding;

import gueei.binding.Observable;

/**
 * An observable value shown by the history screen, null until a value is set unless created
 * with one.
 */
public class ObservableValue<T> extends Observable<T>
{
	public ObservableValue(Class<T> type)
	{
		super(type);
	}

	public ObservableValue(Class<T> type, T initValue)
	{
		super(type, initValue);
	}
}
