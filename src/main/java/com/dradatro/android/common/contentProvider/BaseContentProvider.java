package com.dradatro.android.common.contentProvider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * Base of the app's SQLite content providers. A subclass handles its own URIs and hands the
 * others to these methods, which match nothing: queries give null, writes change no row.
 */
public abstract class BaseContentProvider extends ContentProvider {

	/**
	 * The helper of the provider's database, or null while it is not open.
	 */
	public abstract SQLiteOpenHelper getDbHelper();

	/**
	 * Closes the open database handles, if any; the helper opens them again on the next use.
	 */
	protected void closeDb() {
		final SQLiteOpenHelper helper = getDbHelper();
		if (helper != null) {
			helper.close();
		}
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return null;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int bulkInsert(Uri uri, ContentValues[] values) {
		return 0;
	}
}
