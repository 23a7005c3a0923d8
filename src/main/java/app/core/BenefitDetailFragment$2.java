package app.core;

import android.support.v4.app.FragmentActivity;
import android.view.View;

/**
 * Opens the gold intent from GoldUtils for the fragment's trigger and sku when the view is
 * clicked.
 */
final class BenefitDetailFragment$2 implements View.OnClickListener {
    final /* synthetic */ BenefitDetailFragment fragment;

    BenefitDetailFragment$2(BenefitDetailFragment benefitDetailFragment) {
        this.fragment = benefitDetailFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        FragmentActivity activity = this.fragment.getActivity();
        activity.startActivity(GoldUtils.createGoldIntent(activity, this.fragment.trigger, this.fragment.sku));
    }
}
