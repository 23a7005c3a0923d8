// Stand-in for the android-binding library (gueei.binding), which no registry serves: only the members this app calls.
package gueei.binding;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Holds one value of the given type. Every set notifies the subscribed observers, except those
 * the change already passed through (so two observables bound to each other do not loop).
 */
public class Observable<T> implements IObservable<T> {
    private final Class<T> type;
    private T value;
    private final ArrayList<Observer> observers = new ArrayList<Observer>();

    public Observable(Class<T> type) {
        this(type, null);
    }

    public Observable(Class<T> type, T initValue) {
        this.type = type;
        this.value = initValue;
    }

    public void subscribe(Observer o) {
        synchronized (observers) {
            if (o != null && !observers.contains(o)) {
                observers.add(o);
            }
        }
    }

    public void unsubscribe(Observer o) {
        synchronized (observers) {
            observers.remove(o);
        }
    }

    public Observer[] getAllObservers() {
        synchronized (observers) {
            return observers.toArray(new Observer[observers.size()]);
        }
    }

    public void notifyChanged() {
        notifyChanged(new ArrayList<Object>());
    }

    public void notifyChanged(Object initiator) {
        ArrayList<Object> initiators = new ArrayList<Object>();
        initiators.add(initiator);
        notifyChanged(initiators);
    }

    public void notifyChanged(Collection<Object> initiators) {
        if (!initiators.contains(this)) {
            initiators.add(this);
        }
        for (Observer o : getAllObservers()) {
            if (!initiators.contains(o)) {
                o.onPropertyChanged(this, initiators);
            }
        }
    }

    public void set(T newValue) {
        set(newValue, new ArrayList<Object>());
    }

    public void set(T newValue, Collection<Object> initiators) {
        setWithoutNotify(newValue);
        notifyChanged(initiators);
    }

    /**
     * Stores the value without telling anyone.
     */
    protected void setWithoutNotify(T newValue) {
        this.value = newValue;
    }

    public T get() {
        return value;
    }

    public Class<T> getType() {
        return type;
    }

    public boolean isNull() {
        return get() == null;
    }

    @Override
    public String toString() {
        return String.valueOf(get());
    }
}
