/*
 * Email-and-password login screen that checks input locally and passes accepted values to the host
 * activity through LoginCallbacks. onCreateView wires the views. The email field suggests the
 * device's Google account names. The keyboard Next and Done actions and the login button validate
 * and submit. The forgot-password button toggles a mode that hides the password field so only the
 * email is sent. Submitting credentials disables both buttons until showLoginError or
 * showPasswordError restores normal mode, re-enables them and marks the failing field. onAttach
 * requires the activity to implement LoginCallbacks, and onDetach drops that reference.
 */
package com.dradatro.android.common.ui.fragments;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.actionbarsherlock.app.SherlockFragment;
import com.dradatro.android.common.AppResources;
import com.dradatro.android.common.ui.compat.AndroidVersion;
import com.dradatro.android.common.util.ValidationUtils;
import com.dradatro.android.common.util.tracking.AnalyticsTracker;
import com.dradatro.android.common.view.ColoredImageView;

public class DradatroLoginFragment extends SherlockFragment
{
	public interface LoginCallbacks {
		void onEmailSubmitted(String email);
		void onCredentialsSubmitted(String email, String password);
	}

	LoginCallbacks callbacks;
	AutoCompleteTextView emailField;
	EditText passwordField;
	Button loginButton;
	Button forgotPasswordButton;
	ColoredImageView logoView;

	/**
	 * True while in password-reset mode. Only primaryLoginState and secondaryLoginState change it;
	 * the login button, trackLoginAttempt and consumeForgotPasswordBack read it.
	 */
	boolean forgotPasswordMode = false;

	/**
	 * Null counts as invalid; otherwise matches() requires the whole text to fit the shared email
	 * pattern, not just a part of it.
	 */
	private static boolean isValidEmail(CharSequence email) {
		return email == null ? false : ValidationUtils.RegexPatterns.EMAIL.matcher(email).matches();
	}

	/**
	 * Only length is checked, e.g. "abcde" (5 chars) fails and "abcdef" (6) passes.
	 */
	private static boolean isValidPassword(CharSequence password) {
		return password != null && password.length() >= 6;
	}

	/**
	 * Picks the event name from the current mode, so it has to run before the mode changes for the
	 * logged name to match the attempt.
	 */
	private static void trackLoginAttempt(DradatroLoginFragment fragment) {
		if (fragment.forgotPasswordMode) {
			AnalyticsTracker.getInstance().trackEvent(fragment.getActivity(), "login_forgot_password");
		} else {
			AnalyticsTracker.getInstance().trackEvent(fragment.getActivity(), "login_dradatro");
		}
	}

	public static DradatroLoginFragment newInstance() {
		return new DradatroLoginFragment();
	}

	/**
	 * Clears the error on whichever field it was built with after every edit, so a shown message
	 * goes away once the user types. It is attached to the password field as well as the email
	 * field.
	 */
	class EmailErrorWatcher implements TextWatcher {
		private final EditText field;

		public EmailErrorWatcher(EditText field) {
			this.field = field;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			field.setError(null);
		}
	}

