package com.dradatro.android.common.contentProvider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * Base of the app's SQLite content providers. A subclass handles its own URIs and hands the
 * others to these methods, which serve the URIs of the facades (FacadeUtils) on the facade's
 * table in the provider's database; for any other URI queries give null and writes change no row.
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
		final String table = facadeTable(uri);
		return table == null ? null : getDbHelper().getReadableDatabase().query(table, projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public String getType(Uri uri) {
		return facadeTable(uri);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		final String table = facadeTable(uri);
		if (table == null || getDbHelper().getWritableDatabase().insert(table, null, values) == -1) {
			return null;
		}
		return values.containsKey("_id") ? Uri.withAppendedPath(uri, values.getAsString("_id")) : uri;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		final String table = facadeTable(uri);
		return table == null ? 0 : getDbHelper().getWritableDatabase().delete(table, selection, selectionArgs);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		final String table = facadeTable(uri);
		return table == null ? 0 : getDbHelper().getWritableDatabase().update(table, values, selection, selectionArgs);
	}

	/**
	 * The table of the facade that answers the uri, or null when none does or the database is not
	 * open.
	 */
	private String facadeTable(Uri uri) {
		if (getDbHelper() == null) {
			return null;
		}
		for (ContentProviderFacade facade : FacadeUtils.getFacades(getContext())) {
			final int match = facade.matchesUri(uri);
			if (match != -1 && facade.getTable(match) != null) {
				return facade.getTable(match);
			}
		}
		return null;
	}

	@Override
	public int bulkInsert(Uri uri, ContentValues[] values) {
		return 0;
	}
}
