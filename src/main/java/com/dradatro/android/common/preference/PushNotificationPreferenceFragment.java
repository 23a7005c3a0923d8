/*
 * Shows the notification settings page for the current user inside WebViewFragment. onCreate fills
 * the base class's url, loadingDescription and showLoadingAnimation fields after super.onCreate.
 * The url is a fixed redirect page with the user ID, package name and version name appended as
 * query parameters.
 */
package com.dradatro.android.common.preference;

import android.net.Uri;
import android.os.Bundle;

import com.dradatro.android.common.ApplicationStatus;

import app.core.UserSession;
import shared.WebViewFragment;

/**
 * Class that uses a WebView to display a notification settings page.
 */

public class PushNotificationPreferenceFragment extends WebViewFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        url = getNotificationSettingsUrl();
        loadingDescription = "";
        showLoadingAnimation = true;
    }

    private String getNotificationSettingsUrl() {
        // getActivity is non-null here because onCreate runs while the fragment is attached.
        String userId = String.valueOf(UserSession.getInstance().userId.get());
        String appId = getActivity().getApplicationInfo().packageName;
        String appVersion = ApplicationStatus.getInstance().getVersionInfo().versionName;

        String baseUrl = "https://notifications.example/mobile/notification-settings/redirect.html";
        // appendQueryParameter encodes each value, so IDs or versions with special characters stay
        // intact.
        Uri.Builder builder = Uri.parse(baseUrl).buildUpon();
        builder.appendQueryParameter("uidt", userId);
        builder.appendQueryParameter("app_identifier", appId);
        builder.appendQueryParameter("app_version", appVersion);

        return builder.build().toString();
    }
}
