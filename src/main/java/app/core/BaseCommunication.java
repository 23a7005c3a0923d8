/*
 * Builds, once in the constructor, a Retrofit service for the given interface. It runs on an
 * OkHttp client whose interceptor chain can log, adds configured headers and a bearer token, gzips
 * request bodies and turns 410 responses into exceptions. A Gson set up for
 * CommunicationStructure, Relationships and Resource converts the bodies. Subclasses supply the
 * resource adapter and may override the relationships adapter and the Gson setup. These hooks run
 * inside this constructor, before subclass field initialisers. The package fields deviceToken and
 * cookieJar are shared with NetworkManager, which writes the token and clears the jar from
 * outside.
 */
package app.core;

import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.dradatro.android.network.base.data.CommunicationStructure;
import com.dradatro.android.network.base.data.Relationships;
import com.dradatro.android.network.base.data.Resource;
import com.dradatro.android.network.base.exceptions.ApiDeprecatedException;

import java.io.IOException;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.CookieJar;
import okhttp3.Dispatcher;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import okio.BufferedSink;
import okio.GzipSink;
import okio.Okio;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Base communication class that should be implemented by all other communication classes. This class
 * provides the connection to the corresponding retrofit api, created from the service interface passed
 * to the constructor. Request and response bodies are converted using GSON.
 */
public abstract class BaseCommunication<T> {
    /**
     * The service used for making webservice calls to a corresponding API.
     */
    public T service;
    /**
     * Written by NetworkManager after construction. It is read on every request, but only sent
     * when the configured headers carry a key pair.
     */
    String deviceToken;
    /**
     * Kept as a field so NetworkManager.clearCaches can reach the jar this client uses. The
     * ServiceCookieJar singleton is shared by every communication.
     */
    CookieJar cookieJar;
    private Gson gson;
    /**
     * A separate Dispatcher per instance, so each communication has its own queue and request
     * limits.
     */
    private Dispatcher dispatcher = new Dispatcher();

    protected BaseCommunication(Class<T> type, NetworkConfiguration configuration) {
        if (type == null) {
            throw new IllegalArgumentException("type of interface must not be null");
        }
        final String baseUrl = configuration.getBaseUrl();
        // An empty base URL is rejected as well as null.
        if (baseUrl == null || baseUrl.isEmpty()) {
            throw new IllegalArgumentException("baseUrl must not be null");
        }
        final Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(baseUrl);
        OkHttpClient.Builder okHttpClient = new OkHttpClient.Builder();
        // Application interceptors run in the order added, so BASIC logging sits outermost and
        // sees the request before headers, token and gzip are applied. Stetho is a network
        // interceptor and sees the request as sent.
        if (configuration.isLoggingEnabled()) {
            final HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(LogAdapter.create(this));
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
            okHttpClient.addInterceptor(loggingInterceptor);
            okHttpClient.addNetworkInterceptor(new StethoInterceptor());
        }
        final KeyValueStore headers = configuration.getHeaders();
        if (headers != null) {
            // Added only when headers exist, and before the auth interceptor, so configured
            // headers precede Authorization.
            okHttpClient.addInterceptor(new HeaderInterceptor(headers));
        }
        // Always added. It reads the access token from the configuration on each request, so a
        // changed token applies without rebuilding.
        okHttpClient.addInterceptor(new AuthInterceptor(configuration));
        // Both connect and read timeouts are 120000 ms, i.e. two minutes.
        okHttpClient.connectTimeout(120000, TimeUnit.MILLISECONDS);
        okHttpClient.readTimeout(120000, TimeUnit.MILLISECONDS);
        cookieJar = ServiceCookieJar.getInstance();
        if (cookieJar == null) {
            cookieJar = CookieJar.NO_COOKIES;
        }
        okHttpClient.cookieJar(cookieJar);
        okHttpClient.dispatcher(dispatcher);
        // Runs after the header and auth interceptors, so only the body is compressed and all
        // headers are already present.
        okHttpClient.addInterceptor(new GzipRequestInterceptor());
        // Added last, so it is the innermost application interceptor and sees each response first.
        // A 410 is thrown from here out through every outer interceptor to the caller.
        okHttpClient.addInterceptor(new DeprecatedApiInterceptor());
        builder.client(okHttpClient.build());
        // Callbacks run on the main thread, which Retrofit picks by itself only when it detects the
        // Android VM by name.
        final android.os.Handler mainThread = new android.os.Handler(android.os.Looper.getMainLooper());
        builder.callbackExecutor(mainThread::post);

        final GsonBuilder gsonBuilder = new GsonBuilder();
        // The hierarchy adapter also covers subclasses when serializing. The deserializer
        // registered next applies only to the exact CommunicationStructure type.
        gsonBuilder.registerTypeHierarchyAdapter(CommunicationStructure.class, new CommunicationStructureSerializer());
        gsonBuilder.registerTypeAdapter(CommunicationStructure.class, new StructureDeserializer<>(CommunicationStructure.class));
        gsonBuilder.registerTypeAdapter(Relationships.class, createRelationshipsAdapter());
        ResourceAdapter resourceAdapter = createResourceAdapter();
        // A null adapter leaves Resource to Gson's default reflective handling.
        if (resourceAdapter != null) {
            gsonBuilder.registerTypeAdapter(Resource.class, resourceAdapter);
        }
        // Fields are skipped per direction according to their SerializationOptions annotation.
        gsonBuilder.addSerializationExclusionStrategy(new SerializationExclusionStrategy()).addDeserializationExclusionStrategy(new DeserializationExclusionStrategy());
        // A field named startDate maps to the JSON key start_date, matching the case=snake accept
        // header.
        gsonBuilder.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES);

