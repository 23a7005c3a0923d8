/*
 * Runs in two phases. In the background it records the triggering event and collects an
 * EventRecord for that event and for every id each TaskParam names, all in one LongSparseArray
 * keyed by event id. On the main thread it passes that map to each param's check, in array order.
 * The first param that passes is started, and when it reports back, an EventTask runs for each of
 * its ids.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.util.LongSparseArray;

/**
 * Counts an app event and then runs the first of its steps whose check passes, given the counts
 * of that event and of the events the steps name. Nothing runs once the activity is finishing.
 */
public final class ActionTask extends AsyncTask<Void, Void, LongSparseArray<EventRecord>> {

    private final long eventId;
    private final TaskParam[] params;
    private final Activity activity;
    private final Context context;

    public ActionTask(long eventId, TaskParam[] params, ActivityHost host) {
        this.eventId = eventId;
        this.params = params;
        this.activity = host.getActivity();
        this.context = activity.getApplicationContext();
    }

    @Override
    protected LongSparseArray<EventRecord> doInBackground(Void... voids) {
        // The event is recorded before any read, so the reads below come after this occurrence is
        // stored.
        EventTask.record(context, eventId);
        final LongSparseArray<EventRecord> history = new LongSparseArray<>();
        history.put(eventId, EventTask.read(context, eventId));
        for (TaskParam param : params) {
            for (Long id : param.getIds()) {
                // An id named by several params, or equal to eventId, is put again and replaces
                // its entry, so each id keeps one record.
                history.put(id, EventTask.read(context, id));
            }
        }
        return history;
    }

    @Override
    protected void onPostExecute(LongSparseArray<EventRecord> history) {
        if (activity.isFinishing()) {
            return;
        }
        for (final TaskParam param : params) {
            if (param.check(history)) {
                param.start(new Presenter.Callback() {
                    @Override
                    public void onFinished(boolean finished) {
                        for (Long id : param.getIds()) {
                            new EventTask(context, id).execute();
                        }
                    }
                });
                // Returning ends the loop, so at most one param starts per task even when later
                // ones would also pass.
                return;
            }
        }
    }
}
