package com.dradatro.android.common.behaviour2.queue;

import android.support.v7.app.AppCompatActivity;

/**
 * Base activity of the behaviour queue. Subclasses say through shouldReportBehaviour whether
 * their screen takes part in behaviour reporting.
 */
public abstract class BehaviourReporterFragmentActivity extends AppCompatActivity {

    /**
     * Reports by default; screens that must not be reported return false.
     */
    protected boolean shouldReportBehaviour() {
        return true;
    }
}
