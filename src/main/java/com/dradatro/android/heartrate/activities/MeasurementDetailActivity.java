package com.dradatro.android.heartrate.activities;

import android.content.ContentUris;
import android.content.ContentValues;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuItem;

import com.dradatro.android.heartrate.activities.base.HeartRateBaseActivity;
import com.dradatro.android.heartrate.fragments.MeasurementDetailViewFragment;
import com.dradatro.android.heartrate.pro.R;
import com.dradatro.android.heartrate.provider.HeartRateSessionProvider;
import com.dradatro.android.heartrate.provider.HrContentProvider;
import com.dradatro.android.heartrate.request.SessionRequestBuilder;
import com.dradatro.hr.api.HeartRateSession;

import java.util.Collections;
import java.util.List;

import app.core.ConfirmDialog;
import app.core.DialogFactory;
import app.core.Logger;
import app.core.Measurement;
import app.core.MeasurementDatabase;
import app.core.MeasurementDetailEditFragment;
import app.core.MeasurementMapper;
import app.core.ResultListener2;
import app.core.Transformer;
import app.core.WebService;

/**
 * Shows one stored measurement (extra "measurementId"). With "allowEdit" it opens on the edit
 * screen, whose save writes type, feeling and note back and closes the screen. Otherwise it shows
 * the measurement, and its menu opens the edit screen (a save returns to the updated view) or
 * deletes the measurement. An unknown id closes it at once.
 */
public class MeasurementDetailActivity extends HeartRateBaseActivity implements MeasurementDetailViewFragment.MeasurementHost {

	private Measurement measurement;
	private MeasurementDetailEditFragment session;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final int id = getIntent().getIntExtra("measurementId", -1);
		final List<Measurement> found = MeasurementMapper.mapCursor(getContentResolver().query(ContentUris.withAppendedId(HrContentProvider.sessionUri, id), null, null, null, null));
		if (found.isEmpty()) {
			finish();
			return;
		}
		measurement = found.get(0);
		// below the base's toolbar, which holds the menu
		inflateContent(R.layout.activity_measurement_detail);
		// the menu follows the screen shown: view or edit
		getSupportFragmentManager().addOnBackStackChangedListener(() -> supportInvalidateOptionsMenu());
		if (savedInstanceState == null) {
			final Fragment fragment = getIntent().getBooleanExtra("allowEdit", false)
					? MeasurementDetailEditFragment.newInstance()
					: MeasurementDetailViewFragment.newInstance();
			getSupportFragmentManager().beginTransaction().replace(R.id.activity_measurement_detail_content, fragment).commit();
		}
	}

	@Override
	public Measurement getMeasurement() {
		return measurement;
	}

	@Override
	public void setHostSession(MeasurementDetailEditFragment session) {
		this.session = session;
	}

	/**
	 * The menu belongs to the view screen; the edit screen has its own save button.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if (getSupportFragmentManager().findFragmentById(R.id.activity_measurement_detail_content) instanceof MeasurementDetailViewFragment) {
			getMenuInflater().inflate(R.menu.menu_measurement_detail, menu);
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				// the toolbar's arrow: from the edit screen back to the view, else out
				onBackPressed();
				return true;
			case R.id.menu_measurement_detail_edit:
				// back (or a save) returns to the view
				getSupportFragmentManager().beginTransaction().replace(R.id.activity_measurement_detail_content, MeasurementDetailEditFragment.newInstance())
						.addToBackStack(null).commit();
				return true;
			case R.id.menu_measurement_detail_delete:
				DialogFactory.createConfirmDialog(this, R.string.delete, R.string.history_delete, new ConfirmDialog.OnConfirmListener() {
					@Override
					public void onConfirm(ConfirmDialog confirmDialog) {
						confirmDialog.dialog.dismiss();
						delete();
					}
				}, new ConfirmDialog.OnCancelListener() {
					@Override
					public void onCancel(ConfirmDialog confirmDialog) {
						confirmDialog.dialog.dismiss();
					}
				}).show();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Save: the edit screen puts its values into the measurement, which is written back.
	 */
	@Override
	public void onHostRefresh() {
		if (session == null || measurement == null) {
			return;
		}
		session.onDetailAction();
		final ContentValues values = new ContentValues();
		values.put("type", MeasurementMapper.toSessionId(measurement.type.get()));
		values.put("feelingId", measurement.feeling.get());
		values.put("note", measurement.note.get());
		getContentResolver().update(HrContentProvider.sessionUri, values, "_id=" + measurement.id.get(), null);
		MeasurementDatabase.getInstance(this).notifyDataChanged();
		if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
			session = null;
			getSupportFragmentManager().popBackStack();
		} else {
			finish();
		}
	}

	/**
	 * Deletes the measurement on the server (the session is named by its timestamp) and, without
	 * waiting for the answer, here; then the screen closes.
	 */
	void delete() {
		final HeartRateSessionProvider provider = HeartRateSessionProvider.getInstance(this);
		final int id = measurement.id.get();
		final List<HeartRateSession> sessions = provider.getSessions(Collections.singletonList(id));
		WebService.deleteHrMeasurement(new Transformer<Object, Object>() {
			@Override
			public Object buildRequest() {
				return SessionRequestBuilder.build(sessions);
			}

			@Override
			public Object parseResponse(String json) {
				return json;
			}
		}, new ResultListener2() {
			@Override
			public void onResult(int status, Object body) {
				Logger.tag("MeasurementDetailActivity").debug("measurement " + id + " deleted on the server: " + body);
			}

			@Override
			public void onError(int status, Exception ex, String msg) {
				Logger.tag("MeasurementDetailActivity").debug("measurement " + id + " not deleted on the server (" + status + "): " + msg);
			}
		});
		provider.deleteSession(id, null);
		finish();
	}
}
