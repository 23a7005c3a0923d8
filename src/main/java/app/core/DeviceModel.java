/*
 * Tells whether the lowercased device model contains "droid", computing this on the first call and
 * caching it.
 */
package app.core;

import android.os.Build;

import java.util.Locale;

public final class DeviceModel
{
	public boolean isAndroid()
	{
        if (null == cachedCheck) {
			if (!model.contains("droid")) {
				cachedCheck = false;
            } else {
				cachedCheck = true;
            }
        }
        return cachedCheck;
	}

	private Boolean cachedCheck = null;
	public Boolean isDesireHd = null;
	public String model;

	public static DeviceModel instance;

	public DeviceModel() {
        // Lowercased with Locale.US, so the text match does not depend on the device locale.
        model = android.os.Build.MODEL.toLowerCase(Locale.US);
    }
}
