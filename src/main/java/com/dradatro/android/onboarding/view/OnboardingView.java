package com.dradatro.android.onboarding.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Overlay that shows the onboarding hints over a screen (OnboardingManager.view).
 */
public class OnboardingView extends FrameLayout {

	/**
	 * Told when the onboarding is reset.
	 */
	public interface ResetCallback {
		void reset();
	}

	/**
	 * Follows the onboarding shown in the view.
	 */
	public interface OnboardingListener {
	}

	public OnboardingView(Context context) {
		super(context);
	}

	public OnboardingView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Takes the overlay off the screen.
	 */
	public void dismiss() {
		if (getParent() instanceof ViewGroup) {
			((ViewGroup) getParent()).removeView(this);
		}
	}
}
