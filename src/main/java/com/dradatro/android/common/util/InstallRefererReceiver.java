/*
 * Handles the install referrer broadcast by forwarding it to the Adjust receiver and the Google
 * Analytics receiver, each only when the project configuration enables that tracking. On the
 * Adjust path, a referrer containing utm is split into key/value pairs, and the five utm fields
 * are stored in CampaignParams, with not_set for any field that is absent. Each path catches and
 * logs its own exceptions, so a failure in one does not stop the other.
 */
package com.dradatro.android.common.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.adjust.sdk.AdjustReferrerReceiver;
import com.google.android.gms.analytics.CampaignTrackingReceiver;
import com.dradatro.android.common.ProjectConfiguration;

import java.util.HashMap;
import java.util.Map;

import app.core.AdjustTracker;
import app.core.AppConfig2;
import app.core.CampaignParams;
import core.InternalPreferenceContracts;
import core.Logger;
import app.core.UserPreferences;

public class InstallRefererReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ProjectConfiguration projectConfiguration = AppConfig2.getInstance().projectConfiguration;
        if (projectConfiguration.isAppSessionTrackingEnabled()) {
            try {
                new AdjustReferrerReceiver().onReceive(context, intent);
                if (AdjustTracker.instance == null) {
                    AdjustTracker.instance = new AdjustTracker();
                }
                // A missing referrer extra skips campaign parsing, but Adjust has already received
                // the intent by this point.
                String referrer = intent.getStringExtra("referrer");
                if (referrer != null) {
                    if (InternalPreferenceContracts.userPreferences == null) {
                        InternalPreferenceContracts.userPreferences = new UserPreferences();
                    }
                    // Campaign parameters are only taken while the app is not in the foreground
                    if (!InternalPreferenceContracts.userPreferences.isAppInForeground.get().booleanValue() && referrer.contains("utm")) {
                        // The contains check matches utm anywhere in the string, not only at the
                        // start of a key.
                        Map<String, String> params = new HashMap<>();
                        // Example: utm_source=a&utm_medium=b gives source a and medium b, with
                        // not_set for campaign, content and term. A repeated key keeps its last
                        // value, and in a=b=c the value kept is b.
                        String[] pairs = referrer.split("&");
                        for (String pair : pairs) {
                            String[] keyValue = pair.split("=");
                            params.put(keyValue[0], keyValue[1]);
                        }
                        if (params.containsKey("utm_source")) {
                            CampaignParams.userSource.set(params.get("utm_source"));
                        } else {
                            CampaignParams.userSource.set("not_set");
                        }
                        if (params.containsKey("utm_campaign")) {
                            CampaignParams.userCampaign.set(params.get("utm_campaign"));
                        } else {
                            CampaignParams.userCampaign.set("not_set");
                        }
                        if (params.containsKey("utm_medium")) {
                            CampaignParams.userMedium.set(params.get("utm_medium"));
                        } else {
                            CampaignParams.userMedium.set("not_set");
                        }
                        if (params.containsKey("utm_content")) {
                            CampaignParams.userContent.set(params.get("utm_content"));
                        } else {
                            CampaignParams.userContent.set("not_set");
                        }
                        if (params.containsKey("utm_term")) {
                            CampaignParams.userTerm.set(params.get("utm_term"));
                        } else {
                            CampaignParams.userTerm.set("not_set");
                        }
                    }
                }
            } catch (Exception e) {
                Logger.forTag("InstallRefererReceiver").error("Adjust-InstallTracking exception " + e.getMessage());
            }
        }
        if (projectConfiguration.isGoogleAnalyticsTrackingEnabled()) {
            try {
                // Runs whatever the outcome of the Adjust block above.
                new CampaignTrackingReceiver().onReceive(context, intent);
            } catch (Exception e2) {
                Logger.forTag("InstallRefererReceiver").warn("Failed to track Google Analytics install " + e2.getMessage());
            }
        }
    }
}
