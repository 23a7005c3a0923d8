// Stand-in for the android-binding library (gueei.binding), which no registry serves: only the members this app calls.
package gueei.binding.cursor;

import android.database.Cursor;

/**
 * An int column.
 */
public class IntegerField extends CursorField<Integer> {
    public IntegerField(String columnName) {
        super(Integer.class, columnName);
    }

    @Override
    protected Integer readValue(Cursor cursor, int columnIndex) {
        return cursor.getInt(columnIndex);
    }
}
