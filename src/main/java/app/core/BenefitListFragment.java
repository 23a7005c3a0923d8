/*
 * Creates a bare ListView as the fragment's view and listens on the default EventBus only between
 * onStart and onStop. Each GoldSectionList event creates the GoldAdapter the first time and
 * afterwards refills it with setData. When the arguments name a benefit to highlight, a one-shot
 * layout listener runs after the list has laid out; it scrolls to the benefit and either
 * highlights its row or leaves the adapter to highlight it when bound.
 */
package app.core;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ListView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The gold overview: every section with its benefits. A tap on a benefit goes to the listener.
 * The benefit named by extraBenefitKeyHighlight is scrolled to and highlighted once the list is
 * filled.
 */
public class BenefitListFragment extends MonitoredFragment {

    public interface BenefitSelectedCallback {
        void onBenefitSelected(Benefit benefit);
    }

    /**
     * Set by the host; while it is null, taps on benefits are ignored.
     */
    public BenefitSelectedCallback listener;

    ListView listView;
    GoldAdapter mAdapter;
    GoldSectionList sectionList;

    public static BenefitListFragment newInstance(Bundle arguments) {
        final BenefitListFragment fragment = new BenefitListFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = new ListView(getActivity());
        listView.setOnItemClickListener(new BenefitClickListener());
        return listView;
    }

    /**
     * Hands a tapped benefit to the listener.
     */
    final class BenefitClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            final Object item = parent.getItemAtPosition(position);
            // Rows that are not a Benefit, such as section rows or headers, are ignored.
            if (item instanceof Benefit && listener != null) {
                listener.onBenefitSelected((Benefit) item);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The section list is sticky, so a list loaded earlier arrives at once.
        EventBus.getDefault().register(this);
        GoldBenefitsRepository.getInstance(getActivity());
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GoldSectionList list) {
        // Drops events that arrive when there is no view or the fragment is detached.
        if (listView == null || getActivity() == null) {
            return;
        }
        sectionList = list;
        if (mAdapter == null) {
            mAdapter = new GoldAdapter(getActivity(), list);
            listView.setAdapter(mAdapter);
        } else {
            mAdapter.setData(list);
            // After the view is recreated, onCreateView makes a new ListView while mAdapter
            // survives, so the adapter has to be set on the new list.
            if (listView.getAdapter() != mAdapter) {
                listView.setAdapter(mAdapter);
            }
        }
        // Each list event adds its own layout listener. Every such listener removes itself after
        // one run.
        final String highlight = getArguments() == null ? null : getArguments().getString("extraBenefitKeyHighlight");
        if (highlight != null) {
            listView.getViewTreeObserver().addOnGlobalLayoutListener(new ScrollToBenefitListener(this, highlight));
        }
    }

    static final class ScrollToBenefitListener implements ViewTreeObserver.OnGlobalLayoutListener {
        final BenefitListFragment fragment;
        final String benefitKey;

        ScrollToBenefitListener(BenefitListFragment benefitListFragment, String str) {
            this.fragment = benefitListFragment;
            this.benefitKey = str;
        }

        @Override
        public final void onGlobalLayout() {
            // Removed first, so the scroll happens once and not on every later layout.
            this.fragment.listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            int position = this.fragment.mAdapter.getPosition(this.fragment.sectionList.findBenefit(this.benefitKey));
            if (position != -1) {
                // Converts the adapter position to a ListView position. For example, adapter
                // position 5 with one header view gives 6.
                int headerViewsCount = position + this.fragment.listView.getHeaderViewsCount();
                this.fragment.listView.setSelection(headerViewsCount);
                int firstVisiblePosition = this.fragment.listView.getFirstVisiblePosition();
                int lastVisiblePosition = this.fragment.listView.getLastVisiblePosition();
                if (headerViewsCount < firstVisiblePosition || headerViewsCount > lastVisiblePosition) {
                    // not visible yet, the adapter highlights it once bound
                    this.fragment.mAdapter.highlightedPosition = position;
                    return;
                }
                // A child index counts from the first visible row. With list position 6 and first
                // visible position 4, the row is child 2.
                this.fragment.mAdapter.highlightBenefit(this.fragment.listView.getChildAt(headerViewsCount - firstVisiblePosition));
            }
        }
    }
}
