/*
 * A DialogFragment that lets a caller register one dismiss listener; onDismiss finishes the base
 * dismissal first and then passes the same dialog to that listener when one is set.
 */
package com.dradatro.android.common.ui.fragments;

import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.support.v4.app.DialogFragment;

public class DradatroDialogFragment extends DialogFragment {

	private OnDismissListener dismissListener;

	public final void setOnDismissListener(OnDismissListener dismissListener)
	{
		this.dismissListener = dismissListener;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);

		if (dismissListener != null) {
			dismissListener.onDismiss(dialog);
		}
	}

}
