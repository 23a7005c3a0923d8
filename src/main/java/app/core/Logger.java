/*
 * Routes tagged log lines to one shared printer and a shared list of trees. The static setPrinter
 * and plant change that shared state for every Logger at once. Each static and instance logging
 * method ends in write, which hands priority, tag, text and throwable first to the printer, if
 * set, then to each tree in planting order.
 */
package app.core;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tagged logger. Every line goes to the printer, if one is set (development builds set a
 * LogPrinter), and to every planted tree (for example a FileTree).
 */
public class Logger {

    /**
     * Receives the log lines.
     */
    public interface Tree {
        /**
         * Called once per line with an android.util.Log priority; t is null when no throwable was
         * given.
         */
        void log(int priority, String tag, String message, Throwable t);
    }

    /**
     * Prints the lines to logcat.
     */
    public static class LogPrinter implements Tree {
        @Override
        public void log(int priority, String tag, String message, Throwable t) {
            if (t != null) {
                // Log.println takes no throwable, so the stack trace is appended to the message
                // text after a newline.
                message = message + "\n" + Log.getStackTraceString(t);
            }
            Log.println(priority, tag, message);
        }
    }

    /**
     * Volatile so that a printer set on one thread is seen by writers on other threads.
     */
    private static volatile Tree printer;
    /**
     * Copy-on-write: each loop in write iterates a snapshot, so planting a tree while lines are
     * being written does not disturb that loop.
     */
    private static final List<Tree> trees = new CopyOnWriteArrayList<Tree>();

    private final String tag;

    protected Logger(String tag) {
        this.tag = tag;
    }

    /**
     * The five factories are interchangeable; each returns a new Logger holding the given tag.
     */
    public static Logger forTag(String tag) {
        return new Logger(tag);
    }

    public static Logger tag(String tag) {
        return new Logger(tag);
    }

    public static Logger withTag(String tag) {
        return new Logger(tag);
    }

    public static Logger get(String tag) {
        return new Logger(tag);
    }

    public static Logger getLogger(String tag) {
        return new Logger(tag);
    }

    /**
     * Sets the printer; null prints nothing.
     */
    public static void setPrinter(Tree tree) {
        printer = tree;
    }

    /**
     * Adds a tree that receives every line from now on.
     */
    public static void plant(Tree tree) {
        trees.add(tree);
    }

    public static void debug(String tag, String message) {
        write(Log.DEBUG, tag, message, null);
    }

    public static void error(String tag, String message, Throwable t) {
        write(Log.ERROR, tag, message, t);
    }

    private static void write(int priority, String tag, String message, Throwable t) {
        // A null message is passed on as the text "null".
        String text = String.valueOf(message);
        // Reading the field once into p means a setPrinter(null) between the check and the call
        // cannot make the call fail.
        Tree p = printer;
        if (p != null) {
            p.log(priority, tag, text, t);
        }
        for (Tree tree : trees) {
            tree.log(priority, tag, text, t);
        }
    }

    /**
     * The instance methods differ only in priority: log, d and debug use DEBUG; i and info INFO;
     * w, warn and warning WARN; e, exception, logError and error ERROR.
     */
    public void log(String message) {
        write(Log.DEBUG, tag, message, null);
    }

    public void log(Throwable t, String message) {
        write(Log.DEBUG, tag, message, t);
    }

    public void d(String message) {
        write(Log.DEBUG, tag, message, null);
    }

    public void debug(String message) {
        write(Log.DEBUG, tag, message, null);
    }

    public void i(String message) {
        write(Log.INFO, tag, message, null);
    }

    public void info(String message) {
        write(Log.INFO, tag, message, null);
    }

    public void w(String message) {
        write(Log.WARN, tag, message, null);
    }

    public void warn(String message) {
        write(Log.WARN, tag, message, null);
    }

    public void warning(String message) {
        write(Log.WARN, tag, message, null);
    }

    public void warning(Throwable t, String message) {
        write(Log.WARN, tag, message, t);
    }

    public void e(String message) {
        write(Log.ERROR, tag, message, null);
    }

    public void e(Throwable t, String message) {
        write(Log.ERROR, tag, message, t);
    }

    public void exception(Throwable t, String message) {
        write(Log.ERROR, tag, message, t);
    }

    public void logError(Throwable t, String message) {
        write(Log.ERROR, tag, message, t);
    }

    public void error(String message) {
        write(Log.ERROR, tag, message, null);
    }

    public void error(Throwable t, String message) {
        write(Log.ERROR, tag, message, t);
    }
}
