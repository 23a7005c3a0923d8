// Stand-in for an obfuscated Facebook SDK class (com.facebook.appevents.u141d), which no registry serves: only the
// members this app calls.
package com.facebook.appevents;

/**
 * An app event source, named by a log tag and a source tag.
 */
public class u141d {
    private final String logTag;
    private final String sourceTag;

    public u141d(String logTag, String sourceTag) {
        this.logTag = logTag;
        this.sourceTag = sourceTag;
    }
}
