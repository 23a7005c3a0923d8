/*
 * Onboarding page offering Google login, email login, registration, sign-up and an optional
 * try-the-app path; each button forwards to the matching LoginSelectionCallbacks method on the
 * host activity. onCreateView hides the Google button when Play Services is unavailable and the
 * try-app button when it is not allowed. On Honeycomb and later it also puts the background and
 * buttons into a hidden start state. trackScreenAndAnimate, called at the end of onCreateView and
 * through OnboardingPageListener, logs the screen on every call but plays the staggered entrance
 * only once per created view.
 */
package com.dradatro.android.common.ui.fragments;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.dradatro.android.common.AppResources;
import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.fragments.base.DradatroFragment;
import com.dradatro.android.common.ui.compat.AndroidVersion;

public class LoginSelectionFragment extends DradatroFragment implements
		OnboardingPageListener {
	LoginSelectionCallbacks callbacks;
	protected View backgroundView;

	private Button googleLoginButton;
	private Button loginButton;
	private Button registerButton;
	private Button signUpButton;
	private Button tryAppButton;

	/**
	 * Set on the first trackScreenAndAnimate call, so the intro animation runs at most once per
	 * created view, while the screen is tracked on every call.
	 */
	private boolean animated = false;
	final Handler handler = new Handler(Looper.getMainLooper());

	public interface LoginSelectionCallbacks {
		public void onTryAppClicked();
		public void onSignUpClicked();
		public void onRegisterClicked();
		public void onLoginClicked();
		public void onGoogleLoginClicked();
	}

	/**
	 * allowTryApp is kept in the arguments bundle so it is still there when the fragment is
	 * recreated.
	 */
	public static LoginSelectionFragment newInstance(boolean allowTryApp) {
		LoginSelectionFragment f = new LoginSelectionFragment();
		Bundle args = new Bundle();
		args.putBoolean("allowTryApp", allowTryApp);
		f.setArguments(args);
		return f;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		
		com.dradatro.android.common.util.tracking.AnalyticsTracker.getInstance().trackEvent(getActivity(), "login");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View v = inflater.inflate(AppResources.LayoutIds.fragment_login_selection,
				container, false);
		backgroundView = v.findViewById(AppResources.ViewIds.login_selection_background);
		
		googleLoginButton = (Button) v.findViewById(AppResources.ViewIds.login_selection_google);
		loginButton = (Button) v.findViewById(AppResources.ViewIds.login_selection_login);
		registerButton = (Button) v.findViewById(AppResources.ViewIds.login_selection_register);
		signUpButton = (Button) v.findViewById(AppResources.ViewIds.login_selection_sign_up);
		tryAppButton = (Button) v.findViewById(AppResources.ViewIds.login_selection_try_app);

		// The Play Services check is repeated before resetting and animating the Google button, so
		// a hidden button is never animated.
		if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity()) != ConnectionResult.SUCCESS) {
			googleLoginButton.setVisibility(View.GONE);
		}
		
		// Missing key defaults to true, but getArguments() must be non-null, so instances should
		// come from newInstance.
		final boolean allowTryApp = getArguments().getBoolean("allowTryApp", true);
		tryAppButton.setVisibility(allowTryApp ? View.VISIBLE : View.GONE);

		googleLoginButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				callbacks.onGoogleLoginClicked();
			}
		});

		loginButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				callbacks.onLoginClicked();
			}
		});

		registerButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				callbacks.onRegisterClicked();
			}
		});

		signUpButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				callbacks.onSignUpClicked();
			}
		});

		tryAppButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				callbacks.onTryAppClicked();
			}
		});

		// Honeycomb and later only: passes the logo's negative intrinsic height to ViewHelper.setTranslationY, e.g.
		// -120 for a logo 120 px tall.
		if (AndroidVersion.hasHoneycomb()) {
			Drawable d = getResources().getDrawable(AppResources.DrawableIds.login_selection_logo);
			int h = d.getIntrinsicHeight();
			ViewHelper.setTranslationY(backgroundView, -h);
		}

		// Uses the same check as the visibility above, so a hidden Google button keeps its normal
		// alpha and scale.
		if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity()) == ConnectionResult.SUCCESS) {
			resetAnimationState(googleLoginButton);
		}
		resetAnimationState(loginButton);
		resetAnimationState(registerButton);
		resetAnimationState(signUpButton);
		resetAnimationState(tryAppButton);

		ApplicationStatus.getInstance().getAppConfiguration().onLoginSelectionShown();

		// Reset for each new view so a recreated view plays the entrance again.
		animated = false;
		trackScreenAndAnimate();
		return v;
	}

	/**
	 * Start state for animateIn: fully transparent at 90% size. Before Honeycomb this does
	 * nothing, so the buttons stay fully visible and are never animated.
	 */
	private static void resetAnimationState(View v) {
		if (!AndroidVersion.hasHoneycomb() || v == null) {
			return;
		}

		ViewHelper.setAlpha(v, 0f);
		ViewHelper.setScaleX(v, 0.9f);
		ViewHelper.setScaleY(v, 0.9f);
	}

	/**
	 * Returns the view to full opacity, full scale and no vertical offset in 250 ms, starting
	 * after delay ms; the overshoot interpolator briefly pushes it past full size before it
	 * settles.
	 */
	private static void animateIn(View v, long delay) {
		if (!AndroidVersion.hasHoneycomb() || v == null) {
			return;
		}

		ViewPropertyAnimator.animate(v).alpha(1f).scaleX(1f).scaleY(1f).translationY(0f)
		.setStartDelay(delay).setDuration(250)
		.setInterpolator(new OvershootInterpolator())
		.start();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (!(activity instanceof LoginSelectionCallbacks)) {
			throw new ClassCastException("Activity must implement fragment's callbacks.");
		}
		callbacks = (LoginSelectionCallbacks) activity;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		callbacks = null;
	}

	/**
	 * The page offset is ignored.
	 */
	@Override
	public final void onOffsetChanged(float ratio) {
	}

	@Override
	public final void trackScreenAndAnimate() {
		com.dradatro.android.common.util.tracking.AnalyticsTracker.getInstance().trackScreenView(getActivity(), "Onboarding - Login Chooser");
		
		if (!animated) {
			animated = true;
			// The background slides from its -h offset to 0 after 400 ms, taking 500 ms.
			if (AndroidVersion.hasHoneycomb()) {
				ViewPropertyAnimator.animate(backgroundView).translationY(0f).setStartDelay(400).setDuration(500)
				.setInterpolator(new DecelerateInterpolator())
				.start();
			}

			// Buttons start in 100 ms steps from 900 ms: Google first, then login at 1000,
			// register and sign-up together at 1100, and try-app at 1200. The Google button starts
			// half a second after the background begins moving.
			if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity()) == ConnectionResult.SUCCESS) {
				animateIn(googleLoginButton, 900);
			}

			animateIn(loginButton, 1000);
			animateIn(registerButton, 1100);
			animateIn(signUpButton, 1100);
			animateIn(tryAppButton, 1200);
		}
	}
}
