package app.core;

import android.content.Context;
import android.os.Build;

import java.io.File;

/**
 * Looks for signs of a rooted device: a su binary or a build signed with test keys.
 */
public final class RootDetector {
    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su",
            "/system/su", "/system/bin/.ext/.su", "/data/local/xbin/su", "/data/local/bin/su"};

    private RootDetector() {
    }

    /**
     * 0 when no sign was found; 1 for a su binary, 2 for test keys.
     */
    public static int check(Context context) {
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return 1;
            }
        }
        String tags = Build.TAGS;
        if (tags != null && tags.contains("test-keys")) {
            return 2;
        }
        return 0;
    }
}
