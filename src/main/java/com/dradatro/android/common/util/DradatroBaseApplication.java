/*
 * Application base class that handles app-wide startup. It runs the subclass's component
 * initialization once, registers the activity lifecycle callbacks, and subscribes to the user
 * session's event stream and its /users/me stream. Through these, login, logout, data updates and
 * expired logins reach attribution, CRM, preferences and the project configuration on the main
 * thread. It also sets the Calligraphy default style for RtButton, turns on StrictMode in
 * development builds, passes memory pressure to the image caches, and offers static foreground and
 * background hooks that record the state and send CRM open and close events.
 */
package com.dradatro.android.common.util;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.StrictMode;
import android.support.multidex.MultiDexApplication;

import at.dradatro.server.comm.resources.data.user.MeResponse;

import com.dradatro.android.common.ProjectConfiguration;
import com.dradatro.android.ui.components.button.RtButton;

import java.util.HashMap;
import java.util.Map;

import core.ActivityCallbacks;
import core.ActivityLifecycleTracker;
import app.core.ActivityVisibilityTracker;
import app.core.AdjustTracker;
import app.core.AnalyticsTracker2;
import app.core.AppCloseEvent;
import core.AppComponent;
import app.core.AppConfig2;
import app.core.AppOpenEvent;
import app.core.AppResources;
import core.ComponentProvider;
import core.Consumer;
import app.core.CrmManager;
import app.core.DateUtils2;
import app.core.DevBuildCheck;
import app.core.ErrorHandler;
import app.core.GoogleSignInHelper;
import app.core.HeartRateApplication;
import app.core.ImageLoader;
import core.InternalPreferenceContracts;
import app.core.LoginNavigation;
import core.Logger;
import rx.Observable;
import app.core.SizeUtils;
import app.core.SmartLockHelper;
import rx.Subscription;
import app.core.UserPreferences;
import app.core.UserPropertiesBuilder;
import app.core.UserSession;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public abstract class DradatroBaseApplication extends MultiDexApplication implements ComponentProvider {
    /**
     * Set in onCreate and cleared in onTerminate, so getInstance returns null before onCreate and
     * after teardown; volatile so a read on another thread sees the latest assignment.
     */
    private static volatile DradatroBaseApplication instance;
    /**
     * Holds only the user-event subscription, so onTerminate can release it.
     */
    private Subscription subscription;
    private final Application.ActivityLifecycleCallbacks activityCallbacks = new ActivityCallbacks();
    private ActivityLifecycleTracker activityLifecycleTracker;
    public ActivityVisibilityTracker appModule;
    /**
     * Guards initInjector so the component is initialized at most once per instance.
     */
    private boolean initialized = false;

    @Override
    public void onTerminate() {
        // Cleared first, so getInstance already returns null while the rest of teardown runs.
        instance = null;
        unregisterActivityLifecycleCallbacks(this.activityLifecycleTracker);
        // Unsubscribes only when a subscription exists and is still live.
        if (this.subscription != null && !this.subscription.isUnsubscribed()) {
            this.subscription.unsubscribe();
        }
        super.onTerminate();
    }

    public static DradatroBaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Reset just before initInjector so the one-time initialization runs for this instance.
        this.initialized = false;
        this.appModule = new ActivityVisibilityTracker(this);
        // run() is called directly, so initialization runs synchronously on the calling thread,
        // before the lifecycle tracker and subscriptions below are set up.
        new Runnable() {
            @Override
            public final void run() {
                initInjector();
            }
        }.run();
        // The tracker takes its lifecycle provider from the project configuration; the tracker and
        // activityCallbacks are registered in this order.
        this.activityLifecycleTracker = new ActivityLifecycleTracker(AppConfig2.getInstance().projectConfiguration.getLifecycleProvider());
        registerActivityLifecycleCallbacks(this.activityLifecycleTracker);
        registerActivityLifecycleCallbacks(this.activityCallbacks);
        // User events: subscribe on the io scheduler, deliver on the main scheduler
        Observable<Integer> userEvents = UserSession.getInstance().userEvents;
        Observable<Integer> userEventsOnMain = userEvents.asObservable().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        Consumer<Integer> onUserEvent = new Consumer<Integer>() {
            @Override
            public final void call(Integer num) {
                // Event codes, as the log lines below name them, are 0 logged in, 1 user data
                // updated, 2 logged out and 3 login expired; any other value is ignored.
                int event = num.intValue();
                UserSession userSession = UserSession.getInstance();
                ProjectConfiguration projectConfiguration = AppConfig2.getInstance().projectConfiguration;
                if (event == 0) {
                    Logger.forTag("DradatroBaseApplicatio").info("onUserEvent: EVENT_USER_LOGGED_IN");
                    // AdjustTracker is created lazily if nothing has created it yet, then marked
                    // as logged in.
                    if (AdjustTracker.instance == null) {
                        AdjustTracker.instance = new AdjustTracker();
                    }
                    AdjustTracker.instance.setUserLoggedOut(false);
                    projectConfiguration.updateUi(DradatroBaseApplication.this);
                } else if (event == 2) {
                    Logger.forTag("DradatroBaseApplicatio").info("onUserEvent: EVENT_USER_LOGGED_OUT");
                    // Logout clears the CRM user id and flags Adjust as logged out. It re-arms the
                    // gold-user dialog preference, then sends a last_user_switch_at UTC timestamp
                    // followed by the user properties, and only after that runs the project hooks
                    // and turns off auto sign-in.
                    CrmManager.INSTANCE.setUserId("");
                    if (AdjustTracker.instance == null) {
                        AdjustTracker.instance = new AdjustTracker();
                    }
                    AdjustTracker.instance.setUserLoggedOut(true);
                    if (InternalPreferenceContracts.userPreferences == null) {
                        InternalPreferenceContracts.userPreferences = new UserPreferences();
                    }
                    InternalPreferenceContracts.userPreferences.showGoldUserDialog.set(true);
                    Map<String, Object> mapHashMap = new HashMap<>();
                    mapHashMap.put("last_user_switch_at", DateUtils2.formatUtc(System.currentTimeMillis()));
                    CrmManager.INSTANCE.sendAttributes(mapHashMap);
                    CrmManager.INSTANCE.sendAttributes(UserPropertiesBuilder.getUserProperties(DradatroBaseApplication.this));
                    projectConfiguration.onUserLoggedOut(DradatroBaseApplication.this);
                    projectConfiguration.updateUi(DradatroBaseApplication.this);
                    GoogleSignInHelper.requestDisableAutoSignIn();
                    SmartLockHelper.requestAutoSignInDisable();
                } else if (event == 1) {
                    Logger.forTag("DradatroBaseApplicatio").info("onUserEvent: EVENT_USER_DATA_UPDATED");
                    // The CRM user id comes from the session's current userData value, and the
                    // properties are sent again so CRM holds the updated user.
                    CrmManager.INSTANCE.setUserId(userSession.userData.getValue());
                    CrmManager.INSTANCE.sendAttributes(UserPropertiesBuilder.getUserProperties(DradatroBaseApplication.this));
                    AnalyticsTracker2.setUserIdentifier();
                } else if (event == 3) {
                    Logger.forTag("DradatroBaseApplicatio").info("onUserEvent: EVENT_USER_LOGIN_EXPIRED");
                    // Opens the main activity with relogin set to true so the user can sign in
                    // again.
                    Intent intent = new Intent(DradatroBaseApplication.this, LoginNavigation.getMainActivityClass());
                    intent.putExtra("relogin", true);
                    intent.addFlags(805306368);
                    DradatroBaseApplication.this.startActivity(intent);
                }
            }
        };
        // Errors on the stream go to ErrorHandler.DEFAULT instead of the consumer.
        this.subscription = userEventsOnMain.subscribe(onUserEvent, ErrorHandler.DEFAULT);
        // /users/me responses: subscribe on the io scheduler, deliver on the main scheduler
        Observable<MeResponse> meResponses = UserSession.getInstance().meResponses;
        Observable<MeResponse> meResponsesOnMain = meResponses.asObservable().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        Consumer<MeResponse> onMeResponse = new Consumer<MeResponse>() {
            @Override
            public final void call(MeResponse meResponse) {
                ProjectConfiguration projectConfiguration = AppConfig2.getInstance().projectConfiguration;
                // Each response goes to the project configuration first, and then the UI is
                // refreshed from it.
                projectConfiguration.handleUsersMeResponse(meResponse);
                projectConfiguration.updateUi(DradatroBaseApplication.this);
            }
        };
        meResponsesOnMain.subscribe(onMeResponse, ErrorHandler.DEFAULT);
        // Registers rtButtonStyle as the default style attribute for RtButton in Calligraphy's
        // default config.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder().addCustomStyle(RtButton.class, AppResources.attr.rtButtonStyle).build());
        // In development builds only, thread-policy violations are logged and flash the screen,
        // while VM-policy violations are only logged.
        if (DevBuildCheck.isDevelopmentBuild()) {
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectAll().penaltyLog().penaltyFlashScreen().build());
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectAll().penaltyLog().build());
        }
    }

    @Override
    public void onTrimMemory(int i) {
        ImageLoader imageLoader;
        super.onTrimMemory(i);
        // Passes the same trim level to both the memory cache and the bitmap cache; SizeUtils is
        // reset before that.
        imageLoader = ImageLoader.with(this).imageLoader;
        SizeUtils.reset();
        imageLoader.memoryCache.trimMemory(i);
        imageLoader.bitmapCache.trimMemory(i);
    }

    @Override
    public void onLowMemory() {
        ImageLoader imageLoader;
        // Unlike onTrimMemory, this empties both caches completely.
        super.onLowMemory();
        imageLoader = ImageLoader.with(this).imageLoader;
        SizeUtils.reset();
        imageLoader.memoryCache.clear();
        imageLoader.bitmapCache.clearMemory();
    }

    @Override
    public final AppComponent getComponent() {
        // Builds a new AppComponent around this application on each call; nothing is cached.
        return new AppComponent(this);
    }

    /**
     * Takes the activity that triggered the change. Any exception is logged and not thrown, so a
     * failure here never reaches the caller.
     */
    public static void onAppEntersBackground(Activity activity) {
        try {
            // UserPreferences is created lazily, the same way as elsewhere in this class.
            if (InternalPreferenceContracts.userPreferences == null) {
                InternalPreferenceContracts.userPreferences = new UserPreferences();
            }
            InternalPreferenceContracts.userPreferences.isAppInForeground.set(false);
            CrmManager.INSTANCE.sendEvent(activity, new AppCloseEvent());
        } catch (Exception e) {
            Logger.forTag("DradatroBaseApplicatio").error(e, "onAppEntersBackground");
        }
    }

    /**
     * Counterpart of onAppEntersBackground, but without a try/catch, so an exception here reaches
     * the caller.
     */
    public static void onAppEntersForeground(Activity activity) {
        if (InternalPreferenceContracts.userPreferences == null) {
            InternalPreferenceContracts.userPreferences = new UserPreferences();
        }
        InternalPreferenceContracts.userPreferences.isAppInForeground.set(true);
        CrmManager.INSTANCE.sendEvent(activity, new AppOpenEvent());
    }

    /**
     * Synchronized together with the flag, so concurrent callers cannot run
     * createAppComponent().initialize twice.
     */
    private synchronized void initInjector() {
        if (!this.initialized) {
            this.initialized = true;
            createAppComponent().initialize(this);
        }
    }

    /**
     * Subclasses supply the component whose initialize(this) is called once from onCreate.
     */
    public abstract HeartRateApplication createAppComponent();
}
