package app.core;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.greenrobot.eventbus.EventBus;

/**
 * Base of the gold (premium membership) screens: an empty content area (fragment_gold_content)
 * that the subclass fills, the purchase flags of its arguments, and EventBus delivery while the
 * fragment is started.
 */
public abstract class GoldBaseFragment extends MonitoredFragment {

    /**
     * From the arguments: open the purchase dialog right away, and whether for the yearly offer.
     */
    protected boolean showPurchaseDialog;
    protected boolean isYearPurchase;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle args = getArguments();
        if (args != null) {
            showPurchaseDialog = args.getBoolean("showPurchaseDialog", false);
            isYearPurchase = args.getBoolean("isYearPurchase", false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final FrameLayout content = new FrameLayout(getActivity());
        content.setId(AppResources.id.fragment_gold_content);
        return content;
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * True when the screen uses the whole window, without the host's toolbar.
     */
    public boolean isFullScreen() {
        return false;
    }
}
