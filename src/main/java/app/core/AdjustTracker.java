/*
 * Feeds the Adjust SDK. createEventData collects user, device and campaign values into an
 * AdjustEventData. trackEvent looks up the Adjust token configured for an event name and sends the
 * event with those values as callback parameters. As an ActivityLifecycleListener it counts
 * activities to decide when the app is paused or killed, calls Adjust.onPause/onResume, and clears
 * session state on kill. Every lifecycle hook does nothing unless app session tracking is enabled
 * in the project configuration. trackEvent for "AppSession" and setUserLoggedOut write the same
 * session fields the hooks read.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.telephony.TelephonyManager;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;

import java.util.Calendar;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public final class AdjustTracker implements ActivityLifecycleListener
{
    public static AdjustTracker instance;

    boolean paused = false;
    String sessionUserId;
    String lastSessionToken;
    boolean loggedOut;
    int startedActivityCount;
    private int createdActivityCount;
    /**
     * -1 means no pause time is recorded; it holds wall-clock milliseconds only after a pause
     * while an AppSession was active.
     */
    public long pauseTimestamp;
    public boolean sessionFlag;
    public boolean appSessionStarted;
    public boolean trackingFlag;
    public boolean coreActivityTracked;
    public boolean appSessionActive;
    public Context context;
    public String currentScreen;
    private int customDataFlag = -1;
    /**
     * Last seen configuration orientation, starting at 1 (Configuration.ORIENTATION_PORTRAIT); a
     * change between calls is taken as a rotation, not a pause.
     */
    private int orientation;
    boolean pendingAppSession;

    public AdjustTracker()
    {
        paused = false;
        pauseTimestamp = -1;
        orientation = 1;
        pendingAppSession = false;

        // Snapshot of the user at construction; loggedOut later decides whether trackEvent sends
        // the user token as "uidt".
        UserSession session = UserSession.getInstance();
        sessionUserId = session.userToken.get();
        loggedOut = !session.isLoggedIn();
    }


    public static AdjustEventData createEventData(Context context)
    {
        UserSession session = UserSession.getInstance();
        AdjustEventData eventData;

        eventData = new AdjustEventData();

        eventData.schemaVersion = 1;

        String userId = session.userToken.get();
        // An empty token becomes null, so no user id is reported.
        eventData.userId = userId.equals("") ? null : userId;

        TimeZone tz = Calendar.getInstance().getTimeZone();
        int userTimeOffset2 = tz.getRawOffset();
        // Offset is truncated to whole hours. +3600000 ms gives "+01:00". -18000000 ms gives
        // "-05:00", because width 3 includes the minus sign. +19800000 ms (5.5 h) gives "+05:00".
        eventData.timezoneOffset = String.format(userTimeOffset2 >= 0 ? "%s%02d:00" : "%s%03d:00", new Object[] {userTimeOffset2 < 0 ? "" : "+", Long.valueOf(TimeUnit.HOURS.convert((long) userTimeOffset2, TimeUnit.MILLISECONDS))});

        String appVersion = AppConfig2.getInstance().versionInfo.label;
        // Keeps the label up to the first '@', e.g. "2.1@build" gives "2.1"; with no '@' the whole
        // label is kept.
        int idx = appVersion.indexOf('@');
        int endidx = idx == -1 ? appVersion.length() : idx;
        eventData.appVersion = appVersion.substring(0, endidx);

        eventData.isPro = AppConfig2.getInstance().projectConfiguration.isPro();
        eventData.deviceModel = Build.MODEL;
        // 9 for models containing "sdk" or "Emulator", 2 for tablets, 1 when the phone type is not
        // PHONE_TYPE_NONE (0), otherwise 0; "phone" is Context.TELEPHONY_SERVICE.
        eventData.deviceConnectionId = !Build.MODEL.contains("sdk") && !Build.MODEL.contains("Emulator") ? (DeviceInfo.isTablet(context) ? 2 : (((TelephonyManager) context.getSystemService("phone")).getPhoneType() != 0 ? 1 : 0)) : 9;
        eventData.userCampaign = CampaignParams.userCampaign.get();
        eventData.userSource = CampaignParams.userSource.get();
        eventData.userMedium = CampaignParams.userMedium.get();
        eventData.userContent = CampaignParams.userContent.get();
        eventData.userTerm = CampaignParams.userTerm.get();
        // Reaches Adjust only for InAppPurchase events whose product type contains "gold".
        eventData.paymentTier = CampaignParams.premiumTrigger.get();
        return eventData;
    }

    @Override
    public final void onActivityResume(final Activity activity)
    {
        if (!AppConfig2.getInstance().projectConfiguration.isAppSessionTrackingEnabled())
        {
            return;
        }
        ++this.createdActivityCount;
    }

    @Override
    public final void onActivityCreate(Activity activity)
    {
        if (!AppConfig2.getInstance().projectConfiguration.isAppSessionTrackingEnabled())
        {
            return;
        }

        ++this.startedActivityCount;
        String msg = "App started, activityCount: " + this.startedActivityCount;
        Logger.withTag("AdjustTracker").info(msg);
    }

    @Override
    public final void onActivityStop(final Activity activity)
    {
        if (!AppConfig2.getInstance().projectConfiguration.isAppSessionTrackingEnabled())
        {
            return;
        }

        Adjust.onResume();
    }

    @Override
    public final void onActivityPause(Activity activity)
    {
        if (!AppConfig2.getInstance().projectConfiguration.isAppSessionTrackingEnabled())
        {
            return;
        }

        Adjust.onPause();
    }

    @Override
    public final void onActivityStart(Activity activity)
    {
        if (!AppConfig2.getInstance().projectConfiguration.isAppSessionTrackingEnabled())
        {
            return;
        }
        // Counts down what onActivityCreate counted up; at zero or below with no orientation
        // change the app is treated as paused.
        --this.startedActivityCount;
        // Needs the context field to be assigned before this hook first runs, or this dereference
        // throws NullPointerException.
        int currentOrientation = this.context.getResources().getConfiguration().orientation;
        String msg = "Orientation: " + currentOrientation;

        Logger.withTag("AdjustTracker").info(msg);
        // A changed orientation means the activity is being recreated, so no pause is recorded;
        // the new value is stored for the next comparison.
        if (this.orientation == currentOrientation)
        {
            if (this.startedActivityCount <= 0)
            {
                if (this.appSessionStarted)
                {
                    // Only a session begun by an AppSession event gets a pause time.
                    this.pauseTimestamp = System.currentTimeMillis();
                }

                this.paused = true;
                msg = "App paused, activityCount: " + this.startedActivityCount;
                Logger.withTag("AdjustTracker").info(msg);
            } else
            {
                this.paused = false;
                msg = "App not paused, activityCount: " + this.startedActivityCount;
                Logger.withTag("AdjustTracker").info(msg);
            }
        } else
        {
            Logger.withTag("AdjustTracker").info("App not paused: Orientation changed");
            this.orientation = currentOrientation;
        }
    }

    @Override
    public final void onActivityDestroy(Activity activity)
    {
        if (!AppConfig2.getInstance().projectConfiguration.isAppSessionTrackingEnabled())
        {
            return;
        }
        --this.createdActivityCount;
        // The app counts as killed only when a pause was seen and the count drops to zero or
        // below; an activity count still above zero is logged as an error.
        if (this.paused && this.createdActivityCount <= 0)
        {
            if (this.startedActivityCount > 0)
            {
                String msg = "App killed, activitycount: " + this.startedActivityCount;
                Logger.withTag("AdjustTracker").error(msg);
            } else
            {
                Logger.withTag("AdjustTracker").info("App killed");
            }

            // Clears all session state so the next AppSession event starts a fresh session.
            this.pauseTimestamp = -1;
            this.appSessionStarted = false;
            this.trackingFlag = false;
            this.appSessionActive = false;
            this.pendingAppSession = false;
            this.lastSessionToken = "";
            this.paused = false;
        }
    }

    public final void trackEvent(String eventId, AdjustEventData data, @Nullable UsageInteractionCallback eventCallback)
    {
        String msg;
        if (data == null)
        {
            Logger.withTag("AdjustTracker").info("no custom data field");
        }

        if (data != null && this.customDataFlag == -1)
        {
            data.phpEnabled = null;
            this.customDataFlag = data.phpEnabled == null ? -1 : (data.phpEnabled.booleanValue() ? 1 : 0);
        } else if (data != null)
        {
            data.phpEnabled = this.customDataFlag == 1;
        }

        // Once coreActivityTracked is set, later CoreActivity calls return before anything is
        // logged or sent.
        if ("CoreActivity".equals(eventId))
        {
            if (this.coreActivityTracked)
            {
                return;
            }

            this.coreActivityTracked = true;
        }

        if ("AppSession".equals(eventId))
        {
            // Starting a session clears any pause time and records which user owns it.
            this.pauseTimestamp = -1;
            this.appSessionStarted = true;
            this.sessionUserId = UserSession.getInstance().userToken.get();
        }

        msg = "Tracked " + eventId;
        Logger.withTag("AdjustTracker").info(msg);


        // Event names without a configured Adjust token are logged as tracked but never sent.
        msg = AppConfig2.getInstance().projectConfiguration.getAdjustEventToken(eventId);

        if (msg != null)
        {
            AdjustEvent event = new AdjustEvent(msg);

            if (data != null)
            {
                event.addCallbackParameter("cv", data.clientVersion);
                // The user token is withheld while the user is marked as logged out.
                if (!this.loggedOut)
                {
                    event.addCallbackParameter("uidt", data.userId);
                }

                event.addCallbackParameter("tzo", data.timezoneOffset);
                event.addCallbackParameter("appv", data.appVersion);
                event.addCallbackParameter("chp", String.valueOf(data.isPro));
                // A null phpEnabled means the "php" parameter is omitted.
                if (data.phpEnabled != null)
                {
                    event.addCallbackParameter("php", String.valueOf(data.phpEnabled));
                }

                event.addCallbackParameter("dna", data.deviceModel);
                event.addCallbackParameter("dcid", String.valueOf(data.deviceConnectionId));
                // Purchase details are added only for InAppPurchase; "ptr" is added only when the
                // product type contains "gold".
                if ("InAppPurchase".equals(eventId))
                {
                    event.addCallbackParameter("iap", data.iapProductType);
                    if (data.iapProductType.contains("gold"))
                    {
                        event.addCallbackParameter("ptr", data.paymentTier);
                    }
                }

                event.addCallbackParameter("ucam", data.userCampaign);
                event.addCallbackParameter("usrc", data.userSource);
                event.addCallbackParameter("umed", data.userMedium);
                event.addCallbackParameter("ucon", data.userContent);
                event.addCallbackParameter("uter", data.userTerm);
            }

            if ("InAppPurchase".equals(eventId))
            {
                event.setRevenue(data.revenue, data.revenueCurrency);
            }

            // Lets the caller add its own parameters, as UsageInteractionCallback does, after the
            // ones above and before validation.
            if (eventCallback != null)
            {
                eventCallback.onPrepareEvent(event);
            }

            // Invalid events are dropped silently; SDK exceptions are logged rather than thrown to
            // the caller.
            if (event.isValid())
            {
                try
                {
                    Adjust.trackEvent(event);
                } catch (Exception e)
                {
                    msg = "Adjust-Tracking exception " + e.getMessage();
                    Logger.withTag("AdjustTracker").error(msg);
                }
            }
        }

        if (data != null)
        {
            this.customDataFlag = data.isPro ? 1 : 0;
        }

    }

    public final void setUserLoggedOut(boolean loggedOut)
    {
        this.loggedOut = loggedOut;
        // Clearing appSessionStarted means no pause time is recorded until the next AppSession
        // event.
        this.appSessionStarted = false;
        String msg = "User logged out: " + loggedOut;
        Logger.withTag("AdjustTracker").info(msg);
    }

    /**
     * Hook that trackEvent calls to let a caller adjust the event just before it is sent.
     */
    public interface AdjustEventCallback
    {
        void onPrepareEvent(AdjustEvent event);
    }
}
