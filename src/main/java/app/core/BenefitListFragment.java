package app.core;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
     * A named class: the anonymous-class name BenefitListFragment$1 is taken by the highlight
     * listener.
     */
    final class BenefitClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            final Object item = parent.getItemAtPosition(position);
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
        if (listView == null || getActivity() == null) {
            return;
        }
        sectionList = list;
        if (mAdapter == null) {
            mAdapter = new GoldAdapter(getActivity(), list);
            listView.setAdapter(mAdapter);
        } else {
            mAdapter.setData(list);
            if (listView.getAdapter() != mAdapter) {
                listView.setAdapter(mAdapter);
            }
        }
        final String highlight = getArguments() == null ? null : getArguments().getString("extraBenefitKeyHighlight");
        if (highlight != null) {
            listView.getViewTreeObserver().addOnGlobalLayoutListener(new BenefitListFragment$1(this, highlight));
        }
    }
}
