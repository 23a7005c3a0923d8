package com.dradatro.android.common.fragments;

import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Shows a message (a string resource) in place of the rows of one of the overview's lists: 0 the
 * top list, 1 the bottom list.
 */
final class LeaderboardErrorRunnable implements Runnable
{
	private final LeaderboardOverviewFragment fragment;
	private final int listPosition;
	private final int messageResId;

	LeaderboardErrorRunnable(LeaderboardOverviewFragment fragment, int listPosition, int messageResId)
	{
		this.fragment = fragment;
		this.listPosition = listPosition;
		this.messageResId = messageResId;
	}

	@Override
	public void run()
	{
		ViewGroup container = listPosition == 0 ? fragment.topContainer : fragment.bottomContainer;
		if (container != null && fragment.getActivity() != null)
		{
			container.removeAllViews();
			TextView message = new TextView(fragment.getActivity());
			message.setText(messageResId);
			container.addView(message);
		}
	}
}
