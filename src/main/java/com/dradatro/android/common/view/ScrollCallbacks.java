package com.dradatro.android.common.view;

/**
 * Told by an ObservableScrollView each time it scrolls.
 */
public interface ScrollCallbacks {
	void onScrollChanged();
}
