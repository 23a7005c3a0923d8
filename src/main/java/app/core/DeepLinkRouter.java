/*
 * Turns an incoming intent into a launch of the configured deep-linking activity. The link comes
 * first from an "open_url" string extra; only when that extra is absent is the intent's own data
 * used. An optional fallback intent is appended after the deep-link intent, and the list is
 * started in one call.
 */
package app.core;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;

public final class DeepLinkRouter {
    /**
     * The data scheme must equal the app's package name or be "https"; any other scheme is not
     * treated as a deep link.
     */
    private static boolean isDeepLinkIntent(final Activity activity, final Intent intent) {
        return intent != null
                && intent.getData() != null
                && intent.getData().getScheme() != null
                && (intent.getData().getScheme().equals(activity.getPackageName()) || intent.getData().getScheme().equals("https"));
    }

    public static boolean openDeepLink(final Activity activity, final Intent intent, final Intent fallback) {
        boolean handled = false;
        final ArrayList<Intent> intentList = new ArrayList<>();
        // A non-empty "open_url" extra takes precedence even when the intent also carries
        // deep-link data.
        boolean isDeeplinkExtra = TextUtils.isEmpty(intent != null ? intent.getStringExtra("open_url") : null) ? false : true;
        if (isDeeplinkExtra) {
            final Class<?> deepLinkingActivityClass = AppConfig2.getInstance().projectConfiguration.getDeepLinkingActivityClass();
            if (deepLinkingActivityClass != null) {
                final Intent deepLinkIntent = new Intent(activity, deepLinkingActivityClass);
                deepLinkIntent.setData(Uri.parse(intent.getStringExtra("open_url")));
                // Copies all extras of the incoming intent, including "open_url" itself, onto the
                // new intent.
                deepLinkIntent.putExtras(intent.getExtras());
                deepLinkIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intentList.add(deepLinkIntent);
            }
        } else if (isDeepLinkIntent(activity, intent)) {
            final Class<?> deepLinkingActivityClass2 = AppConfig2.getInstance().projectConfiguration.getDeepLinkingActivityClass();
            if (deepLinkingActivityClass2 != null) {
                final Intent deepLinkIntent = new Intent(activity, deepLinkingActivityClass2);
                deepLinkIntent.setData(intent.getData());
                deepLinkIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intentList.add(deepLinkIntent);
            }
        }
        // The list stays empty when no link is found or no deep-linking activity class is
        // configured. In that case nothing starts, the fallback is ignored and false is returned.
        if (!intentList.isEmpty()) {
            handled = true;
            if (fallback != null) {
                intentList.add(fallback);
            }
            ActivityUtil.startActivitiesCompat(activity, intentList);
        }
        return handled;
    }
}
