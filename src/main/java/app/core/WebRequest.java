/*
 * Mutable description of one HTTP call for RequestQueue.
 */
package app.core;

import java.util.Hashtable;

public class WebRequest {
    public String url;
    public String body;
    public ResponseListener listener;
    public Hashtable<String, String> headers;
    public String method;
    /**
     * Set at dispatch to a RequestCallback that wraps listener; Http reports to it.
     */
    public ResponseListener callbackWrapper;
    /**
     * Sent right after this request succeeds and skipped on failure.
     */
    public WebRequest nextRequest;

    public WebRequest(String url, String httpVerb, Hashtable<String, String> headers, String body, ResponseListener listener) {
        this.url = url;
        this.headers = headers;
        this.body = body;
        this.listener = listener;
        this.method = httpVerb;
    }
}
