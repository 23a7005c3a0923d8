package com.dradatro.android.common.contentProvider;

import android.content.ContentProviderClient;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import app.core.AppResources;
import app.core.GoldPreference;

/**
 * Base of the managers that read and write the app provider's tables through the
 * ContentResolver. Work is done by operations (execute, then getResult). begin, commit and
 * rollback put a series of writes into one transaction of the provider's database, which works
 * because the provider runs in the app's own process and on the calling thread.
 */
public abstract class BaseContentProviderManager {

	private SQLiteDatabase transaction;

	/**
	 * Starts a transaction; the writes up to commit or rollback belong to it.
	 */
	public void begin() {
		final Context context = GoldPreference.getContext();
		final ContentProviderClient client = context.getContentResolver()
				.acquireContentProviderClient(context.getString(AppResources.string.flavor_contentprovider_sqlite));
		if (client == null) {
			return;
		}
		try {
			if (client.getLocalContentProvider() instanceof BaseContentProvider) {
				transaction = ((BaseContentProvider) client.getLocalContentProvider()).getDbHelper().getWritableDatabase();
				transaction.beginTransaction();
			}
		} finally {
			client.release();
		}
	}

	/**
	 * Keeps the writes since begin.
	 */
	public void commit() {
		if (transaction != null) {
			transaction.setTransactionSuccessful();
			transaction.endTransaction();
			transaction = null;
		}
	}

	/**
	 * Undoes the writes since begin.
	 */
	public void rollback() {
		if (transaction != null) {
			transaction.endTransaction();
			transaction = null;
		}
	}

	/**
	 * One piece of work on the manager's tables; execute runs it on the calling thread and leaves
	 * its result for getResult.
	 */
	public abstract class ContentProviderManagerOperation<T> {

		private T result;

		public abstract void execute();

		public T getResult() {
			return result;
		}

		protected void setResult(T result) {
			this.result = result;
		}
	}
}
