/*
 * Runs the last registration step, which holds gender, a country picked from a string array
 * resource and a birthday. After validating them it sends the register request, stores the
 * returned user and session ids, and loads the user settings; once those load it opens the
 * project's main activity. setApplicationContext must run before a country code can be produced,
 * since countries stays null until then. The birthday is edited through a DatePickerDialog with
 * this object as its listener, so onDateSet writes the chosen date back into birthday.
 */
package com.dradatro.android.common.viewmodel;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.DatePicker;

import at.dradatro.server.comm.resources.data.auth.RegisterRequest;
import at.dradatro.server.comm.resources.data.auth.RegisterResponse;
import at.dradatro.server.comm.resources.data.user.UserSettingsRequest;
import at.dradatro.server.comm.resources.data.user.UserSettingsResponse;

import com.dradatro.android.common.Constants;
import com.dradatro.android.common.ui.activities.Register3Activity;
import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.ui.layout.DialogHelper;
import com.dradatro.android.common.util.ErrorDescription;
import com.dradatro.android.common.util.UserSettingsStorage;
import com.dradatro.android.common.util.network.FileUtil;
import com.dradatro.android.heartrate.pro.R;
import com.dradatro.android.webservice.ApiClient;
import com.dradatro.android.webservice.callback.ApiCallback;

import gueei.binding.Command;
import gueei.binding.DependentObservable;
import gueei.binding.Observable;
import gueei.binding.observables.BooleanObservable;
import gueei.binding.validation.ModelValidator;
import gueei.binding.validation.ValidationResult;

import java.util.Calendar;
import java.util.Locale;

public class Registration3ViewModel implements DatePickerDialog.OnDateSetListener {

	public Registration3ViewModel() {
	}

	/**
	 * Looks up the device locale's country in the countries_short array and selects its index. For
	 * example, if the locale country equals the entry at index 5, the selection becomes 5; if no
	 * entry equals it, the selection is -1 and countryCode gives null. The comparison is
	 * case-sensitive.
	 */
	public void setApplicationContext(Context context) {
		String[] countryNames = context.getResources().getStringArray(R.array.countries_short);
		String myDefaultCountry = Locale.getDefault().getCountry();
		String[] countryValues = context.getResources().getStringArray(R.array.countries_short);
		int defaultCountry = -1;

		for (int i = 0; i < countryValues.length ; i++) {
			if (countryValues[i].equals(myDefaultCountry))
			{
				defaultCountry = i;
				break;
			}
		}


		setCountries(countryNames, defaultCountry);
	}

	/**
	 * countries is assigned before the index is set because setting selectedCountryIdx lets
	 * countryCode recompute, and that recomputation reads countries.
	 */
	private void setCountries(String[] countries, int defaultCountry) {
		this.countries = countries;
		this.selectedCountryIdx.set(defaultCountry);
	}

	/**
	 * True means the male radio button was chosen, as changeGender sets it; the default false is
	 * what the request carries when neither button was tapped.
	 */
	public BooleanObservable gender = new BooleanObservable(false);

	public Observable<Integer> selectedCountryIdx = new Observable<Integer> (Integer.class, -1);
	String[] countries = null;
	/**
	 * Recomputed from selectedCountryIdx. Gives null while no country is selected.
	 */
	public DependentObservable<String> countryCode = new DependentObservable<String>(String.class, selectedCountryIdx) {

		@Override
		public String calculateValue(Object... args) {
			int idx = selectedCountryIdx.get();
			if (countries == null || idx < 0) {
				return null;
			}
			return countries[idx];
		}
	};

	/**
	 * Returns false only for "us" and "uk" in any letter case, so "US" gives false and "de" gives
	 * true; a null code throws NullPointerException because a method is called on it.
	 */
	final boolean isMetricCountry(String countryCode)
    {
        if (countryCode.equalsIgnoreCase("us") || countryCode.equalsIgnoreCase("uk"))
        {
            return false;
        }
        else
        {
            return true;
        }
    }

	@Registration3ViewModel.BirthdayValidation(ErrorMessage = "")
	public Observable<Calendar> birthday = new Observable<Calendar>(Calendar.class, getInitialCalendar());

	public Command changeGender = new Command() {
		@Override
		public void Invoke(View view, Object... args) {
			if (view.getId() == R.id.register3_rbtn_male) {
				gender.set(true);
			} else {
				gender.set(false);
			}
		}
	};

	/**
	 * Opens the date picker at the stored birthday, or at getInitialCalendar's date when birthday
	 * is null; the picker reports back through onDateSet.
	 */
	public Command setBirthDay = new Command()
	{
		@Override
		public void Invoke(View view, Object... args)
		{
			if (view.getContext() instanceof Activity)
			{

				Calendar c = Calendar.getInstance();

				if (birthday.get() == null)
                {
                    c.setTime(getInitialCalendar().getTime());
                }
				else {
					c.setTime(birthday.get().getTime());
                }
				new DatePickerDialog(view.getContext(), Registration3ViewModel.this, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
						c.get(Calendar.DAY_OF_MONTH)).show();
			}
		}
	};

