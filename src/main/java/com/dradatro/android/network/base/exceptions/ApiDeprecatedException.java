package com.dradatro.android.network.base.exceptions;

import java.io.IOException;

import okhttp3.Response;

/**
 * Thrown when the server answers 410 Gone: the called API version is no longer served and the app
 * must be updated.
 */
public class ApiDeprecatedException extends IOException {

	private final transient Response response;

	public ApiDeprecatedException(Response response) {
		super("API deprecated: " + response.request().url());
		this.response = response;
	}

	public Response getResponse() {
		return this.response;
	}
}
