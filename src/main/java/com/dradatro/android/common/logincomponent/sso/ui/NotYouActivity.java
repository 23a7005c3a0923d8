package com.dradatro.android.common.logincomponent.sso.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.core.LoginNavigation;
import app.core.R;
import app.core.UserHelper;
import app.core.UserSession;

/**
 * Opened from the "logged in as" snackbar. Shows who is logged in on this device; only one account
 * can be used per device, so another user has to log out first, which the button does before the
 * login screen opens.
 */
public class NotYouActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        final int padding = (int) (16 * getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, padding);

        final TextView label = new TextView(this);
        label.setText(getString(R.string.sso_not_you_logged_in_as_label, UserSession.getInstance().username.get()));
        content.addView(label);

        final TextView message = new TextView(this);
        message.setText(R.string.sso_only_one_account_per_device_allowed);
        content.addView(message);

        final Button logoutButton = new Button(this);
        logoutButton.setText(R.string.logout);
        logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new UserHelper().logout2(NotYouActivity.this, true);
                startActivity(LoginNavigation.createLoginIntent(NotYouActivity.this));
                finish();
            }
        });
        content.addView(logoutButton);
        setContentView(content);
    }
}
