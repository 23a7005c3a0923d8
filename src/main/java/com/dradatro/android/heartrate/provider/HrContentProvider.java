/*
 * Serves one SQLite table, measurements, through a content provider: a few session URIs map to
 * insert, query, update, delete and bulk insert on that table, and every other URI goes to the
 * base provider. onCreate must run first, because it builds the URI matcher and the public URIs
 * from a string resource, fills static lists of schema statements and opens the database through
 * the nested helper, which runs those lists when the file is first created. Session writes notify
 * observers of the URI passed in, while the noNotify URI runs the same code silently. Query also
 * reads its first selection argument as a command word choosing raw SQL, fixed reports or
 * transaction control.
 */
package com.dradatro.android.heartrate.provider;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.dradatro.android.common.contentProvider.BaseContentProvider;
import com.dradatro.android.common.contentProvider.FacadeUtils;
import com.dradatro.android.common.contentProvider.versioning.VersioningContentProviderManager;
import com.dradatro.android.heartrate.pro.R;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import app.core.Logger;
import app.core.Schema;
import app.core.UserSession;

public class HrContentProvider extends BaseContentProvider {
	/**
	 * Each public URI stays null until onCreate has built it from the authority.
	 */
	public static Uri brandableElementUri;
	public static Uri sessionNoNotifyUri;
	public static Uri sessionDoNotifyUri;
	public static Uri sessionUri;
	public static Uri transactionUri;
	public static String authority = null;
	/**
	 * Static, so every provider instance shares one helper; each data method returns early while
	 * it is null.
	 */
	private static DatabaseHelper dbHelper;
	/**
	 * Read in order (tables, then indexes, then triggers) by DatabaseHelper.onCreate.
	 */
	private static List<String> indexStatements;
	private static List<String> tableStatements;
	private static List<String> triggerStatements;
	/**
	 * Match codes: 1 session, 2 session/#, 3 session_noNotify, 4 transaction, 5 brandableElement,
	 * 6 session_doNotify; unmatched URIs give NO_MATCH and reach the default branches.
	 */
	private static UriMatcher uriMatcher;
	/**
	 * Starts at -1, so the first unfiltered session query for any real user id counts as a user
	 * change.
	 */
	private long lastUserId;

	static {
		/** 存放创建Table、Index以及Trigger的SQL语句的集合对象 **/
		tableStatements = new LinkedList<String>();
		indexStatements = new LinkedList<String>();
		triggerStatements = new LinkedList<String>();
	}

	public HrContentProvider() {
		lastUserId = -1L;
	}

	@Override
	public boolean onCreate() {
		super.onCreate();

		// The authority comes from a resource, so the URIs below depend on the build's string
		// value.
		authority = this.getContext().getString(R.string.flavor_contentprovider_sqlite);
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI(authority, "session", 1);
		uriMatcher.addURI(authority, "session_noNotify", 3);
		uriMatcher.addURI(authority, "session_doNotify", 6);
		// The # wildcard matches only a numeric segment, so session/abc falls to the base
		// provider.
		uriMatcher.addURI(authority, "session/#", 2);
		uriMatcher.addURI(authority, "transaction", 4);
		uriMatcher.addURI(authority, "brandableElement", 5);

		sessionUri = Uri.parse("content://" + authority + "/session");
		sessionNoNotifyUri = Uri.parse("content://" + authority + "/session_noNotify");
		sessionDoNotifyUri = Uri.parse("content://" + authority + "/session_doNotify");
		transactionUri = Uri.parse("content://" + authority + "/transaction");
		brandableElementUri = Uri.parse("content://" + authority + "/brandableElement");

		closeDb();
		return initDatabase();
	}

