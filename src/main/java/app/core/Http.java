/*
 * Synchronous HTTP layer over one lazily built OkHttp client. The public verb methods check their
 * arguments in request and hand off to executeRequest, which adds sanitized headers, blocks on
 * execute, reads the whole body as UTF-8 text and reports to the ResponseListener from a finally
 * block. postAsyncMultipart takes the same route for uploads but builds a multipart form from a
 * content URI and reads it from the ContentResolver. Both routes block the calling thread;
 * QueueWorker and RequestCallback call them from the queue's worker thread.
 */
package app.core;

import android.content.Context;
import android.net.Uri;

import com.newrelic.agent.android.instrumentation.okhttp3.OkHttp3Instrumentation;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.Util;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

public final class Http {

    private static boolean initialized = false;
    /**
     * Created on first use by buildClient and reused by both request paths, so its cookie jar and
     * gzip interceptor apply to every request sent here.
     */
    private static OkHttpClient client;

    /**
     * GET and DELETE pass a null body, which makes executeRequest skip body creation.
     */
    public static void get2(String requestUrl, Hashtable<String, String> requestHeaders, ResponseListener listener) {
        request(requestUrl, "GET", requestHeaders, null, listener);
    }

    public static void delete2(String requestUrl, Hashtable<String, String> requestHeaders, ResponseListener listener) {
        request(requestUrl, "DELETE", requestHeaders, null, listener);
    }

    public static void put2(String requestUrl, Hashtable<String, String> requestHeaders, String postBody, ResponseListener listener) {
        request(requestUrl, "PUT", requestHeaders, postBody, listener);
    }

    // body must be a json encoded string
    public static void post2(String requestUrl, Hashtable<String, String> requestHeaders, String postBody, ResponseListener listener) {
        request(requestUrl, "POST", requestHeaders, postBody, listener);
    }

    /**
     * A null url or header table throws IllegalArgumentException to the caller before any listener
     * call; verb and body are passed on unchecked.
     */
    private static void request(final String url, final String verb, final Hashtable<String, String> requestHeaders, final String postBody, final ResponseListener listener) {

        if (url == null)
            throw new IllegalArgumentException("url is null");

        if (requestHeaders == null)
            throw new IllegalArgumentException("requestHeaders is null");

        executeRequest(url, verb, requestHeaders, postBody, listener);
    }

    /**
     * Lazy initializer for the shared client: 30 s connect and 60 s read timeouts, the service
     * cookie jar, and GzipRequestInterceptor added through interceptors(), so it sees each request
     * before it is sent.
     */
    private static OkHttpClient buildClient() {
        if (client == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();

            builder.connectTimeout(30000, TimeUnit.MILLISECONDS);
            builder.readTimeout(60000, TimeUnit.MILLISECONDS);
            builder.cookieJar(ServiceCookieJar.getInstance());
            builder.interceptors().add(new GzipRequestInterceptor());

            client = builder.build();
        }

        return client;
    }

    /**
     * Drains the stream into memory and decodes it as UTF-8; on a read error it logs and returns
     * the empty string instead of throwing, and it closes both streams in the finally block.
     */
    private static String convertStreamToString(final InputStream inputStream) {
        final ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        String s = "";
        try {
            final long len = copyStream(inputStream, outStream);
            s = outStream.toString("UTF-8");
            Logger.getLogger("WebService_lib").info("Received respone with " + len + " bytes");
        } catch (IOException ioEx) {
            Logger.getLogger("WebService_lib").error(ioEx, "HTTP::convertStreamToString IOEX");
        } finally {
            try {
                inputStream.close();
                outStream.close();
            } catch (IOException e) {
                Logger.getLogger("WebService_lib").error(e, "HTTP::convertStreamToString, finally catch IOEX");
            }
        }
        return s;

    }

