/*
 * Implements DataMapper with Gson for one fixed class, sending each call through the New Relic
 * Gson instrumentation helper.
 */
package app.core;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;

public final class GsonDataMapper<T> implements DataMapper<T> {
    private Class<T> type;

    public GsonDataMapper(final Class<T> type) {
        this.type = type;
    }

    @Override
    public final T deserialize(final String value) {
        // Null or empty input gives null. Any parse failure is logged with the target type, but
        // not the input text, and also gives null.
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        try {
            final Gson gson = new Gson();
            return GsonInstrumentation.fromJson(gson,  value, type);
        } catch (Exception e) {
            Logger.getLogger(GsonDataMapper.class.getSimpleName()).error("Could not deserialize json of type " + type);
            return null;
        }
    }

    @Override
    public final String serialize(T value) {
        // A new Gson is made on each call, so no parser state is shared between calls or threads.
        final Gson gson = new Gson();
        return GsonInstrumentation.toJson(gson, value);
    }
}
