/*
 * Interceptor that passes through any request with no body or no Content-Encoding header and
 * otherwise rebuilds it with Content-Encoding set to gzip and the body wrapped in GzipRequestBody.
 * Any existing Content-Encoding value is replaced by gzip, so a caller opts in just by setting the
 * header.
 */
package app.core;

import com.newrelic.agent.android.instrumentation.okhttp3.OkHttp3Instrumentation;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Gzips the body of requests that carry a Content-Encoding header.
 */
final class GzipRequestInterceptor implements Interceptor {
    @Override public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        if (originalRequest.body() == null
                || originalRequest.header("Content-Encoding") == null) {
            return chain.proceed(originalRequest);
        }

        Request.Builder requestBuilder = originalRequest.newBuilder()
                .header("Content-Encoding", "gzip")
                .method(originalRequest.method(), new GzipRequestBody(this, originalRequest.body()));
        // The rebuilt request goes through the instrumentation helper like every other request
        // here.
        return chain.proceed(OkHttp3Instrumentation.build(requestBuilder));
    }
}
