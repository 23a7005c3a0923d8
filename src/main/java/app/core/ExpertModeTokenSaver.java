/*
 * Persists the web service access token in the default shared preferences under
 * "WebServiceAccessToken", as the save and clear hooks of TokenUpdateTask. Both hooks write with
 * commit, so the change is on disk when they return.
 */
package app.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;

import com.dradatro.android.common.ui.activities.ExpertModeProviderActivity;
import com.dradatro.android.common.ui.activities.ExpertModeProviderActivity$3;

public final class ExpertModeTokenSaver extends TokenUpdateTask {
    public ExpertModeTokenSaver(@NonNull ExpertModeProviderActivity expertModeProviderActivity, @NonNull ExpertModeProviderActivity$3 expertModeProviderActivity$3) {
        super(expertModeProviderActivity, expertModeProviderActivity$3);
    }

    @Override
    @SuppressLint({"ApplySharedPref"})
    protected final void saveAccessToken() {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this.context).edit();
        UserSession session = UserSession.getInstance();
        Context context = this.context;
        // A null or empty session token counts as absent, which triggers the device-account
        // fallback below.
        String accessToken = session.accessToken.get();
        // Prefer the session's token, fall back to the one stored with the device account
        editor.putString("WebServiceAccessToken", accessToken != null && accessToken.length() != 0 ? session.accessToken.get() : DeviceAccountHandler.getInstance(context).getAccessToken()).commit();
    }

    @Override
    @SuppressLint({"ApplySharedPref"})
    protected final void clearAccessToken() {
        // Removing the key rather than storing an empty value keeps later getString lookups
        // returning their default.
        PreferenceManager.getDefaultSharedPreferences(this.context).edit().remove("WebServiceAccessToken").commit();
    }
}
