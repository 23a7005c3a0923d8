package com.dradatro.android.webservice;

/**
 * A request body together with the type its answer is read into.
 *
 * @param <Req> type of the body sent
 * @param <Resp> type of the answer
 */
public class ApiRequest<Req, Resp>
{
	private final Req body;
	private final Class<Resp> responseType;

	public ApiRequest(Req body, Class<Resp> responseType)
	{
		this.body = body;
		this.responseType = responseType;
	}

	public Req getBody()
	{
		return body;
	}

	public Class<Resp> getResponseType()
	{
		return responseType;
	}
}
