/*
 * Fragment base that reports its own start and stop to the monitoring agent's application state
 * monitor, as activity start and stop events.
 */
package app.core;

import android.support.v4.app.Fragment;

import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.background.ApplicationStateMonitor;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.tracing.Trace;

@Instrumented
public class MonitoredFragment extends Fragment implements TraceFieldInterface {
    // trace hook required by the monitoring agent
    @Override
    public void _nr_setTrace(Trace trace) {
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs after super, so the monitor is told only once the fragment has started; onStop
        // mirrors this so the counts stay paired.
        ApplicationStateMonitor.getInstance().activityStarted();
    }

    @Override
    public void onStop() {
        super.onStop();
        ApplicationStateMonitor.getInstance().activityStopped();
    }
}
