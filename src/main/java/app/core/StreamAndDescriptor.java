/*
 * Immutable pair of an InputStream and a ParcelFileDescriptor, so that a method can return both
 * together.
 */
package app.core;

import android.os.ParcelFileDescriptor;

import java.io.InputStream;

public class StreamAndDescriptor {
    public final InputStream stream;
    public final ParcelFileDescriptor descriptor;

    public StreamAndDescriptor(InputStream stream, ParcelFileDescriptor descriptor) {
        this.stream = stream;
        this.descriptor = descriptor;
    }
}
