/*
 * Singleton FileFilter, created eagerly in the static block, that accepts a file exactly when
 * ExpertModeProviderActivity.acceptFile does. The constructor is private, so getInstance returns
 * the same instance on every call.
 */
package app.core;

import com.dradatro.android.common.ui.activities.ExpertModeProviderActivity;

import java.io.File;
import java.io.FileFilter;

public final class ExpertModeFileFilter implements FileFilter {
    private static final ExpertModeFileFilter INSTANCE;

    private ExpertModeFileFilter() {
    }

    public static ExpertModeFileFilter getInstance() {
        return INSTANCE;
    }

    @Override
    public final boolean accept(File file) {
        return ExpertModeProviderActivity.acceptFile(file);
    }

    static {
        
        INSTANCE = new ExpertModeFileFilter();
    }
}
