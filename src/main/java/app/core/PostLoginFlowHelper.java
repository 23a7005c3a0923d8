/*
 * Decides which screens follow a login and keeps a chain of parent activities for up navigation.
 * startPostLoginActivities first offers the intent to deep-link handling; when that does not open
 * anything, it batches the main activity, configured extra intents, What's New after an upgrade
 * and the registration-additions screen, and starts them together. The parent chain travels as a
 * class-name list in the "parentActivityList" extra: loadParentActivities pops the last entry as
 * the parent, and navigateToParent forwards the rest. Shared user preferences are created lazily
 * at each use.
 */
package app.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;

import com.dradatro.android.common.ProjectConfiguration;
import com.dradatro.android.common.ui.activities.RegistrationAdditionsActivity;
import com.dradatro.android.common.whatsnew.WhatsNewActivity;

import java.util.ArrayList;
import java.util.List;

@SuppressLint({"NewApi"})
@Deprecated
public final class PostLoginFlowHelper {
    private final Activity activity;
    private ArrayList<String> parentActivities;
    private Class<?> parentActivityClass = null;

    public PostLoginFlowHelper(Activity activity) {
        this.activity = activity;
    }

    // True only for an upgrade: a last-seen version below the current version code, a non-empty
    // enabled-feature list and a market other than BLACKBERRY.
    private static boolean hasVersionChanged() {
        AppStartConfig appStartConfig = AppConfig2.getInstance().projectConfiguration.getAppStartConfiguration();
        if (PreferenceHolder.userPreferences == null) {
            PreferenceHolder.userPreferences = new UserPreferences();
        }
        UserPreferences userPreferences = PreferenceHolder.userPreferences;
        // num is read before the -1 branch stores the current version, so on first run it stays -1
        // below. Example: stored versionCode 40, last seen -1, current 41: last seen becomes 41,
        // but -1 < 41 still returns true when features are enabled.
        Integer num = userPreferences.lastSeenWhatsNewVersion.get();
        // Nothing seen yet: remember the current version; a fresh install (no stored version code) shows nothing
        if (num.intValue() == -1) {
            AppStartConfig appStartConfig2 = AppConfig2.getInstance().projectConfiguration.getAppStartConfiguration();
            if (PreferenceHolder.userPreferences == null) {
                PreferenceHolder.userPreferences = new UserPreferences();
            }
            PreferenceHolder.userPreferences.lastSeenWhatsNewVersion.set(Integer.valueOf(appStartConfig2.getVersionCode()));
            if (userPreferences.versionCode.get().intValue() == -1) {
                return false;
            }
        }
        int versionCode = appStartConfig.getVersionCode();
        if (num.intValue() == versionCode) {
            return false;
        }
        if (appStartConfig.getEnabledFeatures() == null || appStartConfig.getEnabledFeatures().size() == 0) {
            return false;
        }
        if (AppConfig2.getInstance().getAppMarket().equals("BLACKBERRY")) {
            return false;
        }
        // A downgrade, where the last-seen version is above the current one, returns false.
        return num.intValue() < versionCode;
    }

    // Marks the current version as seen, so What's New is queued once per upgrade.
    private static void storeCurrentVersion() {
        AppStartConfig appStartConfig = AppConfig2.getInstance().projectConfiguration.getAppStartConfiguration();
        if (PreferenceHolder.userPreferences == null) {
            PreferenceHolder.userPreferences = new UserPreferences();
        }
        PreferenceHolder.userPreferences.lastSeenWhatsNewVersion.set(Integer.valueOf(appStartConfig.getVersionCode()));
    }

    // Example: ["A", "B", "C"] makes C the parent and leaves ["A", "B"] for the next level. An
    // unknown class name throws before the removal, so the list stays whole and the parent stays
    // null.
    public final void loadParentActivities() {
        if (this.activity.getIntent().getExtras() != null && this.activity.getIntent().getExtras().containsKey("parentActivityList")) {
            try {
                this.parentActivities = this.activity.getIntent().getExtras().getStringArrayList("parentActivityList");
                if (!this.parentActivities.isEmpty()) {
                    this.parentActivityClass = Class.forName(this.parentActivities.get(this.parentActivities.size() - 1));
                    this.parentActivities.remove(this.parentActivities.size() - 1);
                }
            } catch (ClassNotFoundException e) {
            }
        }
    }

    // Does nothing when no parent was loaded; otherwise the shortened list goes along so the
    // parent can repeat the step.
    public final void navigateToParent() {
        if (this.parentActivityClass != null) {
            Intent intent = new Intent(this.activity, this.parentActivityClass);
            intent.putStringArrayListExtra("parentActivityList", this.parentActivities);
            this.activity.startActivity(intent);
        }
    }

    // startMainActivity adds the main activity to the batch. forceRegistrationAdditions adds the
    // registration-additions screen even when no fields are missing. When a deep link opens, none
    // of the screens below start.
    public final void startPostLoginActivities(boolean startMainActivity, boolean forceRegistrationAdditions) {
        ProjectConfiguration projectConfiguration = AppConfig2.getInstance().projectConfiguration;
        AppStartConfig appStartConfig = projectConfiguration.getAppStartConfiguration();
        // Computed before the deep-link check so the registration intent, or null, can be handed
        // to openDeepLink.
        boolean showRegistrationAdditions = (UserSession.getInstance().isLoggedIn() && appStartConfig.isRegistrationRequired() && !appStartConfig.getMissingFields().isEmpty()) || forceRegistrationAdditions;
        if (!DeepLinkRouter.openDeepLink(this.activity, this.activity.getIntent(), showRegistrationAdditions ? new Intent(this.activity, RegistrationAdditionsActivity.class) : null)) {
            projectConfiguration.updateUi(this.activity);
            // Must run before the stored version code is overwritten below, because its
            // fresh-install check reads the previous value.
            boolean hasVersionChanged = hasVersionChanged();
            try {
                if (PreferenceHolder.userPreferences == null) {
                    PreferenceHolder.userPreferences = new UserPreferences();
                }
                // A failed package lookup is only logged and leaves the stored version code
                // unchanged.
                PreferenceHolder.userPreferences.versionCode.set(Integer.valueOf(this.activity.getPackageManager().getPackageInfo(this.activity.getPackageName(), 0).versionCode));
            } catch (Exception e) {
                Logger.forTag("PostLoginFlowHelper").error(e, "start");
            }
            Class mainActivityClass = appStartConfig.getMainActivityClass();
            // Batch order is main activity, extra intents, What's New, then registration
            // additions.
            ArrayList intents = new ArrayList(3);
            if (startMainActivity) {
                Intent intent = new Intent(this.activity, mainActivityClass);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("consecutiveLogin", true);
                intents.add(intent);
            }
            List<Intent> additionalIntents = appStartConfig.getAdditionalIntents();
            if (additionalIntents != null && !additionalIntents.isEmpty()) {
                intents.addAll(additionalIntents);
            }
            if (hasVersionChanged) {
                intents.add(new Intent(this.activity, WhatsNewActivity.class));
                // The version is marked seen as soon as What's New is queued, before it actually
                // starts.
                storeCurrentVersion();
            }
            if (showRegistrationAdditions) {
                intents.add(new Intent(this.activity, RegistrationAdditionsActivity.class));
            }
            if (!intents.isEmpty()) {
                ActivityUtil.startActivitiesCompat(this.activity, intents);
            }
        }
    }
}
