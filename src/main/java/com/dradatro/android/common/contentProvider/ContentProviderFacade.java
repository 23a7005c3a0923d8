package com.dradatro.android.common.contentProvider;

import android.content.Context;
import android.net.Uri;

import java.util.List;

/**
 * A group of tables that lives in a provider's database beside the provider's own tables. The
 * VersioningContentProviderManager creates them and upgrades them by their version.
 */
public abstract class ContentProviderFacade {

	protected final Context context;

	public ContentProviderFacade(Context context) {
		this.context = context;
	}

	/**
	 * Unique name; the stored version is kept under it.
	 */
	public abstract String getName();

	public abstract int getCurrentVersion();

	public abstract String getType(Uri uri);

	public abstract List<String> getCreateTableStatements();

	public abstract List<String> getCreateIndexStatements();

	public abstract List<String> getCreateInitialDataStatements();

	/**
	 * @return the statements that bring the tables from oldVersion to newVersion
	 */
	public abstract List<String> onUpgrade(int oldVersion, int newVersion);
}
