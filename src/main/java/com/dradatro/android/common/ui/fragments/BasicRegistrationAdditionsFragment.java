/*
 * Fills in a registration step that collects country, height, weight and birthday for the user
 * held in the shared settings view model, and checks the age before the step may complete.
 * onCreateView preselects the country from the phone network or the default locale, shows the
 * stored height and weight as button labels and builds the birthday picker. The height and weight
 * dialogs call back into onHeightChanged, onWeightChanged and the two unit-toggle methods, which
 * write the user settings and relabel the buttons. onDateSet stores the picked birthday;
 * validateRegistration later reads it and, only when the user is more than 13 years old, saves the
 * selected country code. Height is kept in meters and weight in kilograms, and the labels convert
 * them for display.
 */
package com.dradatro.android.common.ui.fragments;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dradatro.android.common.AppResources.ArrayIds;
import com.dradatro.android.common.AppResources.LayoutIds;
import com.dradatro.android.common.AppResources.StringIds;
import com.dradatro.android.common.AppResources.ViewIds;
import com.dradatro.android.common.util.WeightFormatter;
import com.dradatro.android.common.viewmodel.GeneralSettings;
import com.dradatro.android.common.viewmodel.User;
import com.dradatro.android.common.viewmodel.ViewModel;

import java.text.NumberFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

public class BasicRegistrationAdditionsFragment extends SherlockFragment implements DatePickerDialog.OnDateSetListener, HeightDialogFragment.HeightListener, WeightDialogFragment.WeightListener, RegistrationStep
{
	private Spinner countrySpinner;
	private Button heightButton;
	private Button weightButton;
	private Button birthdayButton;
	DatePickerDialog birthdayDialog;
	private ImageView avatarView;
	private TextView welcomeText;
	/**
	 * Fetched once when the fragment is constructed, so every user read and write in this class
	 * goes to the same object.
	 */
	final User userSettings = ViewModel.getInstance().getSettingsViewModel().getUserSettings();
	final GeneralSettings generalSettings = ViewModel.getInstance().getSettingsViewModel().getGeneralSettings();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(LayoutIds.fragmentBasicRegistrationAdditions, container, false);
		
		avatarView = (ImageView) view.findViewById(ViewIds.registrationAvatar);
		welcomeText = (TextView) view.findViewById(ViewIds.registrationWelcome);
		countrySpinner = (Spinner) view.findViewById(ViewIds.registrationCountry);
		heightButton = (Button) view.findViewById(ViewIds.registrationHeight);
		weightButton = (Button) view.findViewById(ViewIds.registrationWeight);
		birthdayButton = (Button) view.findViewById(ViewIds.registrationBirthday);
		TextView agbLink = (TextView) view.findViewById(ViewIds.registrationAgb);

		// Renders the layout's own text as HTML so markup in the string resource shows formatted;
		// the link is hidden once the terms are accepted.
		agbLink.setText(Html.fromHtml(agbLink.getText().toString()));
		agbLink.setOnClickListener(new AgbClickListener(BasicRegistrationAdditionsFragment.this));
		if (userSettings.agbAccepted.get())
		{
			agbLink.setVisibility(View.GONE);
		}
		
		// The network country is used only on a device with a phone radio that reports a non-empty
		// code; otherwise the default locale's country is used, e.g. a device set to de_DE yields
		// "DE".
		TelephonyManager telephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
		String countryIso = "";
		if ((telephonyManager != null) && telephonyManager.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE
				&& !telephonyManager.getNetworkCountryIso().equals(""))
		{
			countryIso = telephonyManager.getNetworkCountryIso();
		}
		else
		{
			// Get country by locale.
			countryIso = Locale.getDefault().getCountry();
		}

		String avatarUrl = userSettings.avatarUrl.get();
		if (avatarUrl != null && avatarUrl.length() > 0)
		{
			ImageLoader.getInstance().displayImage(avatarUrl, avatarView);
		}
		welcomeText.setText(getString(StringIds.registrationWelcome, userSettings.firstName.get()));

