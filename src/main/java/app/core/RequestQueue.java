/*
 * Static FIFO of WebRequests served by a QueueWorker thread. init stores the application context
 * and the connectivity service. enqueue rejects requests while offline, appends the rest, and
 * either starts a worker or wakes the waiting one through queueLock. These fields are shared with
 * QueueWorker and RequestCallback, which read context for uploads and set running and
 * stopRequested.
 */
package app.core;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Hashtable;
import java.util.Vector;

public final class RequestQueue {
    static Context context;
    static QueueIdleListener listener;
    private static ConnectivityManager connectivityManager;
    static Object queueLock = new Object();
    static Vector<WebRequest> pendingRequests = new Vector<WebRequest>();
    private static Thread workerThread;
    static boolean running = false;
    static boolean stopRequested = false;

    /**
     * Call this before using the RequestQueue, e.g. from Application.onCreate
     */
    public static void init(Application application) {
        if (application == null) {
            return;
        }

        context = application.getApplicationContext();
        connectivityManager = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public static void enqueue(WebRequest wr) {
        if (wr == null) {
            return;
        }

        // Without init the manager is null, so the network is assumed up and the request is
        // queued.
        boolean isNetworkAvailable = true;

        if (connectivityManager != null) {
            final NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            isNetworkAvailable = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
        }

        // An offline request is not queued; its listener gets -500 with a "no connection"
        // exception on the caller's thread.
        if (!isNetworkAvailable) {
            if (wr.listener != null) {
                wr.listener.onFailure(-500, new Exception("no connection"), "", new Hashtable<String, String>());
            }
            return;
        }

        pendingRequests.add(wr);
        if (!running) {
            workerThread = new QueueWorker();
            workerThread.start();
        } else {
            synchronized (queueLock) {
                queueLock.notify();
            }
        }
    }

    public interface QueueIdleListener {
        /**
         * Called when the worker thread has stopped.
         */
        public void onQueueFinished();
    }
}
