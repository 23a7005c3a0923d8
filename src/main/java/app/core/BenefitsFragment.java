/*
 * Shows every gold benefit as one page each in a ViewPager. onStart registers on the EventBus and
 * gets the GoldBenefitsRepository instance; onStop unregisters. Since the subscription is sticky,
 * a section list posted before registering is delivered at once on the main thread, and the first
 * one to arrive after the view exists fills the pager.
 */
package app.core;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * All gold benefits as pages to swipe through, starting at the one named by "benefit".
 */
public class BenefitsFragment extends MonitoredFragment {

    private ViewPager pager;

    public static BenefitsFragment newInstance(Bundle arguments) {
        final BenefitsFragment fragment = new BenefitsFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        pager = new ViewPager(getActivity());
        pager.setId(AppResources.id.fragment_gold_benefits_pager);
        return pager;
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
        GoldBenefitsRepository.getInstance(getActivity());
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GoldSectionList sectionList) {
        // Returns before the view exists, and after the first list, so later lists leave the pages
        // unchanged.
        if (pager == null || pager.getAdapter() != null) {
            return;
        }
        final Bundle args = getArguments();
        // Pages follow section order: sections of 2 and 3 benefits give pages 0 to 4, the second
        // section's first benefit being page 2.
        final ArrayList<Benefit> benefits = new ArrayList<>();
        for (GoldSection section : sectionList.sections) {
            benefits.addAll(section.benefits);
        }
        pager.setAdapter(new BenefitPagerAdapter(getChildFragmentManager(), benefits, args.getBoolean("showMore"), args.getBoolean("showIcon"), args.getBoolean("useSmallInline")));
        final Benefit start = sectionList.findBenefit(args.getString("benefit"));
        if (start != null) {
            pager.setCurrentItem(benefits.indexOf(start), false);
        }
    }
}
