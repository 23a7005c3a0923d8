// Stand-in for the android-binding library (gueei.binding), which no registry serves: only the members this app calls.
package gueei.binding.cursor;

import android.content.Context;
import android.database.Cursor;

import java.lang.reflect.Field;

/**
 * The view model of one cursor row. Its public CursorField fields are filled from the row's
 * columns of the same names.
 */
public abstract class RowModel {
    private Context context;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Runs once after the fields were first filled.
     */
    public void onInitialize() {
    }

    /**
     * The value of the row's IdField, or the position if the model has none (or it is empty).
     */
    public long getId(int position) {
        for (Field f : getClass().getFields()) {
            if (IdField.class.isAssignableFrom(f.getType())) {
                try {
                    Long id = ((IdField) f.get(this)).get();
                    if (id != null) {
                        return id;
                    }
                } catch (Exception e) {
                    // not readable: fall back to the position
                }
                break;
            }
        }
        return position;
    }

    /**
     * Fills every CursorField from the cursor's current row.
     */
    public void fill(Cursor cursor) {
        for (Field f : getClass().getFields()) {
            if (CursorField.class.isAssignableFrom(f.getType())) {
                try {
                    CursorField<?> field = (CursorField<?>) f.get(this);
                    if (field != null) {
                        field.fillValue(cursor);
                    }
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
