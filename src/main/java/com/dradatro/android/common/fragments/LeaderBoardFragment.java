/*
 * Shows one time range of a leaderboard as a scrolling list and fills it with data fetched through
 * the host activity, which must implement LeaderboardStatisticsProvider. Every load records a
 * request code in pendingRequest before asking the provider. onDataLoaded then applies only the
 * reply whose code still matches. Codes 0 (first load) and 2 (refresh) replace the list, while
 * code 1 (load more) appends to it. The request and reply paths lock on the fragment instance, and
 * loading tracks whether a request is still outstanding.
 */
package com.dradatro.android.common.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import at.dradatro.server.comm.resources.data.statistics.LeaderboardStatisticsData;
import at.dradatro.server.comm.resources.data.statistics.LeaderboardStatisticsResponse;

import android.support.v4.app.Fragment;
import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.R;
import com.dradatro.android.common.adapter.LeaderboardAdapter;
import com.dradatro.android.common.leaderboard.LeaderboardDataCallback;
import com.dradatro.android.common.leaderboard.LeaderboardStatisticsProvider;
import com.dradatro.android.common.ui.activities.LeaderboardActivity;
import com.dradatro.android.common.ui.stickylistview.StickyListView;

import java.util.ArrayList;

public class LeaderBoardFragment extends Fragment implements LeaderboardDataCallback
{
    int timeRange;
    LeaderboardStatisticsProvider statisticsProvider;
    LeaderboardAdapter adapter;
    StickyListView listView;
    int pendingRequest;
    boolean loading;
    private LeaderboardScrollListener scrollListener;
    private TextView emptyView;
    private View headerView;
    private ViewGroup extraContainer;

    public static LeaderBoardFragment newInstance(int time)
    {
        LeaderBoardFragment list = new LeaderBoardFragment();
        Bundle args = new Bundle();
        args.putInt("time", time);
        list.setArguments(args);
        return list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Reads the value newInstance stored under "time". A fragment created without that
        // argument falls back to range 2.
        timeRange = getArguments().getInt("time", 2);
        // The fragment cannot request anything without a provider, so a host that does not
        // implement it fails here at creation.
        if (getActivity() instanceof LeaderboardStatisticsProvider)
        {
            statisticsProvider = (LeaderboardStatisticsProvider) getActivity();
        }
        else
        {
            throw new ClassCastException("Activity must implement LeaderboardStatisticsProvider");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflated without a parent, so the layout's root gets no params from the container.
        View mainView = inflater.inflate(R.layout.fragment_leaderboard, null);

        emptyView = (TextView) mainView.findViewById(R.id.leaderboard_empty_text);
        extraContainer = (FrameLayout) mainView.findViewById(R.id.leaderboard_user_container);
        listView = (StickyListView) mainView.findViewById(R.id.leaderboard_list);
        // The list shows emptyView whenever the adapter is empty; onNoData and onError set its
        // text.
        listView.setEmptyView(emptyView);

        adapter = new LeaderboardAdapter(getActivity(), R.layout.list_item_leaderboard, new ArrayList());
        listView.setAdapter(adapter);
        // The scroll listener survives view re-creation and is only built on the first
        // onCreateView.
        if (scrollListener == null)
        {
            scrollListener = new LeaderboardScrollListener(this);
        }
        listView.setOnScrollListener(scrollListener);
        listView.setOnItemClickListener(new LeaderboardItemClickListener(this));

        TextView title = (TextView) mainView.findViewById(R.id.leaderboard_title);
        title.setText(statisticsProvider.getPageTitle());
        ApplicationStatus.getInstance().getAppConfiguration().onLeaderboardShown();
        // Code 0 makes onDataLoaded clear the adapter before adding, so a recreated view never
        // shows duplicated rows.
        loadStatistics(0);
        return mainView;
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        if (activity instanceof LeaderboardStatisticsProvider)
        {
            LeaderboardStatisticsProvider provider = (LeaderboardStatisticsProvider) activity;
            // Registers with the host as a listener; onDetach removes it again unless the activity
            // is finishing.
            provider.addListener(this);
        }
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing() && activity instanceof LeaderboardStatisticsProvider)
        {
            LeaderboardStatisticsProvider provider = (LeaderboardStatisticsProvider) activity;
            provider.removeListener(this);
        }
    }

