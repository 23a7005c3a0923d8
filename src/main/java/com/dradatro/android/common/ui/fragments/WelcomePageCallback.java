package com.dradatro.android.common.ui.fragments;

/**
 * A page of the welcome tour, told by its pager how far it is scrolled and when the user
 * continues.
 */
public interface WelcomePageCallback {
	/**
	 * @param xOffset how far the page is scrolled out of view, -1 to 1 (0 is fully shown)
	 */
	void onScroll(float xOffset);

	void onContinue();
}
