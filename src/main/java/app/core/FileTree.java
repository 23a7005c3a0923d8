/*
 * Appends each log line to a file, prefixed by the time of day, the numeric priority and the tag,
 * and adds the stack trace when a Throwable is given.
 */
package app.core;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Log tree that appends every line to a file.
 */
public final class FileTree implements Logger.Tree {
    private final PrintWriter writer;
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss.SSS", Locale.US);

    public FileTree(File file) throws IOException {
        File dir = file.getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + dir);
        }
        // Append mode keeps earlier logs, and autoflush writes each println to the file at once.
        writer = new PrintWriter(new FileWriter(file, true), true);
    }

    /**
     * Synchronized because SimpleDateFormat is not thread-safe and lines from several threads must
     * not interleave.
     */
    @Override
    public synchronized void log(int priority, String tag, String message, Throwable t) {
        writer.println(timeFormat.format(new Date()) + " " + priority + "/" + tag + ": " + message);
        if (t != null) {
            writer.println(Log.getStackTraceString(t));
        }
    }
}
