package app.core;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Set totalCount, for example from countFiles, before calling addToZip. Progress is processedCount
 * * 100 / totalCount, so 3 of 8 files gives 37.
 */
public final class FileCompressor
{
    public static interface ZipProgressListener
    {

        public abstract void onProgress(int i);
    }


    /**
     * With a null filter, listFiles accepts every entry.
     */
    FileFilter fileFilter;
    private final ZipProgressListener progressListener;
    private int processedCount;
    int totalCount;

    public FileCompressor(ZipProgressAdapter zipprogressadapter)
    {
        processedCount = 0;
        totalCount = 0;
        progressListener = zipprogressadapter;
    }

    /**
     * Counts files below the given entries with the same filter addToZip uses; directories
     * themselves are not counted. A directory that can't be listed makes listFiles return null,
     * which throws here.
     */
    final int countFiles(File afile[])
    {
        int i = 0;
        int k = afile.length;
        int j = 0;
        for (; i < k; )
        {
            File file = afile[i];
            int l;
            if (file.isDirectory())
            {
                l = countFiles(file.listFiles(fileFilter));
            } else
            {
                l = 1;
            }
            j += l;
            i++;
        }

        return j;
    }

    // Adds the file, or the files below the directory, to the archive under the given path and reports progress
    final void addToZip(ZipOutputStream zipoutputstream, File file, String s) throws Exception
    {
        if (file.isDirectory())
        {
            // Directories without any file below them produce no entries. This keeps the number of
            // entries in line with countFiles.
            if (isEmptyDirectory(file))
            {
                return;
            }
            // A null prefix puts the entry at the archive's top level.
            String s1 = s == null ? file.getName() : s + File.separator + file.getName();
            File afile[] = file.listFiles(fileFilter);
            for (File file1 : afile)
            {
                addToZip(zipoutputstream, file1, s1);
            }
            return;
        }
        zipoutputstream.putNextEntry(s == null ? new ZipEntry(file.getName()) : new ZipEntry(s + File.separator + file.getName()));
        byte abyte0[] = new byte[10240];
        BufferedInputStream bufferedinputstream = new BufferedInputStream(new FileInputStream(file));
        try
        {
            int i;
            while ((i = bufferedinputstream.read(abyte0)) != -1)
            {
                zipoutputstream.write(abyte0, 0, i);
            }
        } finally
        {
            bufferedinputstream.close();
        }
        zipoutputstream.closeEntry();
        if (progressListener != null)
        {
            processedCount++;
            // With a totalCount of 0 the float division gives infinity, which the cast turns into
            // 2147483647.
            int j = (int)(((float)processedCount / totalCount) * 100F);
            progressListener.onProgress(j);
        }
    }

    final boolean isEmptyDirectory(File file)
    {
        if (file.isDirectory())
        {
            for (File file1 : file.listFiles(fileFilter))
            {
                if (file1.isFile())
                {
                    return false;
                }
                if (file1.isDirectory() && !isEmptyDirectory(file1))
                {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

}
