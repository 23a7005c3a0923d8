/*
 * Declares the Retrofit download calls, which issue a GET to whatever full URL is passed at call
 * time. Streaming keeps the response body from being buffered into memory. One method returns a
 * Call and the other an Observable2 of the full Response.
 */
package com.dradatro.android.content.net.download;

import app.core.Observable2;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface DownloadInterface {
    @Streaming
    @GET
    Call<ResponseBody> download(@Url String str);

    @Streaming
    @GET
    Observable2<Response<ResponseBody>> downloadObservable(@Url String str);
}
