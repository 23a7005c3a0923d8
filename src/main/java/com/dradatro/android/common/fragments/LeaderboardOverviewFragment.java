/*
 * Shows two short leaderboards, for the "repetitions" and "max_repetitions" entries, in a top and
 * a bottom container. Subclasses supply only the title and subtitle resources. updateView picks
 * one of three states from the login and network status and, when online and logged in, starts
 * both web requests. It runs on view creation and on every resume, and user-id and connectivity
 * observers are attached for the fragment's attached lifetime. Web replies reach
 * onLeaderboardLoaded or postResult, which hand UI work to the activity's UI thread. Each reply is
 * routed to its adapter and list position.
 */
package com.dradatro.android.common.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import at.dradatro.server.comm.resources.data.statistics.LeaderboardStatisticsData;
import at.dradatro.server.comm.resources.data.statistics.LeaderboardStatisticsRequest;
import at.dradatro.server.comm.resources.data.statistics.LeaderboardStatisticsResponse;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.internal.widget.IcsLinearLayout;
import com.dradatro.android.webservice.RequestWrapper;
import com.dradatro.android.webservice.Webservice;
import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.R;
import com.dradatro.android.common.adapter.LeaderboardOverviewAdapter;
import com.dradatro.android.common.util.NetworkUtil;
import com.dradatro.android.common.util.webservice.LeaderboardRequestFactory;
import com.dradatro.android.common.viewmodel.User;
import com.dradatro.android.common.viewmodel.ViewModel;

import gueei.binding.Observer;

import java.util.ArrayList;
import java.util.List;

public abstract class LeaderboardOverviewFragment extends SherlockFragment
{
	View loggedOutView;
	View rootView;
	TextView titleView;
	TextView subtitleView;
	ViewGroup topContainer;
	ViewGroup bottomContainer;
	View refreshButton;
	View contentView;
	View noConnectionView;
	LayoutInflater layoutInflater;
	
	LeaderboardOverviewAdapter repetitionsAdapter;
	LeaderboardOverviewAdapter maxRepetitionsAdapter;
	
	private View.OnClickListener clickListener = new OverviewClickListener(this);
	
	private View.OnClickListener refreshListener = new OverviewRefreshClickListener(this);
	
	abstract public int getTitleResId();
	abstract public int getSubtitleResId();
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		layoutInflater = LayoutInflater.from(getActivity());
		// Both adapters start empty. With notify-on-change off, adding entries does not alert the
		// registered observers until notifyDataSetChanged is called explicitly.
		repetitionsAdapter = new LeaderboardOverviewAdapter(getActivity(), R.layout.list_item_leaderboard, new ArrayList<>());
		maxRepetitionsAdapter = new LeaderboardOverviewAdapter(getActivity(), R.layout.list_item_leaderboard, new ArrayList<>());
		repetitionsAdapter.setNotifyOnChange(false);
		maxRepetitionsAdapter.setNotifyOnChange(false);
		
		repetitionsAdapter.registerDataSetObserver(new RepetitionsDataSetObserver(this));
			
