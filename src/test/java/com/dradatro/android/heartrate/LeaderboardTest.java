/*
 * Tests the leaderboard screen against a local backend started once for the class. startServer
 * registers three users, posts 3, 1 and 2 measurements for them, and makes the first two friends,
 * all before any test runs. Each test then sets or leaves unset the static user token, opens
 * LeaderboardActivity through Robolectric, and reads the ranked list out of its adapter with
 * entries. signOut clears the token after every test, and stopServer removes the server.url
 * property and stops the server.
 */
package com.dradatro.android.heartrate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core.WebService;
import at.dradatro.server.comm.resources.data.statistics.LeaderboardStatisticsData;
import com.dradatro.android.common.fragments.LeaderBoardFragment;
import com.dradatro.android.common.ui.activities.LeaderboardActivity;
import com.dradatro.android.common.ui.layout.TabPageIndicator;
import com.dradatro.android.heartrate.pro.R;
import com.dradatro.backend.BackendServer;

/**
 * The leaderboard over the measurements that the backend's replacement (BackendServer) stores: nothing in
 * the app starts it, so the test opens it directly.
 */
@RunWith(RobolectricTestRunner.class)
public class LeaderboardTest
{
	/**
	 * Shared by every test and every helper; it is created in startServer and stopped in
	 * stopServer.
	 */
	static BackendServer server;
	/**
	 * Kept so that the tests can sign in with her token.
	 */
	static JsonObject ann;

	@BeforeClass
	public static void startServer() throws Exception
	{
		server = BackendServer.start(0);
		// The URL is set before any test opens an activity, and it is cleared again in stopServer.
		System.setProperty("server.url", server.url());
		// this week Ann measured 3 times, her friend Bob once, Cid (no friend of hers) twice
		ann = FriendsTest.register(server, "ann@example.com", "Ann", "Lee");
		JsonObject bob = FriendsTest.register(server, "bob@example.com", "Bob", "Builder");
		JsonObject cid = FriendsTest.register(server, "cid@example.com", "Cid", "Moore");
		// The counts differ, so no two ranks tie: everyone gives "1. 3 2. 2 3. 1", and ann with
		// her only friend gives "1. 3 2. 1".
		measure(ann, 3);
		measure(bob, 1);
		measure(cid, 2);
		// Ann asks bob for friendship, and the id of the first element of the response's data
		// array is kept for the answer.
		String id = FriendsTest.call(server, "POST", "/social/v1/users/" + FriendsTest.id(ann) + "/friendships", FriendsTest.token(ann),
				FriendsTest.friendshipRequest(bob)).getAsJsonArray("data").get(0).getAsJsonObject().get("id").getAsString();
		// The accept path is built from the part of that id before its first "-", followed by
		// bob's id. For an id of 5-9 and a bob id of 12, the path ends in /friendships/5-12. Bob's
		// token sends the acceptance.
		FriendsTest.call(server, "PATCH", "/social/v1/users/" + FriendsTest.id(bob) + "/friendships/" + id.split("-")[0] + "-" + FriendsTest.id(bob),
				FriendsTest.token(bob), FriendsTest.ACCEPT);
	}

	@After
	public void signOut()
	{
		// The token is static, so without this a login would carry into
		// friendsRankingWithoutALoginAsksToLogIn.
		WebService.setUserToken(null);
	}

	@AfterClass
	public static void stopServer()
	{
		System.clearProperty("server.url");
		server.stop();
	}

	@Test
	public void leaderboardRanksTheUsersAndThenOnlyTheFriends() throws Exception
	{
		WebService.setUserToken(FriendsTest.token(ann));
		LeaderboardActivity activity = open();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.leaderboard_pager);
		assertEquals(4, pager.getAdapter().getCount());
		assertEquals("This week", pager.getAdapter().getPageTitle(0).toString());
		// PagerSlidingTabStrip holds its tabs in one child row
		assertEquals(4, ((ViewGroup) ((TabPageIndicator) activity.findViewById(R.id.leaderboard_tab_indicator)).getChildAt(0)).getChildCount());
		assertEquals("Repetitions", ((TextView) pager.findViewById(R.id.leaderboard_title)).getText().toString());
		ListView list = (ListView) pager.findViewById(R.id.leaderboard_list);
		// The list fills after the server answers. entries returns "" while the adapter is empty,
		// so the wait ends on the first loaded ranking.
		AccountTest.await(() -> entries(list).length() > 0);
		assertEquals("1. 3 2. 2 3. 1", entries(list));
		// Ann's own entry is shown above the list
		assertEquals(android.view.View.VISIBLE, pager.findViewById(R.id.leaderboard_user_container).getVisibility());

