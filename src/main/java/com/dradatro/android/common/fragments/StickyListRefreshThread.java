package com.dradatro.android.common.fragments;

/**
 * After a full load, waits until the list has laid out its new rows and then rebuilds and centers
 * the user's pinned row on the UI thread.
 */
final class StickyListRefreshThread extends Thread
{
	private static final long LAYOUT_DELAY_MILLIS = 200;

	private final LeaderBoardFragment fragment;

	StickyListRefreshThread(LeaderBoardFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void run()
	{
		try
		{
			Thread.sleep(LAYOUT_DELAY_MILLIS);
		}
		catch (InterruptedException e)
		{
			return;
		}
		fragment.listView.post(new Runnable()
		{
			@Override
			public void run()
			{
				if (fragment.isAdded())
				{
					fragment.listView.reloadStickyView();
					fragment.listView.centerStickyView();
				}
			}
		});
	}
}
