// Stand-in for the android-binding library (gueei.binding), which no registry serves: only the members this app calls.
package gueei.binding.collections;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import gueei.binding.Observable;
import gueei.binding.cursor.RowModel;

/**
 * A list of row models over a cursor (its value), one model of the given type per row, made when
 * the row is first asked for. When a tracking uri is set, a change of its content requeries the
 * cursor and notifies the observers.
 */
public class TrackedCursorCollection<T extends RowModel> extends Observable<Cursor> {
    private final Class<T> rowModelType;
    private final SparseArray<T> rows = new SparseArray<T>();
    private Context context;
    private ContentObserver contentObserver;

    public TrackedCursorCollection(Class<T> rowModelType) {
        super(Cursor.class);
        this.rowModelType = rowModelType;
    }

    /**
     * Replaces the cursor without notifying; notifyChanged tells the observers.
     */
    public void setCursor(Cursor cursor) {
        rows.clear();
        setWithoutNotify(cursor);
    }

    public Cursor getCursor() {
        return get();
    }

    /**
     * Watches uri (and with notifyForDescendents the uris below it) through context's content
     * resolver, in place of any uri watched before.
     */
    public void setContentObserverTrackingUri(Context context, Uri uri, boolean notifyForDescendents) {
        if (this.context != null && contentObserver != null) {
            this.context.getContentResolver().unregisterContentObserver(contentObserver);
        }
        this.context = context;
        contentObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange) {
                Cursor cursor = get();
                if (cursor != null && !cursor.isClosed()) {
                    cursor.requery();
                }
                rows.clear();
                notifyChanged();
            }
        };
        context.getContentResolver().registerContentObserver(uri, notifyForDescendents, contentObserver);
    }

    public int size() {
        Cursor cursor = get();
        return cursor == null || cursor.isClosed() ? 0 : cursor.getCount();
    }

    /**
     * The model of the row at position, filled from the cursor; null past the last row.
     */
    public T getItem(int position) {
        T row = rows.get(position);
        Cursor cursor = get();
        if (row == null && cursor != null && cursor.moveToPosition(position)) {
            try {
                row = rowModelType.newInstance();
            } catch (Exception e) {
                throw new IllegalStateException("cannot create " + rowModelType, e);
            }
            row.setContext(context);
            row.fill(cursor);
            row.onInitialize();
            rows.put(position, row);
        }
        return row;
    }

    public long getItemId(int position) {
        T row = getItem(position);
        return row == null ? position : row.getId(position);
    }
}
