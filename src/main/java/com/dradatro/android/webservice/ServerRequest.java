package com.dradatro.android.webservice;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A request for ServerCommunicator: the body and answer type of ApiRequest plus the query
 * parameters added to the URL. Parameters whose value is null are left out.
 */
public class ServerRequest<Req, Resp> extends ApiRequest<Req, Resp>
{
	private final Map<String, Object> parameters = new LinkedHashMap<String, Object>();

	public ServerRequest(Req body, Class<Resp> responseType)
	{
		super(body, responseType);
	}

	public void setParameter(String name, Object value)
	{
		if (value == null)
		{
			parameters.remove(name);
		}
		else
		{
			parameters.put(name, value);
		}
	}

	public Map<String, Object> getParameters()
	{
		return parameters;
	}
}
