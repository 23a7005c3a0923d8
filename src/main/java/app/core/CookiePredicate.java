package app.core;

import rx.functions.Func1;

/**
 * A function from one value to another, as rx's map and filter steps take it.
 */
public interface CookiePredicate<T, R> extends Func1<T, R> {
}
