/*
 * Opens a URL from an activity. URLs containing "apps/android" go to WebViewRedirectActivity with
 * the URL in the REDIRECT_URL extra, and all others are sent as a VIEW intent. An optional package
 * name limits which app may handle the intent. When no activity can take it, the failure is logged
 * as a warning instead of being thrown.
 */
package app.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.dradatro.android.util.activities.WebViewRedirectActivity;

public final class UrlOpener
{

    public UrlOpener()
    {
    }

    @SuppressLint("NewApi")
    public static void openUrl(Activity activity, String s, String s1)
    {
        try
        {
            if (s.contains("apps/android"))
            {
                Intent intent = new Intent(activity, WebViewRedirectActivity.class);
                intent.putExtra("REDIRECT_URL", s);
                if (s1 != null)
                {
                    intent.setPackage(s1);
                }
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN)
                {
                    // From API 16 the redirect starts with the given enter animation resource and
                    // 0 as the exit animation.
                    activity.startActivity(intent, ActivityOptions.makeCustomAnimation(activity, 0x10a0000, 0).toBundle());
                } else
                {
                    activity.startActivity(intent);
                }
                return;
            }
            // The URL is parsed into a Uri as is, and a null package leaves the intent open to any
            // matching app.
            Intent intent1 = new Intent("android.intent.action.VIEW", Uri.parse(s));
            if (s1 != null)
            {
                intent1.setPackage(s1);
            }
            activity.startActivity(intent1);
            return;
        }
        catch (ActivityNotFoundException activitynotfoundexception)
        {
            Logger.tag("UrlUtil").w((new StringBuilder("Could not open ")).append(s).append(" : no suitable activity found.").toString());
        }
    }
}
