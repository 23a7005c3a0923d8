// Stand-in for the android-binding library (gueei.binding), which no registry serves: only the members this app calls.
package gueei.binding;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collection;

/**
 * An observable whose value is calculated from the values of the observables it depends on. A
 * change of any of them marks it dirty and notifies its own observers; the value is calculated
 * again on the next get. A set stores a value directly until the next change.
 */
public abstract class DependentObservable<T> extends Observable<T> implements Observer {
    protected IObservable<?>[] mDependents;
    private boolean dirty = true;

    public DependentObservable(Class<T> type, IObservable<?>... dependents) {
        super(type);
        this.mDependents = dependents;
        for (IObservable<?> o : dependents) {
            o.subscribe(this);
        }
    }

    /**
     * args are the current values of the dependents, in the order given to the constructor.
     */
    protected abstract T calculateValue(Object... args) throws Exception;

    public void onPropertyChanged(IObservable<?> prop, Collection<Object> initiators) {
        dirty = true;
        notifyChanged(initiators);
    }

    @Override
    public void set(T newValue, Collection<Object> initiators) {
        dirty = false;
        super.set(newValue, initiators);
    }

    @Override
    public T get() {
        if (dirty) {
            dirty = false;
            Object[] values = new Object[mDependents.length];
            for (int i = 0; i < values.length; i++) {
                values[i] = mDependents[i].get();
            }
            try {
                setWithoutNotify(calculateValue(values));
            } catch (Exception e) {
                Log.w("DependentObservable", "calculateValue failed", e);
            }
        }
        return super.get();
    }

    public boolean isDirty() {
        return dirty;
    }
}
