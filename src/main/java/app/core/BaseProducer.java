package app.core;

import com.facebook.common.executors.StatefulRunnable;

import java.io.Closeable;

/**
 * Runs once and produces a Closeable result; a result that is not handed on is given to
 * process() to be released.
 */
public abstract class BaseProducer extends StatefulRunnable<Closeable> {

    @Override
    protected final void disposeResult(Closeable result) {
        process(result);
    }

    protected abstract void process(Closeable closeable);
}
