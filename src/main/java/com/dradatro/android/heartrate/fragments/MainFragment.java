package com.dradatro.android.heartrate.fragments;

import android.Manifest;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Unbinder;

import com.dradatro.android.heartrate.activities.MainActivity;
import com.dradatro.android.heartrate.activities.MeasurementDetailActivity;
import com.dradatro.android.heartrate.event.MeasurementSavedEvent;
import com.dradatro.android.heartrate.pro.R;
import com.dradatro.android.heartrate.provider.HrContentProvider;
import com.dradatro.android.heartrate.view.BeatGraphView;
import com.dradatro.android.heartrate.view.BeatValueView;
import com.dradatro.android.heartrate.view.ProgressView;

import app.core.FragmentPermissionRequester;
import app.core.HeartRateMonitor;
import app.core.HeartRateView;
import app.core.MeasurementMapper;
import app.core.MeasurementResult;
import app.core.MonitoredFragment;
import app.core.PermissionCallbacks;
import app.core.PermissionDispatcher;
import app.core.PrefKeys;
import app.core.PrefsHolder;
import app.core.StatusMessage;
import app.core.UserSession;

import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;

/**
 * The measure page of MainActivity (page 1). Shows the live heart rate, its progress ring and
 * pulse curve, a hint for the current state and the last stored measurement. HeartRateMonitor
 * reports to it through HeartRateView.
 * <p>
 * A measurement runs while the page is shown: it starts when the page is resumed and visible
 * (asking for the camera first, once) and stops when the page is left or paused. A tap on the
 * progress ring starts it again, e.g. after the time ran out or the camera was refused. The
 * result is stored and announced with MeasurementSavedEvent, upon which MainActivity shows the
 * history.
 */
public class MainFragment extends MonitoredFragment implements HeartRateView, PermissionCallbacks {

	/**
	 * The screen's code for the camera request; FragmentPermissionRequester asks the system with
	 * 130, which is what the answer arrives with.
	 */
	static final int REQUEST_CAMERA = 1;
	static final int CAMERA_RESULT_CODE = 130;

	protected ProgressView progressView;
	protected BeatValueView beatValueView;
	protected BeatGraphView beatGraphView;
	protected FrameLayout beatGraphContainer;
	protected FrameLayout progressContainer;
	protected ImageView beatHeartView;
	protected TextView beatHint;
	protected LinearLayout footerContainer;
	protected View lastMeasurementView;

	/**
	 * The inflated page; MainActivity hides it while another page is selected.
	 */
	public View rootView;
	/**
	 * The first-use hint over the measure screen; null until the view exists.
	 */
	public Overlay overlay;

	private Unbinder unbinder;
	private int lastMeasurementId = -1;
	private SurfaceView cameraPreview;
	/**
	 * Created with the first measurement, kept for the next ones.
	 */
	private HeartRateMonitor monitor;
	/**
	 * The camera was asked for once already; only a tap asks again.
	 */
	private boolean cameraRequested;

