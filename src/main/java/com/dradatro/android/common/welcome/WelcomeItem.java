package com.dradatro.android.common.welcome;

import java.io.Serializable;

/**
 * One page of the welcome tour: its title, image and description, and the action its host runs
 * when the user continues from it.
 */
public class WelcomeItem implements Serializable {
	private static final long serialVersionUID = 1L;

	public int titleResId;
	public int imageResId;
	public int descriptionResId;
	public int actionId;
}
