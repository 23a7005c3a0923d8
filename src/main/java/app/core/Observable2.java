package app.core;

/**
 * A stream of values that runs its onSubscribe for each subscriber.
 */
public class Observable2<T> {
    final OnSubscribe<T> onSubscribe;

    protected Observable2(OnSubscribe<T> onSubscribe) {
        this.onSubscribe = onSubscribe;
    }

    public static <T> Observable2<T> create(OnSubscribe<T> onSubscribe) {
        return new Observable2<>(onSubscribe);
    }

    /**
     * What runs when a subscriber subscribes.
     */
    public interface OnSubscribe<T> {
    }
}
