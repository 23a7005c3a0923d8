/*
 * Decodes a JSON response body into the requested class with Gson, returning null instead of
 * throwing.
 */
package app.core;

import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;

public class ApiRequests {
    protected static <T> T unmarshall(String str, Class<T> cls) {
        // Null or empty input, or no target class, returns null without parsing; any exception
        // during parsing is logged and also returns null.
        if (str == null || str.equals("") || cls == null) {
            return null;
        }
        try {
            Gson gson = new Gson();
            return GsonInstrumentation.fromJson(gson, str, cls);
        } catch (Exception e) {
            Logger.forTag("webserviceDataConverter").error(e, "unmarshall::Ex");
            return null;
        }
    }
}
