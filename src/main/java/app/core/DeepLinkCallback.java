/*
 * Hooks the deep link engine calls to report outcomes and to gate links that require login.
 */
package app.core;

import android.net.Uri;

public interface DeepLinkCallback {

    void onHandled(final Uri uri, final boolean success);

    void onUnhandled();

    boolean isLoggedIn();

    void onLoginRequired(String uri);

    boolean isLoginPrompted();

}