    /**
     * Code 1 is neither 0 nor 2, so the reply for rows from..to is appended to the existing
     * entries. It locks on the same fragment monitor as onDataLoaded.
     */
    static void loadMoreStatistics(LeaderBoardFragment fragment, int from, int to)
    {
        synchronized (fragment)
        {
            fragment.showLoading();
            fragment.loading = true;
            LeaderboardStatisticsProvider provider = fragment.statisticsProvider;
            fragment.pendingRequest = 1;
            provider.loadStatistics(fragment.timeRange, fragment, from, to);
        }
    }

    /**
     * Code 2 makes the reply replace the whole list.
     */
    static void refreshStatistics(LeaderBoardFragment fragment)
    {
        fragment.loadStatistics(2);
    }

    @Override
    public final void refresh()
    {
        refreshStatistics(this);
    }

    /**
     * pendingRequest is set before the provider call so that a reply arriving on another thread is
     * matched against this request, not an earlier one.
     */
    final void loadStatistics(int requestCode)
    {
        synchronized (this)
        {
            showLoading();
            loading = true;
            pendingRequest = requestCode;
            statisticsProvider.loadRankings(requestCode, timeRange, this);
        }
    }

    /**
     * The loading state is reported per timeRange, so the host can tell several leaderboard
     * fragments apart.
     */
    final void showLoading()
    {
        if (statisticsProvider != null)
        {
            statisticsProvider.onRefreshStateChanged(timeRange, true);
        }
    }

    private void hideLoading()
    {
        if (statisticsProvider != null)
        {
            statisticsProvider.onRefreshStateChanged(timeRange, false);
        }
    }

    /* Implementation of LeaderboardDataCallback */

    @Override
    public final void onDataLoaded(int requestCode, LeaderboardStatisticsData userData, LeaderboardStatisticsResponse response)
    {
        synchronized (this)
        {
            // Stale replies are dropped. For example, if a load-more (1) is still outstanding when
            // a refresh (2) starts, the late reply to 1 changes nothing.
            if (pendingRequest == requestCode)
            {
                if (userData != null)
                {
                    adapter.setUserData(userData);
                }

                // Saving before the data changes and restoring after notifyDataSetChanged keeps
                // the scroll position when rows are appended.
                listView.savePositon();

                if (requestCode == 0 || requestCode == 2)
                {
                    adapter.clear();
                }
                adapter.addEntries(response.getEntries());
                // Widens the visible rows by SHOW_RUNNER_OFFSET on each side. With an offset of 5,
                // visible rows 10–20 give the range 5–25.
                adapter.setVisibleRange(listView.getFirstVisiblePosition() - LeaderboardActivity.SHOW_RUNNER_OFFSET, listView.getLastVisiblePosition() + LeaderboardActivity.SHOW_RUNNER_OFFSET);
                adapter.setUserEntry(response.getUserEntry());

                adapter.notifyDataSetChanged();
                listView.restorePosition();

                if (userData != null)
                {
                    // The header row is created and added to extraContainer only once; later
                    // replies pass it back to getUserView for reuse.
                    if (headerView == null)
                    {
                        headerView = adapter.getUserView(headerView, userData);
                        extraContainer.addView(headerView);
                    }
                    else
                    {
                        headerView = adapter.getUserView(headerView, userData);
                    }

                    extraContainer.setVisibility(View.VISIBLE);
                }

                // The sticky view is reloaded and StickyListRefreshThread is started only after
                // full reloads, not after appends.
                if (requestCode == 0 || requestCode == 2)
                {
                    listView.reloadStickyView();
                    new StickyListRefreshThread(this).start();
                }
                hideLoading();
                loading = false;
            }
        }
    }

    @Override
    public final void onNoData()
    {
        // Clears the rows and hides the user container, leaving only emptyView with the
        // empty-leaderboard text.
        adapter.clear();
        extraContainer.setVisibility(View.GONE);
        emptyView.setText(R.string.leaderboard_empty);
        hideLoading();
        loading = false;
    }

    @Override
    public final void onError(int errorCode)
    {
        // emptyView is null before onCreateView has run, so only the loading indicator is reset
        // then. Codes 2 and 3 share one message, and any other code leaves the text unchanged.
        hideLoading();
        if (emptyView != null)
        {
            switch (errorCode)
            {
                case 1:
                    emptyView.setText(R.string.leaderboard_not_logged_in);
                    break;
                case 2:
                    emptyView.setText(R.string.leaderboard_connection_error);
                    break;
                case 3:
                    emptyView.setText(R.string.leaderboard_connection_error);
                    break;
            }
        }
    }
}