		// the menu switches the ranking from everyone to friends only
		Menu menu = shadowOf(activity).getOptionsMenu();
		assertTrue(menu.findItem(R.id.menu_leaderboard_friends).isVisible());
		shadowOf(activity).clickMenuItem(R.id.menu_leaderboard_friends);
		// This waits for the exact string because the list is already filled with the everyone
		// ranking, so a non-empty check would pass at once.
		AccountTest.await(() -> entries(list).equals("1. 3 2. 1"));
		menu = shadowOf(activity).getOptionsMenu();
		// The menu shows only the option that switches back.
		assertFalse(menu.findItem(R.id.menu_leaderboard_friends).isVisible());
		assertTrue(menu.findItem(R.id.menu_leaderboard_all).isVisible());
	}

	@Test
	public void rankingsRowsShowWholeBelowTheUsersOwnEntry() throws Exception
	{
		WebService.setUserToken(FriendsTest.token(ann));
		LeaderboardActivity activity = open();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.leaderboard_pager);
		ListView list = (ListView) pager.findViewById(R.id.leaderboard_list);
		AccountTest.await(() -> entries(list).length() > 0);
		// Runs pending work so that the rows have been laid out before their sizes are read.
		AppStart.idle();
		assertEquals(View.VISIBLE, pager.findViewById(R.id.leaderboard_user_container).getVisibility());
		// One child for each of the three ranked users.
		assertEquals(3, list.getChildCount());
		for (int i = 0; i < list.getChildCount(); i++)
		{
			TextView row = (TextView) list.getChildAt(i).findViewById(R.id.leaderboard_title);
			Rect shown = new Rect();
			assertTrue(row.getGlobalVisibleRect(shown));
			// The visible rect is as tall as the row and at least one line high, so no row is cut
			// off by the user's own entry above the list.
			assertEquals(row.getHeight(), shown.height());
			assertTrue(shown.height() >= row.getLineHeight());
		}
	}

	@Test
	public void aRemovedPageIsNoLongerRefreshed() throws Exception
	{
		WebService.setUserToken(FriendsTest.token(ann));
		LeaderboardActivity activity = open();
		// This second page is added by tag alone, outside the pager. commitNow creates its view at
		// once, so the page can be read from immediately.
		LeaderBoardFragment page = LeaderBoardFragment.newInstance(2);
		activity.getSupportFragmentManager().beginTransaction().add(page, "week").commitNow();
		ListView removed = (ListView) page.getView().findViewById(R.id.leaderboard_list);
		AccountTest.await(() -> entries(removed).length() > 0);
		// It is removed before the switch to friends, which is the refresh it must miss.
		activity.getSupportFragmentManager().beginTransaction().remove(page).commitNow();

		shadowOf(activity).clickMenuItem(R.id.menu_leaderboard_friends);
		ListView list = (ListView) ((ViewPager) activity.findViewById(R.id.leaderboard_pager)).findViewById(R.id.leaderboard_list);
		AccountTest.await(() -> entries(list).equals("1. 3 2. 1"));
		AppStart.idle();
		// The removed page still holds the everyone ranking, although the pager's page now shows
		// only friends.
		assertEquals("1. 3 2. 2 3. 1", entries(removed));
	}

	@Test
	public void friendsRankingWithoutALoginAsksToLogIn() throws Exception
	{
		// No token is set here, because signOut cleared it after the previous test.
		LeaderboardActivity activity = open();
		shadowOf(activity).clickMenuItem(R.id.menu_leaderboard_friends);
		ViewPager pager = (ViewPager) activity.findViewById(R.id.leaderboard_pager);
		TextView empty = (TextView) pager.findViewById(R.id.leaderboard_empty_text);
		AccountTest.await(() -> activity.getString(R.string.leaderboard_not_logged_in).equals(empty.getText().toString()));
	}

	static LeaderboardActivity open()
	{
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LeaderboardActivity.class).putExtra("type", 0);
		// Robolectric's setup drives the activity through create, start and resume, so its views
		// and menu exist on return.
		return Robolectric.buildActivity(LeaderboardActivity.class, intent).setup().get();
	}

	// the user's measurements of the last seconds, stored as the app syncs them
	static void measure(JsonObject user, int count) throws Exception
	{
		StringBuilder heartRates = new StringBuilder();
		for (int i = 0; i < count; i++)
		{
			// Builds one JSON object per measurement: a timestamp that steps back one second each
			// time from now, and a bpm of 60, 61 and so on. With a count of 2 this gives timestamp
			// now with 60, then now − 1000 with 61.
			heartRates.append(i == 0 ? "" : ",").append("{\"measuredAt\":").append(System.currentTimeMillis() - i * 1000L).append(",\"heartRate\":").append(60 + i).append('}');
		}
		FriendsTest.call(server, "POST", "/users/" + FriendsTest.id(user) + "/heart_rates", FriendsTest.token(user), "{\"heartRates\":[" + heartRates + "]}");
	}

	// the list's entries as "rank. value"
	static String entries(ListView list)
	{
		StringBuilder text = new StringBuilder();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++)
		{
			LeaderboardStatisticsData entry = (LeaderboardStatisticsData) adapter.getItem(i);
			// The value is rounded to a whole number and each entry is written as "rank. value".
			// An empty adapter gives "".
			text.append(i == 0 ? "" : " ").append(entry.getRank()).append(". ").append(Math.round(entry.getValue()));
		}
		return text.toString();
	}
}
