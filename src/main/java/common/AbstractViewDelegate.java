package common;

import com.dradatro.android.mvp.view.proxy.ViewProxy;

/**
 * Drives a view of type V through the ViewProxy generated for V: view is the proxy, so calls on
 * it are kept until the real view is attached to viewProxy.
 */
public abstract class AbstractViewDelegate<V extends MvpView> {
    protected final ViewProxy<V> viewProxy;
    protected final V view;

    public AbstractViewDelegate(Class<V> viewClass) {
        viewProxy = ViewProxy.create(viewClass);
        view = viewProxy.createView();
    }
}
