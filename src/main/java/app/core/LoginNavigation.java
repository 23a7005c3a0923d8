/*
 * Static helpers that pick login-related activities and the mandatory-login flag, switching on the
 * project configuration's useNewLogin setting. When it is on, the choices come from the
 * application's login component and login config; when it is off, they come from the app start
 * configuration. Each call reads the configuration again, so results follow the current setting.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dradatro.android.common.ProjectConfiguration;
import com.dradatro.android.common.appstart.StartActivity;
import com.dradatro.android.common.util.DradatroBaseApplication;

public final class LoginNavigation {
    public static Intent createLoginIntent(Context context) {
        Class startActivityClass;
        ProjectConfiguration configuration = AppConfig2.getInstance().projectConfiguration;
        if (configuration.useNewLogin()) {
            startActivityClass = StartActivity.class;
        } else {
            startActivityClass = configuration.getAppStartConfiguration().getStartActivityClass();
        }
        Intent intent = new Intent(context, startActivityClass);
        // Single top and clear top reuse an existing instance of the target activity and drop the
        // activities above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }

    public static Class<? extends Activity> getMainActivityClass() {
        Class cls = null;
        if (AppConfig2.getInstance().projectConfiguration.useNewLogin()) {
            String className = DradatroBaseApplication.getInstance().getComponent().getLoginComponent().getComponent().getClassName();
            try {
                cls = Class.forName(className);
            } catch (ClassNotFoundException e) {
                // A missing class yields null, so callers must handle a null return.
                cls = null;
                Logger.forTag("LoginCompatUtil").warning(e, "ClassNotFoundException in getMainActivityClassName()");
            }
        } else {
            cls = AppConfig2.getInstance().projectConfiguration.getAppStartConfiguration().getMainActivityClass();
        }
        return cls;
    }

    public static boolean isLoginMandatory() {
        if (AppConfig2.getInstance().projectConfiguration.useNewLogin()) {
            // The application object must implement LoginConfigProvider here, or the cast throws.
            return ((LoginConfigProvider) DradatroBaseApplication.getInstance()).getLoginConfig().isMandatory();
        } else {
            return AppConfig2.getInstance().projectConfiguration.getAppStartConfiguration().isLoginMandatory();
        }
    }
}
