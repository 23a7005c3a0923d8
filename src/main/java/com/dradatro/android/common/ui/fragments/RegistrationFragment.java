/*
 * Registration and profile-edit form collecting first and last name, email, password, gender,
 * birthday and an avatar, which the host reads through the getters after calling validate. When an
 * updateOnly argument is present, the fields are prefilled from the stored user settings and the
 * password is hidden and never checked. Gender is a nullable Boolean and birthday a nullable Long
 * so that "not chosen" stays distinct; both are saved with the avatar path in onSaveInstanceState
 * and restored in onCreateView. The avatar comes from a file path returned to onActivityResult
 * with request code 128, or from the stored avatar URL. The date picker stops 13 years before now.
 */
package com.dradatro.android.common.ui.fragments;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff.Mode;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.dradatro.android.common.AppResources;
import com.dradatro.android.common.util.StringUtils;
import com.dradatro.android.common.util.ValidationUtils;
import com.dradatro.android.common.view.RoundedImageView;
import com.dradatro.android.common.viewmodel.User;
import com.dradatro.android.common.viewmodel.ViewModel;

import java.io.File;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class RegistrationFragment extends SherlockFragment implements OnDateSetListener {
	/**
	 * Read once when the fragment is constructed; used only to prefill the form in update mode.
	 */
	final User user = ViewModel.getInstance().getSettingsViewModel().getUserSettings();

	RoundedImageView avatarView;
	private EditText firstNameField;
	private EditText lastNameField;
	AutoCompleteTextView emailField;
	EditText passwordField;
	private TextView birthdayView;
	private ImageView avatarEditIcon;
	private ViewGroup avatarContainer;
	private ViewGroup birthdayContainer;
	private ViewGroup genderContainer;
	private FrameLayout maleSelector;
	private FrameLayout femaleSelector;
	private TextView maleLabel;
	private TextView femaleLabel;
	private Drawable maleIcon;
	private Drawable femaleIcon;
	/**
	 * Loaded in onCreateView and applied by updateGenderColors.
	 */
	private int defaultColor, maleColor, femaleColor;
	DatePickerDialog datePicker;

	/**
	 * null means no choice yet, true male and false female; the select handlers, update prefill
	 * and saved state all set it.
	 */
	Boolean male = null;
	/**
	 * Becomes true once a local photo file is shown, after which loadAvatar no longer loads the
	 * stored URL.
	 */
	private boolean avatarSet = false;
	/**
	 * null until a date is picked, prefilled or restored; getBirthdayMillis and updateBirthdayText
	 * both unbox it.
	 */
	private Long birthdayMillis = null;
	/**
	 * Empty means no local photo; it is saved and restored across recreation.
	 */
	String avatarFilePath = "";
	private boolean updateOnly = false;

	/**
	 * Clears its field's error after every edit, so a message set by validate goes away once the
	 * user types.
	 */
	private final class ErrorClearingWatcher implements TextWatcher {

		private final EditText field;

		public ErrorClearingWatcher(EditText field) {
			this.field = field;
		}

		@Override
		public final void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public final void afterTextChanged(Editable s) {
			field.setError(null);
		}
	}

	/**
	 * The bundle starts empty. onCreateView turns on update mode whenever an updateOnly key is
	 * present, whatever its value.
	 */
	public static RegistrationFragment newInstance() {
		RegistrationFragment fragment = new RegistrationFragment();
		Bundle b = new Bundle();
		fragment.setArguments(b);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View v = inflater.inflate(AppResources.LayoutIds.fragment_registration, container, false);

		avatarView = (RoundedImageView) v.findViewById(AppResources.ViewIds.registration_avatar);
		firstNameField = (EditText) v.findViewById(AppResources.ViewIds.registration_first_name);
		lastNameField = (EditText) v.findViewById(AppResources.ViewIds.registration_last_name);
		emailField = (AutoCompleteTextView) v.findViewById(AppResources.ViewIds.registration_email);
		passwordField = (EditText) v.findViewById(AppResources.ViewIds.registration_password);
		birthdayView = (TextView) v.findViewById(AppResources.ViewIds.registration_birthday);
		avatarEditIcon = (ImageView) v.findViewById(AppResources.ViewIds.registration_avatar_edit);

		avatarContainer = (ViewGroup) v.findViewById(AppResources.ViewIds.registration_avatar_container);
		birthdayContainer = (ViewGroup) v.findViewById(AppResources.ViewIds.registration_birthday_container);
		genderContainer = (ViewGroup) v.findViewById(AppResources.ViewIds.registration_gender_container);

		firstNameField.addTextChangedListener(new ErrorClearingWatcher(firstNameField));
		lastNameField.addTextChangedListener(new ErrorClearingWatcher(lastNameField));
		emailField.addTextChangedListener(new ErrorClearingWatcher(emailField));
		passwordField.addTextChangedListener(new ErrorClearingWatcher(passwordField));

		// Offers the device's Google account names as email suggestions, as on the login screen.
		emailField.setAdapter(DradatroLoginFragment.createAccountAdapter(getActivity()));

		final TextView tc = (TextView) v.findViewById(AppResources.ViewIds.registration_terms);
		// getText keeps any styling in the string resource, unlike getString.
		tc.setText(getText(AppResources.StringIds.terms_and_conditions));
		tc.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {
				new AlertDialog.Builder(getActivity())
						.setMessage(AppResources.StringIds.terms_and_conditions)
						.setPositiveButton(android.R.string.ok,
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int which) {
										dialog.cancel();
									}
								})
						.show();
			}
		});

		passwordField.setTypeface(Typeface.DEFAULT);
		passwordField
		.setTransformationMethod(new PasswordTransformationMethod());

		// Tapping the avatar triggers the same handler as its container.
		avatarView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				avatarContainer.performClick();
			}
		});

		// Starts the picker at today; update mode and restored state rebuild it later with the
		// stored birthday.
		setupDatePicker(new GregorianCalendar());

		// A tap on the gender area outside both selectors picks male.
		genderContainer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				maleSelector.performClick();
			}
		});

		avatarContainer.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Removes any fragment already tagged "dialog" in the same transaction that shows
				// the new one, so repeated taps never stack avatar dialogs.
				FragmentTransaction bt = getSherlockActivity()
						.getSupportFragmentManager().beginTransaction();
				Fragment prev = getSherlockActivity()
						.getSupportFragmentManager().findFragmentByTag("dialog");
				if (prev != null) {
					bt.remove(prev);
				}

				DialogFragment dialogFragment = AvatarImageDialog.newInstance(
						true, true, true, true, true, 0);
				dialogFragment.show(bt, "dialog");
			}

		});

		birthdayContainer.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				datePicker.show();
			}

		});

		avatarEditIcon.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Down draws a pressed border around the avatar; up removes it and clicks the
				// avatar, which opens the avatar dialog through the container. Returning true
				// consumes every event.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					avatarView.setBorderWidth(getResources().
							getDimensionPixelSize(
									AppResources.DimenIds.avatar_border_width));
					avatarView.setBorderColor(getResources().getColor(
							AppResources.ColorIds.avatar_border_pressed));
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					avatarView.setBorderWidth(0);
					avatarView.performClick();
				}

				return true;
			}

		});

		maleSelector = (FrameLayout) v.findViewById(AppResources.ViewIds.registration_male);
		femaleSelector = (FrameLayout) v.findViewById(AppResources.ViewIds.registration_female);
		maleLabel = (TextView) v.findViewById(AppResources.ViewIds.registration_male_label);
		femaleLabel = (TextView) v.findViewById(AppResources.ViewIds.registration_female_label);
		maleIcon = getResources().getDrawable(AppResources.DrawableIds.ic_gender_male);
		femaleIcon = getResources().getDrawable(AppResources.DrawableIds.ic_gender_female);
		// mutate gives each icon its own state, so the color filters set in updateGenderColors do
		// not change other uses of the same drawables.
		maleIcon.mutate();
		femaleIcon.mutate();
		defaultColor = getResources().getColor(AppResources.ColorIds.gender_default);
		maleColor = getResources().getColor(AppResources.ColorIds.gender_male);
		femaleColor = getResources().getColor(AppResources.ColorIds.gender_female);

		maleSelector.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				male = true;
				updateGenderColors();
			}
		});

		femaleSelector.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				male = false;
				updateGenderColors();
			}
		});
		// Shows the neutral colors before any prefill or restore changes the gender.
		updateGenderColors();

		if (getArguments().containsKey("updateOnly")) {
			Bundle args = getArguments();
			if (args != null && !args.isEmpty()) {
				updateOnly = true;
				passwordField.setVisibility(View.GONE);
				emailField.setText(user.email.get());
				// The email stays read-only when it contains proxymail.facebook.com.
				emailField.setEnabled(!user.email.get().toString().contains(
						"proxymail.facebook.com"));
				firstNameField.setText(user.firstName.get());
				lastNameField.setText(user.lastName.get());
				final String g = user.gender.get();
				// Stored gender is compared with lowercase "m" and "f"; any other value, including
				// uppercase, leaves gender unset.
				if (g.equals("M".toLowerCase())) {
					male = true;
				} else if (g.equals("F".toLowerCase())) {
					male = false;
				}
				// Update mode needs a stored birthday; the picker is rebuilt to open at that date.
				birthdayMillis = user.birthday.get().getTimeInMillis();
				final Calendar cal = GregorianCalendar.getInstance();
				cal.setTimeInMillis(birthdayMillis);
				setupDatePicker(cal);

				// Skips the remote avatar when a local photo path was saved, because the restore
				// block below shows that file instead.
				if (savedInstanceState == null
						|| StringUtils.isEmpty(savedInstanceState.getString("avatarFilePath"))) {
					loadAvatar(user.avatarUrl.get());
				}

				updateGenderColors();

				updateBirthdayText();
			}
		}

		// Runs after the update-mode prefill, so restored gender, avatar and birthday replace the
		// stored user's values.
		if (savedInstanceState != null)
		{
			avatarFilePath = savedInstanceState.getString("avatarFilePath");
			final String g = savedInstanceState.getString("gender");
			// An empty gender string, saved when none was chosen, matches neither branch and keeps
			// the value set above.
			if (g.equals("M")) {
				male = true;
			} else if (g.equals("F")) {
				male = false;
			}

			if (!StringUtils.isEmpty(avatarFilePath)) {
				avatarSet = true;
				// This BitmapDrawable constructor decodes the image from the file path.
				avatarView.setImageDrawable(new BitmapDrawable(getResources(),
						avatarFilePath));
			}
			updateGenderColors();

			if (savedInstanceState.containsKey("birthdayMillis")) {
				birthdayMillis = savedInstanceState.getLong("birthdayMillis");
				final Calendar cal = GregorianCalendar.getInstance();
				cal.setTimeInMillis(birthdayMillis);
				setupDatePicker(cal);
				updateBirthdayText();
			}
		}

		return v;
	}

	/**
	 * Creates a fresh dialog on every call, replacing the old one; its date callback is onDateSet.
	 */
	private void setupDatePicker(Calendar cal) {
		final Calendar edgeDate = GregorianCalendar.getInstance();
		// The upper bound is the current moment minus 13 years, to the millisecond, so a birthday
		// less than 13 years ago cannot be picked.
		edgeDate.add(Calendar.YEAR, -13);

		//create the datepicker for the first time with the desired date
		datePicker = new DatePickerDialog(getActivity(), this,
				cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
				cal.get(Calendar.DAY_OF_MONTH));
		//set the max bound for the datepicker, so that no date less than 13 years ago can be selected
		datePicker.getDatePicker().setMaxDate(edgeDate.getTimeInMillis());

	}

	/**
	 * Does nothing once a local photo is shown. With a URL it lets the image loader fill the
	 * avatar and ignores failures. With a null or empty URL it squashes the avatar vertically to
	 * nothing and then grows it back.
	 */
	private void loadAvatar(String avatarUrl) {
		if (avatarSet) {
			return;
		}

		if (avatarUrl != null && !avatarUrl.equals("")) {

			ImageLoader.getInstance().displayImage(avatarUrl, avatarView,
					new ImageLoadingListener() {

				@Override
				public void onLoadingStarted(String imageUri, View view) {
				}

				@Override
				public void onLoadingFailed(String imageUri, View view,
						FailReason failReason) {
				}

				@Override
				public void onLoadingComplete(String imageUri,
						View view, Bitmap loadedImage) {
					avatarView.setImageDrawable(new BitmapDrawable(getResources(), loadedImage));
				}

				@Override
				public void onLoadingCancelled(String imageUri,
						View view) {
				}
			});
		} else {
			// Each half of the squash takes half the platform's medium animation time, e.g. 400 ms
			// gives 200 ms down and 200 ms back up.
			int duration = getResources().getInteger(android.R.integer.config_mediumAnimTime)/2;
			ViewPropertyAnimator animator = avatarView.animate()
					.scaleY(0.0f)
					.setDuration(duration);
			animator.setListener(new AnimatorListener()
			{
				@Override
				public void onAnimationCancel(Animator animation)
				{
				}

				@Override
				public void onAnimationEnd(Animator animation)
				{
					int duration = getResources().getInteger(android.R.integer.config_mediumAnimTime)/2;
					avatarView.animate()
					.scaleY(1.0f)
					.setDuration(duration);
				}

				@Override
				public void onAnimationRepeat(Animator animation)
				{
				}

				@Override
				public void onAnimationStart(Animator animation)
				{
				}
			});
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		String g = "";
		// Gender is saved as "M", "F" or "" for none; birthday is saved only when set, and
		// onCreateView detects it by the key's presence.
		if (male != null && male) {
			g = "M";
		} else if (male != null && !male) {
			g = "F";
		}

		outState.putString("avatarFilePath", avatarFilePath);
		outState.putString("gender", g);
		if (birthdayMillis != null) {
			outState.putLong("birthdayMillis", birthdayMillis);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only request code 128 with RESULT_OK is handled. The intent must carry a photoPath
		// extra, and the image is used only if that file exists.
		if (resultCode == Activity.RESULT_OK
				&& requestCode == 128) {

			final String cameraImag = data
					.getStringExtra("photoPath");
			final File result = new File(cameraImag);
			if (result.exists()) {
				avatarSet = true;
				avatarFilePath = cameraImag;
				avatarView.setImageDrawable(new BitmapDrawable(getResources(),
						cameraImag));
			}
		}
	}

	/**
	 * Colors the chosen side with its own color and the other side with the default; with no
	 * choice both use the default. Reattaching the icons puts them on the labels on the first call
	 * as well.
	 */
	final void updateGenderColors() {
		if (male == null) {
			maleLabel.setTextColor(defaultColor);
			femaleLabel.setTextColor(defaultColor);
			maleIcon.setColorFilter(defaultColor, Mode.SRC_ATOP);
			femaleIcon.setColorFilter(defaultColor, Mode.SRC_ATOP);
		} else if (male) {
			maleLabel.setTextColor(maleColor);
			femaleLabel.setTextColor(defaultColor);
			maleIcon.setColorFilter(maleColor, Mode.SRC_ATOP);
			femaleIcon.setColorFilter(defaultColor, Mode.SRC_ATOP);
		} else {
			maleLabel.setTextColor(defaultColor);
			femaleLabel.setTextColor(femaleColor);
			maleIcon.setColorFilter(defaultColor, Mode.SRC_ATOP);
			femaleIcon.setColorFilter(femaleColor, Mode.SRC_ATOP);
		}

		maleLabel.setCompoundDrawablesWithIntrinsicBounds(maleIcon, null, null,
				null);
		femaleLabel.setCompoundDrawablesWithIntrinsicBounds(femaleIcon, null,
				null, null);
	}

	/**
	 * Requires birthdayMillis to be set, since it is unboxed here.
	 */
	private void updateBirthdayText() {
		final String s = DateUtils.formatDateTime(getActivity(),
				birthdayMillis,
				DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_DATE
				| DateUtils.FORMAT_ABBREV_MONTH);
		birthdayView.setText(s);
	}

	/**
	 * Only year, month and day are set, so the time of day comes from the current clock; the
	 * result replaces birthdayMillis and clears any birthday error.
	 */
	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		final Calendar cal = GregorianCalendar.getInstance();
		cal.set(year, monthOfYear, dayOfMonth);
		birthdayMillis = cal.getTimeInMillis();
		updateBirthdayText();
		birthdayView.setError(null);
	}

	public final String getFirstName() {
		return firstNameField.getText().toString();
	}

	public final String getLastName() {
		return lastNameField.getText().toString();
	}

	/**
	 * Uses the same codes as saved state: "M", "F" or "" when none is chosen.
	 */
	public final String getGender() {
		if (male == null) {
			return "";
		} else {
			return male ? "M" : "F";
		}
	}

	public final String getEmail() {
		return emailField.getText().toString();
	}

	public final String getPassword() {
		return passwordField.getText().toString();
	}

	/**
	 * Unboxes birthdayMillis, so a null birthday throws NullPointerException; call it only after
	 * validate has passed.
	 */
	public final long getBirthdayMillis() {
		return birthdayMillis;
	}
	public final String getAvatarFilePath() {
		return avatarFilePath;
	}

	/**
	 * Checks every field and marks each one that fails, returning false if any fails. The gender
	 * check and the age check run only when all earlier checks passed. A missing birthday is
	 * always reported, so the gender and birthday toasts can both appear.
	 */
	public final boolean validate() {
		boolean isValid = true;

		// Names need at least two characters, e.g. "A" fails and "Al" passes; TextUtils.isEmpty
		// also treats a null text as empty.
		if (TextUtils.isEmpty(firstNameField.getText()) || firstNameField.getText().length() < 2) {
			firstNameField.setError(getString(AppResources.StringIds.error_first_name));
			isValid = false;
		}

		if (TextUtils.isEmpty(lastNameField.getText()) || lastNameField.getText().length() < 2) {
			lastNameField.setError(getString(AppResources.StringIds.error_last_name));
			isValid = false;
		}

		// The whole email text must match the shared pattern.
		if (!ValidationUtils.RegexPatterns.EMAIL.matcher(emailField.getText()).matches()) {
			emailField.setError(getString(AppResources.StringIds.error_email));
			isValid = false;
		}

		// In update mode the password field is hidden and skipped here.
		if (!updateOnly && passwordField.getText().length() < 6) {
			passwordField.setError(getString(AppResources.StringIds.error_password));
			isValid = false;
		}

		if (isValid && male == null) {
			Toast.makeText(getActivity(), AppResources.StringIds.error_gender, Toast.LENGTH_LONG).show();
			isValid = false;
		}

		if (birthdayMillis == null)
		{
			birthdayView.setError(getString(AppResources.StringIds.error_birthday));
			Toast.makeText(getActivity(), AppResources.StringIds.error_birthday, Toast.LENGTH_LONG).show();
			isValid = false;
		}
		else {
			final Calendar enteredBirth = Calendar.getInstance();
			enteredBirth.setTimeInMillis(birthdayMillis);

			final Calendar allowedCal = Calendar.getInstance();
			allowedCal.add(Calendar.YEAR, -13);

			if (isValid)
			{
				// Rejects a zero timestamp and any birthday after the moment 13 years ago, e.g.
				// someone who turns 13 tomorrow fails today.
				if ((long)birthdayMillis == 0 || enteredBirth.after(allowedCal)) {
					Toast.makeText(getActivity(), AppResources.StringIds.error_birthday, Toast.LENGTH_LONG).show();
					isValid = false;
				}
			}
		}

		return isValid;
	}
}
