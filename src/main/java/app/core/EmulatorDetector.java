package app.core;

import android.content.Context;
import android.os.Build;

/**
 * Looks for signs that the app runs in an emulator.
 */
public final class EmulatorDetector {
    private EmulatorDetector() {
    }

    /**
     * 0 when no sign was found; 1 for a generic build, 2 for emulator hardware.
     */
    public static int check(Context context) {
        String fingerprint = String.valueOf(Build.FINGERPRINT);
        if (fingerprint.startsWith("generic") || fingerprint.startsWith("unknown")
                || String.valueOf(Build.MODEL).contains("google_sdk")
                || String.valueOf(Build.MODEL).contains("Emulator")
                || String.valueOf(Build.PRODUCT).contains("sdk")) {
            return 1;
        }
        String hardware = String.valueOf(Build.HARDWARE);
        if (hardware.equals("goldfish") || hardware.equals("ranchu")) {
            return 2;
        }
        return 0;
    }
}
