// Stand-in for the android-binding library (gueei.binding), which no registry serves: only the members this app calls.
package gueei.binding.observables;

import gueei.binding.Observable;

/**
 * An observable boolean.
 */
public class BooleanObservable extends Observable<Boolean> {
    public BooleanObservable() {
        this(false);
    }

    public BooleanObservable(boolean initValue) {
        super(Boolean.class, initValue);
    }
}
