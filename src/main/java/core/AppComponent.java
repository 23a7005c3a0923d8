package core;

import android.content.ComponentName;

import com.dradatro.android.common.util.DradatroBaseApplication;

import app.core.AppConfig2;

/**
 * The app's parts as the new login reaches them: the login component names the activity that
 * follows the login (the project's main activity).
 */
public final class AppComponent {
    private final DradatroBaseApplication application;

    /**
     * Names the activity the login leads to.
     */
    public final class LoginComponent {
        public ComponentName getComponent() {
            return new ComponentName(application,
                    AppConfig2.getInstance().projectConfiguration.getMainActivityClass());
        }
    }

    public AppComponent(DradatroBaseApplication application) {
        this.application = application;
    }

    public LoginComponent getLoginComponent() {
        return new LoginComponent();
    }
}
