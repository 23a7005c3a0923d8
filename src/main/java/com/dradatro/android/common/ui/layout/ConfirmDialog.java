package com.dradatro.android.common.ui.layout;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * A question with a yes and a no button. Each button calls its listener, which closes the dialog
 * when it is done.
 */
public class ConfirmDialog
{
	private final Activity activity;
	private AlertDialog dialog;

	public ConfirmDialog(Activity activity)
	{
		this.activity = activity;
	}

	/**
	 * @param noText text of the no button; null for a dialog with the yes button only
	 * @param noListener may be null
	 */
	public void setContent(String title, String message, String yesText, String noText,
			final DialogClickListener yesListener, final DialogClickListener noListener)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(activity)
				.setTitle(title)
				.setMessage(message)
				.setCancelable(false)
				.setPositiveButton(yesText, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface d, int which)
					{
						if (yesListener != null)
							yesListener.onClicked(ConfirmDialog.this);
					}
				});
		if (noText != null)
		{
			builder.setNegativeButton(noText, new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface d, int which)
				{
					if (noListener != null)
						noListener.onClicked(ConfirmDialog.this);
				}
			});
		}
		dialog = builder.create();
	}

	/**
	 * @return the dialog built by setContent
	 */
	public AlertDialog getDialog()
	{
		return dialog;
	}

	public void display()
	{
		if (dialog != null && !activity.isFinishing())
			dialog.show();
	}

	public void close()
	{
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();
	}
}
