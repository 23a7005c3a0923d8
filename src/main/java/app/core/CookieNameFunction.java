package app.core;

import app.core.xj;

import okhttp3.Cookie;

/**
 * Stateless, so a single shared instance serves every caller.
 */
public final class CookieNameFunction implements xj {
    private final static CookieNameFunction instance = new CookieNameFunction();

    private CookieNameFunction() {

    }

    public static CookieNameFunction getInstance() {
        return instance;
    }

    @Override
    public Object call(Object cookie) {
        // The argument must be a Cookie, or the cast throws ClassCastException.
        return ((Cookie) cookie).name();
    }
}
