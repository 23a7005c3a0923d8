// Stand-in for the android-binding library (gueei.binding), which no registry serves: only the members this app calls.
package gueei.binding.cursor;

import android.database.Cursor;

/**
 * A long column.
 */
public class LongField extends CursorField<Long> {
    public LongField(String columnName) {
        super(Long.class, columnName);
    }

    @Override
    protected Long readValue(Cursor cursor, int columnIndex) {
        return cursor.getLong(columnIndex);
    }
}
