package com.dradatro.android.common.fragments;

import android.view.ViewTreeObserver;

/**
 * Places the badges caption after each layout of the scroller, when the placeholder's position is
 * known, the same way a scroll does.
 */
final class ScrollerLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final MeFragment fragment;

	ScrollerLayoutListener(final MeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onGlobalLayout() {
		fragment.onScrollChanged();
	}
}
