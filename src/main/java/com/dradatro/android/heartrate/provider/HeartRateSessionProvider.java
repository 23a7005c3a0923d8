package com.dradatro.android.heartrate.provider;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.dradatro.android.heartrate.viewmodel.HrMeasurementViewModel;
import com.dradatro.hr.api.HeartRateSession;

import java.util.ArrayList;
import java.util.List;

import app.core.MeasurementDatabase;
import app.core.MeasurementResult;

/**
 * Measurement access of the older (G1) history and sharing screens, over HrContentProvider.
 * getInstance needs a context on the first call only.
 */
public final class HeartRateSessionProvider {

	private static HeartRateSessionProvider instance;
	private final Context context;

	private HeartRateSessionProvider(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized HeartRateSessionProvider getInstance(Context context) {
		if (instance == null) {
			instance = new HeartRateSessionProvider(context);
		}
		return instance;
	}

	/**
	 * The stored sessions with these row ids, in the given order; unknown ids are skipped.
	 */
	public List<HeartRateSession> getSessions(List<Integer> ids) {
		final List<HeartRateSession> sessions = new ArrayList<>();
		for (Integer id : ids) {
			final Cursor c = query(id);
			if (c == null) {
				continue;
			}
			if (c.moveToFirst()) {
				final HeartRateSession session = new HeartRateSession();
				session.setBpm(c.getInt(c.getColumnIndex("bpm")));
				session.setTimestamp(c.getLong(c.getColumnIndex("timestamp")));
				session.setType(HeartRateSession.SessionType.values()[typeOf(c).ordinal()]);
				sessions.add(session);
			}
			c.close();
		}
		return sessions;
	}

	/**
	 * The session with this row id as view model, or null.
	 */
	public HrMeasurementViewModel getSession(int id) {
		final Cursor c = query(id);
		if (c == null) {
			return null;
		}
		try {
			if (!c.moveToFirst()) {
				return null;
			}
			final HrMeasurementViewModel model = new HrMeasurementViewModel();
			model.setInternalSessionId(id);
			model.setServerSessionId(c.getLong(c.getColumnIndex("serverSessionId")));
			model.isOnline.set(c.getInt(c.getColumnIndex("isOnline")) == 1);
			model.isSharedFB.set(c.getInt(c.getColumnIndex("isSharedFb")) == 1);
			model.isSharedTwitter.set(c.getInt(c.getColumnIndex("isSharedTwitter")) == 1);
			model.isSharedGooglePlus.set(c.getInt(c.getColumnIndex("isSharedGplus")) == 1);
			model.oLastSessionBpmValue.set(c.getInt(c.getColumnIndex("bpm")));
			model.oLastSessionTimeStamp.set(c.getLong(c.getColumnIndex("timestamp")));
			final String note = c.getString(c.getColumnIndex("note"));
			model.note.set(note == null ? "" : note);
			model.feeling.set(c.getInt(c.getColumnIndex("feelingId")));
			model.setSession(HeartRateSession.SessionType.values()[typeOf(c).ordinal()]);
			return model;
		} finally {
			c.close();
		}
	}

	/**
	 * Deletes the session; a given progress dialog is dismissed afterwards.
	 */
	public void deleteSession(int id, ProgressDialog dialog) {
		context.getContentResolver().delete(HrContentProvider.sessionUri, "_id=" + id, null);
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/**
	 * Row ids of the user's sessions not yet on the server.
	 */
	public List<Integer> getSessionIdsForUpload() {
		final List<Integer> ids = new ArrayList<>();
		final Cursor c = context.getContentResolver().query(HrContentProvider.sessionUri, new String[]{"_id"}, "isOnline=0", null, "timestamp asc");
		if (c != null) {
			while (c.moveToNext()) {
				ids.add(c.getInt(0));
			}
			c.close();
		}
		return ids;
	}

	/**
	 * Ends of the heart-rate scale of all the user's sessions: [0] start, [1] end.
	 */
	public int[] getHeartRateRanges() {
		return MeasurementDatabase.getInstance(context).getRange();
	}

	/**
	 * The scale of a session type, as MeasurementDatabase.getScaleRanges gives it.
	 */
	public int[] getScaleRange(HeartRateSession.SessionType type) {
		return MeasurementDatabase.getInstance(context).getScaleRanges(type == null ? null : MeasurementResult.Type.values()[type.ordinal()]);
	}

	/**
	 * Notes that the session was shared: network 1 Facebook, 2 Twitter, 3 Google+.
	 */
	public void markSessionShared(int network, int id) {
		final String column = network == 1 ? "isSharedFb" : network == 2 ? "isSharedTwitter" : network == 3 ? "isSharedGplus" : null;
		if (column == null) {
			return;
		}
		final ContentValues values = new ContentValues();
		values.put(column, 1);
		context.getContentResolver().update(HrContentProvider.sessionUri, values, "_id=" + id, null);
	}

	private Cursor query(int id) {
		return context.getContentResolver().query(android.content.ContentUris.withAppendedId(HrContentProvider.sessionUri, id), null, null, null, null);
	}

	private static MeasurementResult.Type typeOf(Cursor c) {
		return app.core.MeasurementMapper.toSessionType(c.getInt(c.getColumnIndex("type")));
	}
}
