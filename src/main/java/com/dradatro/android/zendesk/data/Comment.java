package com.dradatro.android.zendesk.data;

import com.google.gson.annotations.SerializedName;

/**
 * The first comment of a support ticket. A comment that is not public is seen by the support
 * agents only.
 */
public class Comment {

	private String body;
	/**
	 * Sent as "public", which is a Java keyword.
	 */
	@SerializedName("public")
	private boolean isPublic;

	public void setBody(String body) {
		this.body = body;
	}

	public void setPublic(boolean isPublic) {
		this.isPublic = isPublic;
	}
}
