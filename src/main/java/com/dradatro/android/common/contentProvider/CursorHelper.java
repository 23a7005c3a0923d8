package com.dradatro.android.common.contentProvider;

import android.database.Cursor;

/**
 * Small helpers for cursors.
 */
public final class CursorHelper {

	private CursorHelper() {
	}

	/**
	 * Closes the cursor unless it is null or already closed.
	 */
	public static void closeCursor(Cursor cursor) {
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
	}
}
