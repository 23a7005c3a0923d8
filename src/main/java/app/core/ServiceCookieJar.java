/*
 * Singleton cookie jar keeping cookies for service hosts in one shared list rather than per host,
 * and deferring to InMemoryCookieJar for other hosts. Saving merges incoming cookies ahead of the
 * stored ones, drops expired ones and keeps the first of each name. Loading prunes expired cookies
 * from the list and returns it for any service host. Both filters are synchronized on the
 * instance.
 */
package app.core;

import android.support.annotation.NonNull;

import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

import okhttp3.Cookie;

import rx.Observable;
import rx.functions.Func1;
import rx.observables.BlockingObservable;

public final class ServiceCookieJar extends InMemoryCookieJar {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile ServiceCookieJar instance;
    /**
     * Dots are literal and each pattern must match the whole host, so only the service hosts and
     * their subdomains under the service domain match.
     */
    private final Pattern hubsPattern = Pattern.compile("(.*\\.)?hubs\\.fitnessapp\\.example");
    private final Pattern appwsPattern = Pattern.compile("(.*\\.)?appws\\.fitnessapp\\.example");
    /**
     * Matches any host under the domain whose prefix contains gf, for example
     * api-gf2.fitnessapp.example.
     */
    private final Pattern gfPattern = Pattern.compile(".*gf.*\\.fitnessapp\\.example");

    /**
     * Starts empty. Each filter replaces it with a new list instead of changing it in place.
     */
    private List<Cookie> cookies;

    private ServiceCookieJar() {
        cookies = Collections.emptyList();
    }

    public static ServiceCookieJar getInstance() {
        if (null == instance) {
            synchronized (ServiceCookieJar.class) {
                if (null == instance) {
                    instance = new ServiceCookieJar();
                }
            }
        }
        return instance;
    }

    /**
     * matches() needs the whole host to match, so x.hubs.fitnessapp.example qualifies but
     * hubs.fitnessapp.example.org does not.
     */
    private boolean isServiceHost(@NonNull String host) {
        if (hubsPattern.matcher(host).matches()) {
            return true;
        }
        if (appwsPattern.matcher(host).matches()) {
            return true;
        }
        if (gfPattern.matcher(host).matches()) {
            return true;
        }
        return false;
    }

    @NonNull
    @Override
    protected synchronized List<Cookie> filterSavedCookies(@NonNull String host, @NonNull List<Cookie> cookies) {
        if (!isServiceHost(host)) {
            return super.filterSavedCookies(host, cookies);
        }
        final long currentTime = System.currentTimeMillis();
        // merge the passed cookies with the stored ones
        final Observable<Cookie> mergeStream = Observable.concat(Observable.from(cookies), Observable.from(this.cookies));
        final Func1<Cookie, Boolean> notExpired = cookie -> cookie.expiresAt() >= currentTime;
        final Observable<Cookie> filterNotExpiredCookie = mergeStream.filter(notExpired);
        final Observable<Cookie> byName = filterNotExpiredCookie.distinct(CookieNameFunction.getInstance());
        // collect the stream into a list and block for it
        final BlockingObservable<List<Cookie>> blocking = byName.toList().toBlocking();
        // toList emits exactly one list, so single() returns it.
        this.cookies = blocking.single();

        // Service-host cookies live only in this list; the base class gets nothing to store.
        return Collections.emptyList();
    }

    @NonNull
    @Override
    protected synchronized List<Cookie> filterLoadedCookies(@NonNull String host, @NonNull List<Cookie> cookies) {
        if (!isServiceHost(host)) {
            return super.filterLoadedCookies(host, cookies);
        }
        final long currentTime = System.currentTimeMillis();
        final Observable<Cookie> storedCookies = Observable.from(this.cookies);
        final Func1<Cookie, Boolean> notExpired = cookie -> cookie.expiresAt() >= currentTime;
        final Observable<Cookie> filterNotExpiredCookie = storedCookies.filter(notExpired);
        // collect the stream into a list and block for it
        final BlockingObservable<List<Cookie>> blocking = filterNotExpiredCookie.toList().toBlocking();
        // The pruned list is written back, so expired cookies are dropped from storage as well as
        // from this load.
        this.cookies = blocking.single();

        return this.cookies;
    }
}
