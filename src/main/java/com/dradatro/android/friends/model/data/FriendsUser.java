package com.dradatro.android.friends.model.data;

import java.io.Serializable;

/**
 * Another user of the service as the friends screens know him: name, avatar, place and the
 * address of his public profile.
 */
public class FriendsUser implements Serializable {

	private static final long serialVersionUID = 1L;

	public String id;
	public String firstName;
	public String lastName;
	public String avatarUrl;
	public String countryCode;
	public String cityName;
	public String profileUrl;
	public long createdAt;
	public long updatedAt;

	public FriendsUser() {
	}

	public FriendsUser(String id, String avatarUrl, String firstName, String lastName, String countryCode, String cityName, String profileUrl) {
		this.id = id;
		this.avatarUrl = avatarUrl;
		this.firstName = firstName;
		this.lastName = lastName;
		this.countryCode = countryCode;
		this.cityName = cityName;
		this.profileUrl = profileUrl;
	}

	public String getId() {
		return id;
	}

	/**
	 * First and last name, separated by a space; a missing part is left out.
	 */
	public String getName() {
		final String first = firstName == null ? "" : firstName;
		final String last = lastName == null ? "" : lastName;
		return (first + " " + last).trim();
	}
}