        // Runs after the built-in registrations. Gson gives later registrations for the same type
        // precedence, so a subclass can replace the defaults here.
        configureGson(gsonBuilder);

        gson = gsonBuilder.create();
        // The same Gson instance converts both request and response bodies.
        builder.addConverterFactory(GsonConverterFactory.create(gson));
        // Lets service methods return RxJava Observables.
        builder.addCallAdapterFactory(RxJavaCallAdapterFactory.create());
        final Retrofit retrofit = builder.build();

        // Created last, once the client and converters are complete.
        service = retrofit.create(type);
    }

    protected RelationshipsAdapter createRelationshipsAdapter() {
        return new RelationshipsAdapter();
    }

    /**
     * Called from the constructor before subclass fields are set. It may return null.
     */
    protected abstract ResourceAdapter createResourceAdapter();

    protected String getCommunicationName() {
        return "BaseCommunictaion";
    }

    /**
     * Empty by default; the hook receives the builder before create() is called.
     */
    protected void configureGson(GsonBuilder gsonBuilder) {
    }

    /**
     * Adds "Authorization: Bearer <token>" when the configuration has a non-empty access token,
     * and passes the request on unchanged otherwise.
     */
    private final class AuthInterceptor implements Interceptor {
        private final NetworkConfiguration configuration;

        private AuthInterceptor(NetworkConfiguration configuration) {
            this.configuration = configuration;
        }

        @Override
        public final Response intercept(Chain chain) throws IOException {
            if (configuration == null) {
                return chain.proceed(chain.request());
            }
            // With token abc the header becomes "Bearer abc". addHeader appends, so any
            // Authorization header already on the request is kept alongside.
            if (configuration.getAccessToken() != null && configuration.getAccessToken().length() != 0) {
                final Request.Builder ongoing = chain.request().newBuilder();
                ongoing.addHeader("Authorization", "Bearer " + configuration.getAccessToken());
                return chain.proceed(ongoing.build());
            }
            return chain.proceed(chain.request());
        }
    }

    /**
     * Interceptor to add multiple Headers to every request.
     *
     * @see NetworkUtils
     */
    private final class HeaderInterceptor implements Interceptor {

        private final KeyValueStore headers;

        private HeaderInterceptor(KeyValueStore headers) {
            this.headers = headers;
        }

        @Override
        public final Response intercept(Chain chain) throws IOException {
            if (headers == null) {
                return chain.proceed(chain.request());
            }
            Request original = chain.request();
            // Request customization: add request headers
            final Request.Builder ongoing = original.newBuilder();

            // Each value is sanitized, since OkHttp rejects header values with control or
            // non-ASCII characters.
            for (Map.Entry<String, String> entry : headers.values.entrySet()) {
                String sanitizedValue = NetworkUtils.sanitizeHeaderValue(entry.getValue());
                ongoing.addHeader(entry.getKey(), sanitizedValue);
            }
            // Signed headers are sent only when a key pair is configured. X-Date and the token
            // come from the same instant, so the token matches the sent date string.
            if (headers.pair != null) {

                final String appId = headers.pair.key;
                final String secret = headers.pair.value;
                Date now = new Date();
                final String formattedDate = NetworkUtils.formatDate(now);
                ongoing.addHeader("X-Date", formattedDate);
                final String authToken = NetworkUtils.createAuthToken(now, appId, secret);
                ongoing.addHeader("X-Auth-Token", authToken);
                // A de/DE default locale gives "de-DE". A locale without a country gives, for
                // example, "en-".
                ongoing.addHeader("X-Locale", Locale.getDefault().getLanguage().toLowerCase(Locale.US) + '-' + Locale.getDefault().getCountry().toUpperCase(Locale.US));
                if (deviceToken != null) {
                    ongoing.addHeader("X-Device-Token", deviceToken);
                }

                // The built value is "application/json;case=snake;time_format=ms".
                final StringBuilder contentTypeAndAccept = new StringBuilder("application/json");
                contentTypeAndAccept.append(";").append("case=snake");
                contentTypeAndAccept.append(";time_format=ms");

                ongoing.addHeader("content-type", "application/json");
                ongoing.addHeader("accept", contentTypeAndAccept.toString());
            }
            final Request request = ongoing.build();
            return chain.proceed(request);
        }
    }

    final class DeprecatedApiInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            final Response response = chain.proceed(chain.request());
            if (response == null) {
                return null;
            }
            // 410 means the API version is gone. The exception replaces the response, so callers
            // never see the body.
            if (response.code() == 410) { /* GONE: The target resource is no longer available at the origin server and this condition is likely permanent. */
                throw new ApiDeprecatedException(response);
            }

            return response;
        }
    }

    /**
     * Compresses every request that has a body. header() replaces any existing Content-Encoding,
     * and the original method is kept.
     */
    final class GzipRequestInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request originalRequest = chain.request();
            if (originalRequest.body() == null) {
                return chain.proceed(originalRequest);
            }

            Request compressedRequest = originalRequest.newBuilder()
                    .header("Content-Encoding", "gzip")
                    .method(originalRequest.method(), gzip(originalRequest.body()))
                    .build();
            return chain.proceed(compressedRequest);
        }

        private RequestBody gzip(final RequestBody body) {
            return new RequestBody() {
                @Override
                public MediaType contentType() {
                    return body.contentType();
                }

                @Override
                public long contentLength() {
                    // A length of -1 makes OkHttp send the body with chunked transfer encoding.
                    return -1; // We don't know the compressed length in advance!
                }

                @Override
                public void writeTo(BufferedSink sink) throws IOException {
                    BufferedSink gzipSink = Okio.buffer(new GzipSink(sink));
                    body.writeTo(gzipSink);
                    // Closing finishes the deflater and writes the gzip trailer; without it the
                    // server would receive a truncated stream.
                    gzipSink.close();
                }
            };
        }
    }
}
