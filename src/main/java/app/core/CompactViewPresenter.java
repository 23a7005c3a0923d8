/*
 * Presenter for a compact view: it keeps the view as its call-to-action view and owns a set of
 * subscriptions that starts out empty.
 */
package app.core;

import com.dradatro.android.ui.components.layout.compactview.RtCompactView;

public final class CompactViewPresenter extends CtaContract.CtaPresenter {
    public final SubscriptionSet subscriptions;

    public CompactViewPresenter(RtCompactView view) {
        subscriptions = new SubscriptionSet();
        this.view = view;
    }
}
