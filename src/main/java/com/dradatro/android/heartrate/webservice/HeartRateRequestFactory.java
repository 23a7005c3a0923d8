/*
 * Loads the sessions for the given ids through HeartRateSessionProvider and turns each into a map
 * of its timestamp, bpm and type id. These maps are collected into a list under one key of the
 * returned body map.
 */
package com.dradatro.android.heartrate.webservice;

import android.content.Context;

import com.dradatro.android.heartrate.provider.HeartRateSessionProvider;
import com.dradatro.android.heartrate.provider.MeasurementTypeMapper;
import com.dradatro.hr.api.HeartRateSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds the upload of heart rate sessions: {"measureGroups": [{"date": .., "heartRate": ..,
 * "type": ..}, ..]}, the date (timestamp) naming each session.
 */
public final class HeartRateRequestFactory
{
	private HeartRateRequestFactory()
	{
	}

	public static Map<String, Object> createUploadRequest(Context context, List<Integer> sessionIds)
	{
		List<Map<String, Object>> groups = new ArrayList<Map<String, Object>>();
		for (HeartRateSession session : HeartRateSessionProvider.getInstance(context).getSessions(sessionIds))
		{
			Map<String, Object> group = new HashMap<String, Object>();
			group.put("date", session.getTimestamp());
			group.put("heartRate", session.getBpm());
			// The type is sent as MeasurementTypeMapper's id, the enum ordinal plus one, so the
			// first constant gives 1 and the second gives 2.
			group.put("type", MeasurementTypeMapper.toTypeId(session.getType()));
			groups.add(group);
		}
		Map<String, Object> body = new HashMap<String, Object>();
		body.put("measureGroups", groups);
		return body;
	}
}
