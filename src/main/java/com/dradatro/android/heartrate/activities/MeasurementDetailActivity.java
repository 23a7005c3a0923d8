package com.dradatro.android.heartrate.activities;

import android.content.ContentUris;
import android.content.ContentValues;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.dradatro.android.heartrate.fragments.MeasurementDetailViewFragment;
import com.dradatro.android.heartrate.pro.R;
import com.dradatro.android.heartrate.provider.HrContentProvider;

import java.util.List;

import app.core.Measurement;
import app.core.MeasurementDatabase;
import app.core.MeasurementDetailEditFragment;
import app.core.MeasurementMapper;

/**
 * Shows one stored measurement (extra "measurementId"). With "allowEdit" the user can change its
 * type, feeling and note; saving writes them back and closes the screen. An unknown id closes it
 * at once.
 */
public class MeasurementDetailActivity extends AppCompatActivity implements MeasurementDetailViewFragment.MeasurementHost {

	private Measurement measurement;
	private MeasurementDetailEditFragment session;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final int id = getIntent().getIntExtra("measurementId", -1);
		final List<Measurement> found = MeasurementMapper.mapCursor(getContentResolver().query(ContentUris.withAppendedId(HrContentProvider.sessionUri, id), null, null, null, null));
		if (found.isEmpty()) {
			finish();
			return;
		}
		measurement = found.get(0);
		setContentView(R.layout.activity_measurement_detail);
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
		finish();
	}
}
