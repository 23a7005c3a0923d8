package app.core;

import android.support.v4.util.LongSparseArray;

/**
 * One step an ActionTask may run after its event, e.g. an onboarding bubble or an interstitial ad.
 * ActionTask starts the first step whose check passes.
 */
public abstract class TaskParam {

    /**
     * Ids of further events whose counts check() reads; the task's own event is always read.
     */
    public Long[] getEventIds() {
        return new Long[0];
    }

    /**
     * Whether the step should run, given the counts of the events involved. Runs by default.
     */
    public boolean check(LongSparseArray<EventRecord> eventHistory) {
        return true;
    }

    /**
     * Runs the step; callback.onFinished is called when it is done.
     */
    public abstract void start(Presenter.Callback callback);

    public abstract void stop();

    /**
     * Hides what the step shows. True when something was hidden; nothing here.
     */
    public boolean dismiss() {
        return false;
    }
}
