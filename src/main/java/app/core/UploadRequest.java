/*
 * WebRequest fixed to POST whose body Http.postAsyncMultipart builds from the content at uri plus
 * the formParams fields.
 */
package app.core;

import android.net.Uri;

import java.util.Hashtable;

public final class UploadRequest extends WebRequest {
    public Uri uri;
    public String mimeType;
    public String fieldName;
    public Hashtable<String, String> formParams;

    public UploadRequest(String url, String fieldName, String mimeType, Hashtable<String, String> headers, Hashtable<String, String> formParams, ResponseListener listener, Uri pictureUri) {
        // The string body is null because the multipart form takes its place.
        super(url, "POST", headers, null, listener);

        this.uri = pictureUri;
        this.formParams = formParams;
        this.fieldName = fieldName;
        this.mimeType = mimeType;
    }
}
