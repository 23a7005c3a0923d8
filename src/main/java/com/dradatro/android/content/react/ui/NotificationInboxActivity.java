/*
 * Hosts the notification inbox in a ReactActivity whose layout is supplied through
 * getLayoutResourceId. onCreate sets the toolbar from that layout as the action bar, gives it the
 * inbox title and shows the up arrow.
 */
package com.dradatro.android.content.react.ui;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;

import shared.ContentR;

public final class NotificationInboxActivity extends ReactActivity {

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Toolbar toolbar = (Toolbar) findViewById(ContentR.id.toolbar);
        setTitle(getString(ContentR.string.content_notification_inbox_title));
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();

        // Only a present action bar gets the up indicator.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // The arrow acts like the back key rather than navigating to a parent activity.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected final int getLayoutResourceId() {
        return ContentR.layout.activity_notification_inbox;
    }
}
