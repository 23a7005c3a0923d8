package app.core;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

import rx.Observable;
import rx.functions.Func1;
import rx.observables.BlockingObservable;

/**
 * Keeps cookies per host in memory only. Subclasses can filter what gets saved and loaded.
 */
public class InMemoryCookieJar implements CookieJar {

    /**
     * Guarded by its own monitor, held around map reads, writes and read-modify-write updates.
     */
    final Map<String, List<Cookie>> cookiesByHost = new HashMap<>();

    @NonNull
    protected List<Cookie> filterSavedCookies(@NonNull String host, @NonNull List<Cookie> cookies) {
        return cookies;
    }

    @NonNull
    protected List<Cookie> filterLoadedCookies(@NonNull String host, @NonNull List<Cookie> cookies) {
        return cookies;
    }

    @NonNull
    private List<Cookie> getStoredCookies(@NonNull String host) {
        List<Cookie> cookies;
        synchronized (cookiesByHost) {
            cookies = cookiesByHost.get(host);
            // An unknown host gets an empty list stored for it, so later lookups find an entry.
            if (cookies == null) {
                cookies = Collections.emptyList();
                cookiesByHost.put(host, cookies);
            }
        }
        return cookies;
    }

    @Override
    public final void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        final String host = url.host();
        // The subclass filter receives a read-only view of the response cookies.
        List<Cookie> filteredCookies = filterSavedCookies(host, Collections.unmodifiableList(cookies));
        synchronized (cookiesByHost) {
            // Merges with the host's list: a new cookie replaces a stored one with the same name,
            // domain and path, and other stored cookies are kept.
            List<Cookie> merged = new ArrayList<>(getStoredCookies(host));
            for (Cookie cookie : filteredCookies) {
                for (Iterator<Cookie> it = merged.iterator(); it.hasNext(); ) {
                    Cookie old = it.next();
                    if (old.name().equals(cookie.name()) && old.domain().equals(cookie.domain())
                            && old.path().equals(cookie.path())) {
                        it.remove();
                    }
                }
                merged.add(cookie);
            }
            cookiesByHost.put(host, Collections.unmodifiableList(merged));
        }
    }

    @Override
    public final List<Cookie> loadForRequest(HttpUrl url) {
        final String host = url.host();
        // Pruning is skipped for an empty host, but the stored list is still returned below.
        if (host != null && host.length() != 0) {

            // Drops expired cookies from the stored ones and keeps the rest for this host
            long now = System.currentTimeMillis();
            List<Cookie> stored = getStoredCookies(host);
            Observable<Cookie> storedCookies = Observable.from(stored);
            // Keeps cookies whose expiry is at or after now. With now at 1000, a cookie expiring
            // at 1000 stays and one expiring at 999 is dropped.
            Func1<Cookie, Boolean> notExpired = cookie -> cookie.expiresAt() >= now;
            Observable<Cookie> validCookies = storedCookies.filter(notExpired);
            BlockingObservable<List<Cookie>> blocking = validCookies.toList().toBlocking();
            // Blocks until the filtered stream yields a single list of the remaining cookies.
            List cookies = blocking.single();

            synchronized (cookiesByHost) {
                // Writes the pruned list back, so expired cookies are removed from storage as well
                // as from this result, unless a save replaced the stored list in the meantime.
                if (cookiesByHost.get(host) == stored) {
                    cookiesByHost.put(host, Collections.unmodifiableList(cookies));
                }
            }
        }

        // Re-reads the stored list and passes it through the load filter. The caller gets a
        // read-only list.
        return Collections.unmodifiableList(filterLoadedCookies(host, getStoredCookies(host)));
    }
}