		// Matched case-insensitively, so a network code "de" finds an entry "DE"; the matching
		// array index is used as the spinner position, and with no match the spinner keeps its
		// default selection.
		String[] countryCodeArray = getResources().getStringArray(ArrayIds.countryCodes);

		int spinnerSelectedIndex = -1;

		for (int i = 0; i < countryCodeArray.length; i++)
		{
			if (countryCodeArray[i].equalsIgnoreCase(countryIso))
			{
				spinnerSelectedIndex = i;
				break;
			}
		}

		if (spinnerSelectedIndex >= 0)
			countrySpinner.setSelection(spinnerSelectedIndex);

		// initial height selection
		updateHeightText();

		// initial weight selection
		updateWeightText();

		heightButton.setOnClickListener(new HeightClickListener(BasicRegistrationAdditionsFragment.this));

		weightButton.setOnClickListener(new WeightClickListener(BasicRegistrationAdditionsFragment.this));

		// The picker opens on the day after the date exactly 13 years before today. The month is
		// zero-based.
		Calendar startCal = GregorianCalendar.getInstance();
		startCal.add(Calendar.YEAR, -13);
		startCal.add(Calendar.DAY_OF_YEAR, 1);

		// This fragment is the date listener, so a confirmed date arrives in onDateSet.
		birthdayDialog = new DatePickerDialog(getActivity(), this, startCal.get(Calendar.YEAR), startCal.get(Calendar.MONTH),
				startCal.get(Calendar.DAY_OF_MONTH));

		birthdayButton.setOnClickListener(new BirthdayClickListener(BasicRegistrationAdditionsFragment.this));

		// Hidden when a birthday was already known at view creation, so such users never open the
		// picker here.
		birthdayButton.setVisibility(userSettings.hasBirthday.get() ? View.GONE : View.VISIBLE);

