package com.dradatro.android.heartrate;

import android.content.Context;

/**
 * Opens a link outside the app; see LinkOpener.open.
 */
public final class ExternalLinkLauncher
{
	private ExternalLinkLauncher()
	{
	}

	public static void openLink(Context context, String url)
	{
		LinkOpener.open(context, url);
	}
}
