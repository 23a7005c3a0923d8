/*
 * Shows an alert dialog built entirely from its argument Bundle: title, message, optional positive
 * and negative button labels, a light-theme flag and an integer id. On attach it resolves a
 * MessageListener, preferring the target fragment and falling back to the host activity, and
 * clears it on detach. Each button's click listener is given this fragment and the id.
 */
package com.dradatro.android.common.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

public class MessageDialogFragment extends DialogFragment {

	public static interface MessageListener {
	}

	/**
	 * Stays null when neither the target fragment nor the activity implements MessageListener.
	 */
	MessageListener listener;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		//get listener from target fragment (or activity)
		final Fragment targetFragment = getTargetFragment();
		// The activity is checked only when there is no target fragment or the target does not
		// implement the interface.
		if (targetFragment != null && targetFragment instanceof MessageListener)
			listener = (MessageListener) targetFragment;
		else {
			FragmentActivity parentActivity = getActivity();
			if (parentActivity != null && parentActivity instanceof MessageListener)
				listener = (MessageListener) parentActivity;
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		listener = null;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Arguments must be set before the dialog is created, since they are read without a null
		// check.
		final Bundle arguments = getArguments();
		// Use the Builder class for convenient dialog construction
		final String title = arguments.getString("title");
		final String message = arguments.getString("message");
		final String positiveButtonText = arguments.getString("positiveButtonText");
		final String negativeButtonText = arguments.getString("negativeButtonText");
		final boolean lightTheme = arguments.getBoolean("lightTheme");
		// A missing key reads as 0 here and as false for lightTheme, the Bundle defaults.
		final int untypedId = arguments.getInt("id");

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(title);
		builder.setMessage(message);

		// A null label omits that button, so a dialog given neither label has no buttons.
		if (positiveButtonText != null)
			builder.setPositiveButton(positiveButtonText, new PositiveClickListener(this, untypedId));

		if (negativeButtonText != null) {
			builder.setNegativeButton(negativeButtonText, new NegativeClickListener(this, untypedId));
		}

		// The lightTheme flag is applied by forcing the inverted dialog background.
		builder.setInverseBackgroundForced(lightTheme);

		final AlertDialog alertDialog = builder.create();

		return alertDialog;
	}


}
