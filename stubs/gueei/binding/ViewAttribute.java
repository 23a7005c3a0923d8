// Stand-in for the android-binding library (gueei.binding), which no registry serves: only the members this app calls.
package gueei.binding;

import android.view.View;

import java.util.Collection;

/**
 * One bindable attribute of a view. Setting it hands the new value to doSetAttributeValue, which
 * applies it to the view; get reads it back from the view.
 */
public abstract class ViewAttribute<Tv extends View, T> extends Observable<T> {
    private final Tv view;
    private final String attributeName;

    public ViewAttribute(Class<T> type, Tv view, String attributeName) {
        super(type);
        this.view = view;
        this.attributeName = attributeName;
    }

    public Tv getView() {
        return view;
    }

    public String getAttributeName() {
        return attributeName;
    }

    protected abstract void doSetAttributeValue(Object newValue);

    @Override
    public abstract T get();

    @Override
    public void set(T newValue, Collection<Object> initiators) {
        doSetAttributeValue(newValue);
        notifyChanged(initiators);
    }
}
