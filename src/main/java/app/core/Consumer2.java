package app.core;

import com.facebook.imagepipeline.producers.Consumer;

/**
 * Receives what a Producer produces: new results, a failure or the cancellation (Fresco's
 * consumer).
 */
public interface Consumer2<T> extends Consumer<T> {
}
