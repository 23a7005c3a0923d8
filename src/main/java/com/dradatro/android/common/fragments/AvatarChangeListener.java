package com.dradatro.android.common.fragments;

/**
 * Implemented by the activity that hosts a ChangeAvatarFragment, to hear whether a usable image is
 * selected.
 */
public interface AvatarChangeListener {
	/**
	 * @param statusOk true when the selected image is shown for cropping, false after an error
	 */
	void onStatusChanged(boolean statusOk);
}
