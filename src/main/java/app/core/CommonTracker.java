/*
 * Fans tracking calls out to Google Analytics, Firebase Analytics, the AdjustTracker and
 * ApptimizeUtil singletons, and CrmManager, each gated by flags the constructor copies from the
 * project configuration. The Google tracker and the Firebase instance are created lazily by
 * ensureGoogleTracker and ensureFirebase, which also push the current user's id and profile; the
 * Google user is pushed again whenever the session's user status changes. trackScreen drives
 * session state kept on the shared AdjustTracker to decide whether an AppSession is tracked. It
 * forwards a screen to CRM and Google only when the name differs from the previous one.
 */
package app.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dradatro.android.common.ProjectConfiguration;

import gueei.binding.Observable;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommonTracker implements AnalyticsTracker {
    /**
     * Last screen name handled by trackScreen; a repeat call with the same name skips the CRM and
     * Google steps.
     */
    public String currentScreen;
    /**
     * When true, every tracked screen and event is also shown as a toast via showDebugMessage.
     */
    protected boolean debugMode = false;
    /**
     * Both clients stay null until the matching ensure method first succeeds.
     */
    protected FirebaseAnalytics firebaseAnalytics;
    protected Tracker googleTracker;
    /**
     * User status last pushed to the Google tracker; ensureGoogleTracker compares against it so it
     * can push the user again after a status change.
     */
    private String lastUserStatus;

    // config flags
    protected boolean appSessionTrackingEnabled = true;
    protected boolean firebaseEnabled = false;
    protected boolean googleAnalyticsEnabled = false;
    /**
     * Selects the staging rather than the live Google Analytics id resource when the build is a
     * development build.
     */
    protected boolean stagingIds = false;

    /**
     * Flags are copied once here, so a later configuration change is not seen by an existing
     * instance.
     */
    public CommonTracker() {
        // setup flags
        ProjectConfiguration projectConfig = AppConfig2.getInstance().projectConfiguration;
        appSessionTrackingEnabled = projectConfig.isAppSessionTrackingEnabled();
        googleAnalyticsEnabled = projectConfig.isGoogleAnalyticsTrackingEnabled();
        firebaseEnabled = projectConfig.isFirebaseAnalyticsEnabled();
        stagingIds = DevBuildCheck.isDevelopmentBuild();
    }

    @Subscribe(threadMode=ThreadMode.POSTING)
    public void onEvent(String str, Map<String, String> params) {
    }

    /**
     * Maps login source codes to the names used as Google event actions. Code 3 gives "gplus", and
     * any unknown code, including -1, gives "none".
     */
    private static @NonNull String getLoginSourceName(int source) {
        switch (source) {
            case 1:
                return "dradatro";
            case 2:
                return "facebook";
            case 3:
                return "gplus";
            case 4:
                return "skip";
            case 5:
                return "docomo";
            case 6:
                return "google";
            default:
                return "none";
        }
    }

    @Override
    public final void trackLogin(ContextWrapper wrapper, int loginSource, String label) {
        // The Google event is skipped for source -1, but the Apptimize and CRM steps below still
        // run for it.
        if(this.ensureGoogleTracker(((Context)wrapper)) && loginSource != -1) {
            this.trackEvent(((Context)wrapper), "login", CommonTracker.getLoginSourceName(loginSource), label, null);
        }

        if(AppConfig2.getInstance().projectConfiguration.isApptimizeEnabled()) {
            if(ApptimizeUtil.instance == null) {
                ApptimizeUtil.instance = new ApptimizeUtil();
            }

            ApptimizeUtil apptimize = ApptimizeUtil.instance;
            apptimize.sendEvent("login_registration_done");
            apptimize.sendEvent("existing_user_login_done");
            // Sources 3 and 6 both count as Google logins. Codes without a case send only the two
            // generic events above.
            switch(loginSource) {
                case 3:
                case 6: {
                    apptimize.sendEvent("existing_user_login_done_google");
                    break;
                }
                case 2: {
                    apptimize.sendEvent("existing_user_login_done_facebook");
                    break;
                }
                case 1: {
                    apptimize.sendEvent("existing_user_login_done_email");
                    break;
                }
                default: {
                    break;
                }
            }
        }

        // fire crm events
        CrmManager crmManager = CrmManager.INSTANCE;
        // The switch time goes out as an attribute before the CRM user id is set to the newly
        // logged-in user.
        Map<String, Object> crmAttributes = new HashMap<>();
        crmAttributes.put("last_user_switch_at", DateUtils2.formatUtc(System.currentTimeMillis()));
        crmManager.sendAttributes(crmAttributes);
        CrmManager.INSTANCE.setUserId(String.valueOf(UserSession.getInstance().userId.get()));
        CrmEvent loginEvent = new LoginEvent2();
        // The login event is posted on the default EventBus as a PendingMapEvent instead of being
        // sent to CrmManager directly.
        EventBus.getDefault().post(new PendingMapEvent(loginEvent.getAction(), loginEvent.getParams()));
    }

    @Override
    public final void trackLoginConflict(ContextWrapper wrapper, int loginSource) {
        // The conflicting_user event is sent on every call. The block below adds an error event at
        // most once, guarded by the persisted loginTracked flag.
        if(this.ensureGoogleTracker(((Context)wrapper))) {
            this.trackEvent(((Context)wrapper), "login", CommonTracker.getLoginSourceName(loginSource), "conflicting_user", null);
        }

        if(this.ensureGoogleTracker(((Context)wrapper)) && loginSource != -1) {
            if(PreferenceHolder.userPreferences == null) {
                PreferenceHolder.userPreferences = new UserPreferences();
            }

            GoldPreference<Boolean> loginTrackedFlag = PreferenceHolder.userPreferences.loginTracked;
            // The flag is stored before sending, so later conflicts skip this event.
            if(!loginTrackedFlag.get().booleanValue()) {
                loginTrackedFlag.set(Boolean.valueOf(true));
                if(PreferenceHolder.userPreferences == null) {
                    PreferenceHolder.userPreferences = new UserPreferences();
                }

                // The value is the stored app start count, e.g. 3 when the conflict is first seen
                // on the third app start.
                this.trackEvent(((Context)wrapper), "login", CommonTracker.getLoginSourceName(loginSource), "error.conflicting_user", Long.valueOf(((long)PreferenceHolder.userPreferences.appStartCount.get().intValue())));
            }
        }
    }

    @Override
    public final void trackRegistration(int source) {
        AdjustTracker adjustTracker;
        if(this.appSessionTrackingEnabled) {
            if(AdjustTracker.instance == null) {
                AdjustTracker.instance = new AdjustTracker();
            }

            adjustTracker = AdjustTracker.instance;
            // Registering clears loggedOut, which trackScreen otherwise uses to track a session on
            // the next main screen.
            adjustTracker.loggedOut = false;
            // A null context means the AdjustTracker has not been set up, so only an error is
            // logged and no event is sent.
            if(adjustTracker.context == null) {
                Logger.tag("AdjustTracker").error("AdjustTracker not initialized");
            }
            else {
                adjustTracker.trackEvent("Registration", AdjustTracker.createEventData(adjustTracker.context), null);
            }
        }

        if(AppConfig2.getInstance().projectConfiguration.isApptimizeEnabled()) {
            if(ApptimizeUtil.instance == null) {
                ApptimizeUtil.instance = new ApptimizeUtil();
            }

            ApptimizeUtil apptimize = ApptimizeUtil.instance;
            int days = CommonUtils.getDaysSinceFirstLaunch();
            // Events accumulate with the days since first launch: day 0 sends 2, day 1 sends 4
            // including the _ex0 pair, and day 2 or later sends 6 including the _ex1 pair. A
            // negative count sends none of them.
            if(days == 0) {
                apptimize.sendEvent("login_registration_done");
                apptimize.sendEvent("new_user_registration_done");
            }
            else if(days == 1) {
                apptimize.sendEvent("login_registration_done");
                apptimize.sendEvent("new_user_registration_done");
                apptimize.sendEvent("login_registration_done_ex0");
                apptimize.sendEvent("new_user_registration_done_ex0");
            }
            else if(days >= 2) {
                apptimize.sendEvent("login_registration_done");
                apptimize.sendEvent("new_user_registration_done");
                apptimize.sendEvent("login_registration_done_ex0");
                apptimize.sendEvent("new_user_registration_done_ex0");
                apptimize.sendEvent("login_registration_done_ex1");
                apptimize.sendEvent("new_user_registration_done_ex1");
            }

            // Same source mapping as in trackLogin, using the registration event names.
            switch(source) {
                case 3:
                case 6: {
                    apptimize.sendEvent("new_user_registration_done_google");
                    break;
                }
                case 2: {
                    apptimize.sendEvent("new_user_registration_done_facebook");
                    break;
                }
                case 1: {
                    apptimize.sendEvent("new_user_registration_done_email");
                    break;
                }
                default: {
                    break;
                }
            }
        }

        // fire crm events
        CrmManager crmManager = CrmManager.INSTANCE;
        Map<String, Object> crmAttributes = new HashMap<>();
        crmAttributes.put("last_user_switch_at", DateUtils2.formatUtc(System.currentTimeMillis()));
        crmManager.sendAttributes(crmAttributes);
        CrmEvent registrationEvent = new RegisterEvent();
        // Unlike login, registration posts its event without setting the CRM user id first.
        EventBus.getDefault().post(new PendingMapEvent(registrationEvent.getAction(), registrationEvent.getParams()));


    }

    public void trackPurchase(Context context, String currency, double revenue, String productType, String productId) {
        // Gated by the configuration read at call time, not by the flag the constructor cached.
        if(AppConfig2.getInstance().projectConfiguration.isAppSessionTrackingEnabled()) {
            if(AdjustTracker.instance == null) {
                AdjustTracker.instance = new AdjustTracker();
            }

            AdjustTracker adjustTracker = AdjustTracker.instance;
            if(adjustTracker.context == null) {
                Logger.tag("AdjustTracker").error("AdjustTracker not initialized");
            }
            else {
                // Revenue, currency and product type are layered onto the default event data built
                // from the tracker's own context.
                AdjustEventData eventData = AdjustTracker.createEventData(adjustTracker.context);
                eventData.iapProductType = productType;
                eventData.revenueCurrency = currency;
                eventData.revenue = revenue;
                if(AdjustTracker.instance == null) {
                    AdjustTracker.instance = new AdjustTracker();
                }

                AdjustTracker.instance.trackEvent("InAppPurchase", eventData, null);
            }
        }
    }

    @Override
    public final void trackScreen(Activity activity, String screenName) {
        if(this.appSessionTrackingEnabled) {
            if(AdjustTracker.instance == null) {
                AdjustTracker.instance = new AdjustTracker();
            }

            AdjustTracker adjustTracker = AdjustTracker.instance;
            adjustTracker.currentScreen = screenName;
            Logger.tag("AdjustTracker").debug("Current screen: " + screenName);
            // Compared below with the tracker's sessionUserId; a different user on the main
            // screen, with nothing pending and no logout, tracks a new session.
            String userId = String.valueOf(UserSession.getInstance().userId.get());
            boolean trackSession = true;
            // Only the "main" screen can start a session. Visiting "register" also cancels a
            // pending session, so the next main screen is not skipped on that account.
            if(!"main".equals(adjustTracker.currentScreen)) {
                if("register".equals(adjustTracker.currentScreen)) {
                    adjustTracker.pendingAppSession = false;
                }

                Logger.tag("AdjustTracker").debug("No Session tracked: Not on mainscreen: " + adjustTracker.currentScreen);
                trackSession = false;
            }
            else if(adjustTracker.pendingAppSession) {
                adjustTracker.pendingAppSession = false;
                trackSession = false;
            }
            else if(adjustTracker.loggedOut) {
                adjustTracker.loggedOut = false;
                adjustTracker.paused = false;
            }
            else if(adjustTracker.sessionUserId.equals(userId)) {
                // With trackingFlag set, every branch here suppresses the session; a paused state
                // is turned into sessionFlag instead.
                if(adjustTracker.trackingFlag) {
                    if(adjustTracker.appSessionActive) {
                        Logger.tag("AdjustTracker").debug("No Session tracked: Activity running");
                        trackSession = false;
                    }
                    else if(adjustTracker.paused) {
                        adjustTracker.sessionFlag = true;
                        adjustTracker.paused = false;
                        Logger.tag("AdjustTracker").debug("No Session tracked: Next CoreActivity will track new Session");
                        trackSession = false;
                    }
                    else if(adjustTracker.appSessionStarted) {
                        Logger.tag("AdjustTracker").debug("No Session tracked: AppSession active");
                        trackSession = false;
                    }
                    else {
                        trackSession = false;
                    }
                }
                else if(!adjustTracker.paused) {
                    if(adjustTracker.appSessionStarted) {
                        Logger.tag("AdjustTracker").debug("No Session tracked: AppSession active");
                        trackSession = false;
                    }
                }
                else if(adjustTracker.pauseTimestamp != -1 && adjustTracker.pauseTimestamp + 300000 > System.currentTimeMillis()) {
                    Logger.tag("AdjustTracker").debug("No Session tracked: 5 minutes not passed");
                    adjustTracker.appSessionStarted = true;
                    trackSession = false;
                }
                else if(adjustTracker.startedActivityCount > 1) {
                    Logger.tag("AdjustTracker").debug("No Session tracked: multiple screens open");
                    trackSession = false;
                }
                else {
                    adjustTracker.appSessionStarted = false;
                    adjustTracker.paused = false;
                }
            }

            // Tracking a session also clears coreActivityTracked.
            if(trackSession) {
                adjustTracker.trackEvent("AppSession", AdjustTracker.createEventData(adjustTracker.context), null);
                adjustTracker.coreActivityTracked = false;
            }
        }

        // currentScreen is updated before the CRM checks, so a screen they reject still counts as
        // seen and is not retried on a repeat call.
        if(this.currentScreen == null || !this.currentScreen.equals(screenName)) {
            this.currentScreen = screenName;
            CrmManager crmManager = CrmManager.INSTANCE;
            if (!crmManager.enabled) {
                Logger.tag("CrmManager").warn("CRM is not enabled! Screen with name " + screenName + " won\'t be tagged...");
            } else if (screenName == null || screenName.length() == 0) {
                Logger.tag("CrmManager").error("Empty screen name passed! Screen open event won\'t be sent...");
            } else if (activity == null) {
                Logger.tag("CrmManager").warn("Passed activity is null! Screen with name \'" + screenName + "\' won\'t be tagged...");
            } else if (crmManager.trackedKeys == null || crmManager.trackedKeys.contains(screenName)) {
                Logger.tag("CrmManager").debug("Tagging screen: " + screenName);
                crmManager.sendEvent(activity, new ScreenOpenEvent(screenName));
            } else {
                Logger.tag("CrmManager").warn("Screen with name \'" + screenName + "\' is not on the whitelist. It won\'t be tagged...");
            }

            String screenMessage = "screen:" + screenName;
            this.showDebugMessage(((Context)activity), screenMessage);
            // The Firebase screen_view is nested under the Google flag, so it is logged only when
            // Google Analytics is enabled as well as Firebase.
            if(this.googleAnalyticsEnabled) {
                Logger.tag("DradatroCommonTracker").debug(screenMessage);
                if(this.ensureGoogleTracker(((Context)activity))) {
                    this.googleTracker.setScreenName(screenName);
                    this.googleTracker.send(new HitBuilders.AppViewBuilder().build());
                }

                if(this.ensureFirebase(((Context)activity))) {
                    Bundle bundle = new Bundle();
                    bundle.putString("screen_name", screenName);
                    this.firebaseAnalytics.logEvent("screen_view", bundle);
                }
            }
        }
    }

    @Override
    public final void handleCrmEvent(Activity activity, final PendingMapEvent event_) {
        // The enabled flag decides the route: an enabled event is wrapped as a CrmEvent carrying
        // its name and data, while otherwise its data is sent as attributes.
        if(event_.enabled) {
            CrmManager.INSTANCE.sendEvent(activity, new CrmEvent() {
                @Override
                public @NonNull final String getAction() {
                    return event_.name;
                }

                @Override
                public @Nullable final Map<String, Object> getParams() {
                    return event_.data;
                }
            });
        }
        else {
            CrmManager.INSTANCE.sendAttributes(event_.data);
        }
    }

    @Override
    public final void trackEvent(Context context, String category, String action, String label, Long value) {
        String message = "event: category:" + category + "   action: " + action + "  label: " + label + " value:" + value;
        this.showDebugMessage(context, message);
        // The debug toast is shown before this check, so it appears even when both analytics
        // backends are off.
        if(!this.googleAnalyticsEnabled && !this.firebaseEnabled) {
            return;
        }

        Logger.tag("DradatroCommonTracker").debug(message);
        if(this.ensureGoogleTracker(context)) {
            HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label);
            // The value is optional for both backends; a null value is left out.
            if(value != null) {
                builder.setValue(value.longValue());
            }

            this.googleTracker.send(builder.build());
        }

        if(this.ensureFirebase(context)) {
            Bundle bundle = new Bundle();
            if(value != null) {
                bundle.putLong("value", value.longValue());
            }

            bundle.putString("label", label);
            bundle.putString("action", action);
            // Firebase receives the category as the event name with action and label as
            // parameters, while Google receives all three as event fields.
            this.firebaseAnalytics.logEvent(category, bundle);
        }
    }

    @Override
    public final void trackTamperDetection(Application application) {
        // Sent with an empty action and label and no value.
        if(this.ensureGoogleTracker(((Context)application))) {
            this.trackEvent(((Context)application), "tamper_detection", "", "", null);
        }
    }

    @Override
    public final void trackUsageInteraction(Context context, String eventName, String category, HashMap params) {
        // Not gated by any flag. The event data is built from the passed context rather than the
        // tracker's own, and the callback is constructed with the event name, category and params.
        AdjustEventData eventData = AdjustTracker.createEventData(context);
        if(AdjustTracker.instance == null) {
            AdjustTracker.instance = new AdjustTracker();
        }

        AdjustTracker.instance.trackEvent("UsageInteraction", eventData, new UsageInteractionCallback(eventName, category, params));
    }

    protected final boolean ensureGoogleTracker(Context context) {
        boolean available = true;
        // Returns false when Google Analytics is disabled or no context is given, without creating
        // anything.
        if(!googleAnalyticsEnabled || context == null) {
            return false;
        }

        if(this.googleTracker == null) {
            // The tracker id comes from the staging or the live string resource, depending on
            // stagingIds.
            String googleAnalyticsId = context.getString(this.stagingIds ? AppResources.StringRes2.flavor_google_analytics_id_staging : AppResources.StringRes2.flavor_google_analytics_id_live);
            String googleAnalyticsAppName = context.getString(AppResources.StringRes2.flavor_google_analytics_app_name);
            // With no id the tracker stays null, so the next call tries again.
            if(googleAnalyticsId == null) {
                available = false;
            }
            else {
                this.googleTracker = GoogleAnalytics.getInstance(context).newTracker(googleAnalyticsId);
                this.googleTracker.setAppName(googleAnalyticsAppName);
                this.updateGoogleUser();
            }
        }
        else if(!UserSession.getInstance().userStatus.get().equals(this.lastUserStatus)) {
            this.updateGoogleUser();
        }

        return available;
    }

    private boolean ensureFirebase(Context context) {
        if(this.firebaseEnabled && context != null) {
            if(this.firebaseAnalytics == null) {
                this.firebaseAnalytics = FirebaseAnalytics.getInstance(context);
                this.updateFirebaseUser();
            }

            return true;
        }

        return false;
    }

    protected final void showDebugMessage(Context context, String text) {
        if(this.debugMode) {
            // Activities post the toast to their UI thread, while other contexts show it on the
            // calling thread. Failures are logged, never thrown.
            boolean isActivity = context instanceof Activity ? true : false;
            try {
                if(isActivity) {
                    ((Activity)context).runOnUiThread(new ToastRunnable(context, text));
                }
                else {
                    Toast.makeText(context, text, Toast.LENGTH_LONG).show();
                }
            }
            catch(Exception e) {
                String message = e.getMessage();
                Logger.tag("DradatroCommonTracker").debug(message);
            }
        }
    }

    private void updateGoogleUser() {
        if(!googleAnalyticsEnabled) {
            return;
        }

        UserSession userSession = UserSession.getInstance();
        String userId = null;
        if(userSession.isLoggedIn()) {
            userId = String.valueOf(userSession.userId.get());
        }

        // The &uid field is set to null when logged out.
        this.googleTracker.set("&uid", userId);
        // Recording the status here stops ensureGoogleTracker from pushing again until the status
        // changes.
        this.lastUserStatus = userSession.userStatus.get();
        if(userSession.isLoggedIn()) {
            Date firstLoginDate = new Date(userSession.firstLoginTimestamp.get().longValue());
            // A logged-in user sends custom dimensions 1 to 4 (first login date as yyyy-MM-dd,
            // age, gender, status) and dimension 7 with the user id. The date is formatted in the
            // device's default time zone.
            HitBuilders.AppViewBuilder builder = new HitBuilders.AppViewBuilder().setCustomDimension(1, new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(firstLoginDate)).setCustomDimension(2, String.valueOf(AgeCalculator.getAge(userSession.birthday.get()))).setCustomDimension(3, userSession.gender.get()).setCustomDimension(4, userSession.userStatus.get());
            if(userId != null) {
                builder.setCustomDimension(7, userId);
            }

            googleTracker.send(builder.build());
            return;
        }

        // A logged-out user sends only dimension 4, as "logged_out".
        this.googleTracker.send(new HitBuilders.AppViewBuilder().setCustomDimension(4, "logged_out").build());
    }

    /**
     * Called only from ensureFirebase when the instance is first created, so later login changes
     * do not reach these properties.
     */
    private void updateFirebaseUser() {
     if(!firebaseEnabled) {
            return;
        }

        UserSession userSession = UserSession.getInstance();
        String userId = null;
        if (userSession.isLoggedIn()) {
            String id = String.valueOf(userSession.userId.get());
            userId = id;
            this.firebaseAnalytics.setUserId(id);
        }

        if (userSession.isLoggedIn()) {
            firebaseAnalytics.setUserProperty("dradatro_first_login",
                    new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(userSession.firstLoginTimestamp.get())));
            firebaseAnalytics.setUserProperty("dradatro_age", String.valueOf(AgeCalculator.getAge(userSession.birthday.get())));
            firebaseAnalytics.setUserProperty("dradatro_gender", userSession.gender.get());

            firebaseAnalytics.setUserProperty("dradatro_status", userSession.userStatus.get());
            if (userId != null) {
                firebaseAnalytics.setUserProperty("dradatro_user_id", userId);
            }
        } else {
            // A logged-out user gets only the status property; a user id set earlier is not
            // cleared here.
            firebaseAnalytics.setUserProperty("dradatro_status", "logged_out");
        }
    }
}
