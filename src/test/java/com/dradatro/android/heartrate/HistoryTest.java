/*
 * Robolectric tests of the History tab against a local BackendServer that is started once per
 * class, with its address handed to the app through the "server.url" system property.
 * startLoggedIn sets the user, clears the provider's rows and opens the main screen; save inserts
 * rows straight through HrContentProvider, showHistory turns the pager to the list and clickRow
 * taps a row and returns the intent it started. Between steps the tests call AppStart.idle so the
 * app's pending work runs before the next assertion.
 */
package com.dradatro.android.heartrate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.dradatro.android.common.viewmodel.User;
import com.dradatro.android.common.viewmodel.ViewModel;
import com.dradatro.android.heartrate.activities.MainActivity;
import com.dradatro.android.heartrate.activities.MeasurementDetailActivity;
import com.dradatro.android.heartrate.pro.R;
import com.dradatro.android.heartrate.provider.HrContentProvider;

import com.dradatro.backend.BackendServer;

import app.core.MeasurementDatabase;
import app.core.WebService;

/** The History tab: measurements by month, the filter, and a measurement's detail with edit and delete. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest
{
	/**
	 * Values of the type column: save writes them and the edit test reads MAX back from the row.
	 */
	static final int CUSTOM = 1, REST = 2, MAX = 5;

	static BackendServer server;

	@BeforeClass
	public static void startServer() throws Exception
	{
		// Port 0 lets the system pick a free port; url() gives the chosen address. The account is
		// registered once, as the server keeps it for all tests of the class.
		server = BackendServer.start(0);
		System.setProperty("server.url", server.url());
		post("/auth/register", "{\"email\":\"history@example.com\",\"password\":\"secret1\"}", null);
	}

	@After
	public void logOutOfTheServer()
	{
		// Only the delete test logs the app into the server, so the token is cleared after each
		// test.
		WebService.setUserToken(null);
	}

	@AfterClass
	public static void stopServer()
	{
		System.clearProperty("server.url");
		server.stop();
	}

	@Test
	public void historyListsMeasurementsByMonthAndARowOpensItsDetail() throws Exception
	{
		MainActivity main = startLoggedIn();
		save(60, CUSTOM, 2023, Calendar.OCTOBER, 3);
		save(70, REST, 2023, Calendar.NOVEMBER, 2);
		int newest = save(81, REST, 2023, Calendar.NOVEMBER, 20);
		ExpandableListView list = showHistory(main);

		assertEquals(2, list.getExpandableListAdapter().getGroupCount());
		assertEquals(2, list.getExpandableListAdapter().getChildrenCount(0));
		// November holds 70 and 81: (70 + 81) / 2 = 75.5, shown as 76; October holds only 60.
		assertEquals("November 2023 Avg: 76", groupText(list, 0));
		assertEquals("October 2023 Avg: 60", groupText(list, 1));
		// the chart's scale and average over the last measurements
		assertEquals("57", text(main, R.id.fragment_history_statistics_min_value));
		assertEquals("81", text(main, R.id.fragment_history_statistics_max_value));
		// The average of all three, (60 + 70 + 81) / 3 = 70.3, is shown as 70.
		assertEquals("Avg\n70", text(main, R.id.fragment_history_statistics_avg_value));
		// the newest of the month comes first
		Intent detail = clickRow(main, list, 0);
		// The row opens the detail by the id that save returned for the 81 bpm measurement.
		assertEquals(newest, detail.getIntExtra("measurementId", -1));

		// The started intent is only recorded, so the detail screen is built from it here.
		MeasurementDetailActivity activity = Robolectric.buildActivity(MeasurementDetailActivity.class, detail).setup().get();
		AppStart.idle();
		assertEquals("81", text(activity, R.id.measurement_bpm));
		assertEquals(activity.getString(R.string.detail_activity_type_rest), text(activity, R.id.fragment_measurement_detail_view_type_label));
	}

	@Test
	public void aFilterNarrowsTheListAndItsChipResetsIt() throws Exception
	{
		MainActivity main = startLoggedIn();
		save(60, CUSTOM, 2023, Calendar.OCTOBER, 3);
		save(70, REST, 2023, Calendar.NOVEMBER, 2);
		save(190, MAX, 2023, Calendar.NOVEMBER, 20);
		ExpandableListView list = showHistory(main);

		// The rest filter leaves only the 70 bpm row, so one month with one child, and shows the
		// filter chip in the list.
		shadowOf(main).clickMenuItem(R.id.menu_history_filter_rest);
		AppStart.idle();
		assertEquals(1, list.getExpandableListAdapter().getGroupCount());
		assertEquals(1, list.getExpandableListAdapter().getChildrenCount(0));
		assertEquals("November 2023 Avg: 70", groupText(list, 0));
		View chip = list.findViewById(R.id.history_filter_layout);
		assertEquals(View.VISIBLE, chip.getVisibility());

		// Tapping the chip drops the filter: both months return and the chip is hidden.
		chip.performClick();
		AppStart.idle();
		assertEquals(2, list.getExpandableListAdapter().getGroupCount());
		assertEquals(View.GONE, chip.getVisibility());

		// a filter without measurements shows the empty note with the filter
		shadowOf(main).clickMenuItem(R.id.menu_main_history_before_sport);
		AppStart.idle();
		assertEquals(View.VISIBLE, main.findViewById(R.id.fragment_history_no_measurement).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.fragment_history_no_measurement_filter).getVisibility());
	}

	@Test
	public void anEditIsSavedAndShownInTheDetailAndTheList() throws Exception
	{
		MainActivity main = startLoggedIn();
		int id = save(72, REST, 2023, Calendar.NOVEMBER, 2);
		ExpandableListView list = showHistory(main);
		MeasurementDetailActivity detail = Robolectric.buildActivity(MeasurementDetailActivity.class, clickRow(main, list, 0)).setup().get();
		AppStart.idle();

		shadowOf(detail).clickMenuItem(R.id.menu_measurement_detail_edit);
		AppStart.idle();
		// the edit starts from the stored values
		assertTrue(((android.widget.CheckedTextView) detail.findViewById(R.id.measurement_type_resting)).isChecked());
		// The edit turns the type to max and the feeling to good, which is stored as feelingId 5.
		detail.findViewById(R.id.measurement_type_max).performClick();
		detail.findViewById(R.id.measurement_feeling_good).performClick();
		((TextView) detail.findViewById(R.id.measurement_note)).setText("after the stairs");
		detail.findViewById(R.id.fragment_measurement_detail_edit_save).performClick();
		AppStart.idle();

		// Saving keeps the detail screen open and shows the new values in its view mode.
		assertFalse(detail.isFinishing());
		assertEquals(detail.getString(R.string.detail_activity_type_max), text(detail, R.id.fragment_measurement_detail_view_type_label));
		assertEquals("after the stairs", text(detail, R.id.fragment_measurement_detail_view_note));
		Cursor row = query(id);
		row.moveToFirst();
		assertEquals(MAX, row.getInt(row.getColumnIndex("type")));
		assertEquals(5, row.getInt(row.getColumnIndex("feelingId")));
		row.close();
		// The list row is updated as well; findViewById finds the type label of the only row.
		assertEquals(detail.getString(R.string.detail_activity_type_max), ((TextView) list.findViewById(R.id.list_item_measurement_type)).getText().toString());
	}

	@Test
	public void aConfirmedDeleteRemovesTheMeasurementHereAndOnTheServer() throws Exception
	{
		MainActivity main = startLoggedIn();
		save(60, CUSTOM, 2023, Calendar.OCTOBER, 3);
		int id = save(70, REST, 2023, Calendar.NOVEMBER, 2);
		// the user's account on the server holds the measurement too
		String token = post("/auth/login", "{\"email\":\"history@example.com\",\"password\":\"secret1\"}", null)
				.replaceAll(".*\"accessToken\":\"([^\"]+)\".*", "$1");
		WebService.setUserToken(token);
		// measuredAt uses the same timestamp helper as the local row, so both sides hold the same
		// measurement.
		post("/heart_rates/sync", "{\"heartRates\":[{\"measuredAt\":" + timestamp(2023, Calendar.NOVEMBER, 2) + ",\"heartRate\":70}]}", token);
		BackendServer.Account account = server.account("history@example.com");
		assertEquals(1, account.measurements.size());
		ExpandableListView list = showHistory(main);
		MeasurementDetailActivity detail = Robolectric.buildActivity(MeasurementDetailActivity.class, clickRow(main, list, 0)).setup().get();
		AppStart.idle();

		shadowOf(detail).clickMenuItem(R.id.menu_measurement_detail_delete);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, MeasurementDatabase.getInstance(detail).getMeasurementCount());

		shadowOf(detail).clickMenuItem(R.id.menu_measurement_detail_delete);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// the local delete does not wait for the server
		assertTrue(detail.isFinishing());
		Cursor gone = query(id);
		assertFalse(gone.moveToFirst());
		gone.close();
		AppStart.idle();
		assertEquals(1, list.getExpandableListAdapter().getGroupCount());
		assertEquals("October 2023 Avg: 60", groupText(list, 0));
		// The server copy goes later, so up to 40 idle passes are given before the account must be
		// empty.
		for (int i = 0; i < 40 && !account.measurements.isEmpty(); i++)
		{
			AppStart.idle();
		}
		assertTrue(account.measurements.isEmpty());
	}

	// ---- the app as the user has it: logged in, on the History tab

	static MainActivity startLoggedIn() throws Exception
	{
		// User id 7 and an email make the app count as logged in; the start screen's next started
		// activity is the intent for the main screen.
		User user = ViewModel.getInstance().getSettingsViewModel().getUserSettings();
		user.id.set(7L);
		user.email.set("runner@example.com");
		Intent next = shadowOf(StartTest.launch()).getNextStartedActivity();
		// the provider keeps its database for the process (as on a device), so an earlier test's rows are still there
		RuntimeEnvironment.getApplication().getContentResolver().delete(HrContentProvider.sessionUri, null, null);
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		AppStart.idle();
		return main;
	}

	static ExpandableListView showHistory(MainActivity main)
	{
		((ViewPager) main.findViewById(R.id.activity_main_pager)).setCurrentItem(0, false);
		AppStart.idle();
		return (ExpandableListView) main.findViewById(R.id.history_list);
	}

	/** Stores a measurement as the measure screen does (MainFragment.save), at noon of the given day. */
	static int save(int bpm, int type, int year, int month, int day)
	{
		// The month column is 1-based while Calendar months count from 0: Calendar.OCTOBER (9) is
		// stored as 10. The return value is the new row's id, parsed from the inserted URI.
		ContentValues values = new ContentValues();
		values.put("userid", app.core.UserSession.getInstance().user.getId());
		values.put("timestamp", timestamp(year, month, day));
		values.put("month", month + 1);
		values.put("year", year);
		values.put("bpm", bpm);
		values.put("type", type);
		return (int) ContentUris.parseId(RuntimeEnvironment.getApplication().getContentResolver().insert(HrContentProvider.sessionUri, values));
	}

	static long timestamp(int year, int month, int day)
	{
		// clear() zeroes every field, seconds and milliseconds included, so the same day always
		// gives the same millis at noon local time.
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(year, month, day, 12, 0);
		return calendar.getTimeInMillis();
	}

	/** A request to the server as another device of the user sends it; returns the answer. */
	static String post(String path, String body, String token) throws Exception
	{
		// The token, when given, goes in a Bearer header; any status other than 200 fails the
		// test, and the answer is read as UTF-8.
		HttpURLConnection connection = (HttpURLConnection) new URL(server.url() + path).openConnection();
		connection.setDoOutput(true);
		if (token != null)
		{
			connection.setRequestProperty("Authorization", "Bearer " + token);
		}
		connection.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
		assertEquals(200, connection.getResponseCode());
		try (InputStream in = connection.getInputStream())
		{
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	static Cursor query(int id)
	{
		// One row by its id; the caller must close the cursor.
		return RuntimeEnvironment.getApplication().getContentResolver().query(ContentUris.withAppendedId(HrContentProvider.sessionUri, id), null, null, null, null);
	}

	static String groupText(ExpandableListView list, int group)
	{
		// A null convertView makes the adapter build a fresh row; the result joins name and
		// average, e.g. "November 2023" + " " + "Avg: 76".
		View row = list.getExpandableListAdapter().getGroupView(group, false, null, list);
		return ((TextView) row.findViewById(R.id.list_item_measurement_group_name)).getText() + " "
				+ ((TextView) row.findViewById(R.id.list_item_measurement_group_avg)).getText();
	}

	/** Taps the child row of the first (expanded) month; returns what that starts. */
	static Intent clickRow(MainActivity main, ExpandableListView list, int child)
	{
		// Child 0 of the expanded first month has flat position 1; subtracting the first visible
		// position turns it into the index among the list's shown views.
		int position = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, child));
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, list.getItemIdAtPosition(position));
		return shadowOf(main).getNextStartedActivity();
	}

	static String text(android.app.Activity activity, int id)
	{
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
