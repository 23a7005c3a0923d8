/*
 * Cross-promotion page that also reports a "cross_promo" screen view to the tracking reporter each
 * time it becomes visible; hiding it reports nothing.
 */
package app.core;

import com.dradatro.android.heartrate.HrConfiguration;

public final class CrossPromoFragment2 extends CrossPromoFragment
{

    @Override
    public final void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser)
        {
            ((HrConfiguration)AppConfig2
                    .getInstance().projectConfiguration).getTrackingReporter()
                    .trackScreen(getActivity(), "cross_promo");
        }
    }
}
