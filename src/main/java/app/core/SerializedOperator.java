/*
 * Relay wrapper whose subscriptions go straight to the source, while incoming onNext, onError and
 * onCompleted calls pass through a SerializedObserver first. Concurrent callers are thus
 * serialized before reaching the source.
 */
package app.core;

import rx.Observable;
import rx.Subscriber;
import rx.observers.SerializedObserver;

public class SerializedOperator<T, R> extends Relay<T, R> {

	private final Relay<T, R> source;
	private final SerializedObserver<T> s;

	public SerializedOperator(final Relay<T, R> source) {
		super(new Observable.OnSubscribe<R>() {
			@Override
			public void call(Subscriber<? super R> t) {
				// unsafeSubscribe attaches the subscriber to the source without adding another
				// safe-subscriber wrapper.
				source.unsafeSubscribe(t);
			}
		});
		this.source = source;
		this.s = new SerializedObserver<>(source);
	}

	@Override
	public boolean hasObservers() {
		return source.hasObservers();
	}

	@Override
	public void onCompleted() {
		s.onCompleted();
	}

	@Override
	public void onError(Throwable e) {
		s.onError(e);
	}

	@Override
	public void onNext(T t) {
		s.onNext(t);
	}
}
