/*
 * Sends user profile tags to Pushwoosh. getInstance lazily creates the single helper, whose
 * constructor registers the device for push. sendUserData sets the Pushwoosh user id, which is the
 * user token or, without one, the device hardware id. It then gathers tags with
 * collectUserProperties on an AsyncTask background thread and passes them to sendTags on
 * completion. sendTags and sendUserData do nothing until getInstance has run, or while Pushwoosh
 * is disabled in the project configuration. A static table built at class load maps short app keys
 * to package names for the installed_apps tag.
 */
package app.core;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.dradatro.android.common.ProjectConfiguration;
import com.pushwoosh.PushManager;
import com.pushwoosh.SendPushTagsCallBack;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

@Deprecated
public class PushNotificationHelper
{
    /**
     * Set by getInstance; the static senders read it and return early while it is null.
     */
    protected static PushNotificationHelper instance;
    /**
     * Shared formatter; formatTimestamp points it at UTC on every call.
     */
    protected static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);

    protected Context context;

    protected PushManager pushManager;
    /**
     * Short app key to package name, filled once by the static initializer.
     */
    protected static Map<String, String> appPackageMap ;
    private boolean initFlag = false;
    private final Set<String> whiteListedScreens;


    /**
     * Later calls return the first helper and ignore their argument.
     */
    public static PushNotificationHelper getInstance(final Application context)
    {
        if (instance == null)
        {
            instance = new PushNotificationHelper(context);
        }
        return instance;
    }

    public static void sendTags(final Map<String, Object> tags)
    {
        final boolean PUSH_ENABLED = instance != null && AppConfig2.getInstance().projectConfiguration.isPushWooshEnabled();
        // A null map is dropped silently, as is everything while push is off or no helper exists.
        if (!PUSH_ENABLED || tags == null)
        {
            return;
        }

        try
        {

            String debug = "";

            debug += "sending tags...";

            for (int i = 0; i < tags.size(); i++)
                debug += "\n[" + (i + 1) + "] " + tags.keySet().toArray()[i].toString() + " --> '" + tags.get(tags.keySet().toArray()[i].toString()) + "'";


            // The send is asynchronous; the callback only logs the outcome, and the catch below
            // covers exceptions raised while starting it.
            PushManager.sendTags(instance.context, tags, new SendPushTagsCallBack()
            {
                @Override
                public final void taskStarted()
                {
                }

                @Override
                public final void onSentTagsSuccess(Map<String, String> sentTags)
                {
                    Logger.withTag("PushWoosh").info("tags sent successful");
                }

                @Override
                public final void onSentTagsError(Exception e)
                {
                    Logger.withTag("PushWoosh").error("couldn't send tags");
                }
            }
            );
        } catch (Exception e)
        {
            Logger.withTag("PushWoosh").exception(e, "Exception while sending tags! ");
        }
    }

    /**
     * Formats epoch milliseconds as UTC "yyyy-MM-dd HH:mm": 0 gives "1970-01-01 00:00", and
     * 90061000 (one day, 1 h 1 m 1 s) gives "1970-01-02 01:01". A null time returns null.
     */
    protected static String formatTimestamp(final Long time)
    {
        if (time != null)
        {
            final Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));

            cal.setTimeInMillis(time);
            dateFormat.setTimeZone(cal.getTimeZone());
            return dateFormat.format(cal.getTime());
        }

        return null;
    }

    public PushNotificationHelper(final Application context)
    {
        // Keeps the application context, so the long-lived singleton does not hold on to the
        // caller.
        this.context = context.getApplicationContext();
        pushManager = PushManager.getInstance(this.context);
        PushManager.setMultiNotificationMode(this.context);
        pushManager.registerForPushNotifications();
        whiteListedScreens = AppConfig2.getInstance().projectConfiguration.getPushWooshWhiteListedScreenNames();
    }

    public static void sendUserData()
    {
        final boolean PUSH_ENABLED = instance != null && AppConfig2.getInstance().projectConfiguration.isPushWooshEnabled();
        if (!PUSH_ENABLED)
        {
            return;
        }

        final String uidt = UserSession.getInstance().userToken.get();

        // A null or empty token falls back to the Pushwoosh hardware id as the user id.
        if (!TextUtils.isEmpty(uidt))
        {
            final String log = "setUserId uidt: <token> (logged in)";
            Logger.withTag("PushWoosh").info(log);

            instance.pushManager.setUserId(instance.context,
                uidt);
        } else
        {
            Logger.withTag("PushWoosh").info("setUserId uidt: <HWID> (not logged in)");

            String hwid = PushManager.getPushwooshHWID(instance.context);

            instance.pushManager.setUserId(instance.context,
                hwid);
        }

        Logger.withTag("PushWoosh").info("updating tags");
        (new AsyncTask<Void, Void, Map<String, Object>>()
        {
            // Collection runs off the main thread; onPostExecute then calls sendTags on the main
            // thread.
            @Override
            protected Map<String, Object> doInBackground(final Void... voids)
            {
                return instance.collectUserProperties();
            }

            @Override
            protected void onPostExecute(final Map<String, Object> result)
            {
                sendTags(result);
            }
        }).execute();
    }

    /**
     * Builds the full tag map. Every key is put on each call, with fixed fallbacks such as
     * "unknown", "" or "not_logged_in" for logged-out users.
     */
    public Map<String, Object> collectUserProperties()
    {
        final Map<String, Object> result = new HashMap<String, Object>();

        UserSession session = UserSession.getInstance();

        result.put("uidt", session.userToken.get());
        result.put("first_name", session.firstName.get());
        result.put("last_name", session.lastName.get());

        //gender information
        String genderStr = "unknown";

        if (UserSession.getInstance().isLoggedIn())
        {
            String g = UserSession.getInstance().gender.get();

            // Exact, case-sensitive match on "m" or "f", unlike the case-insensitive mapping in
            // ApptimizeUtil.
            if (g.equals("m"))
            {
                genderStr = "male";
            } else if (g.equals("f"))
            {
                genderStr = "female";
            }
        }
        result.put("gender", genderStr);

        //set first session value
        if (PreferenceHolder.userPreferences == null)
        {
            PreferenceHolder.userPreferences = new UserPreferences();
        }
        Long firstAppStart = PreferenceHolder.userPreferences.firstAppStart.get();

        // A missing or zero first start is replaced by the current time and persisted, so later
        // calls report that same time.
        if (firstAppStart == null || firstAppStart.longValue() == 0)
        {
            firstAppStart = System.currentTimeMillis();

            if (PreferenceHolder.userPreferences == null)
            {
                PreferenceHolder.userPreferences = new UserPreferences();
            }
            PreferenceHolder.userPreferences.firstAppStart.set(firstAppStart);
        }
        result.put("first_app_session_at", formatTimestamp(firstAppStart));

        //registration date
        String registrationDateStr = "";

        if (UserSession.getInstance().isLoggedIn())
        {
            // Null when the stored registration date is null, because formatTimestamp returns null
            // for it.
            registrationDateStr = formatTimestamp(UserSession.getInstance().registrationDate.get());
        }
        result.put("registered_at", registrationDateStr);

        //age group information
        String ageGroup = "";

        if (UserSession.getInstance().isLoggedIn())
        {
            final int age = AgeCalculator.getAge(UserSession.getInstance().birthdate.get());

            // Ages under 13 leave the group empty; e.g. 30 falls into "25-34" and 60 into "55+".
            if (age >= 13 && age <= 17)
            {
                ageGroup = "13-17";
            }else  if (age >= 18 && age <= 24)
            {
                ageGroup = "18-24";
            } else if (age >= 25 && age <= 34)
            {
                ageGroup = "25-34";
            } else if (age >= 35 && age <= 44)
            {
                ageGroup = "35-44";
            } else if (age >= 45 && age <= 54)
            {
                ageGroup = "45-54";
            } else if (age >= 55)
            {
                ageGroup = "55+";
            }
        }
        result.put("age_group", ageGroup);

        //app platform
        result.put("app_platform", "android");

        final ProjectConfiguration config = AppConfig2.getInstance().projectConfiguration;
        result.put("app_feature_set", (config.isPro() ? "pro" : "lite"));


        // Logged-in accounts that are not one of the three gold types are reported as "basic".
        String accountType = "basic";

        //account type
        if (!UserSession.getInstance().isLoggedIn())
        {
            accountType = "not_logged_in";
        } else
        {
            final String string = UserSession.getInstance().accountType.get();
            if (string.equals("gold.gift"))
            {
                accountType = "gold.gift";
            } else if (string.equals("gold.paid"))
            {
                accountType = "gold.paid";
            } else if (string.equals("gold.trial"))
            {
                accountType = "gold.trial";
            }
        }
        result.put("account_type", accountType);

        //login method
        String loginMethod;

        final Integer storedLoginMethod = UserSession.getInstance().loginMethod.get();
        // Logged-out users map to -1 and fall through to "not_logged_in"; codes 3 and 6 share one
        // label.
        int type = !UserSession.getInstance().isLoggedIn() ? -1 : storedLoginMethod;

        switch (type)
        {
            case 5:
                loginMethod = "Docomo";
                break;
            case 1:
                loginMethod = "Email";
                break;
            case 2:
                loginMethod = "Facebook";
                break;
            case 3:
            case 6:
                loginMethod = "Google+";
                break;
            default:
                loginMethod = "not_logged_in";
                break;
        }
        // Lowercased with Locale.US, so values read e.g. "email", "docomo" or "google+".
        result.put("login_method", loginMethod.toLowerCase(Locale.US));

        //connected partner apps
        final ArrayList<Object> partnerApps = new ArrayList<Object>();

        final UserSession user = UserSession.getInstance();

        if (!user.isLoggedIn())
        {
            // An empty string stands in when there is nothing to list, so the list tag always has
            // at least one element.
            partnerApps.add("");
        } else
        {
            if (user.googleFit.get().booleanValue())
            {
                partnerApps.add("googlefit");
            }
            if (user.docomo.get().booleanValue())
            {
                partnerApps.add("docomo");
            }
            if (user.jalriNo.get().booleanValue())
            {
                partnerApps.add("jalrino");
            }
            if (user.jawbone.get().booleanValue())
            {
                partnerApps.add("jawbone");
            }
            if (user.garmin.get().booleanValue())
            {
                partnerApps.add("garmin");
            }
            if (partnerApps.size() == 0)
            {
                partnerApps.add("");
            }
        }

        result.put("connected_partner_apps", partnerApps);

        //connected_social_networks (e.g. FB, Twitter, ...)

        final ArrayList<Object> socialNetworks = new ArrayList<Object>();

        final UserSession user2 = UserSession.getInstance();


        if (UserSession.isFacebookConnected(context))
        {
            socialNetworks.add("facebook");
        }
        final TwitterClient twitterClient = ShareHelperFactory.getTwitterClient(context);
        // signed in when a stored access token could be loaded
        twitterClient.accessToken = twitterClient.tokenStore.loadAccessToken();
        twitterClient.refreshClient();
        // Twitter counts as connected only when a stored access token could be loaded.
        if (twitterClient.accessToken != null)
        {
            socialNetworks.add("twitter");
        }
        if (user2.googlePlus.get().booleanValue())
        {
            socialNetworks.add("google_plus");
        }
        if (socialNetworks.size() == 0)
        {
            socialNetworks.add("");
        }

        result.put("connected_social_networks", socialNetworks);

        //installed apps
        result.put("installed_apps", getInstalledApps());

        //app_branch

        result.put("app_branch", AppConfig2.getInstance().projectConfiguration.getTargetAppBranch());

        String networkOperator = null;

        TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telManager != null)
        {
            networkOperator = telManager.getNetworkOperator();
        }

        String mobileCountryCode = "";

        // The operator string is MCC then MNC, e.g. "310260" gives MCC "310" and MNC "260"; three
        // characters yield only the MCC, and shorter strings yield neither.
        if (networkOperator != null && networkOperator.length() > 2)
        {
            mobileCountryCode = networkOperator.substring(0, 3);
        }

        String mobileNetworkCode = "";

        if (networkOperator != null && networkOperator.length() > 3)
        {
            mobileNetworkCode = networkOperator.substring(3);
        }

        result.put("mobile_country_code", mobileCountryCode);
        result.put("mobile_network_code", mobileNetworkCode);

        return result;
    }

    /**
     * Key is the last name segment, or the last two when it ends in .pro or .lite:
     * "com.dradatro.android.pedometer.pro" gives "pedometer.pro", and
     * "com.dradatro.android.altimeter" gives "altimeter".
     */
    private static void registerPackage(String packageKey)
    {
        int appPackageDotPosition = packageKey.lastIndexOf('.');
        if ((packageKey.endsWith(".pro") || packageKey.endsWith(".lite")) && appPackageDotPosition > 0)
        {
            appPackageDotPosition = packageKey.lastIndexOf('.', appPackageDotPosition - 1);
        }
        // A package name with no dot would be stored under a null key.
        appPackageMap.put(appPackageDotPosition >= 0 ? packageKey.substring(appPackageDotPosition + 1) : null, packageKey);
    }

    static
    {
        // Two keys are set directly; the rest come from registerPackage, and a package listed
        // twice only rewrites its own entry.
        appPackageMap = new HashMap<String, String>();
        appPackageMap.put("dradatro.lite", "com.dradatro.android");
        appPackageMap.put("dradatro.pro", "com.dradatro.android.pro2");

        registerPackage("com.dradatro.android.altimeter");
        registerPackage("com.dradatro.android.rbmc");
        registerPackage("com.dradatro.android.roadbike.pro");
        registerPackage("com.dradatro.android.mountainbike.lite");
        registerPackage("com.dradatro.android.mountainbike.pro");
        registerPackage("com.dradatro.android.sixpack.lite");
        registerPackage("com.dradatro.android.pedometer.lite");
        registerPackage("com.dradatro.android.pedometer.pro");
        registerPackage("com.dradatro.android.heartrate.lite");
        registerPackage("com.dradatro.android.heartrate.pro");
        registerPackage("com.dradatro.android.situp.lite");
        registerPackage("com.dradatro.android.situp.pro");
        registerPackage("com.dradatro.android.pushup.lite");
        registerPackage("com.dradatro.android.pushup.pro");
        registerPackage("com.dradatro.android.pullup.lite");
        registerPackage("com.dradatro.android.pullup.pro");
        registerPackage("com.dradatro.android.squats.lite");
        registerPackage("com.dradatro.android.squats.pro");
        registerPackage("com.dradatro.android.music");
        registerPackage("com.dradatro.android.altimeter.pro");
        registerPackage("com.dradatro.android.roadbike.lite");
        registerPackage("com.dradatro.android.timer");
        registerPackage("com.dradatro.android.me.lite");
        registerPackage("com.dradatro.android.sleepbetter.lite");
        registerPackage("com.dradatro.android.butttrainer.lite");
        registerPackage("com.dradatro.android.libra.lite");
        registerPackage("com.dradatro.android.legtrainer.lite");
        registerPackage("com.dradatro.android.results.lite");
        registerPackage("com.dradatro.android.music");
        registerPackage("com.dradatro.android.nutritionmyth.lite");
        registerPackage("com.dradatro.android.nutritionmyth.pro");
        registerPackage("com.dradatro.android.runtasty.lite");
        registerPackage("com.dradatro.android.balance.lite");
    }

    /**
     * Lists the keys of the table's apps whose package is installed, in HashMap order; an empty
     * result becomes a single "" entry.
     */
    private ArrayList getInstalledApps()
    {
        final ArrayList<Object> installedApps = new ArrayList<Object>();

        for (final Map.Entry<String, String> e : appPackageMap.entrySet())
        {
            final PackageInfo packageInfo = PackageInfoHelper.getPackageInfoOrNull(context, e.getValue());

            if ((packageInfo) != null)
            {
                installedApps.add(e.getKey());
            }
        }

        if (installedApps.size() == 0)
        {
            installedApps.add("");
        }


        return installedApps;
    }


}
