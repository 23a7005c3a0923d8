/*
 * Sets up the heart rate app on top of ApplicationBase. After base initialization it makes sure
 * the shared HrConfigHolder exists, schedules the reminder notification in pro builds, and
 * initializes the binding library. On a version upgrade it sets or clears the forceFbLogin
 * preference.
 */
package app.core;

import android.app.Application;
import android.content.ContextWrapper;

import com.dradatro.android.heartrate.pro.R;

import gueei.binding.Binder;
import gueei.binding.Utility;

public final class HeartRateApplication extends ApplicationBase
{
    @Override
    public final void initialize(final Application application) {
        super.initialize(application);
        if (HrConfigHolder.instance == null) {
            HrConfigHolder.instance = new HrConfigHolder(AppConfig2.getInstance());
        }
        if (HrConfigHolder.instance.appConfig.projectConfiguration.isPro()) {
            ProHelper.scheduleNotification((ContextWrapper)application);
        }
        Binder.init(application);
        // Resources are looked up in the package that owns the launcher icon, so binding resolves
        // names there.
        Utility.setResourceLookupPackageName(application.getResources().getResourcePackageName(R.drawable.ic_launcher));
        Binder.init(application);
    }
    
    @Override
    public final void onVersionUpgrade(final Application application, final int n, final int i) {
        super.onVersionUpgrade(application, n, i);
        // forceFbLogin becomes true only when n is at most 10 and upgradeStep equals 2. Every
        // other upgrade clears it.
        if (n <= 10 && UserSession.getInstance().upgradeStep.getValue().equals(2)) {
            if (PreferenceHolder.userPreferences == null) {
                PreferenceHolder.userPreferences = new UserPreferences();
            }
            PreferenceHolder.userPreferences.forceFbLogin.set(true);
        }
        else {
            if (PreferenceHolder.userPreferences == null) {
                PreferenceHolder.userPreferences = new UserPreferences();
            }
            PreferenceHolder.userPreferences.forceFbLogin.set(false);
        }
    }
    
    @Override
    public final void initTracking(final Application application) {
        PushNotificationHelper.getInstance(application);
    }
}
