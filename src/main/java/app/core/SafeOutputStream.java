/*
 * OutputStream base that exposes its written bytes as a PooledByteBuffer with a count. Its close
 * declares no IOException, so callers need not catch one.
 */
package app.core;

import com.facebook.imagepipeline.memory.PooledByteBuffer;

import java.io.IOException;
import java.io.OutputStream;

public abstract class SafeOutputStream extends OutputStream {

    public abstract PooledByteBuffer getBuffer();

    abstract public int getCount();

    @Override
    public void close() {
        try {
            super.close();
        } catch (IOException e) {
            Exceptions.throwUnchecked(e);
            throw new RuntimeException(e);
        }
    }
}
