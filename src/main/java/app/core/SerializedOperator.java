package app.core;

/**
 * Subscribing goes straight to source. onNext, onError and onCompleted reach source only through
 * s.
 */
public class SerializedOperator<T, R> extends Relay<T, R> {

	private final Relay<T, R> source;
	private final SerializedObserver<T> s;

	public SerializedOperator(final Relay<T, R> source) {
		super(new Observable2.OnSubscribe<R>() {
			@Override
			public void call(Subscriber<? super R> t) {
				source.call(t);
			}
		});
		this.source = source;
		this.s = new SerializedObserver<>(source);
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
