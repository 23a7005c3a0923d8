package com.dradatro.android.common.ui.fragments;

/**
 * A page of the onboarding pager: told how far it is swiped, and when it becomes the shown page.
 */
public interface OnboardingPageListener {

	/**
	 * @param ratio the page's offset from the centre, -1 to 1
	 */
	void onOffsetChanged(float ratio);

	/**
	 * Tracks the page as shown and starts its entry animation.
	 */
	void trackScreenAndAnimate();
}