	/**
	 * 初始化数据库
	 * @return 是否成功打开可写数据库
	 */
	private boolean initDatabase() {
		// While a helper exists the statement lists are not appended to again and no new helper is
		// made.
		if (dbHelper != null) {
			return true;
		}

		closeDb();

		// Appends to the static list; nothing here clears it first.
		tableStatements.addAll(new LinkedList<String>() {
			{
				add(Schema.measurements.createTableStatement());
			}
		});

		indexStatements.addAll(new LinkedList<String>() {
			{
				// "if not exists" lets these run against a database that already has the indexes.
				add("create index if not exists idxId on measurements (_ID);");
				add("create index if not exists idxUserId on measurements (userid);");
				add("create index if not exists idxTimestamp on measurements (timestamp);");
				add("create index if not exists idxServerId on measurements (serverSessionId);");
				add("create index if not exists idxIsOnline on measurements (isOnline);");
				add("create index if not exists idxMonth on measurements (month);");
				add("create index if not exists idxYear on measurements (year);");
			}
		});

		// Building the helper opens nothing; the getWritableDatabase call below creates or
		// upgrades the file.
		dbHelper = new DatabaseHelper(this.getContext());

		SQLiteDatabase database;
		try {
			database = dbHelper.getWritableDatabase();
		} catch (SQLiteException e) {
			Logger.get("rtContentProvider").log(e, "openDatabaseFile - catch");
			return false;
		}

		return (database != null);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		if (dbHelper == null) {
			// -1 separates "no database" from a delete that matched 0 rows.
			return -1;
		}

		SQLiteDatabase database = dbHelper.getWritableDatabase();
		boolean doNotify = true;
		int num = -1;

		long startTime = System.currentTimeMillis();
		switch (uriMatcher.match(uri)) {
			// Falls through to case 1: the noNotify URI deletes exactly like session but skips the
			// notification.
			case 3:
				doNotify = false;
			case 1:
				num = database.delete("measurements", selection, selectionArgs);
				break;
			default:
				num = super.delete(uri, selection, selectionArgs);
				break;
		}

		/**
		 * 记录数据库操作的耗时
		 */
		long endTime = System.currentTimeMillis();
		// Only the numeric match code is logged, not the URI text.
		String msg = "delete, uri: " + uriMatcher.match(uri) + ", time needed: " + (endTime - startTime);
		Logger.get("rtContentProvider").log(msg);

		// Notifies the URI the caller used, and only when rows were deleted or the base provider
		// reported a count above 0.
		if (doNotify && num > 0) {
			getContext().getContentResolver().notifyChange(uri, null);
		}
		return num;
	}

	@Override
	public String getType(Uri uri) {
		String result = null;
		// Only the session list and brandableElement codes get words here; session/# (code 2) is
		// left to the base provider.
		switch (uriMatcher.match(uri)) {
			case 1:
				result = "session";
				break;
			case 5:
				result = "brandableElement";
				break;
			default:
				result = super.getType(uri);
				break;
		}

		return result;
	}

