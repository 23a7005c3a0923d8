package app.core;

import com.facebook.imagepipeline.nativecode.WebpTranscoder;

public final class WebpTranscoderLoader {
    private static WebpTranscoder impl;
    /**
     * Check available before getImpl; impl stays null when loading failed.
     */
    public static boolean available = false;

    // The native transcoder is optional and only present when its library is bundled
    static {
        try {
            impl = (WebpTranscoder)Class.forName("com.facebook" + '.' + "imagepipeline" + '.' + "nativecode" + '.' + "WebpTranscoderImpl").newInstance();
            available = true;
        } catch (Throwable e) {
            available = false;
        }
    }

    public static WebpTranscoder getImpl() {
        return impl;
    }
}
