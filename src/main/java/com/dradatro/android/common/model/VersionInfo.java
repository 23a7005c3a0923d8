package com.dradatro.android.common.model;

/**
 * The installed app's version name and code.
 */
public class VersionInfo {
	public String versionName;
	public int versionCode;
}