	@Override
	public SQLiteOpenHelper getDbHelper() {
		return dbHelper;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		if (dbHelper == null) {
			// Errors come back as URIs parsed from message text rather than null, so callers must
			// check the result.
			return Uri.parse("Open database first!");
		}

		if (values == null) {
			return Uri.parse("no values to insert");
		}

		Uri resultUri = null;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		boolean doNotify = true;
		long num = -1L;

		long startTime = System.currentTimeMillis();
		switch (uriMatcher.match(uri)) {
			case 3:
				doNotify = false;
			case 1:
				num = db.insert("measurements", null, values);
				// insert returns -1 on failure; row 42 gives sessionUri with /42 appended, even
				// for the noNotify URI.
				if (num > 0L) {
					resultUri = ContentUris.withAppendedId(sessionUri, num);
				}
				break;
			default:
				resultUri = super.insert(uri, values);
				break;
		}

		long endTime = System.currentTimeMillis();
		String msg = "insert, uri: " + uriMatcher.match(uri) + ", time needed: " + (endTime - startTime);
		Logger.get("rtContentProvider").log(msg);

		// num stays -1 in the default branch, so no notification follows a base-provider insert.
		if (doNotify && num > 0L) {
			getContext().getContentResolver().notifyChange(uri, null);
		}
		// Without a result URI the row id is returned as text, e.g. "-1".
		return (resultUri != null) ? resultUri : Uri.parse(String.valueOf(num));
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		if (dbHelper == null) {
			return null;
		}

		SQLiteDatabase database = dbHelper.getReadableDatabase();

		Cursor cursor = null;
		long startTime = System.currentTimeMillis();
		// A first argument of "rawQuery" runs selection verbatim as SQL, whatever the URI, with no
		// user filter added.
		if (selectionArgs != null && selectionArgs.length > 0 && selectionArgs[0].equals("rawQuery")) {
			String sql = "raw: " + selection;
			Logger.get("rtContentProvider").log(sql);
			cursor = database.rawQuery(selection, null);
		} else {
			switch (uriMatcher.match(uri)) {
				case 1:
					// Reads the signed-in user's id from the session; every session query below is
					// limited to it.
					long lId = UserSession.getInstance().user.getId().longValue();
					if (selection != null) {
						String userId = "userid";
						// A plain substring test: "isOnline=0" becomes "isOnline=0 and userid=7",
						// but any selection already naming userid is left alone.
						if (!selection.contains(userId)) {
							selection = selection + " and " + userId + "=" + String.valueOf(lId);
						}
					} else {
						selection = "userid=" + String.valueOf(lId);
					}

					if (selectionArgs != null && selectionArgs.length > 0) {
						if ("lastMeasurement".equals(selectionArgs[0])) {
							// Returns the rows holding the newest timestamp among the filtered
							// rows; equal timestamps yield several rows.
							String queryStr = "select * from measurements where timestamp = ( SELECT MAX(timestamp) FROM measurements where " + selection + ") and " + selection + ";";

							cursor = database.rawQuery(queryStr, null);
							cursor.setNotificationUri(getContext().getContentResolver(), sessionUri);
						} else if ("measurementsLastAmount".equals(selectionArgs[0])) {
							// selectionArgs[1] supplies the LIMIT count, so this command needs at
							// least two arguments.
							String querySql = "select * from measurements where " + selection + " order by timestamp desc  limit " + selectionArgs[1] + ";";
							Logger.get("rtContentProvider").log(querySql);
							cursor = database.rawQuery(querySql, null);
						} else if ("measurementsSumPerMonth".equals(selectionArgs[0])) {
							// ROWID is exposed as _id so the cursor has an id column; the result
							// has one row per month and year, newest first.
							String querySql = "select ROWID AS _id, count(*) as sessionCount, sum(bpm) as sumBPM, month, year from measurements where " + selection + " group by month, year order by year desc, month desc;";

							Logger.get("rtContentProvider").log(querySql);
							cursor = database.rawQuery(querySql, null);
							cursor.setNotificationUri(getContext().getContentResolver(), sessionUri);
						} else if ("sessionsPerMonth".equals(selectionArgs[0])) {
							if (selectionArgs.length < 3 || selectionArgs[1] == null || selectionArgs[2] == null) {
								// Leaves cursor null, so the caller gets null after the timing
								// log.
								break;
							}
							String year = selectionArgs[1];
							String month = selectionArgs[2];
							try {
								// Year and month are parsed to int, so only numbers reach the SQL
								// text; bad input returns null and skips the timing log.
								int inYear = Integer.parseInt(year);
								int imonth = Integer.parseInt(month);
								String selectionSQL = "year=" + inYear + " and month=" + imonth + " and " + selection;
								Logger.get("rtContentProvider").log(selectionSQL);

								cursor = database.query("measurements", Schema.measurements.columns, selectionSQL, null, null, null, "timestamp desc");
								cursor.setNotificationUri(getContext().getContentResolver(), sessionUri);
							} catch (NumberFormatException e) {
								return null;
							}
						} else {
							// Any other first argument is treated as an ordinary bind argument.
							cursor = database.query("measurements", projection, selection, selectionArgs, null, null, sortOrder);
						}
					} else {
						// When the session user changes, observers of this URI are told to reload
						// before the new cursor is returned.
						if (lId != lastUserId) {
							lastUserId = lId;
							getContext().getContentResolver().notifyChange(uri, null);
						}
						cursor = database.query("measurements", projection, selection, selectionArgs, null, null, sortOrder);
					}
					break;
				case 2:
					// For session/5 the segments are [session, 5], so index 1 is the row id.
					if (uri.getPathSegments() != null && uri.getPathSegments().size() >= 2) {
						String segment = "_ID=" + uri.getPathSegments().get(1);
						cursor = database.query("measurements", projection, segment, selectionArgs, null, null, sortOrder);
					}
					break;
				case 4:
					// Transaction control through query: a null cursor is returned, and the caller
					// must pair begin with commit or rollback on this shared database.
					if (selectionArgs != null && selectionArgs.length > 0) {
						String transactionType = selectionArgs[0];
						if ("beginTransaction".equalsIgnoreCase(transactionType)) {
							database.beginTransaction();
						} else if ("commit".equalsIgnoreCase(transactionType)) {
							database.setTransactionSuccessful();
							database.endTransaction();
						} else if ("rollbackTransaction".equalsIgnoreCase(transactionType)) {
							// Ending without marking success rolls back the work since
							// beginTransaction.
							database.endTransaction();
						}
					}
					break;
				case 6:
					// Querying this URI only notifies session observers and returns null.
					getContext().getContentResolver().notifyChange(sessionUri, null);
					break;
				default:
					cursor = super.query(uri, projection, selection, selectionArgs, sortOrder);
					break;
			}
		}
		long endTime = System.currentTimeMillis();
		String message = "qry, uri: " + uriMatcher.match(uri) + ", time needed: " + (endTime - startTime);
		Logger.get("rtContentProvider").log(message);
		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		// -1 reports a missing database or missing values.
		if (dbHelper == null || values == null) {
			Logger.get("rtContentProvider").log("update: dbHelper == null || values == null");
			return -1;
		}

		SQLiteDatabase database = dbHelper.getWritableDatabase();
		boolean doNotify = true;
		int rowsAffected = -1;

		long startTime = System.currentTimeMillis();
		switch (uriMatcher.match(uri)) {
			case 3:
				doNotify = false;
			case 1:
				// Unlike query, no userid filter is added; the selection is used as given.
				rowsAffected = database.update("measurements", values, selection, selectionArgs);
				break;
			default:
				rowsAffected = super.update(uri, values, selection, selectionArgs);
				break;
		}
		long endTime = System.currentTimeMillis();
		String message = "update, uri: " + uriMatcher.match(uri) + ", time needed: " + (endTime - startTime);
		Logger.get("rtContentProvider").log(message);

		if (doNotify && rowsAffected > 0) {
			getContext().getContentResolver().notifyChange(uri, null);
		}

		Logger.get("rtContentProvider").debug("update: selection: " + selection + ", rowsAffected: " + rowsAffected + ",  values: " + values);

		return rowsAffected;
	}

