package app.core;

import android.app.Activity;

public final class AppLinkUtil {
    /**
     * str is the campaign, str2 the content (null becomes empty), str3 and str4 the target branch
     * and feature set. With redirects off, the configured market URL is returned and all arguments
     * are ignored.
     */
    public static String generateProAppStoreLink(Activity activity, String str, String str2, String str3, String str4) {
        if (str2 == null) {
            str2 = "";
        }
        if (AppConfig2.getInstance().projectConfiguration.isApptimizeEnabled()) {
            StringBuilder builder = new StringBuilder().append(str);
            if (ApptimizeUtil.instance == null) {
                ApptimizeUtil.instance = new ApptimizeUtil();
            }
            // The test suffix is appended to the campaign before the campaign goes into the URL.
            str = builder.append(ApptimizeUtil.getTestSuffix(str)).toString();
        }
        String str5;
        if (AppConfig2.getInstance().projectConfiguration.isAppRedirectSupported()) {
            String appMarket = AppConfig2.getInstance().getAppMarket();
            if (AppConfig2.getInstance().projectConfiguration.isAppTrackingSupported()) {
                str5 = "https://{base_url}/apps/{platform}/{target_app_branch}/{target_app_feature_set}?utm_source={app_branch}.{app_feature_set}&utm_medium={platform}&utm_campaign={campaign}&utm_content={content}";
            } else {
                str5 = "https://{base_url}/apps/{platform}/{target_app_branch}/{target_app_feature_set}";
            }
            // Only the target, campaign and content placeholders are filled here. {base_url},
            // {platform} and the source placeholders reach processMobileUrl unfilled.
            str5 = CommonUtils.processMobileUrl(activity, str5.replace("{target_app_branch}", str3).replace("{target_app_feature_set}", str4).replace("{app_store}", appMarket).replace("{campaign}", str).replace("{content}", str2));
        } else {
            str5 = AppConfig2.getInstance().projectConfiguration.getProAppMarketUrl();
        }
        Logger.forTag("AppLinkUtil").info("AppLinkUtil::generateProAppStoreLink, url: " + str5);
        return str5;
    }

    /**
     * Appends a query to str, so str must not carry one already. Example: ("x", "c", "d") with
     * branch b on a pro build gives
     * x?utm_source=b.pro&utm_medium=android&utm_campaign=c&utm_content=d.
     */
    public static String appendTrackingParams(String str, String str2, String str3) {
        return (str + "?utm_source={app_branch}.{app_feature_set}&utm_medium=android&utm_campaign={app_campaign}&utm_content={app_content}").replace("{app_branch}", AppConfig2.getInstance().projectConfiguration.getTargetAppBranch()).replace("{app_feature_set}", AppConfig2.getInstance().projectConfiguration.isPro() ? "pro" : "lite").replace("{app_campaign}", str2).replace("{app_content}", str3);
    }
}