    /**
     * Copies at most 4096 bytes per read until read returns -1 and returns the total; reads of
     * 4096, 4096 and 1808 bytes give 10000.
     */
    private static long copyStream(final InputStream in, final ByteArrayOutputStream out) throws IOException {
        byte[] buffer = new byte[4096];
        int n = 0;
        long count = 0;
        while (-1 != (n = in.read(buffer))) {
            out.write(buffer, 0, n);
            count += n;
        }

        return count;
    }

    /**
     * Uploads the content behind filePathUri as one part of a multipart form POST. A null context
     * or URI, or a URI that cannot be opened, returns without calling the listener. Only status
     * 200 counts as success; any other status calls onFailure with that status and the body text,
     * and an exception calls onFailure with status 0. Both callbacks get null for the header
     * table.
     */
    public static void postAsyncMultipart(Context context, String url, Uri filePathUri, String fieldName, String mimeType, final Hashtable<String, String> requestHeaders, Hashtable<String, String> formParams, ResponseListener listener) {
        if (context == null || filePathUri == null) {
            return;
        }

        InputStream pictureAsStream = null;
        try {
            pictureAsStream = context.getContentResolver().openInputStream(filePathUri);
        } catch (Exception e) {
            Logger.getLogger("WebService_lib").error(e, "Http.postAsyncMultipart could not open input stream");
        }
        // Copied into an effectively final local so the anonymous body class below can read it.
        final InputStream inputStream = pictureAsStream;

        if (pictureAsStream != null) {
            OkHttpClient client = buildClient();

            MediaType mediaType = MediaType.parse(mimeType);
            MultipartBody.Builder requestBodyBuilder = new MultipartBody.Builder();
            Headers.Builder headersBuilder = new Headers.Builder();

            Enumeration<String> e = requestHeaders.keys();
            while (e.hasMoreElements()) {
                String arg = e.nextElement();
                headersBuilder.add(arg, NetworkUtils.sanitizeHeaderValue(requestHeaders.get(arg)));
            }

            // Plain form fields are added before the file part, so they come first in the form.
            e = formParams.keys();
            while (e.hasMoreElements()) {
                String arg = e.nextElement();
                requestBodyBuilder.addFormDataPart(arg, formParams.get(arg));
            }

            try {
                // Streams the opened content straight into the request instead of buffering it;
                // contentLength is not overridden, so OkHttp's default of -1 (unknown) applies.
                // writeTo reads the stream to its end and closes it, so a second write of this
                // body would have nothing to send.
                RequestBody rb = new RequestBody() {
                    @Override
                    public MediaType contentType() {
                        return mediaType;
                    }

                    @Override
                    public void writeTo(BufferedSink sink) throws IOException {
                        Source source = null;
                        try {
                            source = Okio.source(inputStream);
                            sink.writeAll(source);
                        } finally {
                            Util.closeQuietly(source);
                        }
                    }
                };

                // The file part uses the URI path as its file name.
                requestBodyBuilder.addFormDataPart(fieldName, filePathUri.getPath(), rb);

                MultipartBody requestBody = requestBodyBuilder.setType(MultipartBody.FORM).build();
                Headers requestHeaders2 = headersBuilder.build();

                Request request = OkHttp3Instrumentation.build(new Request.Builder()
                        .url(url)
                        .post(requestBody)
                        .headers(requestHeaders2));

                Call call = OkHttp3Instrumentation.newCall(client, request);
                Response r = call.execute();

                ResponseBody response = r.body();
                String responseAsString = null;
                if (response != null) {
                    InputStream resultStream = response.byteStream();
                    responseAsString = convertStreamToString(resultStream);
                }

                int statusCode = r.code();
                // Unlike executeRequest, only exactly 200 is success here; a 201 or 204 goes to
                // onFailure.
                if (statusCode == 200) {
                    listener.onSuccess(statusCode, responseAsString, null);
                } else {
                    String msg = "Http.postAsyncMultipart: " + statusCode + " upload unsuccessful: " + responseAsString;
                    Logger.getLogger("WebService_lib").warn(msg);
                    listener.onFailure(statusCode, null, responseAsString, null);
                }

            } catch (Exception httpException) {
                String msg = "Http.postAsyncMultipart exception: " + httpException.toString() + " " + httpException.getMessage();
                Logger.getLogger("WebService_lib").error(httpException, msg);
                listener.onFailure(0, httpException, "", null);
            }
        }

        // Closing here covers the cases where writeTo never ran, such as a failure before the body
        // was sent.
        if (pictureAsStream != null) {
            try {
                pictureAsStream.close();
            } catch (IOException e) {
                Logger.getLogger("WebService_lib").error(e, "Http.postAsyncMultipart could not close input stream");
            }
        }
    }

