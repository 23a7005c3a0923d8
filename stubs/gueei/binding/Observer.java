// Stand-in for the android-binding library (gueei.binding), which no registry serves: only the members this app calls.
package gueei.binding;

import java.util.Collection;

/**
 * Told by an observable it subscribed to that the value changed. initiators holds the objects the
 * change has already passed through.
 */
public interface Observer {
    void onPropertyChanged(IObservable<?> prop, Collection<Object> initiators);
}
