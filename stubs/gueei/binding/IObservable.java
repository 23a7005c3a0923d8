// Stand-in for the android-binding library (gueei.binding), which no registry serves: only the members this app calls.
package gueei.binding;

import java.util.Collection;

/**
 * A value that tells its subscribed observers when it changes.
 */
public interface IObservable<T> {
    void subscribe(Observer o);

    void unsubscribe(Observer o);

    void notifyChanged();

    void notifyChanged(Collection<Object> initiators);

    void set(T newValue);

    T get();

    Class<T> getType();
}
