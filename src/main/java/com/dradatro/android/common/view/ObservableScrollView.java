package com.dradatro.android.common.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The scroll view of the old screens: tells its ScrollCallbacks of every scroll.
 */
public class ObservableScrollView extends com.dradatro.android.ui.scrollview.ObservableScrollView {

	public ObservableScrollView(Context context) {
		super(context);
	}

	public ObservableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ObservableScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * @param callbacks told of every scroll; null stops the calls
	 */
	public void setCallbacks(final ScrollCallbacks callbacks) {
		if (callbacks == null) {
			setScrollListener(null);
			return;
		}
		setScrollListener(new ScrollListener() {
			@Override
			public void onScrollChanged(int offset) {
				callbacks.onScrollChanged();
			}
		});
	}
}
