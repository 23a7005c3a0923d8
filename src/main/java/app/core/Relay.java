package app.core;

import rx.Observable;
import rx.subjects.Subject;

/**
 * Base of the app's subjects: an RxJava Subject that takes items through onNext and passes them on
 * to its subscribers. SerializedOperator wraps one so it can be fed from several threads.
 */
public abstract class Relay<T, R> extends Subject<T, R> {

	protected Relay(Observable.OnSubscribe<R> onSubscribe) {
		super(onSubscribe);
	}
}
