package com.dradatro.android.heartrate.webservice;

import android.content.Context;

import com.dradatro.android.webservice.callback.ApiCallback;

/**
 * Answer to an upload of heart rate sessions; subclasses take the answer they need.
 */
public class UploadCallback implements ApiCallback
{
	@Override
	public void onSuccess(int statusCode, Object data)
	{
	}

	@Override
	public void onError(int statusCode, Exception e, String response)
	{
	}

	/**
	 * @return the context the answer is shown in; null unless a subclass gives one
	 */
	protected Context getContext()
	{
		return null;
	}
}
