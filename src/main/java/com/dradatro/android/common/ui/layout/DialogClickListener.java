package com.dradatro.android.common.ui.layout;

/**
 * Told when a button of a ConfirmDialog is pressed.
 */
public interface DialogClickListener
{
	void onClicked(ConfirmDialog dialog);
}
