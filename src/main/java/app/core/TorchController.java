/*
 * Base for flash controllers: getController picks the HTC or the default variant, and
 * findSupportedMode lets subclasses check which modes a device offers.
 */
package app.core;

import android.hardware.Camera;
import android.os.Build;

import java.util.List;
import java.util.Locale;

public abstract class TorchController {

	/**
	 * Returns the first preferred mode the device lists, so argument order sets priority:
	 * supported [off, torch] with (torch, on) gives torch, while a null list or no match gives
	 * null.
	 */
	protected static String findSupportedMode(List<String> supportedModes,
											  String... modes) {
		String str = null;
		if (supportedModes != null) {
			for (String mode : modes) {
				if (supportedModes.contains(mode)) {
					return mode;
				}
			}
			return str;
		}
		return str;
	}

	public abstract boolean setTorch(boolean enabled,
									   android.hardware.Camera.Parameters parameters);

	public static TorchController getController() {
		try {
			if (Build.MANUFACTURER != null) {
				// Locale.US keeps the upper-casing independent of the device language.
				if(Build.MANUFACTURER.toUpperCase(Locale.US).contains("HTC")) {
					String str = Build.MANUFACTURER + " " + Build.DEVICE;
					Logger.tag("ILight").info(str);
					return new HtcTorchController();
				}
				Logger.tag("ILight").info("Use default API calls for torch");
			} else {
				Logger.tag("ILight").info("Use default API calls for torch, because manufacturer is null");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new DefaultTorchController();
	}
}
