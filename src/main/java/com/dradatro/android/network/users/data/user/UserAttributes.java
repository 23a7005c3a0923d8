/*
 * Holds a user's profile fields as strings: first and last name, avatar and profile URLs, and
 * country code. The social service's UserAttributes and FriendshipUserAttributes extend this class
 * unchanged, so a field added here appears in both of those types too.
 */
package com.dradatro.android.network.users.data.user;

import com.dradatro.android.network.base.data.Attributes;

/**
 * Attributes of a user resource of the user service.
 */
public class UserAttributes extends Attributes {
	/**
	 * There is no toString override, so a Resource that prints these attributes shows only the
	 * class name and hash.
	 */
	private String firstName;
	private String lastName;
	private String avatarUrl;
	private String countryCode;
	private String profileUrl;

	public String getFirstName() {
		return this.firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return this.lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getAvatarUrl() {
		return this.avatarUrl;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	public String getCountryCode() {
		return this.countryCode;
	}

	/**
	 * The setters store their argument as given, with no check on format or case; passing null
	 * clears the field.
	 */
	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public String getProfileUrl() {
		return this.profileUrl;
	}

	public void setProfileUrl(String profileUrl) {
		this.profileUrl = profileUrl;
	}
}
