/*
 * Background loop that drains RequestQueue one request at a time. It waits on queueLock while the
 * queue is empty, takes the oldest request, wraps its listener in a RequestCallback, adds a bearer
 * token when a user token exists and no Authorization header is set, and calls the matching Http
 * method. That call blocks this thread until the response and any chained requests finish. When
 * stopRequested is set, the loop ends, clears running and tells the idle listener.
 */
package app.core;

final class QueueWorker extends Thread {
    @Override
    public void run() {
        RequestQueue.running = true;
        RequestQueue.stopRequested = false;
        while (!RequestQueue.stopRequested) {
            synchronized (RequestQueue.queueLock) {
                if (RequestQueue.pendingRequests.isEmpty()) {
                    try {
                        RequestQueue.queueLock.wait();
                    } catch (InterruptedException ie) {
                        // the loop re-checks the queue
                    }
                }
            }
            // Rechecked outside the lock because wait can return after an interrupt or a notify
            // with no new request.
            if (RequestQueue.stopRequested || RequestQueue.pendingRequests.isEmpty()) {
                continue;
            }

            WebRequest wr = RequestQueue.pendingRequests.firstElement();
            RequestQueue.pendingRequests.remove(wr);
            wr.callbackWrapper = new RequestCallback(wr);

            if (WebService.getUserToken() != null && !wr.headers.containsKey("Authorization")) {
                wr.headers.put("Authorization", "Bearer " + WebService.getUserToken());
            }

            if (wr instanceof UploadRequest) {
                UploadRequest ur = (UploadRequest) wr;
                Http.postAsyncMultipart(RequestQueue.context, ur.url, ur.uri, ur.fieldName, ur.mimeType, ur.headers, ur.formParams, ur.callbackWrapper);
            } else if (wr.method.equals("POST")) {
                Http.post2(wr.url, wr.headers, wr.body, wr.callbackWrapper);
            } else if (wr.method.equals("GET")) {
                Http.get2(wr.url, wr.headers, wr.callbackWrapper);
            } else if (wr.method.equals("DELETE")) {
                Http.delete2(wr.url, wr.headers, wr.callbackWrapper);
            } else if (wr.method.equals("PUT")) {
                // A method other than these four is dropped with no callback.
                Http.put2(wr.url, wr.headers, wr.body, wr.callbackWrapper);
            }
        }
        RequestQueue.running = false;

        if (RequestQueue.listener != null) {
            RequestQueue.listener.onQueueFinished();
        }
    }
}
