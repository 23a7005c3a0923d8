package com.dradatro.android.common.appstart;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import app.core.AppConfig2;
import app.core.LoginNavigation;
import app.core.UserSession;

/**
 * Start screen of the new login: a logged-in user goes on to the main screen, anyone else to the
 * configured start (login) screen. It shows nothing itself.
 */
public class StartActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Class<?> target = UserSession.getInstance().isLoggedIn()
                ? LoginNavigation.getMainActivityClass()
                : AppConfig2.getInstance().projectConfiguration.getAppStartConfiguration().getStartActivityClass();
        final Intent intent = new Intent(this, target);
        if (getIntent() != null && getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }
        startActivity(intent);
        finish();
    }
}
