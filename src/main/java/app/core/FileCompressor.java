/*
 * Writes files and directory trees into a ZipOutputStream, recursing into directories and
 * reporting a percentage after each file is written. countFiles, addToZip and isEmptyDirectory all
 * list children through the same fileFilter, so the count and the written entries line up. The
 * percentage is processedCount divided by totalCount, so totalCount should hold the number of
 * files to be added before addToZip runs.
 */
package app.core;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class FileCompressor
{
    public static interface ZipProgressListener
    {

        public abstract void onProgress(int i);
    }


    FileFilter fileFilter;
    private final ZipProgressListener progressListener;
    private int processedCount;
    int totalCount;

    public FileCompressor(ZipProgressAdapter progressAdapter)
    {
        processedCount = 0;
        totalCount = 0;
        progressListener = progressAdapter;
    }

    /**
     * Counts non-directory entries through the filter, recursing into directories. For example,
     * one file plus a directory holding two files gives 3, and an empty directory adds 0.
     */
    final int countFiles(File files[])
    {
        int index = 0;
        int length = files.length;
        int count = 0;
        for (; index < length; )
        {
            File file = files[index];
            int found;
            if (file.isDirectory())
            {
                found = countFiles(file.listFiles(fileFilter));
            } else
            {
                found = 1;
            }
            count += found;
            index++;
        }

        return count;
    }

    // Adds the file, or the files below the directory, to the archive under the given path and reports progress
    final void addToZip(ZipOutputStream zip, File file, String parentPath) throws Exception
    {
        if (file.isDirectory())
        {
            // A directory with no files anywhere below it gets no entry at all, since only files
            // create entries.
            if (isEmptyDirectory(file))
            {
                return;
            }
            // At the top level, where parentPath is null, the bare name is used, so entry paths
            // start at the given file. For example, directory "logs" holding "a.txt" gives
            // "logs/a.txt" when the separator is "/".
            String entryPath = parentPath == null ? file.getName() : parentPath + File.separator + file.getName();
            File children[] = file.listFiles(fileFilter);
            for (File child : children)
            {
                addToZip(zip, child, entryPath);
            }
            return;
        }
        zip.putNextEntry(parentPath == null ? new ZipEntry(file.getName()) : new ZipEntry(parentPath + File.separator + file.getName()));
        // The file is copied in 10240-byte chunks. The input is closed in finally even if a write
        // fails, and closeEntry runs only after a complete copy.
        byte buffer[] = new byte[10240];
        BufferedInputStream input = new BufferedInputStream(new FileInputStream(file));
        try
        {
            int read;
            while ((read = input.read(buffer)) != -1)
            {
                zip.write(buffer, 0, read);
            }
        } finally
        {
            input.close();
        }
        zip.closeEntry();
        if (progressListener != null)
        {
            processedCount++;
            // The percentage is computed in float and truncated, e.g. 1 of 3 gives 33 and 3 of 3
            // gives 100. processedCount is only set to zero in the constructor, so it keeps
            // counting across calls on the same instance.
            progressListener.onProgress((int)(((float)processedCount / totalCount) * 100F));
        }
    }

    /**
     * Returns true only for a directory with no files at any depth among the entries the filter
     * accepts; a plain file gives false.
     */
    final boolean isEmptyDirectory(File file)
    {
        if (file.isDirectory())
        {
            for (File child : file.listFiles(fileFilter))
            {
                if (child.isFile())
                {
                    return false;
                }
                if (child.isDirectory() && !isEmptyDirectory(child))
                {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

}
