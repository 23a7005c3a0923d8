/*
 * Result callback for Http calls, reporting success with body text or failure with cause.
 */
package app.core;

import java.util.Hashtable;

public interface ResponseListener {

    void onSuccess(int statusCode, String response, Hashtable<String, String> returnHeaders);

    void onFailure(int statusCode, Exception ex, String msg, Hashtable<String, String> returnHeaders);
}
