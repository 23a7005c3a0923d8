package app.core;

import android.util.SparseArray;

/**
 * Passes the result of a runtime permission request on to whoever asked for it, by request
 * code. Each waiting listener is called once.
 */
public final class PermissionDispatcher {

    private static final PermissionDispatcher INSTANCE = new PermissionDispatcher();

    private final SparseArray<Runnable> pending = new SparseArray<>();

    private PermissionDispatcher() {
    }

    public static PermissionDispatcher getInstance() {
        return INSTANCE;
    }

    /**
     * onResult runs when the result for requestCode arrives.
     */
    public synchronized void register(int requestCode, Runnable onResult) {
        pending.put(requestCode, onResult);
    }

    /**
     * True while a request under requestCode waits for its result.
     */
    public synchronized boolean isWaiting(int requestCode) {
        return pending.get(requestCode) != null;
    }

    public void handleResult(int requestCode) {
        final Runnable listener;
        synchronized (this) {
            listener = pending.get(requestCode);
            pending.remove(requestCode);
        }
        if (listener != null) {
            listener.run();
        }
    }
}
