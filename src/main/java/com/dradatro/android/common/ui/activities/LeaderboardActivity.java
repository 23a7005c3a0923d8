/*
 * Shows a paged leaderboard of repetition statistics and loads its data from the server for the
 * page fragments, which register as Refreshable listeners and call back into this activity. The
 * "type" intent extra chooses the metric, and each load turns a period code into year, month and
 * week parts before the request is built. The friendsOnly flag goes into every request, and
 * toggling it from the menu makes every registered listener reload. Pages report their refresh
 * state back, and only the visible page's state drives the progress indicator and the loading flag
 * that hides the toggle items.
 */
package com.dradatro.android.common.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;

import at.dradatro.server.comm.resources.data.statistics.LeaderboardStatisticsData;
import at.dradatro.server.comm.resources.data.statistics.LeaderboardStatisticsRequest;
import at.dradatro.server.comm.resources.data.statistics.LeaderboardStatisticsResponse;

import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;
import com.dradatro.android.webservice.ServerCommunicator;
import com.dradatro.android.webservice.ServerRequest;
import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.LayoutIds;
import com.dradatro.android.common.MenuIds;
import com.dradatro.android.common.ResourceIds;
import com.dradatro.android.common.StringIds;
import com.dradatro.android.common.adapter.LeaderboardPagerAdapter;
import com.dradatro.android.common.listener.LeaderboardCallbacks;
import com.dradatro.android.common.listener.Refreshable;
import com.dradatro.android.common.ui.activities.base.DradatroBaseFragmentActivity;
import com.dradatro.android.common.ui.layout.TabPageIndicator;
import com.dradatro.android.common.util.request.LeaderboardRequestBuilder;
import com.dradatro.android.common.viewmodel.User;
import com.dradatro.android.common.viewmodel.ViewModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Serves as the LeaderboardCallbacks host for the pager's fragments, so their loads share this
 * activity's friendsOnly and statisticsType settings.
 */
