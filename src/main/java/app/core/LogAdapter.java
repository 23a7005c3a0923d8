/*
 * Routes OkHttp logging interceptor messages to Logger at debug level, tagged with the owning
 * communication's name; instances come only from create.
 */
package app.core;

import okhttp3.logging.HttpLoggingInterceptor;

final class LogAdapter implements HttpLoggingInterceptor.Logger {
    private final BaseCommunication config;

    @Override
    public final void log(String message) {
        Logger.tag(config.getCommunicationName()).d(message);
    }

    private LogAdapter(BaseCommunication config) {
        this.config = config;
    }

    public static LogAdapter create(BaseCommunication config) {
        return new LogAdapter(config);
    }
}