		return view;
	}

	/**
	 * Repeats the age check on the stored date instead of trusting the flag: the flag must be set,
	 * the timestamp must be non-zero and the date must lie strictly before the moment 13 years
	 * ago. A failing check shows a toast and returns false without changing any setting; a passing
	 * one also writes the country code and marks the first view after login.
	 */
	@Override
	public final boolean validateRegistration()
	{
		boolean success = false;

		boolean older13 = false;
		if (userSettings.hasBirthday.get())
		{
			long time = userSettings.birthday.get().getTimeInMillis();

			Calendar timeInSelectedMillis = Calendar.getInstance();
			timeInSelectedMillis.setTimeInMillis(time);

			// 13 years
			Calendar startCal = Calendar.getInstance();
			startCal.add(Calendar.YEAR, -13);

			if (time != 0 && timeInSelectedMillis.before(startCal))
				older13 = true;
		}

		if (older13)
		{
			userSettings.isDefaultHeight.set(false);
			userSettings.isDefaultWeight.set(false);
			success = true;
		}
		else
		{
			Toast.makeText(getActivity(), StringIds.registrationAgeTooLow, Toast.LENGTH_LONG).show();
		}

		if (success)
		{
			// The spinner position indexes the same country code array used for preselection, so
			// spinner entries and codes are read in the same order.
			userSettings.countryCode.set(getResources().getStringArray(ArrayIds.countryCodes)[countrySpinner.getSelectedItemPosition()]);
			ViewModel.getInstance().getSettingsViewModel().getGeneralSettings().isFirstViewAfterLogin.set(true);
		}

		return success;
	}

	/**
	 * Seeds the dialog with the stored height in meters and the current unit system; the explicit
	 * setListener routes its callbacks back to this fragment.
	 */
	public final void showHeightDialog()
	{
		FragmentManager fm = getActivity().getSupportFragmentManager();

		HeightDialogFragment dialog = HeightDialogFragment.newInstance(userSettings.height.get(), userSettings.isMetric());
		dialog.setListener(this);
		dialog.show(fm, "fragment_height");
	}

	/**
	 * The weight to show comes from the caller, so after a unit toggle the dialog reopens with the
	 * dialog's own value rather than the stored one.
	 */
	public final void showWeightDialog(final float currentWeight)
	{
		FragmentManager fm = getActivity().getSupportFragmentManager();
		WeightDialogFragment dialog = WeightDialogFragment.newInstance(currentWeight, userSettings.isKilogram());
		dialog.setListener(this);
		dialog.show(fm, "fragment_weight");
	}

	@Override
	public final void onHeightChanged(final float newHeight)
	{
		userSettings.height.set(newHeight);
		updateHeightText();
	}

	@Override
	public final void onWeightChanged(final float newWeight)
	{
		userSettings.weight.set(newWeight);
		updateWeightText();
	}

	/**
	 * Flips the distance unit system, passing 1 when switching to metric and 2 otherwise, then
	 * relabels the height button and reopens the dialog, which reads the new unit through
	 * isMetric.
	 */
	@Override
	public final void onUnitSystemChanged()
	{
		boolean switchToMetric = !userSettings.isMetric();
		userSettings.setUnitSystemDistance(switchToMetric ? 1 : 2);
		updateHeightText();
		showHeightDialog();
	}

	/**
	 * called from dialogfragments
	 */
	@Override
	public final void onWeightUnitToggled(final float newWeight)
	{
		// Same pattern for weight: 0 selects kilograms and 1 the other unit, then the dialog
		// reopens with the weight it reported.
		boolean switchToKilogram = !userSettings.isKilogram();
		userSettings.setUnitSystemWeight(switchToKilogram ? 0 : 1);
		updateWeightText();
		showWeightDialog(newWeight);
	}

	/**
	 * updates the text of the heightbutton
	 */
	private void updateHeightText()
	{
		String heightText;

		// No decimals in the default locale, e.g. 1.75 m shows as "175" followed by the centimeter
		// unit string.
		NumberFormat numberFormat = NumberFormat.getInstance();
		numberFormat.setMaximumFractionDigits(0);

		if (userSettings.isMetric())
		{
			heightText = (numberFormat.format(userSettings.height.get() * 100)) + " " + getString(StringIds.unitCentimeter);
		}
		else
		{
			// Meters become whole inches by truncation, then feet and inches: 1.75 m is 68.9 in,
			// cut to 68, shown as 5' 8''.
			final int inchesTotal = (int) (userSettings.height.get() * 39.3700787f);
			final int feetHeight = (int) (inchesTotal / 12.0f);
			final int inchesHeight = (int) (inchesTotal % 12.0f);
			heightText = feetHeight + "' " + numberFormat.format(inchesHeight) + "''";
		}
		heightButton.setText(heightText);
	}

	/**
	 * updates the text of the weight button
	 */
	private void updateWeightText()
	{
		// Stored weight is in kilograms; for pounds it is scaled by 2.2046 before formatting, e.g.
		// 70 kg becomes about 154.3.
		float weight = userSettings.weight.get();
		if (!userSettings.isKilogram())
		{
			weight = weight * 2.2046f;
		}

		weightButton.setText(WeightFormatter.formatWeight(getActivity(), weight, userSettings.isKilogram()));
	}

	/**
	 * Stores every picked date, even a too-recent one, and only ever sets hasBirthday to true; a
	 * later too-recent pick therefore still fails in validateRegistration, which checks the stored
	 * date again.
	 */
	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
	{
		Calendar dateCal = GregorianCalendar.getInstance();
		// Calendar.set leaves the time fields untouched, so the stored birthday carries the
		// current time of day.
		dateCal.set(year, monthOfYear, dayOfMonth);
		userSettings.birthday.set(dateCal);
		
		long time = userSettings.birthday.get().getTimeInMillis();

		Calendar timeInSelectedMillis = Calendar.getInstance();
		timeInSelectedMillis.setTimeInMillis(time);
		Calendar startCal = Calendar.getInstance();
		startCal.add(Calendar.YEAR, -13);

		// the birthday only counts as set when it is at least 13 years ago
		if (time != 0 && timeInSelectedMillis.before(startCal))
		{
			userSettings.hasBirthday.set(Boolean.valueOf(true));
		}
		// Shows the stored date with year and abbreviated month in the device's date format.
		birthdayButton.setText(DateUtils.formatDateTime(getActivity(), userSettings.birthday.get().getTimeInMillis(), DateUtils.FORMAT_SHOW_YEAR
				| DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_MONTH));
	}
}
