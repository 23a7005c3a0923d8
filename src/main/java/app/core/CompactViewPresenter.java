package app.core;

import com.dradatro.android.ui.components.layout.compactview.RtCompactView;

public final class CompactViewPresenter extends CtaContract.CtaPresenter {
    public final SubscriptionSet ctaState;

    public CompactViewPresenter(RtCompactView view) {
        ctaState = new SubscriptionSet();
        this.view = view;
    }
}
