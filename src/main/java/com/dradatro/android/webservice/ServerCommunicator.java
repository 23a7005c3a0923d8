package com.dradatro.android.webservice;

import com.dradatro.android.webservice.callback.ApiCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Statistics requests of the old screens; they go through ApiClient to the app's backend.
 */
public final class ServerCommunicator
{
	static final String PATH_LEADERBOARD = "/statistics/leaderboard/%s";

	private ServerCommunicator()
	{
	}

	/**
	 * Asks for the leaderboard of the statistic type (e.g. "repetitions"), ordered by sorting
	 * when given; the answer goes to the callback on the client's worker thread.
	 */
	public static <Req, Resp> void execute(ServerRequest<Req, Resp> request, String sorting, String type, ApiCallback callback)
	{
		StringBuilder path = new StringBuilder(String.format(PATH_LEADERBOARD, type));
		request.setParameter("sorting", sorting);
		char separator = '?';
		for (Map.Entry<String, Object> parameter : request.getParameters().entrySet())
		{
			path.append(separator).append(parameter.getKey()).append('=').append(encode(String.valueOf(parameter.getValue())));
			separator = '&';
		}
		ApiClient.send("POST", path.toString(), request.getBody(), request.getResponseType(), callback);
	}

	private static String encode(String value)
	{
		try
		{
			return URLEncoder.encode(value, "UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{
			return value;
		}
	}
}
