package com.dradatro.android.common.ui.layout;

import android.content.Context;
import android.util.AttributeSet;

import com.astuetz.PagerSlidingTabStrip;

/**
 * Row of tabs, one per page of a ViewPager (setViewPager), titled by the adapter's page titles.
 */
public class TabPageIndicator extends PagerSlidingTabStrip
{
	public TabPageIndicator(Context context)
	{
		super(context);
	}

	public TabPageIndicator(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
}
