package com.dradatro.android.network.users.data.usersearch;

import com.dradatro.android.network.base.data.Meta;

/**
 * Top-level meta of a user search response; tells whether more pages of results are available.
 */
public class UserSearchMetaData extends Meta {
	private boolean moreDataAvailable;

	public boolean isMoreDataAvailable() {
		return this.moreDataAvailable;
	}

	public void setMoreDataAvailable(boolean moreDataAvailable) {
		this.moreDataAvailable = moreDataAvailable;
	}
}
