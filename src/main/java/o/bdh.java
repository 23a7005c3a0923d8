package o;

import app.core.Observable2;

/**
 * The stream type the login screens' contracts name: an app.core.Observable2.
 */
public class bdh<T> extends Observable2<T> {
    protected bdh(OnSubscribe<T> onSubscribe) {
        super(onSubscribe);
    }
}