    /**
     * Builds, sends and reports one request. responseCode starts at 0 and ends as the HTTP status
     * or -500 for any exception; the finally block picks the callback from it, so one listener
     * method runs even when the call throws.
     */
    private static void executeRequest(final String requestUrl, final String httpVerb, final Hashtable<String, String> requestHeaders, final String postBody, final ResponseListener listener) {
        int responseCode = 0;
        Hashtable<String, String> returnHeaders = new Hashtable<String, String>();
        Exception ex = null;
        String responseAsString = null;

        try {
            OkHttpClient client = buildClient();

            Request.Builder requestBuilder = new Request.Builder();
            Headers.Builder headersBuilder = new Headers.Builder();

            Enumeration<String> e = requestHeaders.keys();
            while (e.hasMoreElements()) {
                String arg = e.nextElement();
                headersBuilder.add(arg, NetworkUtils.sanitizeHeaderValue(requestHeaders.get(arg)));
            }

            // A body is attached only for POST or PUT with a non-null body, as application/json;
            // DELETE gets delete(), and every other combination is built with get().
            if (("POST".equals(httpVerb) || "PUT".equals(httpVerb)) && postBody != null) {
                RequestBody rb = RequestBody.create(MediaType.parse("application/json"), postBody);
                if ("POST".equals(httpVerb)) {
                    requestBuilder = new Request.Builder().post(rb);
                } else if ("PUT".equals(httpVerb)) {
                    requestBuilder = new Request.Builder().put(rb);
                }
            } else if ("DELETE".equals(httpVerb)) {
                requestBuilder = new Request.Builder().delete();
            } else {
                requestBuilder = new Request.Builder().get();
            }

            Headers requestHeaders2 = headersBuilder.build();
            // headers() replaces the builder's header set with the sanitized copy before the URL
            // is set.
            Request.Builder requestBuilder2 = requestBuilder.headers(requestHeaders2).url(requestUrl);
            Request request = OkHttp3Instrumentation.build(requestBuilder2);

            Response response = OkHttp3Instrumentation.newCall(client, request).execute();
            responseCode = response.code();

            ResponseBody body = response.body();
            if (body != null) {
                InputStream stream = body.byteStream();
                responseAsString = convertStreamToString(stream);
            }
        } catch (SocketTimeoutException stEx) {
            ex = stEx;
            responseCode = -500;
            Logger.getLogger("WebService_lib").error(stEx, "socketTimeOutEx, response set to no connection, Http.request ");
        } catch (UnknownHostException hEx) {
            ex = hEx;
            responseCode = -500;
            Logger.getLogger("WebService_lib").error(hEx, "unknownHostEx, response set to no connection, Http.request ");
        } catch (Exception ex2) {
            responseCode = -500;
            ex = ex2;
            Logger.getLogger("WebService_lib").error(ex2, "Http.request EX");
        } finally {
            // Integer division maps 200 to 299 to 2, so 200 and 204 succeed while 404 gives 4 and
            // -500 gives -5, both reported as failures; the body text, if it was read, goes to
            // either callback.
            if (responseCode / 100 == 2) {
                if (listener != null) {
                    listener.onSuccess(responseCode, responseAsString, returnHeaders);
                }
            } else {
                if (listener != null) {
                    listener.onFailure(responseCode, ex, responseAsString, returnHeaders);
                }
            }
        }
    }
}
