/*
 * Turns a list of measurements into an upload request body and hands the server's reply back
 * unchanged as text. buildRequest reads each measurement's field values at the time it is called,
 * not when the object is built, since the constructor only keeps the list reference.
 */
package app.core;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Request of WebService.uploadHrMeasurement: the user's measurements that are not on the server
 * yet. The response is passed on as its JSON text.
 */
public final class HrSyncCallback implements Transformer<Object, Object> {
    final Context context;
    final List<Measurement> measurements;

    public HrSyncCallback(Context context, List<Measurement> measurements) {
        this.context = context;
        this.measurements = measurements;
    }

    @Override
    public Object buildRequest() {
        // An empty measurement list still yields a request whose heartRates list is empty.
        final List<Map<String, Object>> heartRates = new ArrayList<>();
        for (Measurement m : measurements) {
            final Map<String, Object> item = new HashMap<>();
            item.put("id", m.id.get());
            item.put("heartRate", m.bpm.get());
            // The type is sent as whatever MeasurementMapper.toSessionId returns for it, not as
            // the enum itself.
            item.put("type", MeasurementMapper.toSessionId(m.type.get()));
            item.put("feeling", m.feeling.get());
            item.put("note", m.note.get());
            item.put("measuredAt", m.timestamp.get());
            heartRates.add(item);
        }
        final Map<String, Object> request = new HashMap<>();
        request.put("heartRates", heartRates);
        return request;
    }

    @Override
    public Object parseResponse(String json) {
        return json;
    }
}
