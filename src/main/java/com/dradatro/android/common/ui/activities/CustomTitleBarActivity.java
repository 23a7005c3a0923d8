/*
 * Base activity with a custom title bar, marked deprecated. In onCreate it relaxes the StrictMode
 * thread policy, records itself in a static list of live activities and requests the custom title
 * feature. The title layout chosen by the subclass is installed in onPostCreate. Start and stop
 * are reported to the configured tracker, and onDestroy removes the activity from the list and
 * from ActivityTracker.
 */
package com.dradatro.android.common.ui.activities;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.Window;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.util.ActivityTracker;
import com.dradatro.android.common.util.analytics.AnalyticsTracker;
import com.dradatro.android.heartrate.pro.R;

import java.util.LinkedList;
import java.util.List;

/**
 * Base activity with a custom title bar. It reports its start and stop to the
 * configured tracker.
 */
@Deprecated
public abstract class CustomTitleBarActivity extends SherlockFragmentActivity {

    /** List that holds the activities created and not yet destroyed. */
    private static final List<Activity> activeActivities = new LinkedList<Activity>();

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            // permitAll lets this thread do disk and network work without StrictMode flagging it;
            // the API check is needed because StrictMode starts with Gingerbread.
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
        }

        // Added here and removed in onDestroy; the static list keeps each activity reachable until
        // then.
        CustomTitleBarActivity.activeActivities.add(this);

        getWindow().setFormat(PixelFormat.RGBA_8888);
        // Must be requested before any content view is set, so subclasses have to call
        // super.onCreate before setContentView.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);

        ApplicationStatus.getInstance().getProjectConfiguration();
        this.findViewById(R.id.titlebar_prb_circular);
    }

    @Override
    protected void onPostCreate(final Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Done in onPostCreate so the subclass has already set its content view in onCreate when
        // the title layout from getTitleBarFeature is installed.
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, this.getTitleBarFeature());
    }

    @Override
    protected void onResume() {
        super.onResume();

        com.android.a.a.a_2.a(getApplicationContext()).a(this);

        ApplicationStatus.getInstance().getProjectConfiguration();
        ApplicationStatus.getInstance().getProjectConfiguration();
        getApplicationContext();
        getClass();
        ApplicationStatus.getInstance().getProjectConfiguration();

        new StringBuilder("Notification is on ").append(getClass());
        AnalyticsTracker.trackResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with onActivityStop in onStop, so the tracker sees a matching start and stop for
        // each visible period.
        ApplicationStatus.getInstance().getProjectConfiguration().getTracker().onActivityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ApplicationStatus.getInstance().getProjectConfiguration().getTracker().onActivityStop(this);
    }

    /**
     * Returns the layout resource used as the custom title bar of this
     * activity.
     * 
     * @return The layout resource of the titlebar.
     */
    protected abstract int getTitleBarFeature();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onCreate so the static list does not keep destroyed
        // activities.
        CustomTitleBarActivity.activeActivities.remove(this);
        ActivityTracker.getInstance((Context) this).unregister(this);
    }
}
