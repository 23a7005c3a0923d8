/*
 * Reads the stored promo version once, when built, and picks the go-pro page layout and the
 * matching link tag from it. It exposes a download command that reuses those values.
 */
package com.dradatro.android.heartrate.viewmodel;

import android.content.Context;

import com.dradatro.android.heartrate.pro.R;

import gueei.binding.Command;

public class GoProViewModel
{

	Context context;
	String groProButton;
	int versionCode;
	private int goProLayout;

	public GoProViewModel(Context context)
	{
		this.context = context;
		this.versionCode = HrViewModel.getInstance().getSettingsViewModel().getGeneralSettings().promoVersion.get();
		// Only 1 selects page 2. Version 0 and every other value, for example 2 or -1, fall back
		// to page 1.
		switch (versionCode)
		{
			case 0:
				groProButton = "gopro_page_1";
				goProLayout = R.layout.fragment_go_pro_1;
				break;
			case 1:
				groProButton = "gopro_page_2";
				goProLayout =  R.layout.fragment_go_pro_2;
				break;
			default:
				groProButton = "gopro_page_1";
				goProLayout = R.layout.fragment_go_pro_1;
		}
	}

	/**
	 * This field initializer runs before the constructor body, but DownloadCommand only stores the
	 * reference and reads the fields later, when invoked.
	 */
	public Command download = new DownloadCommand(this);

	public int getFragmentLayout()
	{
		return goProLayout;
	}

	public int getVersionCode()
	{
		return versionCode;
	}
}
