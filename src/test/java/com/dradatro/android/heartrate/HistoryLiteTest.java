package com.dradatro.android.heartrate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.ExpandableListView;
import android.widget.TextView;

import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import com.dradatro.android.heartrate.activities.MainActivity;
import com.dradatro.android.heartrate.pro.R;

import app.core.HrConfigHolder;

/** The History tab of the lite app: the filters are a pro feature. */
@RunWith(LiteTestRunner.class)
public class HistoryLiteTest
{
	@Before
	@After
	public void forgetFlavour()
	{
		// the app keeps its configuration in a static holder; a test of the other flavour may have left it
		HrConfigHolder.instance = null;
	}

	@Test
	public void aFilterShowsTheProFeatureDialogAndKeepsTheList() throws Exception
	{
		MainActivity main = HistoryTest.startLoggedIn();
		HistoryTest.save(60, HistoryTest.CUSTOM, 2023, Calendar.OCTOBER, 3);
		HistoryTest.save(70, HistoryTest.REST, 2023, Calendar.NOVEMBER, 2);
		ExpandableListView list = HistoryTest.showHistory(main);

		shadowOf(main).clickMenuItem(R.id.menu_history_filter_rest);
		AppStart.idle();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(main.getString(R.string.main_dialog_profeature_title), shadowOf(dialog).getTitle().toString());
		assertEquals(2, list.getExpandableListAdapter().getGroupCount());
	}
}
