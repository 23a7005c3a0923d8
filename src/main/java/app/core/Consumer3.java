package app.core;

import rx.functions.Action1;

/**
 * A callback that takes one value, usable wherever RxJava wants an Action1.
 */
public interface Consumer3<T> extends Action1<T> {
}
