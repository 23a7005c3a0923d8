/*
 * Thin generic wrapper over the binding library's Observable that forwards both the type-only and
 * the type-plus-initial-value constructors.
 */
package app.core;

import gueei.binding.Observable;

public class BindableValue<T> extends Observable<T>
{
    public BindableValue(Class<T> aClass)
    {
        super(aClass);
    }

    public BindableValue(Class<T> aClass, T t)
    {
        super(aClass, t);
    }
}
