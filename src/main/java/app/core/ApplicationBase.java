/*
 * Runs the application's one-time startup sequence on the calling thread, plus two short
 * background threads for the advertiser ID and per-start bookkeeping. initialize first sets up
 * preferences and configuration. It then upgrades stored user data step by step by a stored
 * version number. Only after that does it configure logging, crash reporting, the web service,
 * CRM, Adjust, Apptimize and New Relic from the ProjectConfiguration held by AppConfig2. It ends
 * by comparing the installed version code with the last stored one, calling onVersionUpgrade when
 * it has risen, and registering with EventBus so onEventMainThread receives subscriber failures.
 */
package app.core;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.LogLevel;
import com.apptimize.Apptimize;
import com.apptimize.ApptimizeOptions;
import com.newrelic.agent.android.FeatureFlag;
import com.newrelic.agent.android.NewRelic;
import com.dradatro.android.common.ProjectConfiguration;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.SubscriberExceptionEvent;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Declares no abstract methods; a concrete subclass supplies the instance on which initialize is
 * called, and that instance becomes an EventBus subscriber. onVersionUpgrade and initTracking are
 * public and not final, so subclasses may override them.
 */
public abstract class ApplicationBase {
    /**
     * Kept from initialize so the crash-reporting setup can read resources and register listeners
     * against it.
     */
    private Application application;

