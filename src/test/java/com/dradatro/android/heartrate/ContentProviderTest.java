/*
 * Queries the app's measurement provider through the ContentResolver as another app would, with
 * the query mode in selectionArgs[0] and the mode's arguments after it. Before each test the
 * logged-in user id is set to 7, the session table is emptied and five rows are inserted: four of
 * user 7 in October and November 2023 and one of user 8 in December. The tests turn cursors into
 * bpm lists or per-month sums and check that each mode keeps to user 7's rows, except raw SQL and
 * a selection that names the user.
 */
package com.dradatro.android.heartrate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.dradatro.android.common.viewmodel.ViewModel;
import com.dradatro.android.heartrate.pro.R;

/**
 * The measurements as another app (or `adb shell content query`) reads them: through the provider's authority, with the
 * query mode in selectionArgs[0].
 */
@RunWith(RobolectricTestRunner.class)
public class ContentProviderTest
{
	ContentResolver resolver;
	Uri session;

	@Before
	public void storeMeasurements() throws Exception
	{
		AppStart.installProviders();
		// User 7 is the logged-in user whose rows the modes answer from.
		ViewModel.getInstance().getSettingsViewModel().getUserSettings().id.set(7L);
		resolver = RuntimeEnvironment.getApplication().getContentResolver();
		session = Uri.parse("content://" + RuntimeEnvironment.getApplication().getString(R.string.flavor_contentprovider_sqlite) + "/session");
		// the provider keeps its database for the process (as on a device), so an earlier test's rows are still there
		resolver.delete(session, null, null);
		// Types: 20 and 2 November are type 2, 3 October and 21 November are type 1.
		save(7, 60, 1, 2023, Calendar.OCTOBER, 3);
		save(7, 70, 2, 2023, Calendar.NOVEMBER, 2);
		save(7, 80, 2, 2023, Calendar.NOVEMBER, 20);
		save(7, 90, 1, 2023, Calendar.NOVEMBER, 21);
		// another user's, newer than all of the logged-in user's
		save(8, 150, 2, 2023, Calendar.DECEMBER, 1);
	}

	@Test
	public void eachQueryModeAnswersFromTheLoggedInUsersRows()
	{
		// lastMeasurement gives 90 (21 November), not user 8's newer 150; measurementsLastAmount 2
		// gives the two newest; sessionsPerMonth 2023 11 gives November's three rows, newest
		// first.
		assertEquals("[90]", bpms(query(null, "lastMeasurement")));
		assertEquals("[90, 80]", bpms(query(null, "measurementsLastAmount", "2")));
		assertEquals("[90, 80, 70]", bpms(query(null, "sessionsPerMonth", "2023", "11")));

		Cursor months = query(null, "measurementsSumPerMonth");
		// November: 70 + 80 + 90 = 240 over 3 sessions; October: 60 over 1; newest month first.
		assertEquals("[2023-11: 3 / 240, 2023-10: 1 / 60]", months(months));

		// raw SQL goes to the whole table
		Cursor raw = query("select count(*), max(bpm) from measurements", "rawQuery");
		raw.moveToFirst();
		// 5 counts both users' rows and 150 is user 8's, so rawQuery adds no user condition.
		assertEquals(5, raw.getInt(0));
		assertEquals(150, raw.getInt(1));
		raw.close();
	}

	@Test
	public void lastMeasurementSkipsAnotherUsersRowOfTheSameTime()
	{
		// same time as the logged-in user's latest
		save(8, 150, 1, 2023, Calendar.NOVEMBER, 21);
		assertEquals("[90]", bpms(query(null, "lastMeasurement")));
	}

	@Test
	public void aSelectionNarrowsTheModesAsTheHistoryFilterSendsIt()
	{
		// type=2 leaves November's 70 and 80, 150 in all, and drops October's type-1 row, so no
		// October line comes back.
		assertEquals("[2023-11: 2 / 150]", months(query("type=2", "measurementsSumPerMonth")));
		assertEquals("[80, 70]", bpms(query("type=2", "sessionsPerMonth", "2023", "11")));
		assertEquals("[80]", bpms(query("type=2", "lastMeasurement")));
		// a selection that names the user is taken as it is
		assertEquals("[150]", bpms(query("userid=8", "measurementsLastAmount", "5")));
	}

	@Test
	public void aSelectionWithArgumentsGivesTheLoggedInUsersMatchingRows()
	{
		// With a ? in the selection, args[0] is the value 2, not a mode; rows come oldest first,
		// and user 8's type-2 row is left out.
		assertEquals("[70, 80]", bpms(query("type=?", "2")));
	}

	@Test
	public void sessionsPerMonthWithoutAValidMonthGivesNoCursor()
	{
		// A missing month and a month that is not a number both give null, not an empty cursor.
		assertNull(query(null, "sessionsPerMonth", "2023"));
		assertNull(query(null, "sessionsPerMonth", "2023", "november"));
	}

	Cursor query(String selection, String... args)
	{
		return resolver.query(session, null, selection, args, null);
	}

	void save(long user, int bpm, int type, int year, int month, int day)
	{
		Calendar calendar = Calendar.getInstance();
		// clear() drops the current time's fields, so each row is exactly noon of the given day.
		calendar.clear();
		calendar.set(year, month, day, 12, 0);
		ContentValues values = new ContentValues();
		values.put("userid", user);
		values.put("timestamp", calendar.getTimeInMillis());
		// Calendar months count from 0 and the stored month from 1: Calendar.NOVEMBER (10) is
		// saved as 11.
		values.put("month", month + 1);
		values.put("year", year);
		values.put("bpm", bpm);
		values.put("type", type);
		resolver.insert(session, values);
	}

	static String bpms(Cursor cursor)
	{
		List<Integer> bpms = new ArrayList<>();
		while (cursor.moveToNext())
		{
			bpms.add(cursor.getInt(cursor.getColumnIndex("bpm")));
		}
		// The cursor is closed here, so each cursor can go to bpms or months only once.
		cursor.close();
		return bpms.toString();
	}

	static String months(Cursor cursor)
	{
		List<String> months = new ArrayList<>();
		while (cursor.moveToNext())
		{
			// One entry per row, as year-month: sessionCount / sumBPM, for example 2023-11: 3 /
			// 240.
			months.add(cursor.getInt(cursor.getColumnIndex("year")) + "-" + cursor.getInt(cursor.getColumnIndex("month")) + ": "
					+ cursor.getInt(cursor.getColumnIndex("sessionCount")) + " / " + cursor.getInt(cursor.getColumnIndex("sumBPM")));
		}
		cursor.close();
		return months.toString();
	}
}
