/*
 * Shows identifiers for debugging a user's journey: the push app id from the manifest metadata,
 * the Pushwoosh hardware id and push token, and the session user id. All four text views are
 * filled once in onCreate, after the layout and toolbar are set up.
 */
package com.dradatro.android.heartrate.activities;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;
import android.widget.Toast;

import com.pushwoosh.PushManager;
import com.dradatro.android.heartrate.activities.base.HeartRateBaseActivity;
import com.dradatro.android.heartrate.pro.R;

import app.core.UserSession;

public class DebugUserJourneyActivity extends HeartRateBaseActivity {

    protected TextView pwAppIdTextView;
    protected TextView hwidTextView;
    protected TextView pushTokenTextView;
    protected TextView uidTextView;
    private Toolbar toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, or they would find no views.
        setContentView(R.layout.activity_debug_user_journey);

        this.toolbar = (Toolbar) findViewById(R.id.activity_debug_user_journey_toolbar);
        setSupportActionBar(this.toolbar);

        this.pwAppIdTextView = (TextView) findViewById(R.id.activity_debug_user_journey_text_pw_appid);
        this.hwidTextView = (TextView) findViewById(R.id.activity_debug_user_journey_text_pw_hwid);
        this.pushTokenTextView = (TextView) findViewById(R.id.activity_debug_user_journey_text_push_token);
        this.uidTextView = (TextView) findViewById(R.id.activity_debug_user_journey_text_uidt);

        // The app id is read from the manifest meta-data key through PackageManager. Any failure
        // here, including a null metaData bundle, is swallowed and leaves that view with its
        // layout text.
        try {
            Bundle bundle = getPackageManager().getApplicationInfo(
                    getPackageName(), PackageManager.GET_META_DATA
            ).metaData;
            pwAppIdTextView.setText(bundle.getString("PW_APPID"));
        } catch (Exception e) {
            // ignore exception
        }

        hwidTextView.setText(
                PushManager.getPushwooshHWID(this)
        );
        pushTokenTextView.setText(
                PushManager.getPushToken(this)
        );
        // userData is dereferenced directly, so the session must already hold user data before
        // this screen opens.
        uidTextView.setText(
                UserSession.getInstance().userData.getUid()
        );

        Toast.makeText(
                this,
                "Long-press on the values to select & copy them",
                Toast.LENGTH_LONG
        ).show();

        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar can return null, so the title is set only when a bar exists.
        if (actionBar != null) {
            actionBar.setTitle(R.string.label_debug_user_journey);
        }
    }
}
