/*
 * Marks one local measurement row as online after a successful upload. onResult sets isOnline to 1
 * on the row with that _id, whatever the status or body. onError only logs, so the row stays as it
 * was.
 */
package app.core;

import android.content.ContentValues;
import android.content.Context;

import com.dradatro.android.heartrate.provider.HrContentProvider;

/**
 * Result of uploading the measurement with row id measurementId: once the server has it, the row
 * is marked as online.
 */
public final class HrUploadRequest implements ResultListener2 {
    public final Context context;
    final int measurementId;
    final long sessionId;

    public HrUploadRequest(Context context, int measurementId, long sessionId) {
        this.context = context;
        this.measurementId = measurementId;
        this.sessionId = sessionId;
    }

    @Override
    public void onResult(int status, Object body) {
        final ContentValues values = new ContentValues();
        values.put("isOnline", 1);
        // The int id is concatenated into the selection, so at most the one row with that _id is
        // updated.
        context.getContentResolver().update(HrContentProvider.sessionUri, values, "_id=" + measurementId, null);
    }

    @Override
    public void onError(int status, Exception ex, String msg) {
        Logger.tag("HrUploadRequest").e(ex, "upload of measurement " + measurementId + " failed: " + msg);
    }
}
