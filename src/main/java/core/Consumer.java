package core;

import rx.functions.Action1;

/**
 * Receives the values of a stream.
 */
public interface Consumer<T> extends Action1<T> {
}
