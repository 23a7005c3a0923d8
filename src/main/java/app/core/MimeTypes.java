/*
 * Resolves a MIME type from a file name's extension. It asks the platform MimeTypeMap first and
 * falls back to a small local table.
 */
package app.core;

import android.webkit.MimeTypeMap;

import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class MimeTypes {
    /**
     * Fallback for extensions the platform map does not know. It is unmodifiable, so put throws at
     * runtime.
     */
    public static final Map<String, String> EXTENSION_MIME_TYPES;
    static {
        Map<String, String> mimeTypesMap = new HashMap<String, String>();
        mimeTypesMap.put("mkv", "video/x-matroska");
        EXTENSION_MIME_TYPES = Collections.unmodifiableMap(mimeTypesMap);
    }

    public static boolean isVideoMimeType(String mediaType) {
        // A null type gives false rather than throwing.
        return mediaType != null && mediaType.startsWith("video/");
    }

    public static String getMimeType(String fileName) {
        // Traces: "photo.JPG" gives "JPG"; "notes" (no dot, index -1) and "file." (dot at the end)
        // give no extension and return null. A null fileName throws NullPointerException.
        int extensionPos = fileName.lastIndexOf('.');
        String extension;

        if(extensionPos >= 0 && extensionPos != fileName.length() - 1)
            extension = fileName.substring(extensionPos + 1);
        else
            extension = null;

        if(extension == null) return null;

        // Locale.US makes the lowercasing independent of the device locale, which matters for case
        // rules like the Turkish dotted I.
        String specialTypes = extension.toLowerCase(Locale.US);
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(specialTypes);
        // Example: "clip.mkv" maps to "video/x-matroska" through this table if the platform map
        // returns null.
        if(mimeType == null) mimeType = EXTENSION_MIME_TYPES.get(specialTypes);

        return mimeType;
    }
}
