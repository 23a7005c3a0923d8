package core;

import android.content.Context;

import java.util.List;
import java.util.Map;

import app.core.HrSyncCallback;
import app.core.Measurement;
import app.core.Transformer;

/**
 * Request of WebService.syncHeartRates: all of a user's measurements. The response is passed on
 * as its JSON text.
 */
public final class MeasurementSyncTask implements Transformer<Object, Object> {
    final long userId;
    final Context context;
    final List<Measurement> measurements;

    public MeasurementSyncTask(long userId, Context context, List<Measurement> measurements) {
        this.userId = userId;
        this.context = context;
        this.measurements = measurements;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object buildRequest() {
        // the same list as the upload of new measurements, for this user
        final Map<String, Object> request = (Map<String, Object>) new HrSyncCallback(context, measurements).buildRequest();
        request.put("userId", userId);
        return request;
    }

    @Override
    public Object parseResponse(String json) {
        return json;
    }
}
