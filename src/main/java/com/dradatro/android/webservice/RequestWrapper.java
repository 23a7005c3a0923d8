package com.dradatro.android.webservice;

/**
 * A ServerRequest as the old Webservice calls take it.
 */
public class RequestWrapper<Req, Resp> extends ServerRequest<Req, Resp>
{
	public RequestWrapper(Req body, Class<Resp> responseType)
	{
		super(body, responseType);
	}
}
