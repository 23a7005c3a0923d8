package com.dradatro.android.heartrate.binding;

import gueei.binding.Observable;

/**
 * An observable of a fixed value type, null until a value is set unless created with one.
 */
public class TypedObservable<T> extends Observable<T>
{
	public TypedObservable(Class<T> type)
	{
		super(type);
	}

	public TypedObservable(Class<T> type, T initValue)
	{
		super(type, initValue);
	}
}
