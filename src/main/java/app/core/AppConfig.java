/*
 * App-specific configuration on top of LoginProviderConfig. It supplies the splash and icon
 * drawables and the primary background color, turns social login on, and reports whether user data
 * exists.
 */
package app.core;

import com.dradatro.android.common.util.DradatroBaseApplication;
import com.dradatro.android.heartrate.pro.R;

public final class AppConfig extends LoginProviderConfig
{
    public static AppConfig instance;

    @Override
    public boolean hasUserData()
    {
        // User data exists once the measurement repository, reached through the application
        // singleton, holds at least one measurement; a count of zero yields false.
        return MeasurementRepository.getInstance(DradatroBaseApplication.getInstance()).getMeasurementCount() > 0;
    }

    @Override
    public int getSplashIcon()
    {
        return R.drawable.heart_rate_logo;
    }

    @Override
    public int getIconRes()
    {
        return R.drawable.heart_rate_splashscreen;
    }

    @Override
    public int getBackgroundColor()
    {
        return R.color.primary;
    }

    @Override
    public boolean isSocialLoginEnabled()
    {
        return true;
    }
}
