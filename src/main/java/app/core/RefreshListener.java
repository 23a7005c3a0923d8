/*
 * Swipe-to-refresh handler tied to one WebViewFragment through create. Each refresh gesture calls
 * reload with true, while the reload button listener passes false.
 */
package app.core;

import android.support.v4.widget.SwipeRefreshLayout;

import shared.WebViewFragment;

public final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    private final WebViewFragment owner;

    private RefreshListener(final WebViewFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onRefresh() {
        this.owner.reload(true);
    }

    public static RefreshListener create(final WebViewFragment owner) {
        return new RefreshListener(owner);
    }

}
