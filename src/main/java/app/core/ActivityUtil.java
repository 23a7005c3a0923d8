/*
 * Starts one or more activities from a list of Intents. A list of exactly one uses a plain
 * startActivity call. Any other size is turned into an array and launched as a batch, through a
 * one-shot PendingIntent on API 19 and through startActivities on other levels.
 */
package app.core;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import java.util.ArrayList;

public final class ActivityUtil
{

    public ActivityUtil()
    {
    }

    public static void startActivitiesCompat(Activity activity, ArrayList arraylist)
    {
        // Only a list of size one takes this path; an empty list reaches the else branch and is
        // passed on as an empty array.
        if (arraylist.size() == 1)
        {
            activity.startActivity((Intent)arraylist.get(0));
        } else
        {
            Intent aintent[] = (Intent[])arraylist.toArray(new Intent[arraylist.size()]);
            // On API 19 the whole stack goes through a one-shot PendingIntent. A cancelled send is
            // only logged.
            if (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.KITKAT)
            {
                PendingIntent pendingintent = PendingIntent.getActivities(activity, 23, aintent, PendingIntent.FLAG_ONE_SHOT);
                try
                {
                    pendingintent.send();
                }
                catch (android.app.PendingIntent.CanceledException canceledexception)
                {
                    Logger.tag("ActivityUtil").e(canceledexception.getMessage());
                }
                return;
            } else
            {
                // On every level but 19 the intents are launched together by startActivities, with
                // an empty options Bundle.
                activity.startActivities(aintent, new Bundle());
                return;
            }
        }
    }
}
