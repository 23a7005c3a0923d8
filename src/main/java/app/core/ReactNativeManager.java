/*
 * Owns the single ReactInstanceManager that runs the React app and decides when it must be
 * rebuilt. startReactApplication gathers launch props, calls updateReactInstanceManager and starts
 * a root view. updateReactInstanceManager compares the wanted bundle configuration with the one
 * last built and chooses a fixed bundle file, developer support or a downloaded bundle.
 * activeCount blocks rebuilds while an application runs, and the initialized and reinitPending
 * flags defer a rebuild until the current context has loaded. Events to JavaScript are queued
 * until setAppReady(true) is called.
 */
package app.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.NativeModuleCallExceptionHandler;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.RCTNativeAppEventEmitter;
import com.facebook.react.modules.storage.ReactDatabaseSupplier;
import com.facebook.react.shell.MainReactPackage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ReactNativeManager implements ActivityProvider, NativeModuleCallExceptionHandler, ReactInstanceManager.ReactInstanceEventListener {
    private static ReactNativeManager instance;
    private BundleStore bundleStore;
    /**
     * Configuration of the most recently built instance manager; it is null until the first build,
     * which forces that build.
     */
    private BundleState bundleState = null;
    /**
     * Path of a fixed bundle file. It is used only when the file exists, and then it overrides
     * both developer support and downloaded bundles.
     */
    private String bundlePath = null;
    public Uri deepLink = null;
    /**
     * lastLaunchProps holds the props of the latest start attempt and currentLaunchProps those of
     * the latest successful start; a difference between them triggers a rebuild.
     */
    private Bundle lastLaunchProps = null;
    private Bundle currentLaunchProps = null;
    public Activity currentActivity = null;
    public ReactInstanceManager reactInstanceManager = null;
    public ApplicationProvider appProvider = null;
    public AppPropsProvider appProps = null;
    public DefaultHardwareBackBtnHandler backButtonHandler = null;
    /**
     * Host state given to new instance managers; RESUMED also makes a new manager resume at once
     * on the current activity.
     */
    public LifecycleState lifecycleState = LifecycleState.BEFORE_RESUME;
    /**
     * Number of started React applications not yet released, decremented by ReactManagerTaskB.
     * While it is above zero, updateReactInstanceManager does nothing.
     */
    public int activeCount = 0;
    /**
     * False from a build until onReactContextInitialized runs; it starts true so the first update
     * can build.
     */
    private boolean initialized = true;
    /**
     * Set when an update arrives during initialization, so that update is repeated with forceNew
     * once the context is ready.
     */
    private boolean reinitPending = false;
    private boolean debugLogging = false;
    public String initialBundleUrl = null;
    private boolean appReady = false;
    private List<Pair<String, Bundle>> queuedEvents = new ArrayList();

    // Configuration a ReactInstanceManager was built with, used to detect when a rebuild is needed.
    public final class BundleState {
        boolean devMode;
        String bundleName;
        String bundlePath;

        /**
         * Equal when developer mode, bundle name and bundle path all match, with names and paths
         * compared null-safely through TextUtils. Objects that are not BundleState fall back to
         * identity.
         */
        @Override
        public final boolean equals(Object o) {
            if (!(o instanceof BundleState)) {
                return super.equals(o);
            }
            BundleState bundleState = (BundleState) o;
            return bundleState.devMode == this.devMode & TextUtils.equals(bundleState.bundleName, this.bundleName) & TextUtils.equals(bundleState.bundlePath, this.bundlePath);
        }
    }

    private ReactNativeManager() {
    }

    public static ReactNativeManager getInstance() {
        if (instance == null) {
            synchronized (ReactNativeManager.class) {
                if (instance == null) {
                    instance = new ReactNativeManager();
                }
            }
        }
        return instance;
    }

    /**
     * The order of checks matters. An unfinished initialization defers the call and a running
     * application cancels it. Only a missing manager or a changed configuration destroys the old
     * manager and builds a new one. forceNew also starts creating the React context in the
     * background.
     */
    public final void updateReactInstanceManager(boolean forceNew) {
        logDebug("updateReactInstanceManagerIfNecessary");
        if (!this.initialized) {
            logDebug("initialization is still in progress...waiting for it to be finished");
            this.reinitPending = true;
        } else if (this.appProvider != null && this.appProvider.getApplication() != null) {
            Context applicationContext = this.appProvider.getApplication().getApplicationContext();
            // Any started application blocks rebuilds until activeCount returns to zero.
            if (this.activeCount > 0) {
                logDebug("updateReactInstanceManagerIfNecessary: application already active, cancelling re-initialization");
                return;
            }
            BundleState bundleState = new BundleState();
            bundleState.devMode = this.appProvider.isDevSupportEnabled();
            bundleState.bundlePath = this.bundlePath;
            bundleState.bundleName = new BundleStore(applicationContext).getCurrentBundlePath();
            boolean stateChanged = this.bundleState == null || !this.bundleState.equals(bundleState);
            // Launch props are compared only after a first successful start. Example: an app is
            // started with one deep link, released, then started with another; the current and
            // last props differ, so the manager is rebuilt.
            if (this.currentLaunchProps != null && !RnaUtils.bundlesEqual(this.currentLaunchProps, this.lastLaunchProps)) {
                logDebug("launch props changed!");
                stateChanged = true;
            }
            if (this.reactInstanceManager == null || stateChanged) {
                logDebug("new state, re-initializing ReactInstanceManager");
                if (this.reactInstanceManager != null) {
                    try {
                        this.reactInstanceManager.destroy();
                    } catch (Exception e) {
                    }
                    this.reactInstanceManager = null;
                }
                logDebug("initializeReactInstanceManager");
                if (this.appProvider == null || this.appProvider.getApplication() == null || this.appProps == null) {
                    logDebug("initializeReactInstanceManager: application is null");
                    return;
                }
                // An existing fixed bundle file turns off developer support for this build, even
                // if the provider enables it.
                boolean hasFixedBundle = this.bundlePath != null && new File(this.bundlePath).exists();
                Application application = this.appProvider.getApplication();
                boolean devSupport = !hasFixedBundle && this.appProvider.isDevSupportEnabled();
                Context appContext = application.getApplicationContext();
                this.bundleStore = new BundleStore(appContext);
                String currentBundlePath = this.bundleStore.getCurrentBundlePath();
                // A downloaded bundle counts only when a file name is stored and the file at the
                // current bundle path exists.
                boolean hasDownloadedBundle = this.bundleStore.preferences.getString("currentBundleFileName", null) != null ? new File(this.bundleStore.getCurrentBundlePath()).exists() : false;
                // With no developer support, no downloaded file and no fixed file there is nothing
                // to load; initialized is set true so later updates are not deferred.
                if (!devSupport && !hasDownloadedBundle && !hasFixedBundle) {
                    this.initialized = true;
                    logDebug("No bundle available, cancelling initialization");
                    return;
                } else if (!devSupport && hasDownloadedBundle && !hasFixedBundle) {
                    String string = this.bundleStore.preferences.getString("currentBundleVersion", null);
                    // Only a downloaded bundle is version-checked. An empty stored version counts
                    // as major 0, and any major number other than 9 clears the bundle and cancels
                    // the build.
                    int majorVersion = TextUtils.isEmpty(string) ? 0 : BundleVersion.parse(string).versionNumber.major;
                    if (majorVersion != 9) {
                        this.bundleStore.clearCurrentBundle(appContext);
                        this.initialized = true;
                        logDebug("Incompatible bundle, cancelling initialization");
                        return;
                    }
                }
                this.bundleState = new BundleState();
                this.bundleState.devMode = devSupport;
                this.bundleState.bundleName = currentBundlePath;
                this.bundleState.bundlePath = this.bundlePath;
                ReactInstanceManager.Builder builder = ReactInstanceManager.builder();
                // The JS entry module is index.android. The packages are the core React Native
                // one, this app's content package and AppReactPackage, and this manager handles
                // native module exceptions itself.
                builder.setApplication(application).setJSMainModuleName("index.android").addPackage(new MainReactPackage()).addPackage(new ContentReactPackage(this, this.appProps.getFriendsConfiguration())).addPackage(new AppReactPackage()).setUseDeveloperSupport(devSupport).setNativeModuleCallExceptionHandler(this).setInitialLifecycleState(this.lifecycleState);
                if (hasFixedBundle) {
                    logDebug("using fixed bundle: " + this.bundleState.bundlePath);
                    builder.setJSBundleFile(this.bundleState.bundlePath);
                }
                // The downloaded bundle is used only when neither developer support nor a fixed
                // file applies; older downloaded bundles are then deleted.
                if (!devSupport && (this.bundleStore.preferences.getString("currentBundleFileName", null) != null ? new File(this.bundleStore.getCurrentBundlePath()).exists() : false) && !hasFixedBundle) {
                    logDebug("using downloaded live bundle: " + this.bundleStore.getCurrentBundlePath());
                    builder.setJSBundleFile(currentBundlePath);
                    this.bundleStore.deleteUnusedBundles(appContext);
                }
                this.reactInstanceManager = builder.build();
                this.initialized = false;
                this.reactInstanceManager.addReactInstanceEventListener(this);
                if (this.lifecycleState == LifecycleState.RESUMED && this.currentActivity != null) {
                    this.reactInstanceManager.onHostResume(this.currentActivity, this.backButtonHandler);
                }
                boolean canDrawOverlays = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? Settings.canDrawOverlays(appContext) : true;
                // Background context creation is requested only with forceNew, and not in
                // developer mode when overlays are not permitted. Before API 23, overlays always
                // count as permitted.
                if (!(devSupport && !canDrawOverlays) && forceNew) {
                    this.reactInstanceManager.createReactContextInBackground();
                }
            } else {
                logDebug("same state, nothing to do");
            }
        } else {
            logDebug("updateReactInstanceManagerIfNecessary: application is null");
        }
    }

    @Override
    public final Activity getActivity() {
        return this.currentActivity;
    }

    public final boolean isReleaseMode() {
        return this.appProvider == null || !this.appProvider.isDevSupportEnabled();
    }

    /**
     * Runs updateReactInstanceManager on the current activity's UI thread; it is skipped unless
     * props, navigation props and an activity are all present.
     */
    public final void scheduleReactUpdate(boolean immediate) {
        if (this.appProps != null && this.appProps.getNavigationProps() != null && this.currentActivity != null) {
            this.currentActivity.runOnUiThread(new ReactManagerTaskD(this, immediate));
        }
    }

    /**
     * Starts the React app NewsFeedApp in the given root view. Launch props are collected first
     * and stored as lastLaunchProps, so updateReactInstanceManager can detect a change before the
     * root view starts.
     */
    public final void startReactApplication(ReactRootView reactRootView, Bundle bundle) {
        logDebug("startReactApplication");
        Bundle bundle2 = new Bundle();
        if (this.appProps != null) {
            bundle2.putBundle(this.appProps.getAppConfigProps().getKey(), this.appProps.getAppConfigProps().get());
            bundle2.putBundle(this.appProps.getAppInfoProps().getKey(), this.appProps.getAppInfoProps().get());
            bundle2.putBundle(this.appProps.getHttpConfigProps().getKey(), this.appProps.getHttpConfigProps().get());
            bundle2.putBundle(this.appProps.getCurrentUserProps().getKey(), this.appProps.getCurrentUserProps().get());
            bundle2.putBundle(this.appProps.getDeviceInfoProps().getKey(), this.appProps.getDeviceInfoProps().get());
            bundle2.putBundle(this.appProps.getAppThemeProps().getKey(), this.appProps.getAppThemeProps().get());
            bundle2.putString("deepLink", this.deepLink != null ? this.deepLink.toString() : "");
            if (bundle != null) {
                // Caller-supplied entries are added last and replace any top-level key with the
                // same name.
                bundle2.putAll(bundle);
            }
        }
        this.lastLaunchProps = bundle2;
        updateReactInstanceManager(false);
        if (this.reactInstanceManager != null && this.appProps != null) {
            this.currentLaunchProps = bundle2;
            // Each successful start raises activeCount by one, which blocks rebuilds until it is
            // decremented.
            this.activeCount++;
            reactRootView.startReactApplication(this.reactInstanceManager, "NewsFeedApp", bundle2);
            this.deepLink = null;
        }
    }

    /**
     * Emits an event to JavaScript through RCTNativeAppEventEmitter. Without a current React
     * context or emitter the event is dropped; with them but before setAppReady(true), it is
     * queued with its payload.
     */
    public final void sendEvent(String eventName, Bundle bundle) {
        ReactContext reactContext;
        if ((this.reactInstanceManager != null ? this.reactInstanceManager.getCurrentReactContext() : null) == null || (reactContext = this.reactInstanceManager != null ? this.reactInstanceManager.getCurrentReactContext() : null) == null) {
            return;
        }
        RCTNativeAppEventEmitter emitter = reactContext.getJSModule(RCTNativeAppEventEmitter.class);
        if (emitter == null) {
            return;
        }
        if (!this.appReady) {
            logDebug("react app not ready, queuing event " + eventName);
            this.queuedEvents.add(new Pair<>(eventName, bundle));
            return;
        }
        logDebug("sending event: " + eventName);
        emitter.emit(eventName, Arguments.fromBundle(bundle));
    }

    /**
     * Called for exceptions from native modules. It clears and closes the React Native storage
     * database when a context exists, then rethrows the exception wrapped with the stored bundle
     * version in its message.
     */
    @Override
    public void handleException(Exception exception) {
        if ((this.reactInstanceManager != null ? this.reactInstanceManager.getCurrentReactContext() : null) != null) {
            ReactDatabaseSupplier.getInstance(this.reactInstanceManager != null ? this.reactInstanceManager.getCurrentReactContext() : null).clearAndCloseDatabase();
        }
        throw new RuntimeException("An error occurred in rna v" + this.bundleStore.preferences.getString("currentBundleVersion", null), exception);
    }

    public final void logDebug(String message) {
        if (!this.debugLogging) {
            if (!(this.appProvider == null ? false : this.appProvider.isDevSupportEnabled())) {
                return;
            }
        }
        Logger.getLogger("DradatroReactManager").debug(message);
    }

    @Override
    public void onReactContextInitialized(ReactContext reactContext) {
        logDebug("onReactContextInitialized");
        this.initialized = true;
        if (this.reinitPending) {
            this.reinitPending = false;
            updateReactInstanceManager(true);
        }
    }

    /**
     * Marking ready replays queued events in arrival order through sendEvent, which now emits
     * them; an event whose context is gone by then is dropped. Marking not ready discards the
     * queue.
     */
    public final void setAppReady(boolean ready) {
        this.appReady = ready;
        if (ready) {
            logDebug("react application ready, sending queued events");
            for (Pair<String, Bundle> pair : this.queuedEvents) {
                sendEvent(pair.first, pair.second);
            }
            this.queuedEvents.clear();
            return;
        }
        this.queuedEvents.clear();
    }
}