		maxRepetitionsAdapter.registerDataSetObserver(new MaxRepetitionsDataSetObserver(this));
	}
	
	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		
		// The same observer instance must be passed to unsubscribe in onDetach, so it is held in a
		// field.
		ViewModel.getInstance().getSettingsViewModel().getUserSettings().id.subscribe(userIdObserver);
		
		IntentFilter intentFilter = new IntentFilter();
		// Listens for system connectivity broadcasts; the receiver is registered on the activity
		// and unregistered in onDetach.
		intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		activity.registerReceiver(connectivityReceiver, intentFilter);
	}
	
	@Override
	public void onDetach()
	{
		super.onDetach();
		
		ViewModel.getInstance().getSettingsViewModel().getUserSettings().id.unsubscribe(userIdObserver);
		
		Activity activity = getActivity();
		if (activity != null)
		{
			// getActivity() can already be null here, which would make unregisterReceiver throw.
			activity.unregisterReceiver(connectivityReceiver);
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Inflating without a parent drops the root's layout params, so match-parent params are
		// set explicitly.
		rootView = inflater.inflate(R.layout.fragment_leaderboard_overview, null);
		rootView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		
		titleView = (TextView) rootView.findViewById(R.id.leaderboard_overview_title);
		subtitleView = (TextView) rootView.findViewById(R.id.leaderboard_overview_subtitle);
		// Each format string wraps the string resource chosen by the subclass.
		titleView.setText(getString(R.string.leaderboard_overview_title_format, getString(getTitleResId())));
		subtitleView.setText(getString(R.string.leaderboard_overview_subtitle_format, getString(getSubtitleResId())));
		
		topContainer = (ViewGroup) rootView.findViewById(R.id.leaderboard_overview_top_container);
		topContainer.setOnClickListener(clickListener);
		
		bottomContainer = (ViewGroup) rootView.findViewById(R.id.leaderboard_overview_bottom_container);
		bottomContainer.setOnClickListener(clickListener);
		
		contentView = rootView.findViewById(R.id.leaderboard_overview_content);
		noConnectionView = rootView.findViewById(R.id.leaderboard_overview_no_connection);
		loggedOutView = rootView.findViewById(R.id.leaderboard_overview_logged_out);
		refreshButton = rootView.findViewById(R.id.leaderboard_overview_refresh);
		
		refreshButton.setOnClickListener(refreshListener);
		
		ApplicationStatus.getInstance().getAppConfiguration().onLeaderboardShown();
						
		// updateView uses the views looked up above, so it must run after them.
		updateView();
		
		return rootView;
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		updateView();
	}
	
	private Observer userIdObserver = new UserIdObserver(this);
	
	BroadcastReceiver connectivityReceiver = new ConnectivityChangeReceiver(this);
	
	/**
	 * Rebuilds the container from scratch with one fixed-height row per adapter item.
	 */
	static void fillList(LeaderboardOverviewFragment fragment, ViewGroup container, ListAdapter adapter)
	{
		container.removeAllViews();
		IcsLinearLayout listLayout = (IcsLinearLayout) fragment.layoutInflater.inflate(R.layout.leaderboard_overview_list, container)
				.findViewById(R.id.leaderboard_overview_list_container);
		// row height: 48dp converted to pixels
		int rowHeight = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48.0F, fragment.getResources().getDisplayMetrics()) + 0.5F);
		for (int position = 0; position < adapter.getCount(); position++)
		{
			// No convertView is passed, so every row is a fresh view.
			View row = adapter.getView(position, null, null);
			row.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, rowHeight));
			// Inserting at childCount - 1 keeps the footer last. From [footer], row 0 goes to
			// index 0, giving [r0, footer], and row 1 goes to index 1, giving [r0, r1, footer].
			listLayout.addView(row, listLayout.getChildCount() - 1);
		}
		if (ApplicationStatus.getInstance().getAppConfiguration().isLeaderboardFooterHidden())
		{
			listLayout.findViewById(R.id.leaderboard_overview_footer).setVisibility(View.GONE);
		}
	}
			
	/**
	 * The listener carries listPosition and adapter, so each reply is applied to the list that
	 * requested it.
	 */
	private void loadLeaderboard(RequestWrapper<LeaderboardStatisticsRequest, LeaderboardStatisticsResponse> leaderboardRequest,  final int listPosition, String entryId, final LeaderboardOverviewAdapter adapter)
	{
		ApplicationStatus.getInstance().getAppConfiguration().onLeaderboardRequested();
		Webservice.getLeaderboardStatistics(leaderboardRequest, null, entryId, new LeaderboardResponseListener(this, listPosition, adapter));
	}
	
	/**
	 * The offset passed in is a string resource id. Nothing is posted once the activity is gone or
	 * finishing.
	 */
	final void postResult(final int listPosition, final int offset)
	{
		Activity activity = getActivity();
		if (activity != null && !activity.isFinishing())
		{
			activity.runOnUiThread(new LeaderboardErrorRunnable(this, listPosition, offset));
		}
	}
	
	/**
	 * Reached from the web reply path, so view changes are posted with runOnUiThread. A null entry
	 * list is reported as a load error.
	 */
	static void onLeaderboardLoaded(LeaderboardOverviewFragment fragment, LeaderboardStatisticsResponse response, int listPosition,
			LeaderboardOverviewAdapter adapter)
	{
		Activity activity = fragment.getActivity();
		if (activity != null && !activity.isFinishing())
		{
			List<LeaderboardStatisticsData> entries = response.getEntries();
			if (entries == null)
			{
				fragment.postResult(listPosition, R.string.leaderboard_load_error);
			}
			else
			{
				LeaderboardStatisticsData userEntry = response.getUserEntry();
				if (userEntry != null)
				{
					// append the user's own entry if it is not part of the list yet
					boolean containsUser = false;
					for (LeaderboardStatisticsData entry : entries)
					{
						// Ids are compared as unboxed ints, so equal ids in different Integer
						// objects still match.
						if (entry.getUserId().intValue() == userEntry.getUserId().intValue())
						{
							containsUser = true;
							break;
						}
					}
					// A ten-row list that does not include the user's id becomes eleven rows, with
					// the user's entry last.
					if (!containsUser)
					{
						entries.add(userEntry);
					}
				}
				// Without an adapter the entries are discarded.
				if (adapter != null)
				{
					activity.runOnUiThread(new LeaderboardEntriesRunnable(fragment, adapter, entries));
				}
			}
		}
	}
	
	final void updateView()
	{
		User userSettings = ViewModel.getInstance().getSettingsViewModel().getUserSettings();
		// Without a network, only the no-connection view is shown. The logged-out and content
		// views are hidden.
		if (userSettings.isUserLoggedIn() == true)
		{
			if (!NetworkUtil.isNetworkAvailable(getActivity()))
			{
				loggedOutView.setVisibility(View.GONE);
				contentView.setVisibility(View.GONE);
				noConnectionView.setVisibility(View.VISIBLE);
        	}
			else
			{
				loggedOutView.setVisibility(View.GONE);
				noConnectionView.setVisibility(View.GONE);
				contentView.setVisibility(View.VISIBLE);
				// Both adapters are created together in onCreate, so checking one covers both.
				if (repetitionsAdapter != null)
				{
					repetitionsAdapter.setUserId(userSettings.id.get());
					maxRepetitionsAdapter.setUserId(userSettings.id.get());
				}
				
				// One request object serves both loads; only the entry id and list position (0
				// top, 1 bottom) differ.
				RequestWrapper<LeaderboardStatisticsRequest, LeaderboardStatisticsResponse> leaderboardRequest = LeaderboardRequestFactory.createLeaderboardRequest(3, 
						1, null, false, null, null, null);
				
				loadLeaderboard(leaderboardRequest, 0, "repetitions", repetitionsAdapter);
				loadLeaderboard(leaderboardRequest, 1, "max_repetitions", maxRepetitionsAdapter);
			}
		}
		else
		{
			// A logged-out user sees only the logged-out view, whatever the network state, and no
			// request is sent.
			loggedOutView.setVisibility(View.VISIBLE);
			noConnectionView.setVisibility(View.GONE);
			contentView.setVisibility(View.GONE);
		}
	}
}
