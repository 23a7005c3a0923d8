package com.dradatro.android.common.contentProvider.versioning;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import com.dradatro.android.common.contentProvider.ContentProviderFacade;

import java.util.List;

/**
 * Creates the tables of each facade and upgrades them when a facade's version grows. The version
 * each facade's tables have is kept in shared preferences under the facade's name.
 */
public final class VersioningContentProviderManager {

	private static VersioningContentProviderManager instance;
	private final SharedPreferences prefs;

	private VersioningContentProviderManager(Context context) {
		prefs = context.getApplicationContext().getSharedPreferences("contentProviderVersions", Context.MODE_PRIVATE);
	}

	public static synchronized VersioningContentProviderManager getInstance(Context context) {
		if (instance == null) {
			instance = new VersioningContentProviderManager(context);
		}
		return instance;
	}

	public void onCreate(SQLiteDatabase db, List<ContentProviderFacade> facades) {
		for (ContentProviderFacade facade : facades) {
			execAll(db, facade.getCreateTableStatements());
			execAll(db, facade.getCreateIndexStatements());
			execAll(db, facade.getCreateInitialDataStatements());
			prefs.edit().putInt(facade.getName(), facade.getCurrentVersion()).apply();
		}
	}

	/**
	 * A facade never created before gets its tables; one with an older version gets its upgrade
	 * statements.
	 */
	public void onUpgrade(SQLiteDatabase db, List<ContentProviderFacade> facades) {
		final SharedPreferences.Editor editor = prefs.edit();
		for (ContentProviderFacade facade : facades) {
			final int stored = prefs.getInt(facade.getName(), -1);
			final int current = facade.getCurrentVersion();
			if (stored < 0) {
				execAll(db, facade.getCreateTableStatements());
				execAll(db, facade.getCreateIndexStatements());
				execAll(db, facade.getCreateInitialDataStatements());
			} else if (stored < current) {
				execAll(db, facade.onUpgrade(stored, current));
			}
			editor.putInt(facade.getName(), current);
		}
		editor.apply();
	}

	private static void execAll(SQLiteDatabase db, List<String> statements) {
		if (statements == null) {
			return;
		}
		for (String sql : statements) {
			db.execSQL(sql);
		}
	}
}
