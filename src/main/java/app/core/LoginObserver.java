package app.core;

import rx.Subscriber;
import rx.subjects.PublishSubject;

/**
 * A subject that passes each item to the subscribers present at that moment (an RxJava
 * PublishSubject). Login steps report their results through it.
 */
public final class LoginObserver<T> extends Relay<T, T> {
    private final PublishSubject<T> subject;

    private LoginObserver(final PublishSubject<T> subject) {
        super((Subscriber<? super T> subscriber) -> subject.unsafeSubscribe(subscriber));
        this.subject = subject;
    }

    public static <T> LoginObserver<T> create() {
        return new LoginObserver<>(PublishSubject.<T>create());
    }

    @Override
    public void onNext(T t) {
        subject.onNext(t);
    }

    @Override
    public void onError(Throwable e) {
        subject.onError(e);
    }

    @Override
    public void onCompleted() {
        subject.onCompleted();
    }

    @Override
    public boolean hasObservers() {
        return subject.hasObservers();
    }
}
