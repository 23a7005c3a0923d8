// Stand-in for the android-binding library (gueei.binding), which no registry serves: only the members this app calls.
package gueei.binding.cursor;

import android.database.Cursor;

import gueei.binding.Observable;

/**
 * A row model field that takes its value from the cursor column of the given name.
 */
public abstract class CursorField<T> extends Observable<T> {
    private final String columnName;

    protected CursorField(Class<T> type, String columnName) {
        super(type);
        this.columnName = columnName;
    }

    public String getColumnName() {
        return columnName;
    }

    /**
     * Sets the value from the cursor's current row; a missing column or a NULL gives null.
     */
    public void fillValue(Cursor cursor) {
        int index = cursor.getColumnIndex(columnName);
        set(index < 0 || cursor.isNull(index) ? null : readValue(cursor, index));
    }

    protected abstract T readValue(Cursor cursor, int columnIndex);
}
