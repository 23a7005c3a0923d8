package com.dradatro.android.friends.model.facade;

import android.content.Context;
import android.net.Uri;

import com.dradatro.android.common.contentProvider.ContentProviderFacade;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The friends tables in the app provider's database: users (the other users the signed-in user
 * has a friendship with) and friendships (userId is the signed-in user, friendId the other one;
 * status and initiator as in Friendship). Written by SyncUserIntentService and the friends
 * screens through FriendsProviderManager.
 */
public class UsersFacade extends ContentProviderFacade {

	private static final int MATCH_USERS = 1;
	private static final int MATCH_FRIENDSHIPS = 2;

	/**
	 * Set by each construction, like the provider's own URIs.
	 */
	public static Uri CONTENT_URI_USERS;
	public static Uri CONTENT_URI_FRIENDSHIPS;

	public UsersFacade(Context context, String authority) {
		super(context, authority);
		CONTENT_URI_USERS = Uri.parse("content://" + authority + "/users");
		CONTENT_URI_FRIENDSHIPS = Uri.parse("content://" + authority + "/friendships");
		addUri("users", MATCH_USERS);
		addUri("friendships", MATCH_FRIENDSHIPS);
	}

	@Override
	public String getName() {
		return "UsersFacade";
	}

	@Override
	public int getCurrentVersion() {
		return 1;
	}

	@Override
	public String getType(Uri uri) {
		final String table = getTable(matchesUri(uri));
		if (table == null) {
			throw new IllegalArgumentException("uri does not match");
		}
		return table;
	}

	@Override
	public String getTable(int uriMatch) {
		switch (uriMatch) {
			case MATCH_USERS:
				return "users";
			case MATCH_FRIENDSHIPS:
				return "friendships";
			default:
				return null;
		}
	}

	@Override
	public List<String> getCreateTableStatements() {
		return Arrays.asList(
				"CREATE TABLE IF NOT EXISTS users (_id TEXT PRIMARY KEY, firstName TEXT, lastName TEXT, avatarUrl TEXT, "
						+ "cityName TEXT, countryCode TEXT, profileUrl TEXT, createdAt INTEGER DEFAULT 0, updatedAt INTEGER DEFAULT 0)",
				"CREATE TABLE IF NOT EXISTS friendships (_id TEXT PRIMARY KEY, userId TEXT, friendId TEXT, status INTEGER DEFAULT 0, "
						+ "initiator INTEGER DEFAULT 0, createdAt INTEGER DEFAULT 0, updatedAt INTEGER DEFAULT 0)");
	}

	@Override
	public List<String> getCreateIndexStatements() {
		return Arrays.asList(
				"CREATE INDEX IF NOT EXISTS idxFriendshipsUser ON friendships (userId, status)",
				"CREATE INDEX IF NOT EXISTS idxFriendshipsFriend ON friendships (friendId)");
	}

	@Override
	public List<String> getCreateInitialDataStatements() {
		return Collections.emptyList();
	}

	@Override
	public List<String> onUpgrade(int oldVersion, int newVersion) {
		return Collections.emptyList();
	}
}
