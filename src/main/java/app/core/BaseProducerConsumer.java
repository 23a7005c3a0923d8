/*
 * Reports a producer's lifecycle to a ProducerListener and passes the outcome on to a downstream
 * consumer. The constructor reports the start as soon as the object is built. Each terminal hook
 * (success, failure, cancellation) first reports the finish to the listener under the same request
 * id and producer name, and only then notifies the consumer. Subclasses supply process and may
 * override getExtraMap to attach data to success reports.
 */
package app.core;

import com.facebook.imagepipeline.producers.ProducerListener;

import java.io.Closeable;
import java.util.Map;

public abstract class BaseProducerConsumer<T> extends BaseProducer {
    private final Consumer2<T> consumer;
    private final ProducerListener listener;
    private final String producerName;
    private final String requestId;

    public BaseProducerConsumer(Consumer2<T> consumer, ProducerListener listener, String producerName, String requestId) {
        this.consumer = consumer;
        this.listener = listener;
        this.producerName = producerName;
        this.requestId = requestId;

        // The start is reported during construction, so simply creating the object counts as
        // starting this producer for the listener.
        listener.onProducerStart(requestId, producerName);
    }

    @Override
    protected abstract void process(Closeable closeable);

    @Override
    protected void onSuccess(Closeable closeable) {
        ProducerListener producerListener = this.listener;
        String requestId = this.requestId;
        String producerName = this.producerName;
        Map extraMap;
        // The extra map is built only when the listener asks for one for this request, so
        // getExtraMap is not called otherwise.
        if(producerListener.requiresExtraMap(requestId)) {
            extraMap = this.getExtraMap((T) closeable);
        } else {
            extraMap = null;
        }
        // The listener hears about the finish before the consumer gets the result.
        producerListener.onProducerFinishWithSuccess(requestId, producerName, extraMap);
        // A success is always delivered as the final result (true), so no further results follow
        // from this object.
        this.consumer.onNewResult((T) closeable, true);
    }

    @Override
    protected void onFailure(Exception e) {
        ProducerListener producerListener = this.listener;
        String requestId = this.requestId;
        String producerName = this.producerName;
        Map extraMap = null;
        if(producerListener.requiresExtraMap(requestId)) {
            extraMap = null;
        }
        // Failures are reported with a null extra map, whatever requiresExtraMap returns.
        producerListener.onProducerFinishWithFailure(requestId, producerName, e, extraMap);
        this.consumer.onFailure(e);
    }

    @Override
    protected void onCancellation() {
        ProducerListener producerListener = this.listener;
        String requestId = this.requestId;
        String producerName = this.producerName;
        Map extraMap = null;
        if(producerListener.requiresExtraMap(requestId)) {
            extraMap = null;
        }
        producerListener.onProducerFinishWithCancellation(requestId, producerName, extraMap);
        this.consumer.onCancellation();
    }

    /**
     * The default supplies no extras. An override is called only on success and only when the
     * listener requires an extra map.
     */
    protected Map<String, String> getExtraMap(T t) {
        return null;
    }
}