	public Command next = new Command()
	{

		@Override
		public void Invoke(View view, Object... args)
		{
			// A context that is not a Register3Activity makes the command do nothing.
			if (view.getContext() instanceof Register3Activity)
			{
				final Register3Activity activity = (Register3Activity) view.getContext();

				ValidationResult validationRegistration3Result = ModelValidator.ValidateModel(ViewModel.getInstance().getRegistrationViewModel().getRegistration3ViewModel());

				if (validationRegistration3Result.isValid())
				{
					// The request gets the gender, the country code and the birthday in
					// milliseconds; the country code is null when no country is selected.
					final RegisterRequest registerRequest = FileUtil.createRequest(gender.get().booleanValue(),
							countryCode.get(), birthday.get().getTimeInMillis());

					activity.showLoadingView();

					ApiClient.register(registerRequest, new ApiCallback() {
					@Override
					public void onSuccess(int method, Object result) {
						 /* hide loader view */
						activity.hideLoadingView();

						RegisterResponse response = (RegisterResponse) result;
						final String sessionID = response.getSessionId();
						final Long userId = response.getUserId();

                        /* store userId and sessionId to preferences for future use */
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                            PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext())
                                    .edit()
                                    .putLong(Constants.Settings.USER_ID, userId)
                                    .putString(Constants.Settings.SESSION_ID, sessionID)
                                    .apply();

                        } else {
                            PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext())
                                    .edit()
                                    .putLong(Constants.Settings.USER_ID, userId)
                                    .putString(Constants.Settings.SESSION_ID, sessionID)
                                    .commit();
                        }

						ApiClient.getUserSettings(new UserSettingsRequest(), new ApiCallback() {
							@Override
							public void onSuccess(int statusCode, Object settings) {
								UserSettingsResponse response = (UserSettingsResponse) settings;

								// A settings response without an email counts as a failed load: an
								// error dialog is shown and the user stays on this screen.
								if (response.getEmail() == null) { //simply test by email

									activity.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											Dialog dlg = DialogHelper.createDialog(
													activity,
													R.string.error_login_failed_title,
													R.string.network_error);
											DialogHelper.showDialog(activity, dlg);
										}
									});
									return;
								}

                                UserSettingsStorage storage = new UserSettingsStorage(activity);
                                storage.updateSettingsWithData(response);

									// The target activity is read from the project configuration
									// held by ApplicationStatus; finishing removes this step from
									// the back stack.
									Intent i = new Intent(activity, ApplicationStatus.getInstance().getProjectConfiguration().getMainActivityClass());
									activity.startActivity(i);
									activity.finish();
							}

							@Override
							public void onError(final int statusCode, final Exception exception, final String s) {
								activity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										String errorDescription = ErrorDescription.getErrorDescription(statusCode, exception, s, activity);

										// With no description the generic network error is shown;
										// otherwise the unknown error dialog is shown with the
										// description passed to showDialog.
										if (errorDescription == null) {
											Dialog dlg = DialogHelper.createDialog(activity,
													R.string.error_login_failed_title,
													R.string.network_error);
											DialogHelper.showDialog(activity, dlg);
										} else {
											Dialog dlg = DialogHelper.createDialog(activity,
													R.string.error_login_failed_title,
													R.string.unknown_error);
											DialogHelper.showDialog(activity, dlg, errorDescription);
										}
									}
								});
							}
						});
					}

					@Override
					public void onError(int status, Exception exception, String data) {
						 /* hide loader view */
						activity.hideLoadingView();

						// Any registration failure, whatever its status, shows the network error
						// dialog.
						Dialog registerFailedDialog =
								DialogHelper.createDialog(activity, R.string.error_registration_failed_title, R.string.network_error);
						registerFailedDialog.show();
					}
				});

				}
				else {
					toastValidationResult(activity, validationRegistration3Result);
				}
			}

		}
	};

	/**
	 * Any non-empty error list shows the wrong birthday message, whichever field failed, while a
	 * null or empty list shows nothing; the Context is cast to Activity, so it must be one.
	 */
	final void toastValidationResult(final Context activity, ValidationResult validationResult)
	{
		String[] validationErrors = validationResult.getValidationErrors();
		if ((validationErrors == null) || (validationErrors.length == 0)) {
			return;
		}
		final Activity mActivity = (Activity) activity;
		mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				try {
					DialogHelper.showDialog(mActivity, DialogHelper.createDialog(mActivity, R.string.register, R.string.wrong_birthday));
					return;
				} catch (NumberFormatException e) {
					return;
				}
			}
		});
	}

	/**
	 * Only year, month and day are replaced, so the time of day stays that of the moment the date
	 * was picked; month is zero-based, as DatePicker reports it.
	 */
	public void onDateSet(DatePicker datePickerDialog, int year, int month, int day)
	{
		Calendar c = Calendar.getInstance();
		c.set(Calendar.YEAR, year);
		c.set(Calendar.MONTH, month);
		c.set(Calendar.DAY_OF_MONTH, day);

		birthday.set(c);
	}

	/**
	 * Moves the current moment back 13 years and then forward one day, so on day N of year Y it
	 * gives day N+1 of year Y-13. This is the initial birthday and the picker's start when
	 * birthday is null.
	 */
	final Calendar getInitialCalendar()
	{
		Calendar c = Calendar.getInstance();
		c.add(Calendar.YEAR, -13);
		c.add(Calendar.DAY_OF_YEAR, 1);

		return c;
	}

    private @interface BirthdayValidation
    {
        String ErrorMessage();
    }
}
