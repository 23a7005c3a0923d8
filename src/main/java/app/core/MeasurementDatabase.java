package app.core;

import android.content.Context;
import android.database.Cursor;

import com.dradatro.android.heartrate.provider.HrContentProvider;

import java.util.LinkedList;

/**
 * Reads the measurements table through HrContentProvider. Queries on the session URI see only
 * the logged-in user's rows (userid -1 before login); the provider adds that condition.
 */
public class MeasurementDatabase {

    private static MeasurementDatabase instance;

    public final Context context;

    protected MeasurementDatabase(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized MeasurementDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new MeasurementDatabase(context);
        }
        return instance;
    }

    /**
     * Number of stored measurements of all users, including those not yet assigned to one.
     */
    public int getCount() {
        final Cursor c = context.getContentResolver().query(HrContentProvider.sessionUri, null, "select count(*) from measurements", new String[]{"rawQuery"}, null);
        return readInt(c, 0);
    }

    /**
     * [0] all of the user's measurements, [1] to [5] those of type id 1 to 5.
     */
    public int[] getMeasurementCounts() {
        final int[] counts = new int[6];
        for (int type = 1; type <= 5; type++) {
            counts[type] = readInt(context.getContentResolver().query(HrContentProvider.sessionUri, new String[]{"count(*)"}, "type=" + type, null, null), 0);
            counts[0] += counts[type];
        }
        return counts;
    }

    /**
     * Number of the user's measurements.
     */
    public int getMeasurementCount() {
        return getMeasurementCounts()[0];
    }

    /**
     * All of the user's measurements, newest first.
     */
    public LinkedList<Measurement> getMeasurements() {
        final Cursor c = context.getContentResolver().query(HrContentProvider.sessionUri, null, null, null, "timestamp desc");
        return new LinkedList<>(MeasurementMapper.mapCursor(c));
    }

    /**
     * The heart-rate scale for a type (null: all types): [0] scale start, [1] and [2] the normal
     * band, [3] scale end, [4] 1 when the scale comes from the user's own measurements (at least
     * MIN_PERSONAL of that type with some spread), else 0 and the default scale of the type.
     */
    public int[] getStats(MeasurementResult.Type type) {
        final String selection = type == null ? null : "type=" + MeasurementMapper.toSessionId(type);
        final Cursor c = context.getContentResolver().query(HrContentProvider.sessionUri, new String[]{"count(*)", "min(bpm)", "avg(bpm)", "max(bpm)"}, selection, null, null);
        if (c != null) {
            try {
                if (c.moveToFirst() && c.getInt(0) >= MIN_PERSONAL) {
                    final int min = c.getInt(1);
                    final int avg = Math.round(c.getFloat(2));
                    final int max = c.getInt(3);
                    if (max > min) {
                        return new int[]{min, (min + avg) / 2, (avg + max) / 2, max, 1};
                    }
                }
            } finally {
                c.close();
            }
        }
        final int[] d = defaultScale(type);
        return new int[]{d[0], d[1], d[2], d[3], 0};
    }

    /**
     * Same as getStats.
     */
    public int[] getScaleRanges(MeasurementResult.Type type) {
        return getStats(type);
    }

    /**
     * The measurement with this row id as HrSettings, or null if there is none.
     */
    public HrSettings getSettings(int id) {
        final Cursor c = context.getContentResolver().query(android.content.ContentUris.withAppendedId(HrContentProvider.sessionUri, id), null, null, null, null);
        if (c == null) {
            return null;
        }
        try {
            return c.moveToFirst() ? new HrSettings(c) : null;
        } finally {
            c.close();
        }
    }

    /**
     * Ends of the heart-rate scale of all the user's measurements: [0] start, [1] end.
     */
    public int[] getRange() {
        final int[] stats = getStats(null);
        return new int[]{stats[0], stats[3]};
    }

    /**
     * The user's measurements not yet on the server (isOnline 0), oldest first.
     */
    public LinkedList<Measurement> getUnsyncedList() {
        final Cursor c = context.getContentResolver().query(HrContentProvider.sessionUri, null, "isOnline=0", null, "timestamp asc");
        return new LinkedList<>(MeasurementMapper.mapCursor(c));
    }

    /**
     * Tells the provider's observers (the history list) that rows changed.
     */
    public void notifyDataChanged() {
        context.getContentResolver().notifyChange(HrContentProvider.sessionUri, null);
    }

    private static final int MIN_PERSONAL = 5;

    private static int[] defaultScale(MeasurementResult.Type type) {
        if (type == null) {
            return new int[]{40, 60, 100, 200};
        }
        switch (type) {
            case REST:
                return new int[]{40, 60, 80, 120};
            case BEFORE_SPORT:
                return new int[]{40, 60, 100, 160};
            case AFTER_SPORT:
                return new int[]{60, 100, 160, 220};
            case MAX:
                return new int[]{100, 160, 200, 220};
            default:
                return new int[]{40, 60, 100, 200};
        }
    }

    private static int readInt(Cursor c, int fallback) {
        if (c == null) {
            return fallback;
        }
        try {
            return c.moveToFirst() ? c.getInt(0) : fallback;
        } finally {
            c.close();
        }
    }
}
