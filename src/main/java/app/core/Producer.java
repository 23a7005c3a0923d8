/*
 * Generic contract with one method that takes a consumer of T and a context map.
 */
package app.core;

public abstract interface Producer<T> {
	public abstract void produce(Consumer2<T> consumer, ProducerContextMap context);
}
