package app.core;

import android.support.v4.widget.SwipeRefreshLayout;

final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    private final WebFragment owner;

    private RefreshListener(final WebFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onRefresh() {
        // Reloads with true, whereas the reload button passes false.
        this.owner.reload(true);
    }

    public static RefreshListener create(final WebFragment owner) {
        return new RefreshListener(owner);
    }

}
