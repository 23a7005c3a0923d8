package com.dradatro.android.heartrate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.TextView;

import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.dradatro.android.common.ui.activities.LeaderboardActivity;
import com.dradatro.android.common.ui.layout.TabPageIndicator;
import com.dradatro.android.common.ui.stickylistview.StickyListView;
import com.dradatro.android.heartrate.pro.R;

/** The leaderboard (issue 7): nothing in the app starts it, so the test opens it directly. */
@RunWith(RobolectricTestRunner.class)
public class LeaderboardTest
{
	@Test
	public void leaderboardShowsItsTimeRangeTabsAndAList() throws Exception
	{
		// a port nobody listens on: the page's request fails as without a connection
		ServerSocket socket = new ServerSocket(0);
		String previousUrl = System.getProperty("server.url");
		System.setProperty("server.url", "http://127.0.0.1:" + socket.getLocalPort());
		socket.close();
		try
		{
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), LeaderboardActivity.class).putExtra("type", 0);
			ActivityController<LeaderboardActivity> controller = Robolectric.buildActivity(LeaderboardActivity.class, intent).setup();
			LeaderboardActivity activity = controller.get();

			ViewPager pager = (ViewPager) activity.findViewById(R.id.leaderboard_pager);
			assertEquals(4, pager.getAdapter().getCount());
			assertEquals("This week", pager.getAdapter().getPageTitle(0).toString());
			TabPageIndicator tabs = (TabPageIndicator) activity.findViewById(R.id.leaderboard_tab_indicator);
			// PagerSlidingTabStrip holds its tabs in one child row
			assertEquals(4, ((ViewGroup) tabs.getChildAt(0)).getChildCount());

			// the first page (this week) shows the list, titled by the statistic asked for
			assertNotNull((StickyListView) pager.findViewById(R.id.leaderboard_list));
			assertEquals("Repetitions", ((TextView) pager.findViewById(R.id.leaderboard_title)).getText().toString());
			TextView empty = (TextView) pager.findViewById(R.id.leaderboard_empty_text);
			for (int i = 0; i < 200 && empty.getText().length() == 0; i++)
			{
				Thread.sleep(50);
				shadowOf(Looper.getMainLooper()).idle();
			}
			assertEquals(activity.getString(R.string.leaderboard_connection_error), empty.getText().toString());

			// the menu switches the ranking from everyone to friends only
			Menu menu = shadowOf(activity).getOptionsMenu();
			assertTrue(menu.findItem(R.id.menu_leaderboard_friends).isVisible());
			assertFalse(menu.findItem(R.id.menu_leaderboard_all).isVisible());
			shadowOf(activity).clickMenuItem(R.id.menu_leaderboard_friends);
			shadowOf(Looper.getMainLooper()).idle();
			menu = shadowOf(activity).getOptionsMenu();
			assertFalse(menu.findItem(R.id.menu_leaderboard_friends).isVisible());
			assertTrue(menu.findItem(R.id.menu_leaderboard_all).isVisible());
			controller.pause().stop().destroy();
		}
		finally
		{
			if (previousUrl == null)
				System.clearProperty("server.url");
			else
				System.setProperty("server.url", previousUrl);
		}
	}
}
