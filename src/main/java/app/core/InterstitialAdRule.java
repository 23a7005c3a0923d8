/*
 * Interstitial counterpart of the banner rule. It turns ad units into DfpInterstitialAd requests
 * collected in a map, and it starts loading on construction by running an AdControllerTask.
 */
package app.core;

import android.content.Context;
import android.os.AsyncTask;

import com.dradatro.android.heartrate.activities.MainActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class InterstitialAdRule extends AdController
{

    private final AdUnit[] adUnits;

    public InterstitialAdRule(MainActivity activity, AdUnit... adUnits)
    {
        super(activity);
        this.adUnits = adUnits;
        // Loading starts inside the constructor on the shared thread pool, so adUnits must be
        // assigned before this line. The context passed is the one the base controller holds.
        new AdControllerTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Context[] { context });
    }

    @Override
    protected final HashMap buildRequestMap()
    {
        final HashMap<String, List<DfpInterstitialAd>> requestMap = new HashMap<>();
        if (adUnits != null && adUnits.length != 0)
        {
            for (AdUnit adUnit : adUnits)
            {
                List<DfpInterstitialAd> requests;
                // New lists always go under "*". The public AdUnit constructor always sets the
                // keyword to "*", so all units collect in one list, and a null or empty array
                // gives an empty map.
                if (requestMap.containsKey(adUnit.targetKeyword))
                {
                    requests = requestMap.get(adUnit.targetKeyword);
                }
                else
                {
                    requests = new ArrayList<>();
                    requestMap.put("*", requests);
                }
                requests.add(new DfpInterstitialAd(adUnit.adUnitId));
            }
        }
        return requestMap;
    }

    public static final class AdUnit
    {
        final String adUnitId;
        final String targetKeyword;

        private AdUnit(String adUnitId, String targetKeyword)
        {
            this.adUnitId = adUnitId;
            this.targetKeyword = targetKeyword;
        }

        public AdUnit(String adUnitId)
        {
            this(adUnitId, "*");
        }
    }
}
