package app.core;

import android.content.Context;
import android.content.SharedPreferences;

import at.dradatro.server.comm.resources.data.user.SportDeviceData;

import com.google.gson.Gson;

import java.util.List;

/**
 * Keeps the sport devices the server lists for a user, per user id, in private preferences.
 */
public final class DeviceTypes {

    private static DeviceTypes instance;

    private final SharedPreferences preferences;

    private DeviceTypes(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("sport_devices", Context.MODE_PRIVATE);
    }

    public static synchronized DeviceTypes getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceTypes(context);
        }
        return instance;
    }

    /**
     * Replaces the devices stored for the user. A null list removes them.
     */
    public void saveSportDevices(List<SportDeviceData> devices, Long userId) {
        String key = "devices_" + userId;
        if (devices == null) {
            preferences.edit().remove(key).apply();
        } else {
            preferences.edit().putString(key, new Gson().toJson(devices)).apply();
        }
    }
}
