/*
 * A singleton FileFilter that keeps a file only when ZipTask.isVisible accepts it, so directory
 * walks skip whatever that check rejects.
 */
package app.core;

import java.io.File;
import java.io.FileFilter;

final class VisibleFileFilter
    implements FileFilter
{

    private static final VisibleFileFilter INSTANCE = new VisibleFileFilter();

    private VisibleFileFilter()
    {
    }

    public static VisibleFileFilter getInstance()
    {
        return INSTANCE;
    }

    public final boolean accept(File file)
    {
        return ZipTask.isVisible(file);
    }

}
