package com.dradatro.android.common.facebook;

/**
 * A Facebook friend of the user.
 */
public class FacebookContact
{
	public final String id;
	public final String name;
	public final String firstName;
	public final String lastName;
	/** The friend has the app installed. */
	public final boolean installed;

	public FacebookContact(String id, String name, String firstName, String lastName, boolean installed)
	{
		this.id = id;
		this.name = name;
		this.firstName = firstName;
		this.lastName = lastName;
		this.installed = installed;
	}
}
