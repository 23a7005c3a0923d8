/*
 * Checks the cross-promotion grid: install() adds package names to Robolectric's package manager
 * so the app sees them as installed, and names() reads the grid's adapter row by row through
 * text(). A tapped row has to start WebViewRedirectActivity with a REDIRECT_URL that holds the
 * tapped app's store path. The first test reaches the grid as the last tab of MainActivity; the
 * second opens CrossPromoActivity with most of the suite installed, where the congratulation note
 * shows and a lite app already present is offered as its pro version.
 */
package com.dradatro.android.heartrate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.dradatro.android.heartrate.activities.CrossPromoActivity;
import com.dradatro.android.heartrate.activities.MainActivity;
import com.dradatro.android.heartrate.pro.R;
import com.dradatro.android.util.activities.WebViewRedirectActivity;

/** Cross promotion: the suite's apps that are not installed, each opening its own store link. */
@RunWith(RobolectricTestRunner.class)
public class CrossPromoTest
{
	@Test
	public void moreAppsTabListsAppsNotInstalledAndOpensTheStoreLinkOfTheTappedOne() throws Exception
	{
		// With this one package installed, the grid has to list exactly the six names below, in
		// that order.
		install("com.dradatro.android.me.lite");
		MainActivity main = TutorialTest.startMain();
		ViewPager pager = (ViewPager) main.findViewById(R.id.activity_main_pager);
		// The last page of the pager holds the cross-promo grid; false skips the scroll animation.
		pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
		AppStart.idle();
		GridView grid = (GridView) main.findViewById(R.id.fragment_cross_promo_gridview);

		assertEquals(Arrays.asList(main.getString(R.string.dradatro_lite), main.getString(R.string.sixpack), main.getString(R.string.roadbike_lite),
				main.getString(R.string.mountainbike_lite), main.getString(R.string.sleep), main.getString(R.string.butt_trainer)), names(grid));

		// Drops the activities started while MainActivity came up, so the next one is the tap's.
		shadowOf(main).clearNextStartedActivities();
		// Position 1 is the sixpack entry of the list above, so the redirect must lead to its lite
		// store path.
		grid.performItemClick(null, 1, 0);
		Intent store = shadowOf(main).getNextStartedActivity();
		assertEquals(WebViewRedirectActivity.class.getName(), store.getComponent().getClassName());
		assertTrue(store.getStringExtra("REDIRECT_URL"), store.getStringExtra("REDIRECT_URL").contains("/apps/android/sixpack/lite?"));
	}

	@Test
	public void ownerOfALiteAppIsOfferedItsProAndFewAppsLeftShowTheNote() throws Exception
	{
		install("com.dradatro.android.pro2", "com.dradatro.android.me.lite", "com.dradatro.android.sixpack.lite", "com.dradatro.android.roadbike.lite",
				"com.dradatro.android.sleepbetter.lite", "com.dradatro.android.butttrainer.lite", "com.dradatro.android.libra.lite",
				"com.dradatro.android.pushup.pro", "com.dradatro.android.situp.pro", "com.dradatro.android.nutritionmyth.pro",
				"com.dradatro.android.squats.pro", "com.dradatro.android.pullup.pro", "com.dradatro.android.altimeter.pro");
		CrossPromoActivity activity = Robolectric.buildActivity(CrossPromoActivity.class).setup().get();
		AppStart.idle();
		GridView grid = (GridView) activity.findViewById(R.id.fragment_cross_promo_gridview);
		// Of the whole suite only these two entries are left, the roadbike one as pro because its
		// lite app is installed.
		assertEquals(Arrays.asList(activity.getString(R.string.mountainbike_lite), activity.getString(R.string.roadbike_pro)), names(grid));
		TextView note = (TextView) activity.findViewById(R.id.fragment_cross_promo_congratulations);
		assertEquals(View.VISIBLE, note.getVisibility());
		assertEquals(activity.getString(R.string.downloaded_nearly_all_apps), note.getText().toString());

		// Position 1 is the roadbike pro entry.
		grid.performItemClick(null, 1, 0);
		assertTrue(shadowOf(activity).getNextStartedActivity().getStringExtra("REDIRECT_URL").contains("/apps/android/roadbike/pro?"));
	}

	static void install(String... packageNames)
	{
		for (String name : packageNames)
		{
			PackageInfo info = new PackageInfo();
			info.packageName = name;
			shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
		}
	}

	// the app names the grid shows, in order
	static List<String> names(GridView grid)
	{
		List<String> names = new ArrayList<>();
		// getView with a null convertView inflates a fresh row for each position, so rows off
		// screen are read too.
		for (int i = 0; i < grid.getAdapter().getCount(); i++)
		{
			names.add(text(grid.getAdapter().getView(i, null, grid)));
		}
		return names;
	}

	/**
	 * Depth-first: returns the text of the first TextView inside the view, or null when it holds
	 * none.
	 */
	static String text(View view)
	{
		if (view instanceof TextView)
		{
			return ((TextView) view).getText().toString();
		}
		if (view instanceof ViewGroup)
		{
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
			{
				String text = text(((ViewGroup) view).getChildAt(i));
				if (text != null)
				{
					return text;
				}
			}
		}
		return null;
	}
}
