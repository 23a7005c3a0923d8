// Stand-in for the android-binding library (gueei.binding), which no registry serves: only the members this app calls.
package gueei.binding.observables;

import gueei.binding.Observable;

/**
 * An observable long.
 */
public class LongObservable extends Observable<Long> {
    public LongObservable() {
        this(0L);
    }

    public LongObservable(long initValue) {
        super(Long.class, initValue);
    }
}
