package com.dradatro.android.heartrate.activities.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.dradatro.android.common.ui.activities.base.DradatroBaseFragmentActivity;
import com.dradatro.android.heartrate.pro.R;

import app.core.AdHelper;
import app.core.AppConfig2;
import app.core.BannerAdRule;

/**
 * Base activity that owns the optional banner ad and forwards the activity lifecycle to it.
 */
public class HeartRateBaseActivity extends DradatroBaseFragmentActivity {

    private ViewGroup adSpace;
    private AdHelper adHelper;
    private boolean isPro;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once here, so loadAd must run after onCreate to see the pro flag.
        isPro = AppConfig2.getInstance()
                .projectConfiguration
                .isPro();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // adHelper stays null until loadAd has run for a non-pro user, so every lifecycle forward
        // is guarded.
        if(adHelper != null) {
            adHelper.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(adHelper != null) {
            adHelper.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(adHelper != null) {
            adHelper.destroy();
        }
    }

    /**
     * Loads the banner ad into the activity's ad space, or hides the ad space for pro users.
     * Any error while setting up the ad is ignored.
     * @param adTag Ad unit path of the banner.
     */
    protected void loadAd(Activity activity, String adTag) {
        if (activity == null) {
            //If the activity is null we don't need to load an ad.
            return;
        }

        try {
            adSpace = (ViewGroup) activity.findViewById(R.id.ad_space);
            if (adSpace == null) {
                //If the ad space is not included in the layout we don't need to load an ad.
                return;
            }

            // Pro users get the ad space collapsed and no helper, so the lifecycle forwards then
            // do nothing.
            if (isPro) {
                adSpace.setVisibility(View.GONE);
            } else {
                adSpace.setVisibility(View.VISIBLE);
                adHelper = new BannerAdRule(adSpace, this, new BannerAdRule.BannerSpec(adTag));
                adHelper.start();
                adHelper.load();
            }
        } catch (Throwable t) {
        }
    }
}
