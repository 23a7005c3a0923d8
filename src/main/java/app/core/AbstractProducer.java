/*
 * Cancellable base attached to a host producer, keeping a requested count; isPaused defaults to
 * false.
 */
package app.core;

public abstract class AbstractProducer {
    protected long requested = 0;

    public abstract void attach(ProducerHost.Producer producer);

    public abstract void cancel();

    public final long getRequested() {
        return requested;
    }

    public boolean isPaused() {
        return false;
    }
}