	@Override
	public int bulkInsert(Uri uri, ContentValues[] values) {
		if (dbHelper == null) {
			return -1;
		}

		if (values == null) {
			return -1;
		}

		SQLiteDatabase database = dbHelper.getWritableDatabase();
		int rowId = 0;
		// Opened before the switch so both the rows inserted here and the base provider's bulk
		// insert fall inside it.
		database.beginTransaction();

		boolean doNotify = true;

		long startTime = System.currentTimeMillis();
		switch (uriMatcher.match(uri)) {
			case 3:
				doNotify = false;
			case 1:
				// The helper returns its already open database, so these inserts join the
				// transaction above.
				SQLiteDatabase db = dbHelper.getWritableDatabase();
				rowId = 0;
				for (ContentValues value : values) {
					// Null entries and failed inserts are skipped and not counted: three values
					// with one null give 2.
					if ((value != null) && (db.insert("measurements", null, value) != -1L)) {
						rowId++;
					}
				}
				break;
			default:
				rowId = super.bulkInsert(uri, values);
				break;
		}

		// With no rows inserted the transaction is never marked successful, so endTransaction
		// rolls it back.
		if (rowId > 0) {
			database.setTransactionSuccessful();
		}

		long endTime = System.currentTimeMillis();
		String message = "bulkinsert, uri: " + uriMatcher.match(uri) + ", time needed: " + (endTime - startTime);
		Logger.get("rtContentProvider").log(message);

		database.endTransaction();

		if (doNotify && rowId > 0) {
			getContext().getContentResolver().notifyChange(uri, null);
		}
		return rowId;
	}

	final class DatabaseHelper extends SQLiteOpenHelper {
		/**
		 * Raising this number makes the helper call onUpgrade for database files created at a
		 * lower version.
		 */
		private static final int DATABASE_VERSION = 2;

		public DatabaseHelper(Context context) {
			super(context, "db", null, DATABASE_VERSION);
		}

		@Override
		public final void onCreate(SQLiteDatabase db) {
			// Runs every statement in one transaction, tables before indexes, since the indexes
			// need the measurements table.
			db.beginTransaction();
			Iterator<String> localIterator = HrContentProvider.tableStatements.iterator();
			while (localIterator.hasNext()) {
				String tableVar = localIterator.next();
				db.execSQL(tableVar);
			}
			localIterator = HrContentProvider.indexStatements.iterator();
			while (localIterator.hasNext()) {
				String idxVar = localIterator.next();
				db.execSQL(idxVar);
			}
			localIterator = HrContentProvider.triggerStatements.iterator();
			while (localIterator.hasNext()) {
				db.execSQL(localIterator.next());
			}

			db.setTransactionSuccessful();
			db.endTransaction();

			// Runs after the local schema is committed, handing the database and the facades to
			// the versioning manager.
			VersioningContentProviderManager.getInstance(getContext()).onCreate(db, FacadeUtils.getFacades(getContext()));
		}

		@Override
		public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
			// Upgrades are left wholly to the versioning manager; the statement lists are not run
			// again here.
			VersioningContentProviderManager.getInstance(getContext()).onUpgrade(database, FacadeUtils.getFacades(getContext()));
		}
	}
}
