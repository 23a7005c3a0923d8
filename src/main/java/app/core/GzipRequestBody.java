/*
 * Request body wrapper that gzips another body while writing it and keeps the inner body's content
 * type.
 */
package app.core;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;
import okio.GzipSink;
import okio.Okio;

final class GzipRequestBody extends RequestBody {

    final RequestBody body;
    final GzipRequestInterceptor interceptor;

    GzipRequestBody(GzipRequestInterceptor interceptor, RequestBody body) {
        this.interceptor = interceptor;
        this.body = body;
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public long contentLength() {
        // A length of -1 makes OkHttp send the body chunked instead of with a Content-Length
        // header.
        return -1; // We don't know the compressed length in advance!
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        BufferedSink gzipSink = Okio.buffer(new GzipSink(sink));
        body.writeTo(gzipSink);
        // Closing the gzip sink writes the gzip trailer, and it also closes the sink passed in.
        gzipSink.close();
    }
}
