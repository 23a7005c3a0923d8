/*
 * A package-private subclass that passes a log tag and a source tag to its superclass constructor.
 */
package app.core;

final class FacebookEvent extends com.facebook.appevents.u141d {
    FacebookEvent(final String logTag, final String sourceTag) {
        super(logTag, sourceTag);
    }
}
