package app.core;

import android.view.View;
import android.view.ViewGroup;

import com.dradatro.android.heartrate.pro.R;

/**
 * Base of the main tabs' fragments. Like HeartRateBaseActivity it owns the optional banner ad of
 * its page and forwards the fragment lifecycle to it.
 */
public class BaseFragment extends MonitoredFragment {

    private AdHelper adHelper;

    @Override
    public void onResume() {
        super.onResume();
        if (adHelper != null) {
            adHelper.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adHelper != null) {
            adHelper.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adHelper != null) {
            adHelper.destroy();
        }
    }

    /**
     * Loads the banner ad into the view's ad space, or hides the ad space in the pro app. Any
     * error while setting up the ad is ignored.
     * @param adTag Ad unit path of the banner.
     */
    protected void loadAd(View root, String adTag) {
        if (root == null || getActivity() == null) {
            return;
        }
        try {
            final ViewGroup adSpace = (ViewGroup) root.findViewById(R.id.ad_space);
            if (adSpace == null) {
                return;
            }
            if (AppConfig2.getInstance().projectConfiguration.isPro()) {
                adSpace.setVisibility(View.GONE);
            } else {
                adSpace.setVisibility(View.VISIBLE);
                adHelper = new BannerAdRule(adSpace, getActivity(), new BannerAdRule.BannerSpec(adTag));
                adHelper.start();
                adHelper.load();
            }
        } catch (Throwable t) {
        }
    }
}
