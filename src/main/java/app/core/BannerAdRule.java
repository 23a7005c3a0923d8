/*
 * Builds the banner request map for BannerAdController from the specs passed in. Each spec becomes
 * one DfpBannerAd with a single ad size, and requests are collected in lists held in a map with
 * string keys.
 */
package app.core;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdSize;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class BannerAdRule extends BannerAdController
{

    private final BannerSpec[] adSpecs;

    public BannerAdRule(ViewGroup adView, FragmentActivity activity, BannerSpec... adSpecs)
    {
        super(adView, activity);
        this.adSpecs = adSpecs;
    }

    @Override
    protected HashMap buildRequestMap()
    {

        // A null or empty spec array yields an empty map.
        final HashMap<String, List<DfpBannerAd>> requestMap = new HashMap<>();

        if (adSpecs != null && adSpecs.length != 0)
        {
            for (BannerSpec adSpec : adSpecs)
            {
                List<DfpBannerAd> requests;

                // New lists are always stored under "*". The public BannerSpec constructor always
                // sets the keyword to "*", so every spec after the first finds that list. For
                // example, two specs give one list of two requests under "*".
                if (requestMap.containsKey(adSpec.targetKeyword))
                {
                    requests = requestMap.get(adSpec.targetKeyword);
                }
                else
                {
                    requests = new ArrayList<>();
                    requestMap.put("*", requests);
                }
                DfpBannerAd request = new DfpBannerAd(adSpec.adUnitId);
                // Each request carries exactly one size, the spec's own size.
                request.adSizes = new AdSize[] { adSpec.adSize };
                requests.add(request);
            }
        }

        return requestMap;
    }

    public static final class BannerSpec
    {
        final String adUnitId;
        final AdSize adSize;
        final String targetKeyword;

        private BannerSpec(String adUnitId, AdSize adSize, String targetKeyword)
        {
            this.adUnitId = adUnitId;
            this.adSize = adSize;
            this.targetKeyword = targetKeyword;
        }

        /**
         * Specs made through this constructor use AdSize.BANNER and the "*" keyword.
         */
        public BannerSpec(String adUnitId)
        {
            this(adUnitId, AdSize.BANNER, "*");
        }

    }
}
