package app.core;

import android.view.View;
import android.view.ViewTreeObserver;

final class BenefitListFragment$1 implements ViewTreeObserver.OnGlobalLayoutListener {
    final /* synthetic */ BenefitListFragment fragment;
    final /* synthetic */ String val$benefitKey;

    BenefitListFragment$1(BenefitListFragment benefitListFragment, String str) {
        this.fragment = benefitListFragment;
        this.val$benefitKey = str;
    }

    @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
    public final void onGlobalLayout() {
        // Removed first so this runs only once, on the first layout after the list is filled.
        this.fragment.listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        // getPosition gives -1 when the benefit is not in the adapter; the list is then left
        // unscrolled.
        int position = this.fragment.mAdapter.getPosition(this.fragment.sectionList.findBenefit(this.val$benefitKey));
        if (position != -1) {
            // List positions include header views and adapter positions do not. For example,
            // adapter position 3 with one header is list row 4.
            int headerViewsCount = position + this.fragment.listView.getHeaderViewsCount();
            this.fragment.listView.setSelection(headerViewsCount);
            int firstVisiblePosition = this.fragment.listView.getFirstVisiblePosition();
            int lastVisiblePosition = this.fragment.listView.getLastVisiblePosition();
            if (headerViewsCount < firstVisiblePosition || headerViewsCount > lastVisiblePosition) {
                // not visible yet, the adapter highlights it once bound
                this.fragment.mAdapter.highlightedPosition = position;
                return;
            }
            // getChildAt indexes visible children only, hence the offset by the first visible
            // position.
            this.fragment.mAdapter.highlightBenefit(this.fragment.listView.getChildAt(headerViewsCount - firstVisiblePosition));
        }
    }
}
