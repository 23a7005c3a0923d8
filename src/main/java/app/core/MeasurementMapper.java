package app.core;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps between the measurements table and the app's types. The table stores
 * MeasurementResult.Type as ids 1 to 5: CUSTOM, REST, BEFORE_SPORT, AFTER_SPORT, MAX.
 */
public final class MeasurementMapper {

    private MeasurementMapper() {
    }

    public static Integer toSessionId(MeasurementResult.Type type) {
        return type == null ? null : Integer.valueOf(type.ordinal() + 1);
    }

    /**
     * Ids outside 1..5 give CUSTOM.
     */
    public static MeasurementResult.Type toSessionType(int id) {
        final MeasurementResult.Type[] types = MeasurementResult.Type.values();
        return id >= 1 && id <= types.length ? types[id - 1] : MeasurementResult.Type.CUSTOM;
    }

    /**
     * Reads every row of a measurements cursor, in the cursor's order, and closes it. A null
     * cursor gives an empty list.
     */
    public static List<Measurement> mapCursor(Cursor c) {
        final List<Measurement> list = new ArrayList<>();
        if (c == null) {
            return list;
        }
        try {
            while (c.moveToNext()) {
                list.add(fromCursor(c));
            }
        } finally {
            c.close();
        }
        return list;
    }

    /**
     * The measurement at the cursor's current row.
     */
    public static Measurement fromCursor(Cursor c) {
        final Measurement m = new Measurement();
        m.id.set(c.getInt(c.getColumnIndex("_id")));
        m.bpm.set(c.getInt(c.getColumnIndex("bpm")));
        m.type.set(toSessionType(c.getInt(c.getColumnIndex("type"))));
        m.feeling.set(c.getInt(c.getColumnIndex("feelingId")));
        final String note = c.getString(c.getColumnIndex("note"));
        m.note.set(note == null ? "" : note);
        m.timestamp.set(c.getLong(c.getColumnIndex("timestamp")));
        return m;
    }
}
