/*
 * Bound command that builds the pro store link for the go-pro page being shown, opens it, and then
 * stores a promo version one above the current one. It reads the context, button tag and version
 * code from its owning GoProViewModel each time it runs.
 */
package com.dradatro.android.heartrate.viewmodel;

import android.app.Activity;
import android.view.View;

import app.core.AppConfig2;
import app.core.AppLinkUtil;
import com.dradatro.android.heartrate.ExternalLinkLauncher;
import com.dradatro.android.heartrate.status.HeartRateStatusListener;

import gueei.binding.Command;

class DownloadCommand extends Command
{
	final GoProViewModel owner;

	DownloadCommand(GoProViewModel owner)
	{
		super();
		this.owner = owner;
	}

	@Override
	public void Invoke(View source, Object... params)
	{
		// The context is cast to Activity, so the owning view model must be built with an Activity
		// or this throws ClassCastException.
		String options = AppLinkUtil.generateProAppStoreLink((Activity) owner.context, "gopro", owner.groProButton,
				AppConfig2.getInstance().projectConfiguration.getTargetAppBranch(), "pro");
		ExternalLinkLauncher.openLink(owner.context, options);
		HeartRateStatusListener.getInstance();
		// Stores versionCode + 1, so a view model built with version 0 stores 1.
		HeartRateStatusListener.setPromoVersion(owner.versionCode + 1);

	}
}
