package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

/**
 * Counts one occurrence of an app event in the background. The counts are kept in shared
 * preferences and read back as EventRecords by ActionTask.
 */
public final class EventTask extends AsyncTask<Void, Void, Void> {

    private static final String PREFS = "dradatro_events";

    private final Context context;
    private final long eventId;

    public EventTask(Context context, long eventId) {
        this.context = context;
        this.eventId = eventId;
    }

    @Override
    protected Void doInBackground(Void... params) {
        record(context, eventId);
        return null;
    }

    /**
     * Counts the event now, on the calling thread.
     */
    static synchronized void record(Context context, long eventId) {
        final SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        prefs.edit()
                .putInt("count_" + eventId, prefs.getInt("count_" + eventId, 0) + 1)
                .putLong("last_" + eventId, System.currentTimeMillis())
                .apply();
    }

    static synchronized EventRecord read(Context context, long eventId) {
        final SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        return new EventRecord(eventId, prefs.getInt("count_" + eventId, 0), prefs.getLong("last_" + eventId, 0L));
    }
}
