// Stand-in for an obfuscated Facebook SDK interface (com.facebook.internal.u2cf, a dialog feature), which no
// registry serves: only the members this app implements.
package com.facebook.internal;

public interface u2cf {
    /** The platform action of the dialog. */
    String ˋ();

    /** The protocol version the feature needs. */
    int ˊ();
}
