package com.dradatro.android.interfaces;

import java.util.Calendar;

/**
 * Profile of the Facebook user, as read from the graph "me" request. Fields the user did not
 * share stay null.
 */
public class FacebookMeResponse {
	private long id;
	private String email;
	private String firstName;
	private String lastName;
	private String gender;
	private Calendar birthday;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	/**
	 * "male", "female" or null.
	 */
	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public Calendar getBirthday() {
		return birthday;
	}

	public void setBirthday(Calendar birthday) {
		this.birthday = birthday;
	}
}
