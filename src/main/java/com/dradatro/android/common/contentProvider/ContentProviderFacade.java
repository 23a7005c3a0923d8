package com.dradatro.android.common.contentProvider;

import android.content.Context;
import android.content.UriMatcher;
import android.net.Uri;

import java.util.List;

/**
 * A group of tables that lives in a provider's database beside the provider's own tables. The
 * VersioningContentProviderManager creates them and upgrades them by their version.
 */
public abstract class ContentProviderFacade {

	protected final Context context;

	/**
	 * The provider's authority, for facades that answer URIs of their own; null otherwise.
	 */
	protected final String authority;
	private final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

	public ContentProviderFacade(Context context) {
		this(context, null);
	}

	public ContentProviderFacade(Context context, String authority) {
		this.context = context;
		this.authority = authority;
	}

	/**
	 * Registers a path of the authority; matchesUri then answers match for it.
	 */
	protected final void addUri(String path, int match) {
		uriMatcher.addURI(authority, path, match);
	}

	/**
	 * @return the match registered for the uri's path, or -1 (UriMatcher.NO_MATCH)
	 */
	public final int matchesUri(Uri uri) {
		return uriMatcher.match(uri);
	}

	/**
	 * @return the table that holds the rows of a match from matchesUri, or null
	 */
	public String getTable(int uriMatch) {
		return null;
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
