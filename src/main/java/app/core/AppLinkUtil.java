/*
 * Builds store links: a pro-app link that either routes through a redirect URL template or falls
 * back to the configured market URL, and a helper that appends UTM tracking parameters to any URL.
 * Both read flags and values from the AppConfig2 singleton.
 */
package app.core;

import android.app.Activity;

public final class AppLinkUtil {
    /**
     * A null content becomes empty. With redirects off, the configured market URL is returned and
     * all arguments are ignored.
     */
    public static String generateProAppStoreLink(Activity activity, String campaign, String content, String targetAppBranch, String targetFeatureSet) {
        // String.replace throws on a null replacement, so content is defaulted before it is put
        // into the template.
        if (content == null) {
            content = "";
        }
        // With Apptimize enabled, the campaign gets the active test suffix appended, so campaign
        // "c" becomes "c" plus that suffix.
        if (AppConfig2.getInstance().projectConfiguration.isApptimizeEnabled()) {
            StringBuilder builder = new StringBuilder().append(campaign);
            // Ensures the shared ApptimizeUtil instance exists before the suffix is read.
            if (ApptimizeUtil.instance == null) {
                ApptimizeUtil.instance = new ApptimizeUtil();
            }
            campaign = builder.append(ApptimizeUtil.getTestSuffix(campaign)).toString();
        }
        String url;
        if (AppConfig2.getInstance().projectConfiguration.isAppRedirectSupported()) {
            String appMarket = AppConfig2.getInstance().getAppMarket();
            if (AppConfig2.getInstance().projectConfiguration.isAppTrackingSupported()) {
                url = "https://{base_url}/apps/{platform}/{target_app_branch}/{target_app_feature_set}?utm_source={app_branch}.{app_feature_set}&utm_medium={platform}&utm_campaign={campaign}&utm_content={content}";
            } else {
                url = "https://{base_url}/apps/{platform}/{target_app_branch}/{target_app_feature_set}";
            }
            // Only the target branch, feature set, app store, campaign and content placeholders
            // are replaced here; the others are left in the string handed to processMobileUrl. A
            // null targetAppBranch or targetFeatureSet makes replace throw.
            url = CommonUtils.processMobileUrl(activity, url.replace("{target_app_branch}", targetAppBranch).replace("{target_app_feature_set}", targetFeatureSet).replace("{app_store}", appMarket).replace("{campaign}", campaign).replace("{content}", content));
        } else {
            url = AppConfig2.getInstance().projectConfiguration.getProAppMarketUrl();
        }
        Logger.forTag("AppLinkUtil").info("AppLinkUtil::generateProAppStoreLink, url: " + url);
        return url;
    }

    /**
     * Appends a query to url, so url must not carry one already. Example: ("x", "c", "d") with
     * branch b on a pro build gives
     * x?utm_source=b.pro&utm_medium=android&utm_campaign=c&utm_content=d.
     */
    public static String appendTrackingParams(String url, String campaign, String content) {
        return (url + "?utm_source={app_branch}.{app_feature_set}&utm_medium=android&utm_campaign={app_campaign}&utm_content={app_content}").replace("{app_branch}", AppConfig2.getInstance().projectConfiguration.getTargetAppBranch()).replace("{app_feature_set}", AppConfig2.getInstance().projectConfiguration.isPro() ? "pro" : "lite").replace("{app_campaign}", campaign).replace("{app_content}", content);
    }
}
