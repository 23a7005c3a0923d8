package app.core;

import com.facebook.imagepipeline.producers.ProducerContext;

/**
 * The request a Producer works for: its id, image request, listener and priority (Fresco's
 * producer context).
 */
public interface ProducerContextMap extends ProducerContext {
}
