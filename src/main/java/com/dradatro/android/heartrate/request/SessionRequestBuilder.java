package com.dradatro.android.heartrate.request;

import com.dradatro.hr.api.HeartRateSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds the body of a request about heart rate sessions: {"sessions": [{"timestamp": ..,
 * "bpm": ..}, ..]}, the timestamp naming the session on the server.
 */
public final class SessionRequestBuilder
{
	private SessionRequestBuilder()
	{
	}

	public static Map<String, Object> build(List<HeartRateSession> sessions)
	{
		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		for (HeartRateSession session : sessions)
		{
			Map<String, Object> item = new HashMap<String, Object>();
			item.put("timestamp", session.getTimestamp());
			item.put("bpm", session.getBpm());
			items.add(item);
		}
		Map<String, Object> body = new HashMap<String, Object>();
		body.put("sessions", items);
		return body;
	}
}