    public void initialize(final Application application) {
        this.application = application;
        // Must run before the legacy migration below, which looks preferences up through
        // GoldPreference.forKey.
        GoldPreference.init(application);
        // setting1 through setting55 of the shared session are all switched off before any
        // configuration loads. Later steps write individual values: the app-start thread sets
        // locale defaults into setting52 to setting54, and setting42 is read as the user token.
        app.core.UserSession userSession = app.core.UserSession.getInstance();
        userSession.preferences = new app.core.UserPreferences2(application);
        userSession.setting1.enabled = false;
        userSession.setting2.enabled = false;
        userSession.setting3.enabled = false;
        userSession.setting4.enabled = false;
        userSession.setting5.enabled = false;
        userSession.setting6.enabled = false;
        userSession.setting7.enabled = false;
        userSession.setting8.enabled = false;
        userSession.setting9.enabled = false;
        userSession.setting10.enabled = false;
        userSession.setting11.enabled = false;
        userSession.setting12.enabled = false;
        userSession.setting13.enabled = false;
        userSession.setting14.enabled = false;
        userSession.setting15.enabled = false;
        userSession.setting16.enabled = false;
        userSession.setting17.enabled = false;
        userSession.setting18.enabled = false;
        userSession.setting19.enabled = false;
        userSession.setting20.enabled = false;
        userSession.setting21.enabled = false;
        userSession.setting22.enabled = false;
        userSession.setting23.enabled = false;
        userSession.setting24.enabled = false;
        userSession.setting25.enabled = false;
        userSession.setting26.enabled = false;
        userSession.setting27.enabled = false;
        userSession.setting28.enabled = false;
        userSession.setting29.enabled = false;
        userSession.setting30.enabled = false;
        userSession.setting31.enabled = false;
        userSession.setting32.enabled = false;
        userSession.setting33.enabled = false;
        userSession.setting34.enabled = false;
        userSession.setting35.enabled = false;
        userSession.setting36.enabled = false;
        userSession.setting37.enabled = false;
        userSession.setting38.enabled = false;
        userSession.setting39.enabled = false;
        userSession.setting40.enabled = false;
        userSession.setting41.enabled = false;
        userSession.setting42.enabled = false;
        userSession.setting43.enabled = false;
        userSession.setting44.enabled = false;
        userSession.setting45.enabled = false;
        userSession.setting46.enabled = false;
        userSession.setting47.enabled = false;
        userSession.setting48.enabled = false;
        userSession.setting49.enabled = false;
        userSession.setting50.enabled = false;
        userSession.setting51.enabled = false;
        userSession.setting52.enabled = false;
        userSession.setting53.enabled = false;
        userSession.setting54.enabled = false;
        userSession.setting55.enabled = false;

        // Held in a final local so the app-start thread below reads this same configuration object
        // after initialize has returned.
        final AppConfig2 initialConfig = AppConfig2.getInstance();
        initialConfig.init(application);
        UserHelper.setEnvironment(ServerUrls.getEnvironment());

        // Migrate values kept by older app versions into the current preferences.
        final LegacyDataCleaner dataCleaner =
                new LegacyDataCleaner(application, DevBuildCheck.isDevelopmentBuild());
        // Labelled block so the default branch of the switch can jump past the version-2 step. The
        // stored version only moves upward. From 0, the code removes "Password" (0 to 1) and then
        // runs the version-2 step (1 to 2). From 1, it runs the storage migration, which itself
        // advances to 2, and the switch then leaves through default. At 2 or more, or with no
        // context, nothing runs.
        legacyUpdate:
        if (dataCleaner.context != null && dataCleaner.version < 2) {
            if (dataCleaner.version == 1) {
                dataCleaner.clearFacebookTokens();
                try {
                    // The encrypted store is built here only if it has not been built already,
                    // with full logging only when the cleaner's debug flag is set.
                    if (!SecureStorage.isBuilt()) {
                        SecureStorage.init(dataCleaner.context)
                                .setEncryptionMethod(SecureStorageBuilder.EncryptionMethod.MEDIUM)
                                .setStorage(SecureStorageBuilder.newSharedPrefStorage(dataCleaner.context))
                                .setLogLevel(dataCleaner.debug ? StorageLogLevel.FULL : StorageLogLevel.NONE)
                                .build();
                    }
                    UserSession.getInstance();
                    // Fixed list of keys to carry over; a key with no matching GoldPreference, or
                    // with no stored value, is skipped.
                    Set<String> legacyKeys = new HashSet<>(100);
                    legacyKeys.add("userId");
                    legacyKeys.add("userLoginDate");
                    legacyKeys.add("FirstName");
                    legacyKeys.add("LastName");
                    legacyKeys.add("Weight");
                    legacyKeys.add("Height");
                    legacyKeys.add("Gender");
                    legacyKeys.add("membershipStatus");
                    legacyKeys.add("goldSince");
                    legacyKeys.add("uidt");
                    legacyKeys.add("CountryCode");
                    legacyKeys.add("Birthdate");
                    legacyKeys.add("paymentProvider");
                    legacyKeys.add("AvatarUrl");
                    legacyKeys.add("AvatarUpdatedAt");
                    legacyKeys.add("LoginType");
                    legacyKeys.add("EMail");
                    legacyKeys.add("MY_FITNESS_PAL_CONNECTED");
                    legacyKeys.add("docomoConnected");
                    legacyKeys.add("docomoId");
                    legacyKeys.add("docomoEmail");
                    legacyKeys.add("docomoContractStatus");
                    legacyKeys.add("GOOGLE_FIT_CONNECTED");
                    legacyKeys.add("googleFitSyncStart");
                    legacyKeys.add("GOOGLE_DRADATRO_CONNECTED");
                    legacyKeys.add("GamificationLastUpdatedAt");
                    legacyKeys.add("heartrateLastUpdatedAt");
                    legacyKeys.add("lastV2SessionSyncAt");
                    legacyKeys.add("lastV2SessionSyncAtLocalTime");
                    legacyKeys.add("lastV3SessionSyncUntil");
                    legacyKeys.add("lastV3SessionSyncAtLocalTime");
                    legacyKeys.add("lastSampleSyncCompletedAtLocal");
                    legacyKeys.add("isDefaultWeight");
                    legacyKeys.add("isDefaultHeight");
                    legacyKeys.add("isDefaultActivityLevel");
                    legacyKeys.add("agbAccepted");
                    legacyKeys.add("hasBirthday");
                    legacyKeys.add("UnitSystem");
                    legacyKeys.add("UnitSystemTemperature");
                    legacyKeys.add("UnitSystemWeight");
                    legacyKeys.add("createdAt");
                    legacyKeys.add("BodyFatPercentage");
                    legacyKeys.add("scheduledOrbitDeviceIdToRemove");
                    legacyKeys.add("scheduledLibraDeviceIdToRemove");
                    legacyKeys.add("ActivityLevel");
                    legacyKeys.add("isJawboneConnected");
                    legacyKeys.add("privacySettingId");
                    legacyKeys.add("isLeaderboardCoreVisible");
                    legacyKeys.add("isLeaderboardMeVisible");
                    for (String key : legacyKeys) {
                        GoldPreference preference = GoldPreference.forKey(key);
                        if (preference != null) {
                            Object storedValue = SecureStorage.get(key);
                            if (storedValue != null) {
                                // An exact class match is copied as is. Otherwise a String value
                                // is parsed for preferences that accept string conversion. A null
                                // parse result leaves the preference unchanged, and any other type
                                // mismatch is dropped.
                                if (preference.getType().equals(storedValue.getClass())) {
                                    preference.set(storedValue);
                                    continue;
                                }
                                if (preference.isStringConvertible() && storedValue instanceof String) {
                                    Object convertedValue = GoldPreference.parseValue(preference, (String) storedValue);
                                    if (convertedValue != null) {
                                        preference.set(convertedValue);
                                    }
                                }
                            }
                        }
                    }
                } catch (Throwable e) {
                    // Any failure during the copy falls back to ProjectConfiguration's restore
                    // calls for the user ID, login type and sync timestamps.
                    ProjectConfiguration configuration = AppConfig2.getInstance().projectConfiguration;
                    configuration.restoreUserIdAndLoginType();
                    configuration.restoreSyncTimestamps();
                } finally {
                    // Empties the old store, whether the copy succeeded or failed.
                    dataCleaner.deleteHawkPrefs();
                }
                // Runs whether the copy succeeded or failed, so the migration is not attempted
                // again on a later start; the new version is persisted as feelGoodVersionCode.
                dataCleaner.version++;
                // PreferenceHolder.userPreferences is created on first use. The same null check
                // precedes every access to it in this class.
                if (PreferenceHolder.userPreferences == null) {
                    PreferenceHolder.userPreferences = new UserPreferences();
                }
                PreferenceHolder.userPreferences.feelGoodVersionCode.set(Integer.valueOf(dataCleaner.version));
            }
            switch (dataCleaner.version) {
                case 0:
                    Logger.forTag("FeelGoodHelper").d("updateToV1");
                    // Version-0 step: deletes the "Password" entry from the default shared
                    // preferences, then leaves the switch into the version-2 step.
                    PreferenceManager.getDefaultSharedPreferences(dataCleaner.context).edit().remove("Password").apply();
                    dataCleaner.version++;
                    if (PreferenceHolder.userPreferences == null) {
                        PreferenceHolder.userPreferences = new UserPreferences();
                    }
                    PreferenceHolder.userPreferences.feelGoodVersionCode.set(Integer.valueOf(dataCleaner.version));
                    break;
                // Goes straight on to the version-2 step.
                case 1:
                    break;
                default:
                    // Reached when the migration above has already advanced the version to 2. It
                    // exits the labelled block, so the token clearing done at the start of that
                    // migration is not repeated.
                    break legacyUpdate;
            }
            // Version-2 step: clears stored tokens and records version 2. For a start at version
            // 0, it runs right after the version-0 step in the same call.
            Logger.forTag("FeelGoodHelper").d("updateToV2");
            dataCleaner.clearFacebookTokens();
            dataCleaner.version++;
            if (PreferenceHolder.userPreferences == null) {
                PreferenceHolder.userPreferences = new UserPreferences();
            }
            PreferenceHolder.userPreferences.feelGoodVersionCode.set(Integer.valueOf(dataCleaner.version));
        }

        // The project configuration's tracking reporter is attached to a lazily created shared
        // AnalyticsHolder.
        if (AnalyticsHolder.instance == null) {
            AnalyticsHolder.instance = new AnalyticsHolder();
        }
        AnalyticsHolder.instance.tracker = app.core.AppConfig2.getInstance().projectConfiguration.getTrackingReporter();
        // File logging needs both a development build and the external-storage write permission;
        // if either is missing, no log file is created.
        final boolean canWriteLogFiles =
                ContextCompat.checkSelfPermission(
                        application, Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                        PackageManager.PERMISSION_GRANTED;
        if (DevBuildCheck.isDevelopmentBuild() && canWriteLogFiles) {
            // HH is the 24-hour field, so 1 am and 1 pm produce different hour digits in the file
            // name.
            final String sdfFileDateFormat = "yyyy_MM_dd__HH_mm_ss";
            // Locale.US keeps the digits in the file name ASCII whatever the device locale is.
            // Each start gets its own file, named in the pattern yyyy_MM_dd__HH_mm_ss.log, under
            // logs in the app's internal files directory.
            final SimpleDateFormat sdf = new SimpleDateFormat(sdfFileDateFormat, Locale.US);
            final String fileName = sdf.format(new Date()) + ".log";
            final String dir = application.getFilesDir().getAbsolutePath() + File.separator +
                    "logs";
            final String path = dir + File.separator + fileName;
            FileTreeFactory.createFileTree(new File(path));
        }
        if (DevBuildCheck.isDevelopmentBuild()) {
            // Console logging is installed for every development build, whether or not the storage
            // permission was granted.
            Logger.setPrinter(new Logger.LogPrinter());
        }
        ApplicationBase.initNewRelic();
        // Crash reporting is optional. Any exception while setting it up is only logged as a
        // warning, so startup continues. Its log level is debug in development builds and
        // assert-only otherwise.
        try {
            if (app.core.AppConfig2.getInstance().projectConfiguration.isHockeyCrashReportingEnabled()) {
                HockeyLog.setLogLevel(DevBuildCheck.isDevelopmentBuild() ? Log.DEBUG : Log.ASSERT);
                String defaultAppId = this.application.getResources().getString(R.string.flavor_hockey_app_id);
                HockeyCrashReporter.register(this.application, defaultAppId, new HockeyCrashListener(this.application));
                HockeyUpdater.init(this.application, defaultAppId);
            }
        } catch (Exception e) {
            String message = "initializeHockeyCrashReporting: " + e.getMessage();
            Logger.forTag("AppStartHandler").w(message);
        }
        // The advertiser ID is fetched on its own thread; when it arrives it becomes
        // NetworkManager's device token, at a time not tied to the rest of initialize.
        new Thread(new AdvertiserIdFetcher(application, new AdvertiserIdFetcher.AdvertiserIdListener() {
            @Override
            public void onAdvertiserIdFetched(String str) {
                NetworkManager.setDeviceToken(str);
            }
        }), "AdvertiserIdThread").start();

        final ProjectConfiguration projectConfiguration =
                app.core.AppConfig2.getInstance().projectConfiguration;
        app.core.AppConfig2 appConfig = app.core.AppConfig2.getInstance();
        ProjectConfiguration appConfiguration = appConfig.projectConfiguration;

        // Configures the web service with the server URL, app secret and device details; the last
        // argument is passed as null.
        WebService.init(
                application,
                ServerUrls.getWebServiceUrl(),
                appConfig.appSecret,
                DeviceInfo.getManufacturer(),
                DeviceInfo.getModel(),
                DeviceInfo.getOsVersion(),
                DeviceInfo.getSimOperatorInfo(application),
                DeviceInfo.getScreenSize(application),
                null);
        // Production mode is set again from the same license check on the app-start thread.
        WebService.setTestMode(appConfiguration.isPro());
        WebService.setProductionMode(appConfiguration.isValidLicense());
        app.core.UserSession session = app.core.UserSession.getInstance();
        CharSequence authToken = session.setting42.get();
        // The session token in setting42 is used when it is non-empty; when it is null or empty,
        // the device account's auth token is used instead.
        WebService.setUserToken(!TextUtils.isEmpty(authToken)
                ? session.setting42.get()
                : DeviceAccountHandler.getInstance(application).getAuthToken());
        WebService.setRequireAuth(DevBuildCheck.isDevelopmentBuild());
        NetworkManager.init(application);
        String applicationId = application.getPackageName();
        String targetApp = appConfiguration.getTargetAppBranch();
        boolean isPro = appConfiguration.isPro();
        StringKeys.packageName = applicationId;
        StringKeys.targetAppBranch = targetApp;
        // Variant label: "pro" when the configuration reports pro, otherwise "lite".
        StringKeys.appVariant = isPro ? "pro" : "lite";
        if (projectConfiguration.isPushWooshEnabled()) {
            initTracking(application);
        }
        // CRM is enabled when either the CRM flag or the push flag is on. The push flag alone also
        // triggers initTracking just above.
        boolean isCrmPushEnabled = projectConfiguration.isCrmEnabled() ||
                projectConfiguration.isPushWooshEnabled();
        CrmManager crmManager = CrmManager.INSTANCE;
        crmManager.enabled = isCrmPushEnabled;
        if (crmManager.enabled) {
            crmManager.tracker.init(application);
            Logger.forTag("CrmManager").i("CrmManager initialized");
        } else {
            Logger.forTag("CrmManager").e("CrmManager not initialized as it's disabled! " +
                    "Attributes and Events won't be sent...");
        }
        CrmManager crmManager2 = CrmManager.INSTANCE;
        // A non-null whitelist replaces trackedKeys. A null one leaves trackedKeys as it was, and
        // the log states that all screens are reported.
        Set<String> whiteListedScreens = app.core.AppConfig2.getInstance()
                .projectConfiguration.getPushWooshWhiteListedScreenNames();
        if (whiteListedScreens != null) {
            String message = "Screen name whitelist set to: "
                    + whiteListedScreens.toString() +
                    ". Only this screen opens will be reported...";
            Logger.forTag("CrmManager").d(message);
            crmManager2.trackedKeys = whiteListedScreens;
        } else {
            Logger.forTag("CrmManager").d("Null passed screen name whitelist. " +
                    "No whitelist to use, all screens will be reported...");
        }
        // Sent only after the enabled flag and whitelist have been settled above.
        CrmManager.INSTANCE.sendAttributes(AppAttributes.getAppAttributes(application));
        // Apptimize starts here only when the configuration needs it at startup; otherwise the
        // app-start thread starts it. An enabled Apptimize is therefore set up on exactly one of
        // the two paths.
        if (projectConfiguration.isApptimizeEnabled() &&
                projectConfiguration.isApptimizeNeededOnStartup()) {
            ApplicationBase.initApptimize(application);
        }
        // Development builds use the "sandbox" environment with verbose logging; all other builds
        // use "production". Attribution changes go to the shared AdjustTracker through the
        // listener. Preinstalled copies of the app report under a separate default tracker token.
        if (app.core.AppConfig2.getInstance().projectConfiguration.isAppSessionTrackingEnabled()) {
            if (AdjustTracker.instance == null) {
                AdjustTracker.instance = new AdjustTracker();
            }
            AdjustTracker tracker = AdjustTracker.instance;
            boolean isDevBuild = DevBuildCheck.isDevelopmentBuild();
            tracker.context = application.getApplicationContext();
            String environment = !isDevBuild ? "production" : "sandbox";
            ProjectConfiguration configuration =
                    app.core.AppConfig2.getInstance().projectConfiguration;
            String adjustToken = configuration.getAdjustToken();
            AdjustConfig adjustConfig = new AdjustConfig(tracker.context,
                    adjustToken,
                    environment);
            if (isDevBuild) {
                adjustConfig.setLogLevel(LogLevel.VERBOSE);
            }
            adjustConfig.setOnDeeplinkResponseListener(null);
            adjustConfig.setOnAttributionChangedListener(new AdjustAttributionListener(tracker));
            if (CommonUtils.isAppPreinstalled(application)) {
                adjustConfig.setDefaultTracker(configuration.getAdjustAppPreInstalledToken());
            }
            Adjust.onCreate(adjustConfig);
        }
        // Per-start bookkeeping on a thread named AppStartHandler; it reads initialConfig rather
        // than looking the configuration up again.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Application app = application;
                ProjectConfiguration projectConfig = initialConfig.projectConfiguration;
                if (projectConfig.isApptimizeEnabled() &&
                        !projectConfig.isApptimizeNeededOnStartup()) {
                    ApplicationBase.initApptimize(app);
                }
                WebService.setProductionMode(projectConfig.isValidLicense());
                if (PreferenceHolder.userPreferences == null) {
                    PreferenceHolder.userPreferences = new UserPreferences();
                }
                int appStartCount =
                        PreferenceHolder.userPreferences.appStartCount.get()
                                .intValue();
                String message = "Handling app start. Count: " + appStartCount;
                Logger.forTag("AppStartHandler").i(message);
                // First start (count 0): records the first session time and writes locale
                // defaults. setting52 is 1 when isNotUsOrUk is true, else 2. setting53 is 0 when
                // isNotUs is true, else 1. setting54 is written only for country category 0 or 1,
                // so other categories keep its prior value.
                if (appStartCount == 0) {
                    AppAttributes.recordFirstSessionTime();
                    UserSession userSession = UserSession.getInstance();
                    Locale locale = Locale.getDefault();
                    userSession.setting52.set(CommonUtils.isNotUsOrUk(locale) ? 1 : 2);
                    userSession.setting53.set(CommonUtils.isNotUs(locale) ? 0 : 1);
                    int countryRange = CommonUtils.getCountryCategory(locale);
                    if (countryRange == 0 || countryRange == 1) {
                        userSession.setting54.set(countryRange);
                    }
                } else {
                    if (PreferenceHolder.userPreferences == null) {
                        PreferenceHolder.userPreferences = new UserPreferences();
                    }
                    // Later starts still record the first session time when the stored value is 0.
                    if (PreferenceHolder.userPreferences.firstAppStart.get()
                            .longValue() == 0L) {
                        AppAttributes.recordFirstSessionTime();
                    }
                }
                // Example: a stored count of 3 is logged as 3 and saved back as 4.
                appStartCount++;
                if (PreferenceHolder.userPreferences == null) {
                    PreferenceHolder.userPreferences = new UserPreferences();
                }
                PreferenceHolder.userPreferences.appStartCount.set(Integer.valueOf(appStartCount));
                // When tamper detection is enabled, a non-zero result from RootDetector.check or
                // EmulatorDetector.check reports a tamper event through the tracking reporter.
                if (projectConfig.isTamperDetectionEnabled()
                        && (RootDetector.check(app) != 0 || EmulatorDetector.check(app) != 0)) {
                    AppConfig2.getInstance().projectConfiguration.getTrackingReporter().trackTamperDetection(app);
                }
            }
        }, "AppStartHandler").start();
        try {
            // isUpgrade is cleared on every start and set only when a stored previous version
            // above 0 exists. onVersionUpgrade runs for any rise, including from 0. Example:
            // stored 100 and installed 101 give isUpgrade true, then onVersionUpgrade(app, 100,
            // 101), then 101 is stored. An equal or lower installed code only clears the flag.
            int versionCode =
                    application.getPackageManager().getPackageInfo(
                            application.getPackageName(), 0).versionCode;
            if (PreferenceHolder.userPreferences == null) {
                PreferenceHolder.userPreferences = new UserPreferences();
            }
            int lastVersion =
                    PreferenceHolder.userPreferences.lastInstalledVersion.get()
                            .intValue();
            if (PreferenceHolder.userPreferences == null) {
                PreferenceHolder.userPreferences = new UserPreferences();
            }
            PreferenceHolder.userPreferences.isUpgrade.set(Boolean.valueOf(false));
            if (lastVersion < versionCode) {
                if (lastVersion > 0) {
                    if (PreferenceHolder.userPreferences == null) {
                        PreferenceHolder.userPreferences = new UserPreferences();
                    }
                    PreferenceHolder.userPreferences.isUpgrade.set(Boolean.valueOf(true));
                }
                onVersionUpgrade(application, lastVersion, versionCode);
                if (PreferenceHolder.userPreferences == null) {
                    PreferenceHolder.userPreferences = new UserPreferences();
                }
                PreferenceHolder.userPreferences.lastInstalledVersion.set(versionCode);
            }
        } catch (android.content.pm.PackageManager.NameNotFoundException e2) {
        } catch (Exception e) {
            // Any other failure is logged as an error, and initialize continues with the steps
            // below.
            String message = "Application::checkForVersionUpdate failed " + e.getMessage();
            Logger.forTag("AppStartHandler").e(message);
        }
        // Registered near the end, so onEventMainThread only starts receiving events once the
        // setup above has run.
        EventBus.getDefault().register(this);
        // Onboarding is only ever switched off here; when the configuration enables it, the
        // manager's own setting is left as it is.
        if (!app.core.AppConfig2.getInstance().projectConfiguration.isOnboardingEnabled()) {
            OnboardingManager.getInstance().enabled = false;
        }
    }

    /**
     * Only obtains the PushNotificationHelper instance for the application; initialize calls this
     * only when the push flag is on.
     */
    public void initTracking(Application application) {
        PushNotificationHelper.getInstance(application);
    }

    /**
     * Receives EventBus reports of exceptions thrown inside other subscribers, delivered on the
     * main thread. In development builds, a separate thread logs the throwable and rethrows it
     * wrapped in a RuntimeException, so it ends as an uncaught exception on that thread. Every
     * build reports it to analytics under "eventbus_error".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final SubscriberExceptionEvent event) {
        if (DevBuildCheck.isDevelopmentBuild()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Logger.forTag("AppStartHandler").e(event.throwable, "SubscriberExceptionEvent " +
                            "occured");
                    throw new RuntimeException(event.throwable);
                }
            }, "DradatroApplication").start();
        }
        AnalyticsTracker2.reportThrowable("eventbus_error", event.throwable, true);
    }

    /**
     * Called from initialize when the installed version code exceeds the stored one; lastVrsn can
     * be 0. The "last_user_switch_at" attribute, holding the current time formatted as UTC, is
     * sent once, and a stored flag makes later upgrades skip it.
     */
    public void onVersionUpgrade(Application context, int lastVrsn, int vrsn) {
        if (PreferenceHolder.userPreferences == null) {
            PreferenceHolder.userPreferences = new UserPreferences();
        }
        if (!PreferenceHolder.userPreferences.keyPwLastUserSwitchFirstTimeReported.get()
                .booleanValue()) {
            CrmManager crmManager = CrmManager.INSTANCE;
            Map<String, Object> attributes = new HashMap<>();
            attributes.put("last_user_switch_at", DateUtils2.formatUtc(System.currentTimeMillis()));
            crmManager.sendAttributes(attributes);
            if (PreferenceHolder.userPreferences == null) {
                PreferenceHolder.userPreferences = new UserPreferences();
            }
            PreferenceHolder.userPreferences.keyPwLastUserSwitchFirstTimeReported.set(Boolean.valueOf(true));
        }
        // Any previous version below 201702150, including 0, resets the login status to
        // LoginStatus.DEFAULT_STATUS.
        if (lastVrsn < 201702150) {
            if (PreferenceHolder.appPreferences == null) {
                PreferenceHolder.appPreferences = new LoginStatus();
            }
            PreferenceHolder.appPreferences.status.set(Integer.valueOf(LoginStatus.DEFAULT_STATUS));
        }
    }

    /**
     * Sets the maximum event buffer time to 30 and disables each feature flag the configuration
     * lists; a null list disables none. Called from initialize before crash reporting is set up.
     */
    private static void initNewRelic() {
        final List<FeatureFlag> disabledNewRelicFeatureFlags = AppConfig2.getInstance().projectConfiguration.getDisabledNewRelicFeatureFlags();
        NewRelic.setMaxEventBufferTime(30);
        if (disabledNewRelicFeatureFlags != null) {
            final Iterator<FeatureFlag> iterator = disabledNewRelicFeatureFlags.iterator();
            while (iterator.hasNext()) {
                NewRelic.disableFeature(iterator.next());
            }
        }
    }

    /**
     * Shared by the startup path and the background path. Development builds get debug logging,
     * developer mode and the staging key resource. Other builds get logging off, developer mode
     * disabled and the regular key. Multiprocess mode is always on, and visual changes and
     * third-party event import are turned off.
     */
    static void initApptimize(final Application app) {
        final boolean isDevBuild = DevBuildCheck.isDevelopmentBuild();
        final ApptimizeOptions options = new ApptimizeOptions();
        options.setLogLevel(isDevBuild ? ApptimizeOptions.LogLevel.DEBUG : ApptimizeOptions.LogLevel.OFF);
        options.setDeveloperModeDisabled(!isDevBuild);
        options.setMultiprocessMode(true);
        options.disableVisualChangesAndThirdPartyEventImport();
        Apptimize.setup(app, isDevBuild ? app.getString(R.string.flavor_apptimize_key_staging) :
                app.getString(R.string.flavor_apptimize_key), options);
    }
}