	/**
	 * Collects the names of all accounts of type com.google for the email dropdown; with no such
	 * accounts the adapter is simply empty. RegistrationFragment reuses it.
	 */
	public static ArrayAdapter<String> createAccountAdapter(Context context) {
		final AccountManager manager = AccountManager.get(context);
		final Account[] accounts = manager.getAccountsByType("com.google");
		final String[] names = new String[accounts.length];
		for (int i = 0; i < accounts.length; i++) {
			names[i] = accounts[i].name;
		}
		return new ArrayAdapter<String>(context, android.R.layout.simple_dropdown_item_1line, names);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View v = inflater.inflate(AppResources.LayoutIds.fragment_dradatro_login, container, false);
		emailField = (AutoCompleteTextView) v.findViewById(AppResources.ViewIds.login_email);
		passwordField = (EditText) v.findViewById(AppResources.ViewIds.login_password);
		loginButton = (Button) v.findViewById(AppResources.ViewIds.login_button);
		forgotPasswordButton = (Button) v.findViewById(AppResources.ViewIds.login_forgot_password);
		logoView = (ColoredImageView) v.findViewById(AppResources.ViewIds.login_logo);

		// The logo is optional in the layout. When present it is filled white and behaves like a
		// button with its own pressed look.
		if (logoView != null) {
			logoView.setFillColor(Color.WHITE);
			logoView.setDoColorFill(true);
			logoView.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View view, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						// On Honeycomb and later a press fades the logo to full opacity over 200
						// ms and release fades it back to 0.3; older versions toggle the color
						// fill instead.
						if (AndroidVersion.hasHoneycomb()) {
							logoView.animate().alpha(1.0f).setDuration(200);
						} else {
							logoView.setDoColorFill(false);
						}
						break;
					case MotionEvent.ACTION_UP:

						if (AndroidVersion.hasHoneycomb()) {
							logoView.animate().alpha(0.3f).setDuration(200);
						} else {
							logoView.setDoColorFill(true);
						}

						// Clicks only when the release point is within the view's width and
						// height, e.g. releasing at x=250 on a 200 px wide logo does nothing.
						if (event.getX() < logoView.getWidth() && event.getY() < logoView.getHeight()) {
							logoView.performClick();
						}
						break;
					}
					// Returning true consumes every touch event, so the logo's click handling only
					// happens through the performClick call above.
					return true;
				}
			});
		}

		emailField.setAdapter(createAccountAdapter(getActivity()));

		emailField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// On Next, a valid email moves focus to the password and an invalid one shows the
				// error and keeps focus; returning true in both cases stops the keyboard from
				// moving focus on its own.
				if (actionId == EditorInfo.IME_ACTION_NEXT) {
					final String email = emailField.getText().toString();
					if (isValidEmail(email)) {
						passwordField.requestFocus();
						return true;
					} else {
						emailField.setError(getString(AppResources.StringIds.error_email));
						return true;
					}
				}
				return false;
			}
		});

		// The field uses the default typeface rather than one chosen for its input type, while the
		// transformation masks the characters.
		passwordField.setTypeface(Typeface.DEFAULT);
		passwordField.setTransformationMethod(new PasswordTransformationMethod());
		passwordField.setOnEditorActionListener(new OnEditorActionListener()
		{
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
			{
				// Done submits only when both fields pass, whatever forgotPasswordMode is, and
				// shows no errors. Otherwise it returns false so the keyboard applies its default
				// handling.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					final String pw = passwordField.getText().toString();
					final String em = emailField.getText().toString();

					if (isValidEmail(em) && isValidPassword(pw)) {
						hideKeyboard();
						trackLoginAttempt(DradatroLoginFragment.this);

						// Both buttons stay disabled until showLoginError or showPasswordError
						// re-enables them, which blocks a second submission while one is pending.
						loginButton.setEnabled(false);
						forgotPasswordButton.setEnabled(false);
						callbacks.onCredentialsSubmitted(em, pw);
						return true;
					}
				}
				return false;
			}

		});

		emailField.addTextChangedListener(new EmailErrorWatcher(emailField));
		passwordField.addTextChangedListener(new EmailErrorWatcher(passwordField));

		loginButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) {
				final String pw = passwordField.getText().toString();
				final String em = emailField.getText().toString();
				// Reset mode skips the password check. Password is checked before email, so a
				// click marks at most one field, e.g. a short password hides an email error until
				// it is fixed.
				if (!forgotPasswordMode) {
					if (!isValidPassword(pw)) {
						passwordField.setError(getString(AppResources.StringIds.error_password));
						return;
					} else {
						hideKeyboard();
					}
				}

				if (!isValidEmail(em)) {
					emailField.setError(getString(AppResources.StringIds.error_email));
					return;
				} else {
					hideKeyboard();
				}

				trackLoginAttempt(DradatroLoginFragment.this);

				// Reset mode sends only the email and leaves both buttons enabled.
				if (forgotPasswordMode) {
					callbacks.onEmailSubmitted(em);
				} else {
					loginButton.setEnabled(false);
					forgotPasswordButton.setEnabled(false);
					callbacks.onCredentialsSubmitted(em, pw);
				}
			}
		});

		// Switches between the two modes on every tap.
		forgotPasswordButton.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v) {
				if (forgotPasswordMode) {
					primaryLoginState();
				} else {
					secondaryLoginState();
				}
			}
		});
		return v;
	}

	// regular login with email and password
	private void primaryLoginState() {
		forgotPasswordMode = false;
		passwordField.setVisibility(View.VISIBLE);
	}

	// password reset, only the email is needed
	private void secondaryLoginState() {
		forgotPasswordMode = true;
		passwordField.setVisibility(View.GONE);
	}

	/**
	 * Posts the work to the activity's UI thread, so it may be called from any thread as long as
	 * the fragment is still attached and getActivity() returns an activity.
	 */
	public final void showLoginError() {
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				primaryLoginState();
				loginButton.setEnabled(true);
				forgotPasswordButton.setEnabled(true);
				emailField.setError(getString(AppResources.StringIds.error_login_failed));
				emailField.requestFocus();
			}
		});
	}

	public final void showPasswordError() {
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				primaryLoginState();
				loginButton.setEnabled(true);
				forgotPasswordButton.setEnabled(true);
				passwordField.setError(getString(AppResources.StringIds.error_password_wrong));
				passwordField.requestFocus();
			}
		});
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Fails at attach time when the host does not implement LoginCallbacks, instead of failing
		// later on the first submit.
		if (!(activity instanceof LoginCallbacks)) {
			throw new ClassCastException("Activity must implement fragment's callbacks.");
		}
		callbacks = (LoginCallbacks) activity;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// The submit paths call callbacks without a null check, so they depend on the fragment
		// being attached.
		callbacks = null;
	}

	/**
	 * Meant for back-key handling: if reset mode is active it returns to normal login and reports
	 * true, meaning the back press was used; otherwise it reports false.
	 */
	public final boolean consumeForgotPasswordBack() {
		if (forgotPasswordMode) {
			primaryLoginState();
			return true;
		}
		return false;
	}

	/**
	 * Focuses the first empty field, email first and then password, and does nothing if both have
	 * text or the views do not exist yet. The keyboard request is posted on the field with a 200
	 * ms delay.
	 */
	public final void requestInitialFocus() {
		if (emailField != null && emailField.getText() != null && emailField.getText().length() == 0) {
			emailField.requestFocus();
			emailField.postDelayed(new Runnable() {
				@Override
				public void run() {
					final InputMethodManager imm = (InputMethodManager) getActivity()
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.showSoftInput(emailField, 0);
				}
			}, 200);
		} else if (passwordField != null && passwordField.getText() != null && passwordField.getText().length() == 0) {
			passwordField.requestFocus();

			passwordField.postDelayed(new Runnable() {
				@Override
				public void run() {
					final InputMethodManager imm = (InputMethodManager) getActivity()
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.showSoftInput(passwordField, 0);
				}
			}, 200);
		}
	}

	/**
	 * Hides the keyboard using the email field's window token and takes focus from both fields;
	 * the views must exist and the fragment must be attached.
	 */
	public final void hideKeyboard() {
		final InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(emailField.getWindowToken(), 0);

		emailField.clearFocus();
		passwordField.clearFocus();
	}

	/**
	 * Ignored until onCreateView has created the email field.
	 */
	public final void setEmail(String email) {
		if (emailField != null) {
			emailField.setText(email);
		}
	}
}
