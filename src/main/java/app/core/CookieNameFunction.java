/*
 * Shared stateless RxJava function returning a cookie's name, used as the de-duplication key in
 * ServiceCookieJar.
 */
package app.core;

import okhttp3.Cookie;

import rx.functions.Func1;

public final class CookieNameFunction implements Func1 {
    private final static CookieNameFunction instance = new CookieNameFunction();

    private CookieNameFunction() {

    }

    public static CookieNameFunction getInstance() {
        return instance;
    }

    @Override
    public Object call(Object cookie) {
        // Raw types mean a non-Cookie argument fails here with ClassCastException.
        return ((Cookie) cookie).name();
    }
}
