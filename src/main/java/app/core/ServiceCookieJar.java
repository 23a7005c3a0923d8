package app.core;

import android.support.annotation.NonNull;

import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

import app.core.aaz;
import app.core.ww;
import app.core.xj;
import app.core.yb;
import app.core.ye;
import app.core.yk;
import app.core.yn;
import app.core.yo;

import okhttp3.Cookie;

/**
 * Holds service-host cookies in one list shared across all those hosts, not per host. Other hosts
 * fall through to InMemoryCookieJar.
 */
public final class ServiceCookieJar extends InMemoryCookieJar {
    private static volatile ServiceCookieJar instance;
    /**
     * '.' matches any character and the surrounding .* allow any prefix or suffix, so each pattern
     * matches any host containing the text.
     */
    private final Pattern hubsPattern = Pattern.compile(".*hubs.fitnessapp.example.*");
    private final Pattern appwsPattern = Pattern.compile(".*appws.fitnessapp.example.*");
    private final Pattern gfPattern = Pattern.compile(".*gf.*.fitnessapp.example.*");

    private List<Cookie> cookies;

    private ServiceCookieJar() {
        cookies = Collections.emptyList();
    }

    /**
     * Double-checked locking. The volatile field makes a fully built instance visible to other
     * threads.
     */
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
    protected List<Cookie> filterSavedCookies(@NonNull String host, @NonNull List<Cookie> cookies) {
        if (!isServiceHost(host)) {
            return super.filterSavedCookies(host, cookies);
        }
        // A cookie whose expiresAt equals the current time still counts as live.
        final long currentTime = System.currentTimeMillis();
        // merge the passed cookies with the stored ones
        final ww mergeStream = ww.ˎ(ww.ˋ(cookies), ww.ˋ(this.cookies));
        final xj notExpired = (xj<Cookie, Boolean>) cookie -> cookie.expiresAt() >= currentTime;
        final ww filterNotExpiredCookie = ww.ॱ(new yb(mergeStream, notExpired));
        final ww byName = ww.ॱ(new ye(filterNotExpiredCookie.ˏ, new yk<>(CookieNameFunction.getInstance())));
        // collect the stream into a list and block for it
        final aaz blocking = aaz.ॱ(ww.ॱ(new ye(byName.ˏ, yo.iF.ˊ)));
        final ww listStream = blocking.ˎ;
        this.cookies = (List) blocking.ˏ(ww.ॱ(new ye(listStream.ˏ, yn.u2cb.ॱ)));

        // Service-host cookies are held only in this.cookies, so nothing is handed back for
        // storage elsewhere.
        return Collections.emptyList();
    }

    @NonNull
    @Override
    protected List<Cookie> filterLoadedCookies(@NonNull String host, @NonNull List<Cookie> cookies) {
        if (!isServiceHost(host)) {
            return super.filterLoadedCookies(host, cookies);
        }
        // Expired cookies are pruned from the stored list on every load. All remaining ones go to
        // any service host.
        final long currentTime = System.currentTimeMillis();
        final ww storedCookies = ww.ˋ(this.cookies);
        final xj notExpired = (xj<Cookie, Boolean>) cookie -> cookie.expiresAt() >= currentTime;
        final ww filterNotExpiredCookie = ww.ॱ(new yb(storedCookies, notExpired));
        // collect the stream into a list and block for it
        final aaz blocking = aaz.ॱ(ww.ॱ(new ye(filterNotExpiredCookie.ˏ, yo.iF.ˊ)));
        final ww listStream = blocking.ˎ;
        this.cookies = (List) blocking.ˏ(ww.ॱ(new ye(listStream.ˏ, yn.u2cb.ॱ)));

        return this.cookies;
    }
}
