package com.dradatro.android.common.ui.layout;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.NumberPicker;

import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.facebook.FacebookHelper;
import com.dradatro.android.common.facebook.FacebookLoginListener;
import com.dradatro.android.heartrate.pro.R;

import gueei.binding.Observable;

/**
 * Builds and shows the dialogs of the old screens.
 */
public final class DialogHelper
{
	/** Pounds per kilogram. */
	static final float LB_PER_KG = 2.2046226f;
	/** Meters per foot. */
	static final float M_PER_FT = 0.3048f;

	private DialogHelper()
	{
	}

	/**
	 * A dialog with a title, a message and an OK button that closes it.
	 */
	public static Dialog createDialog(Context context, int titleId, int messageId)
	{
		return new AlertDialog.Builder(context)
				.setTitle(titleId)
				.setMessage(messageId)
				.setPositiveButton(R.string.ok, null)
				.create();
	}

	public static Dialog createTextDialog(Context context, String title, String message, String buttonText)
	{
		return new AlertDialog.Builder(context)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton(buttonText, null)
				.create();
	}

	/**
	 * An error dialog: title, message and an OK button that closes it.
	 */
	public static Dialog createErrorDialog(Activity activity, int titleId, int messageId)
	{
		return createDialog(activity, titleId, messageId);
	}

	public static Dialog createMessageDialog(Activity activity, String title, String message, String buttonText)
	{
		return createTextDialog(activity, title, message, buttonText);
	}

	/**
	 * A dialog whose only button calls the listener.
	 */
	public static Dialog createConfirmDialog(Activity activity, String title, String message, String buttonText,
			final DialogClickListener listener)
	{
		ConfirmDialog confirmDialog = new ConfirmDialog(activity);
		confirmDialog.setContent(title, message, buttonText, null, listener, null);
		return confirmDialog.getDialog();
	}

	/**
	 * Tells that the login failed.
	 */
	public static void showLoginFailedDialog(Activity activity)
	{
		showDialog(activity, createDialog(activity, R.string.error_login_failed_title, R.string.error_login_failed));
	}

	/**
	 * Tells that Facebook refused a post and offers to log in to Facebook again.
	 */
	public static void showFacebookErrorDialog(final Activity activity, String message, int titleId,
			final FacebookLoginListener authorizeListener)
	{
		showDialog(activity, new AlertDialog.Builder(activity)
				.setTitle(titleId)
				.setMessage(message)
				.setPositiveButton(R.string.connect, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						FacebookHelper.authorize(activity, authorizeListener);
					}
				})
				.setNegativeButton(R.string.cancel, null)
				.create());
	}

	/**
	 * Shows the dialog unless the activity is already finishing.
	 */
	public static void showDialog(Activity activity, Dialog dialog)
	{
		if (activity != null && !activity.isFinishing())
			dialog.show();
	}

	/**
	 * Shows the dialog with the given message in place of its own, unless the activity is
	 * already finishing.
	 */
	public static void showDialog(Activity activity, Dialog dialog, String message)
	{
		if (dialog instanceof AlertDialog)
			((AlertDialog) dialog).setMessage(message);
		showDialog(activity, dialog);
	}

	/**
	 * Lets the user pick a weight, in kg (30 to 350) or in lb (67 to 771). The weight is stored in
	 * kg into the observable when OK is pressed.
	 *
	 * @param listener called after the weight was stored; may be null
	 */
	public static Dialog createWeightDialog(Context context, Float weight, final Observable<Float> target, Boolean metric,
			final DialogInterface.OnClickListener listener)
	{
		final boolean isMetric = metric == null || metric.booleanValue();
		final NumberPicker picker = new NumberPicker(context);
		picker.setMinValue(isMetric ? 30 : 67);
		picker.setMaxValue(isMetric ? 350 : 771);
		float kg = weight == null ? 75f : weight.floatValue();
		picker.setValue(Math.round(isMetric ? kg : kg * LB_PER_KG));
		return new AlertDialog.Builder(context)
				.setTitle(isMetric ? "kg" : "lb")
				.setView(picker)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						int value = picker.getValue();
						target.set(isMetric ? value : value / LB_PER_KG);
						if (listener != null)
							listener.onClick(dialog, which);
					}
				})
				.setNegativeButton(R.string.cancel, null)
				.create();
	}

	/**
	 * Lets the user pick a height, in cm (120 to 220) or in inches (47 to 87). The height is
	 * stored in meters into the observable when OK is pressed.
	 *
	 * @param listener called after the height was stored; may be null
	 */
	public static Dialog createHeightDialog(Context context, Float height, final Observable<Float> target, Boolean metric,
			final DialogInterface.OnClickListener listener)
	{
		final boolean isMetric = metric == null || metric.booleanValue();
		final float inchInMeters = M_PER_FT / 12f;
		final NumberPicker picker = new NumberPicker(context);
		picker.setMinValue(isMetric ? 120 : 47);
		picker.setMaxValue(isMetric ? 220 : 87);
		float meters = height == null ? 1.8f : height.floatValue();
		picker.setValue(Math.round(isMetric ? meters * 100f : meters / inchInMeters));
		return new AlertDialog.Builder(context)
				.setTitle(isMetric ? "cm" : "in")
				.setView(picker)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						int value = picker.getValue();
						target.set(isMetric ? value / 100f : value * inchInMeters);
						if (listener != null)
							listener.onClick(dialog, which);
					}
				})
				.setNegativeButton(R.string.cancel, null)
				.create();
	}

	/**
	 * Shows the message with two buttons that open the terms and conditions and the privacy
	 * policy in the browser.
	 *
	 * @param listener called when the dialog is closed with OK; may be null
	 */
	public static Dialog createTermsDialog(String message, String termsText, String privacyText, final Activity activity,
			DialogInterface.OnClickListener listener)
	{
		final String termsUrl = ApplicationStatus.getInstance().getTermsUrl();
		return new AlertDialog.Builder(activity)
				.setMessage(message)
				.setPositiveButton(termsText, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						openUrl(activity, termsUrl);
					}
				})
				.setNeutralButton(privacyText, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						// the privacy policy is published beside the terms
						openUrl(activity, termsUrl == null ? null : termsUrl.replace("/terms", "/privacy"));
					}
				})
				.setNegativeButton(R.string.ok, listener)
				.create();
	}

	static void openUrl(Activity activity, String url)
	{
		if (url != null)
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
