package com.dradatro.android.zendesk.data;

/**
 * The person a support ticket is filed for. The support desk answers to this email.
 */
public class UserInfo {

	private String email;
	private String name;

	public void setEmail(String email) {
		this.email = email;
	}

	public void setName(String name) {
		this.name = name;
	}
}
