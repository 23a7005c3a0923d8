/*
 * Three checks on shared UI pieces. Two app layouts must inflate a LetterBox and a StickyListView.
 * A StickyListView must follow count changes of an ordinary ArrayAdapter. A ViewProxy queues calls
 * made before attachView, replays them in order on attach, forwards later calls directly, and
 * stops forwarding after detachView. Recorder turns each BarChartMonthItemContract.View call into
 * a short string, so call order can be compared as a list.
 */
package com.dradatro.android.heartrate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.dradatro.android.common.ui.stickylistview.StickyListView;
import com.dradatro.android.common.ui.view.LetterBox;
import com.dradatro.android.heartrate.pro.R;
import com.dradatro.android.mvp.view.proxy.ViewProxy;
import com.dradatro.android.ui.barchart.monthitem.BarChartMonthItemContract;

/** Classes of the first commit that the build compiles, where the app has a place for them. */
@RunWith(RobolectricTestRunner.class)
public class RemainingTest
{
	@Test
	public void theAppsLayoutsInflateTheViewsTheyName()
	{
		Context context = RuntimeEnvironment.getApplication();
		// Inflating with a null parent is enough to check the view classes that the layout names.
		View playlistRow = LayoutInflater.from(context).inflate(R.layout.list_item_external_playlist, null);
		assertTrue(playlistRow.findViewById(R.id.list_item_external_playlist_image) instanceof LetterBox);
		View leaderboard = LayoutInflater.from(context).inflate(R.layout.fragment_leaderboard, null);
		assertTrue(leaderboard.findViewById(R.id.leaderboard_list) instanceof StickyListView);
	}

	@Test
	public void stickyListTakesDataChangesOfAPlainAdapter()
	{
		// the list watches every adapter's data, also one without a sticky row
		StickyListView list = new StickyListView(RuntimeEnvironment.getApplication());
		ArrayAdapter<String> adapter = new ArrayAdapter<>(RuntimeEnvironment.getApplication(), android.R.layout.simple_list_item_1, new ArrayList<String>());
		list.setAdapter(adapter);
		// Added after setAdapter, so the count can only be 1 if the list noticed the change; it is
		// read from the list, not the adapter.
		adapter.add("row");
		assertEquals(1, list.getCount());
	}

	@Test
	public void viewProxyKeepsCallsUntilAViewIsAttached()
	{
		ViewProxy<BarChartMonthItemContract.View> proxy = ViewProxy.create(BarChartMonthItemContract.View.class);
		// The view handed out before any real view exists; calls on it are held by the proxy.
		BarChartMonthItemContract.View view = proxy.createView();
		view.setTopText("72");
		view.setBarScaling(3, 4);

		final List<String> calls = new ArrayList<>();
		proxy.attachView(new Recorder(calls));
		// The two held calls replay on attach in the order they were made.
		assertEquals(Arrays.asList("top 72", "bar 3/4"), calls);

		view.setBottomText("Jan");
		// Once a view is attached, a call reaches the recorder at once, as the third entry.
		assertEquals("bottom Jan", calls.get(2));
		proxy.detachView();
		view.setType(2);
		// The count stays at 3, so the setType call made after detach never reached the recorder.
		assertEquals(3, calls.size());
	}

	/**
	 * Each method appends one string to the shared list, so the list records every call in order.
	 */
	static final class Recorder implements BarChartMonthItemContract.View
	{
		private final List<String> calls;

		Recorder(List<String> calls)
		{
			this.calls = calls;
		}

		public void setBarScaling(long netValue, long grossValue)
		{
			calls.add("bar " + netValue + "/" + grossValue);
		}

		public void setBottomText(String text)
		{
			calls.add("bottom " + text);
		}

		public void setTopText(String text)
		{
			calls.add("top " + text);
		}

		public void setTopTextVisible(boolean visible)
		{
			calls.add("visible " + visible);
		}

		public void setType(int type)
		{
			calls.add("type " + type);
		}
	}
}