public class LeaderboardActivity extends DradatroBaseFragmentActivity implements LeaderboardCallbacks
{
    private static final String LOG_TAG = "LeaderboardActivity";
    public static int MAX_ENTRIES = 50;
    public static int SHOW_RUNNER_OFFSET = 5;
    /**
     * Read when each request is built, so a change only takes effect once listeners reload.
     */
    boolean friendsOnly = false;
    ViewPager viewPager;
    private int statisticsType;
    private LeaderboardPagerAdapter pagerAdapter;
    /**
     * Set only by the visible page through onRefreshStateChanged and read when the options menu is
     * built.
     */
    private boolean loading = false;
    /**
     * Pages to reload when the friends filter changes; addListener keeps each page in it at most
     * once.
     */
    private final List<Refreshable> listeners = new ArrayList<Refreshable>();

    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The base activity sets up its toolbar as the action bar in inflateContent.
        inflateContent(LayoutIds.activity_leaderboard);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);

        // The adapter gets this activity as its callbacks, so pages created by it can call the
        // load methods below.
        viewPager = (ViewPager) findViewById(ResourceIds.leaderboard_pager);
        pagerAdapter = new LeaderboardPagerAdapter(getSupportFragmentManager(), this);
        viewPager.setAdapter(pagerAdapter);
        TabPageIndicator tabPageIndicator = (TabPageIndicator) findViewById(ResourceIds.leaderboard_tab_indicator);
        tabPageIndicator.setViewPager(viewPager);

        // Missing key gives 1; 0 selects the "repetitions" type in requests and any other value
        // selects "max_repetitions", matching the title choice in getPageTitle.
        statisticsType = getIntent().getExtras().getInt("type", 1);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu)
    {
        getMenuInflater().inflate(MenuIds.leaderboard, menu);
        menu.findItem(ResourceIds.menu_leaderboard_friends).setVisible(!friendsOnly);
        menu.findItem(ResourceIds.menu_leaderboard_all).setVisible(friendsOnly);

        // While a page is loading both filter toggles are hidden, so the filter cannot change
        // during a request; otherwise only the option that switches to the other mode is shown.
        if (loading)
        {
            menu.findItem(ResourceIds.menu_leaderboard_friends).setVisible(false);
            menu.findItem(ResourceIds.menu_leaderboard_all).setVisible(false);
        }
        else
        {
            menu.findItem(ResourceIds.menu_leaderboard_friends).setVisible(!friendsOnly);
            menu.findItem(ResourceIds.menu_leaderboard_all).setVisible(friendsOnly);
        }

        User user = ViewModel.getInstance().getSettingsViewModel().getUserSettings();
        // The Facebook friends entry appears only for a logged-in user who signed in through
        // Facebook.
        if (user != null && user.isUserLoggedIn() && user.isFacebookLogin())
        {
            menu.findItem(ResourceIds.menu_leaderboard_facebook).setVisible(true);
        }
        else
        {
            menu.findItem(ResourceIds.menu_leaderboard_facebook).setVisible(false);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item)
    {
        boolean consumed = false;

        int itemId = item.getItemId();
        if (itemId == ResourceIds.menu_leaderboard_friends || itemId == ResourceIds.menu_leaderboard_all)
        {
            // Both menu items flip the same flag, so only one toggle is ever shown; rebuilding the
            // menu swaps which one it is.
            friendsOnly = !friendsOnly;
            this.supportInvalidateOptionsMenu();

            Log.d(LOG_TAG, "Update Rankings, Friends only: " + friendsOnly);

            // Every registered page reloads so its rows match the new filter.
            for (Refreshable listener : listeners)
            {
                listener.refresh();
            }
            consumed = true;
        }
        else if (itemId == android.R.id.home)
        {
            finish();
            consumed = true;
        }
        else if (itemId == ResourceIds.menu_leaderboard_facebook)
        {
            startActivity(new Intent(this, FacebookFriendsActivity.class));
        }

        // Items not handled above, including the Facebook entry, are also passed to the base
        // activity.
        if (!consumed)
        {
            consumed = super.onOptionsItemSelected(item);
        }

        return consumed;
    }

    @Override
    public final String getPageTitle()
    {
        return statisticsType == 1 ? getString(StringIds.leaderboard_title_max_repetitions) : getString(StringIds.leaderboard_title_repetitions);
    }

    @Override
    public final void loadStatistics(final int source, final Refreshable listener, final int start, final int offset)
    {
        Log.d(LOG_TAG, "getStatistics, " + start + "-" + offset);
        // The date parts come from the current time; for example with source 3 in March, year and
        // month 3 are set and week stays null.
        Integer[] dates = getDateParts(Calendar.getInstance(), source);
        Integer year = dates[0];
        Integer month = dates[1];
        Integer week = dates[2];

        // The session is refreshed before every request built here.
        ApplicationStatus.getInstance().getSessionManager().refresh();
        final ServerRequest<LeaderboardStatisticsRequest, LeaderboardStatisticsResponse> req = LeaderboardRequestBuilder.build(offset, start, null, friendsOnly, month, week, year);

        // Results go to a RankingsCallback with source 1 and no reference entry, which passes them
        // on to the given listener.
        executeRequest(1, null, statisticsType == 0 ? "repetitions" : "max_repetitions", req, null, listener);
    }

    @Override
    public final void loadRankings(final int source, final int period, final Refreshable listener)
    {
        Log.d(LOG_TAG, "getStatistics");
        Integer[] dates = getDateParts(Calendar.getInstance(), period);
        Integer year = dates[0];
        Integer month = dates[1];
        Integer week = dates[2];

        ApplicationStatus.getInstance().getSessionManager().refresh();
        String type = statisticsType == 0 ? "repetitions" : "max_repetitions";
        // Date parts and the friends filter are set as for loadStatistics, but the paging values
        // are fixed at 1 and a StatisticsCallback receives the result with the date parts, source
        // and type.
        final ServerRequest<LeaderboardStatisticsRequest, LeaderboardStatisticsResponse> req = LeaderboardRequestBuilder.build(1, 1, null, friendsOnly, month, week, year);

        ServerCommunicator.execute(req, null, type, new StatisticsCallback(this, month, week, year, source, type, listener));
    }

    final void executeRequest(final int source, final String sorting, final String type, final ServerRequest<LeaderboardStatisticsRequest, LeaderboardStatisticsResponse> req, LeaderboardStatisticsData request, final Refreshable listener)
    {
        // Sorting, type and the callback are handed to ServerCommunicator, which runs the request
        // and reports to RankingsCallback.
        ServerCommunicator.execute(req, sorting, type, new RankingsCallback(this, request, listener, source));
    }

    // drops the first entry when it belongs to the given user
    static void removeUserEntry(final List list, final LeaderboardStatisticsData data)
    {
        // The ids are compared as int values, so two distinct Integer objects holding the same id
        // still match; an empty list or a null argument leaves the list untouched.
        if (list != null && data != null && list.size() > 0
                && ((LeaderboardStatisticsData) list.get(0)).getUserId().intValue() == data.getUserId().intValue())
        {
            list.remove(0);
        }
    }

    // returns {year, month, week} for the given period; unused parts stay null
    private static Integer[] getDateParts(Calendar c, final int source)
    {
        Integer[] result = new Integer[3];

        // Period 2 fills year and week, 3 year and month, 4 year only; any other value leaves all
        // three null.
        switch (source)
        {
        case 2:
            result[0] = c.get(Calendar.YEAR);
            result[2] = c.get(Calendar.WEEK_OF_YEAR);
            break;
        case 3:
            result[0] = c.get(Calendar.YEAR);
            result[1] = month(c.get(Calendar.MONTH));
            break;
        case 4:
            result[0] = c.get(Calendar.YEAR);
            break;
        }

        return result;
    }

    private static int month(final int value)
    {
        // Turns Calendar's zero-based month into 1 to 12; for example 0 gives 1 and 10 gives 11,
        // and 11 (or any unmatched value) keeps the default 12.
        int result = 12;
        switch (value)
        {
        case 0:
            result = 1;
            break;
        case 1:
            result = 2;
            break;
        case 2:
            result = 3;
            break;
        case 3:
            result = 4;
            break;
        case 4:
            result = 5;
            break;
        case 5:
            result = 6;
            break;
        case 6:
            result = 7;
            break;
        case 7:
            result = 8;
            break;
        case 8:
            result = 9;
            break;
        case 9:
            result = 10;
            break;
        case 10:
            result = 11;
            break;
        }

        return result;
    }

    @Override
    public final void addListener(final Refreshable listener)
    {
        if (!listeners.contains(listener))
        {
            listeners.add(listener);
        }
    }

    @Override
    public final void removeListener(final Refreshable listener)
    {
        listeners.remove(listener);
    }

    @Override
    public final void onRefreshStateChanged(final int callingPage, final boolean refreshing)
    {
        if (!isFinishing())
        {
            // Pages that are not showing are ignored, so a background page finishing its load
            // cannot hide the visible page's progress.
            if (viewPager.getCurrentItem() == LeaderboardPagerAdapter.getPageIndex(callingPage))
            {
                loading = refreshing;
                if (loading)
                {
                    showProgress();
                }
                else
                {
                    hideProgress();
                }
            }
        }
    }
}