	public static MainFragment newInstance() {
		return new MainFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_main, container, false);
		unbinder = new MainFragment_ViewBinding(this, rootView);
		overlay = new Overlay(rootView.findViewById(R.id.fragment_main_overlay));
		cameraPreview = (SurfaceView) rootView.findViewById(R.id.fragment_main_camera_preview);
		progressContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cameraRequested = false;
				startMeasurement();
			}
		});
		onStateChanged(ViewState.COMPLETED);
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		showLastMeasurement();
		if (getUserVisibleHint()) {
			startMeasurement();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		stopMeasurement();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (!isResumed()) {
			return;
		}
		if (isVisibleToUser) {
			startMeasurement();
		} else {
			stopMeasurement();
		}
	}

	/**
	 * Starts a measurement unless one runs; without the camera permission it is asked for, once.
	 */
	public void startMeasurement() {
		if (getActivity() == null || rootView == null || (monitor != null && monitor.running)) {
			return;
		}
		if (!canMeasure()) {
			if (!cameraRequested) {
				cameraRequested = true;
				new FragmentPermissionRequester(this, REQUEST_CAMERA).request(new String[]{Manifest.permission.CAMERA}, CAMERA_RESULT_CODE);
			}
			return;
		}
		try {
			if (monitor == null) {
				monitor = new HeartRateMonitor(getActivity(), this, cameraPreview);
			}
			monitor.start(HeartRateMonitor.MeasurementMode.AUTOMATIC_STOP);
		} catch (Exception e) {
			onStateChanged(ViewState.ERROR);
		}
	}

	public void stopMeasurement() {
		if (monitor != null && monitor.running) {
			monitor.stopMeasurement();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		PermissionDispatcher.getInstance().handleResult(requestCode);
	}

	@Override
	public void onPermissionGranted(int requestCode) {
		startMeasurement();
	}

	/**
	 * Without the camera there is no measurement: the screen shows the camera error.
	 */
	@Override
	public void onPermissionDenied() {
		onStateChanged(ViewState.ERROR);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		stopMeasurement();
		monitor = null;
		if (unbinder != null) {
			unbinder.unbind();
			unbinder = null;
		}
		overlay = null;
		rootView = null;
	}

	/**
	 * Shows the hint overlay; a tap on it dismisses it for good (until Back on the measure page
	 * clears the flag).
	 */
	public void showOverlay() {
		if (overlay != null) {
			overlay.show();
		}
	}

	/**
	 * Called before MainActivity opens the settings: the overlay is put away.
	 */
	public void openSettings() {
		if (overlay != null && overlay.visible) {
			overlay.dismiss();
		}
	}

	/**
	 * Opens the last stored measurement, if there is one.
	 */
	public void onLastMeasurementClicked() {
		if (lastMeasurementId < 0 || getActivity() == null) {
			return;
		}
		final Intent i = new Intent(getActivity(), MeasurementDetailActivity.class);
		i.putExtra("allowEdit", false);
		i.putExtra("measurementId", lastMeasurementId);
		startActivity(i);
	}

	private void showLastMeasurement() {
		if (getActivity() == null || HrContentProvider.sessionUri == null || lastMeasurementView == null) {
			return;
		}
		lastMeasurementId = -1;
		int bpm = 0;
		final Cursor c = getActivity().getContentResolver().query(HrContentProvider.sessionUri, null, null, new String[]{"lastMeasurement"}, null);
		if (c != null) {
			if (c.moveToFirst()) {
				lastMeasurementId = c.getInt(c.getColumnIndex("_id"));
				bpm = c.getInt(c.getColumnIndex("bpm"));
			}
			c.close();
		}
		footerContainer.setVisibility(lastMeasurementId < 0 ? View.INVISIBLE : View.VISIBLE);
		if (lastMeasurementView instanceof TextView) {
			((TextView) lastMeasurementView).setText(getString(R.string.main_last_measurement, bpm));
		}
	}

	@Override
	public boolean canMeasure() {
		return getActivity() != null && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
	}

	@Override
	public void onMeasurementStarted() {
		beatGraphView.clear();
		beatValueView.setValue(0);
		progressView.setProgress(0);
		if (getActivity() instanceof MainActivity) {
			((MainActivity) getActivity()).setOrientationLocked(true);
		}
		if (PrefsHolder.instance == null) {
			PrefsHolder.instance = new PrefKeys();
		}
		if (PrefsHolder.instance.keepScreenOnSetting.get()) {
			getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}

	/**
	 * May come from the analyzer thread (at the result or the time limit).
	 */
	@Override
	public void onMeasurementStopped() {
		final android.app.Activity activity = getActivity();
		if (activity == null) {
			return;
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (activity instanceof MainActivity) {
					((MainActivity) activity).setOrientationLocked(false);
				}
				activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			}
		});
	}

	@Override
	public void onMeasurementFinished() {
		showLastMeasurement();
	}

	@Override
	public void onStatusMessage(StatusMessage message) {
		if (getActivity() != null) {
			Toast.makeText(getActivity(), R.string.main_hint_camera_error, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onTorchStatus(boolean torchOn) {
	}

	@Override
	public void drawState(ViewState state) {
		onStateChanged(state);
	}

	@Override
	public void onStateChanged(ViewState state) {
		if (beatHint == null) {
			return;
		}
		final int hint;
		switch (state) {
			case FINGER_OFF:
				hint = R.string.main_hint_finger_off;
				break;
			case INIT:
			case FINGER_ON:
				hint = R.string.main_hint_finger_on;
				break;
			case VALID_HEART_RATE:
				hint = R.string.main_hint_measuring;
				break;
			case ERROR:
				hint = R.string.main_hint_camera_error;
				break;
			default:
				hint = R.string.main_hint_start;
				break;
		}
		beatHint.setText(hint);
		beatHeartView.setVisibility(state == ViewState.VALID_HEART_RATE ? View.VISIBLE : View.INVISIBLE);
	}

	@Override
	public void onHeartRate(int bpm) {
		beatValueView.setValue(bpm);
	}

	@Override
	public void onResetRequested() {
		beatValueView.setValue(0);
		progressView.setProgress(0);
	}

	@Override
	public void onConfidence(float confidence) {
		progressView.setProgress(confidence);
	}

	@Override
	public void onChartData(float[] x, float[] y) {
		beatGraphView.setValues(x, y);
	}

	@Override
	public void refresh() {
		beatGraphView.postInvalidate();
	}

	/**
	 * Shows and stores the result, then announces it; MainActivity switches to the history.
	 */
	@Override
	public void onResult(MeasurementResult result) {
		if (getActivity() == null) {
			return;
		}
		beatValueView.setValue(result.bpm);
		progressView.setProgress(1f);
		final int id = save(result);
		if (id > 0) {
			showLastMeasurement();
			EventBus.getDefault().postSticky(new MeasurementSavedEvent(id, result.type));
		}
	}

	/**
	 * Stores the result for the logged-in user (-1 before login), timed when it is saved.
	 * Returns the row id, or -1.
	 */
	private int save(MeasurementResult result) {
		final long now = System.currentTimeMillis();
		final Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(now);
		final ContentValues values = new ContentValues();
		values.put("userid", UserSession.getInstance().user.getId());
		values.put("timestamp", now);
		values.put("month", calendar.get(Calendar.MONTH) + 1);
		values.put("year", calendar.get(Calendar.YEAR));
		values.put("bpm", result.bpm);
		values.put("type", MeasurementMapper.toSessionId(result.type));
		final Uri uri = getActivity().getContentResolver().insert(HrContentProvider.sessionUri, values);
		return uri == null ? -1 : (int) ContentUris.parseId(uri);
	}

	@Override
	public void onResultDelivered() {
	}

	/**
	 * The hint layer over the measure screen. visible is true while it is shown.
	 */
	public static final class Overlay {
		final View view;
		public boolean visible;

		Overlay(View view) {
			this.view = view;
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		}

		void show() {
			view.setVisibility(View.VISIBLE);
			visible = true;
		}

		void dismiss() {
			view.setVisibility(View.GONE);
			visible = false;
			if (PrefsHolder.instance == null) {
				PrefsHolder.instance = new PrefKeys();
			}
			PrefsHolder.instance.overlayDismissed.set(true);
		}
	}
}
