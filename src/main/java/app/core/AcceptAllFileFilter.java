/*
 * A singleton FileFilter whose accept returns true for every file, so walks that use it keep all
 * directory entries.
 */
package app.core;

import java.io.File;
import java.io.FileFilter;

final class AcceptAllFileFilter
    implements FileFilter
{

    private static final AcceptAllFileFilter INSTANCE = new AcceptAllFileFilter();

    private AcceptAllFileFilter()
    {
    }

    public static AcceptAllFileFilter getInstance()
    {
        return INSTANCE;
    }

    public final boolean accept(File file)
    {
        return true;
    }

}
