/*
 * Extracts a zip archive located under a base path into a target directory under the same path,
 * streaming each entry to disk. Each entry's canonical path is checked against the target root
 * first. Extraction stops with an IOException at the first entry that would land outside the root,
 * and entries written before it stay on disk.
 */
package app.core;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public abstract class ZipUtils {

    public static void unzip(String path, String zipFileName, String targetDir) throws IOException {

        int bufferSize = 1024;
        byte[] buffer = new byte[bufferSize];

        // The trailing separator lets entry names be appended directly, so "out" plus "a/b.txt"
        // gives "out/a/b.txt".
        if (!targetDir.endsWith(File.separator)) {
            targetDir = targetDir.concat(File.separator);
        }

        File targetRoot = new File(path, targetDir);
        targetRoot.mkdir();
        String targetRootPath = targetRoot.getCanonicalPath();
        ZipInputStream inputStream = new ZipInputStream(new BufferedInputStream(new FileInputStream(new File(path, zipFileName)), 1024));
        try {
            ZipEntry zipEntry;
            while ((zipEntry = inputStream.getNextEntry()) != null) {

                String fullPath = targetDir + zipEntry.getName();
                File entry = new File(path, fullPath);
                // Reject entries that would be written outside the target directory
                String entryPath = entry.getCanonicalPath();
                // The separator in the prefix test matters: with root "/x/out", a bare startsWith
                // would also accept "/x/outside/f".
                if (!entryPath.equals(targetRootPath) && !entryPath.startsWith(targetRootPath + File.separator)) {
                    throw new IOException("Zip entry outside target directory: " + zipEntry.getName());
                }
                if (zipEntry.isDirectory()) {
                    if (!entry.isDirectory()) {
                        entry.mkdirs();
                    }

                } else {

                    File parent = entry.getParentFile();
                    // Entries may appear without their directory entries, so missing parent
                    // folders are created before writing.
                    if (parent != null && !parent.isDirectory()) {
                        parent.mkdirs();
                    }

                    // Existing files are overwritten, not appended to.
                    FileOutputStream fileOutputStream = new FileOutputStream(entry, false);
                    BufferedOutputStream outputStream = new BufferedOutputStream(fileOutputStream, 1024);
                    try {

                        int len;
                        // read returns -1 at the end of the current entry, not at the end of the
                        // whole archive.
                        while ((len = inputStream.read(buffer, 0, 1024)) != -1) {
                            outputStream.write(buffer, 0, len);
                        }

                        inputStream.closeEntry();
                    } finally {
                        outputStream.flush();
                        outputStream.close();
                    }
                }
            }
        } finally {
            inputStream.close();
        }
    }
}
