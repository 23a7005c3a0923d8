/*
 * Holds the filter values for archive queries. QueryMap.toMap turns each non-null field into a
 * parameter named after KEY with the field's name in brackets.
 */
package com.dradatro.android.network.assets.data.bundles;

import com.dradatro.android.network.base.data.QueryMap;

import app.core.JsonField;

public class ReactNativeArchiveFilter extends QueryMap {

	/**
	 * This is the prefix of every parameter name the filter produces. Being static and final, it
	 * is not itself turned into a parameter.
	 */
	private static final String KEY = "filter";

	/**
	 * The annotation value, passed through NetworkUtils.toSnakeCase, forms the bracketed part of
	 * the name in place of the Java field name.
	 */
	@JsonField(value = "react_native_archives.scope")
	private String rnaScope;

	@JsonField(value = "react_native_archives.platform")
	private String rnaPlatform;

	@JsonField(value = "react_native_archives.version")
	private String rnaVersion;

	public String getRnaScope() {
		return this.rnaScope;
	}

	public void setRnaScope(String rnaScope) {
		this.rnaScope = rnaScope;
	}

	public String getRnaPlatform() {
		return this.rnaPlatform;
	}

	public void setRnaPlatform(String rnaPlatform) {
		this.rnaPlatform = rnaPlatform;
	}

	public String getRnaVersion() {
		return this.rnaVersion;
	}

	public void setRnaVersion(String rnaVersion) {
		this.rnaVersion = rnaVersion;
	}

	@Override
	protected String getKey() {
		return KEY;
	}
}
