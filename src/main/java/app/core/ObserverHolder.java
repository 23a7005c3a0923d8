package app.core;

import android.content.Context;
import android.database.ContentObserver;

import java.util.List;

/**
 * Holds a context, a content observer and a list of devices.
 *
 */
public final class ObserverHolder {

	public Context context;
	public List<DeviceTables.DeviceRow> devices;
	public ContentObserver observer;

	/**
	 * Volatile, so a replaced instance is seen by other threads. It starts as null.
	 */
	public static volatile ObserverHolder instance = null;
}
