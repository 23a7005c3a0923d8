/*
 * Static helpers that read device facts from Build, TelephonyManager, the window manager and
 * resources: manufacturer, model, OS release, SIM operator codes, screen and status bar sizes,
 * tablet checks and a number derived from the serial. A missing Build string becomes an empty
 * string or a bare "Android", so those three getters never return null. A static table mapping
 * manufacturer names to model substrings is filled once, in the static block, and backs the
 * known-model check.
 */
package app.core;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.WindowManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

public final class DeviceInfo
{

    /**
     * Keys are lowercase manufacturer names and values are lists of model substrings; the map is
     * only written by the static block.
     */
    private static final Map<String, List<String>> KNOWN_MODELS_BY_MANUFACTURER = new HashMap<>();

    public static String getManufacturer()
    {
        String s = Build.MANUFACTURER;
        return s == null ? "" : s;
    }

    public static String getModel()
    {
        String s = Build.MODEL;
        return s == null ? "" : s;
    }

    public static String getOsVersion()
    {
        String s = Build.VERSION.RELEASE;
        return s == null ? "Android" : "Android " + s;
    }

    // Returns the SIM operator name, mobile country code and mobile network code
    public static String[] getSimOperatorInfo(Application application)
    {
        TelephonyManager telephonymanager = (TelephonyManager)application.getSystemService("phone");
        String s = telephonymanager.getSimOperator();
        String as[] = {
            "", "", ""
        };
        as[0] = telephonymanager.getSimOperatorName();
        // The first three characters of the operator code go to index 1 and the rest to index 2,
        // e.g. "12345" gives "123" and "45". A code shorter than three characters leaves both as
        // empty strings, while index 0 keeps whatever getSimOperatorName returned.
        if (s != null && s.length() >= 3)
        {
            as[1] = s.substring(0, 3);
            if (s.length() >= 4)
            {
                as[2] = s.substring(3);
            }
        }
        return as;
    }

    public static boolean isKnownModel()
    {
        String s = getModel();
        // The manufacturer must equal a key exactly once lowercased, so "Samsung" matches
        // "samsung". The model then only has to contain one of the entries, both sides lowercased,
        // so a mixed-case entry such as "GT-N7100" still matches.
        String s1 = getManufacturer().toLowerCase(Locale.US);
        if (KNOWN_MODELS_BY_MANUFACTURER.containsKey(s1))
        {
            for (String s2 : KNOWN_MODELS_BY_MANUFACTURER.get(s1))
            {
                if (s.toLowerCase(Locale.US).contains(s2.toLowerCase(Locale.US)))
                {
                    return true;
                }
            }
        }
        return false;
    }

    public static int dpToPx(Context context, float f)
    {
        // The cast truncates toward zero, so 10dp at density 1.5 gives 15 and 1dp at density 0.75
        // gives 0.
        return (int)(context.getResources().getDisplayMetrics().density * f);
    }

    @TargetApi(13)
    public static int getScreenWidth(Context context)
    {
        // Display.getSize is an API 13 call, which the annotation marks.
        Display display = ((WindowManager)context.getSystemService("window")).getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        return point.x;
    }

    public static String getScreenSize(Context context)
    {
        Display display = ((WindowManager)context.getSystemService("window")).getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        int ai[] = new int[] {
            point.x, point.y
        };
        int i = ai[0];
        int j = ai[1];
        // Width comes first and height second, e.g. 1080 by 1920 gives "1080x1920".
        return String.valueOf(i) + "x" + String.valueOf(j);
    }

    public static int getSerialHash()
    {
        String s = Build.SERIAL;
        try
        {
            // The serial is parsed as hexadecimal and reduced modulo 0x7fffffff, e.g. "1a" gives
            // 26 and "7fffffff" gives 0. A null serial, a non-hex serial or one beyond the long
            // range throws, and control falls through to the random fallback.
            long l = Long.parseLong(s, 16) % 0x7fffffffL;
            return (int)l;
        }
        catch (Exception exception) { }
        // The fallback is a value in [0, 0x7fffffff) from a generator seeded with the current
        // time, so repeated calls need not return the same number.
        return (new Random(System.currentTimeMillis())).nextInt(0x7fffffff);
    }

    public static int getStatusBarHeight(Context context)
    {
        // The dimension is looked up by name in the platform package; an identifier of 0 means it
        // was not found, and the height is then reported as 0.
        int i = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (i > 0)
        {
            return context.getResources().getDimensionPixelSize(i);
        }
        return 0;
    }

    public static boolean isTablet(Context context)
    {
        // A smallest screen width of 600dp or more counts as a tablet; a null context gives false
        // instead of throwing.
        return context != null && context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static boolean isTabletLandscape(Context context)
    {
        // Orientation value 2 is Configuration.ORIENTATION_LANDSCAPE.
        return isTablet(context) && context.getResources().getConfiguration().orientation == 2;
    }

    /**
     * The keys are written in lowercase to match the lowercased manufacturer. Model entries may be
     * in any case because the check lowercases both sides.
     */
    static 
    {
        KNOWN_MODELS_BY_MANUFACTURER.put("samsung", Arrays.asList(new String[] {
            "gt-i9100", "gt-i9300", "gt-i9250", "galaxy nexus", "gt-i9500", "gt-i9505", "gt-i9305", "gt-i9308", "GT-N7100", "GT-N7105", 
            "GT-I8190", "GT-N7000"
        }));
        KNOWN_MODELS_BY_MANUFACTURER.put("sony ericsson", Arrays.asList(new String[] {
            "e15a", "LT26i"
        }));
        KNOWN_MODELS_BY_MANUFACTURER.put("sony", Collections.singletonList("C6603"));
        KNOWN_MODELS_BY_MANUFACTURER.put("lge", Arrays.asList(new String[] {
            "nexus 4", "nexus 5"
        }));
    }
}
