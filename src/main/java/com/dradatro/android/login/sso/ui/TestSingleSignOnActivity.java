package com.dradatro.android.login.sso.ui;

import android.accounts.AccountManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import app.core.SsoLoginManager;
import app.core.SsoLoginResult;

/**
 * Developer screen for single sign-on: runs the SSO check, opens the "not you" and multi-user
 * screens, and lists the device accounts of the app's account type. Its click handlers are the
 * TestSingleSignOnActivity$n classes beside this file.
 */
public class TestSingleSignOnActivity extends AppCompatActivity implements SsoLoginManager.Listener {
    AccountManager accountManager;
    SsoLoginManager ssoHelper;
    TextView accountInfoText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        accountManager = AccountManager.get(this);
        ssoHelper = new SsoLoginManager(getApplication(), this);

        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        addButton(content, "Not you", new TestSingleSignOnActivity$2(this));
        addButton(content, "Start SSO", new TestSingleSignOnActivity$3(this));
        addButton(content, "Multi user", new TestSingleSignOnActivity$4(this));
        addButton(content, "Show accounts", new TestSingleSignOnActivity$5(this));
        accountInfoText = new TextView(this);
        content.addView(accountInfoText);
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(content);
        setContentView(scrollView);
    }

    @Override
    protected void onDestroy() {
        ssoHelper.stop();
        super.onDestroy();
    }

    private void addButton(LinearLayout parent, String text, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(listener);
        parent.addView(button);
    }

    /**
     * A relogin opens the multi-user screen; the other outcomes are shown as a toast.
     */
    @Override
    public void onSsoResult(SsoLoginResult result) {
        if (result == SsoLoginResult.SSO_MULTI_USER) {
            startActivity(new Intent(this, SsoMultiUserActivity.class));
        } else {
            Toast.makeText(this, result.name(), Toast.LENGTH_SHORT).show();
        }
    }
}
