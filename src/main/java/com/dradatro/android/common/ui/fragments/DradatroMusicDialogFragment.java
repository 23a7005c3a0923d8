/*
 * Two-button message dialog with a title, message and subtitle. Its texts and click handlers sit
 * in package-level fields that must be set before the view is created, because onCreateView copies
 * them into the views once. Both buttons share one listener that runs the matching handler, if
 * any, chosen by view id, and then dismisses the dialog. The window title bar is removed so only
 * the inflated layout shows.
 */
package com.dradatro.android.common.ui.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.dradatro.android.common.AppResources;

@SuppressLint("ValidFragment")
public class DradatroMusicDialogFragment extends DialogFragment {

	View contentView;
	TextView titleView;
	TextView messageView;
	TextView subtitleView;

	Button positiveButton;
	Button negativeButton;

	/**
	 * Read only in onCreateView, so later changes do not reach a dialog already shown. They are
	 * held only in memory, with no saved state.
	 */
	String title;
	String message;
	String positiveText;
	String negativeText;
	String subtitle;
	View.OnClickListener positiveClickListener;
	View.OnClickListener negativeClickListener;

	/**
	 * Always dismisses after a click, even when the matching handler is null; a view with any
	 * other id only dismisses.
	 */
	private final View.OnClickListener buttonClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == AppResources.ViewIds.music_dialog_positive) {
				if (positiveClickListener != null) {
					positiveClickListener.onClick(v);
				}
			} else if (v.getId() == AppResources.ViewIds.music_dialog_negative) {
				if (negativeClickListener != null) {
					negativeClickListener.onClick(v);
				}
			}
			DradatroMusicDialogFragment.this.dismiss();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The no-title window feature has to be requested before the dialog's content is set, so
		// it comes before inflating.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

		contentView = inflater.inflate(AppResources.LayoutIds.fragment_music_dialog, container, false);
		titleView = (TextView) contentView.findViewById(AppResources.ViewIds.music_dialog_title);
		messageView = (TextView) contentView.findViewById(AppResources.ViewIds.music_dialog_message);
		subtitleView = (TextView) contentView.findViewById(AppResources.ViewIds.music_dialog_subtitle);

		positiveButton = (Button) contentView.findViewById(AppResources.ViewIds.music_dialog_positive);
		negativeButton = (Button) contentView.findViewById(AppResources.ViewIds.music_dialog_negative);

		titleView.setText(title);
		messageView.setText(message);
		subtitleView.setText(subtitle);

		positiveButton.setText(positiveText);
		positiveButton.setOnClickListener(buttonClickListener);
		negativeButton.setText(negativeText);
		negativeButton.setOnClickListener(buttonClickListener);

		return contentView;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);

		return dialog;
	}
}
