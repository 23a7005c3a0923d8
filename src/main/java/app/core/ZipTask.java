package app.core;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipOutputStream;

/**
 * Packs the given files and folders into one zip file in the background, leaving out hidden
 * files. Progress is the share of files packed, 0 to 100; the result is the zip file, or null
 * when packing failed.
 */
public class ZipTask extends AsyncTask<File, Integer, File> {
    private final File zipFile;

    public ZipTask(File zipFile) {
        this.zipFile = zipFile;
    }

    @Override
    protected File doInBackground(File... files) {
        FileCompressor compressor = new FileCompressor(new ZipProgressAdapter(this));
        compressor.fileFilter = VisibleFileFilter.getInstance();
        compressor.totalCount = compressor.countFiles(files);
        try {
            ZipOutputStream out = new ZipOutputStream(new FileOutputStream(this.zipFile));
            try {
                for (File file : files) {
                    compressor.addToZip(out, file, null);
                }
            } finally {
                out.close();
            }
            return this.zipFile;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Hidden files (a name starting with a dot) are not packed.
     */
    static boolean isVisible(File file) {
        return !file.isHidden();
    }

    final void onZipProgress(int percent) {
        publishProgress(percent);
    }
}
