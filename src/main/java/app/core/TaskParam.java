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
    public Long[] getIds() {
        return new Long[0];
    }

    /**
     * Whether the step should run, given the counts of the events involved.
     */
    public boolean check(LongSparseArray<EventRecord> eventHistory) {
        return isConditionMet(eventHistory);
    }

    /**
     * The step's own condition; met by default.
     */
    public boolean isConditionMet(LongSparseArray<EventRecord> eventHistory) {
        return true;
    }

    /**
     * Milliseconds the step's animation takes; none by default.
     */
    public long getDuration() {
        return 0;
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
