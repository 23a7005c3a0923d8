/*
 * Adapter between Http and a WebRequest's own listener. Failures are logged with the URL and
 * status, then forwarded. Successes are forwarded and, if the request has a nextRequest, that
 * request is sent at once on the same thread with its own RequestCallback. A chain therefore
 * advances only while each step succeeds and stops at the first failure. The dispatch code mirrors
 * QueueWorker, so token and method handling must change in both places.
 */
package app.core;

import java.util.Hashtable;

final class RequestCallback implements ResponseListener {

    final WebRequest request;

    RequestCallback(WebRequest request) {
        this.request = request;
    }

    @Override
    public void onFailure(int statusCode, Exception ex, String msg, Hashtable<String, String> returnHeaders) {
        String logMsg = request.url + " failed with status " + statusCode + " response " + msg;
        Logger.getLogger("WebService_lib").error(ex, logMsg);

        if (request.listener != null) {
            request.listener.onFailure(statusCode, ex, msg, returnHeaders);
        }
    }

    @Override
    public void onSuccess(int statusCode, String response, Hashtable<String, String> returnHeaders) {
        if (request.listener != null) {
            request.listener.onSuccess(statusCode, response, returnHeaders);
        }

        // The next request skips the queue and its network check, and runs before the worker takes
        // another queued item.
        if (request.nextRequest != null) {
            WebRequest next = request.nextRequest;
            next.callbackWrapper = new RequestCallback(next);

            if (WebService.getUserToken() != null && !next.headers.containsKey("Authorization")) {
                next.headers.put("Authorization", "Bearer " + WebService.getUserToken());
            }

            if (next instanceof UploadRequest) {
                UploadRequest ur = (UploadRequest) next;
                Http.postAsyncMultipart(RequestQueue.context, ur.url, ur.uri, ur.fieldName, ur.mimeType, ur.headers, ur.formParams, ur.callbackWrapper);
            } else if (next.method.equals("POST")) {
                Http.post2(next.url, next.headers, next.body, next.callbackWrapper);
            } else if (next.method.equals("GET")) {
                Http.get2(next.url, next.headers, next.callbackWrapper);
            } else if (next.method.equals("DELETE")) {
                Http.delete2(next.url, next.headers, next.callbackWrapper);
            } else if (next.method.equals("PUT")) {
                Http.put2(next.url, next.headers, next.body, next.callbackWrapper);
            }
        }
    }
}
