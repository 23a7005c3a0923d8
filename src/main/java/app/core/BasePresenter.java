/*
 * Base presenter that talks to its view through a ViewProxy built from the view class. attachView
 * and detachView pass through to the proxy, while the view field keeps the object the proxy
 * created at construction.
 */
package app.core;

import android.support.annotation.NonNull;
import android.support.annotation.UiThread;

import com.dradatro.android.mvp.view.proxy.ViewProxy;

public abstract class BasePresenter<V extends ProfileView> {
    protected final ViewProxy<V> viewProxy;
    protected final V view;

    public BasePresenter(Class<? extends V> viewClass) {
        viewProxy = ViewProxy.create(viewClass);
        view = viewProxy.createView();
    }

    @NonNull
    @UiThread
    protected final V getView() {
        return view;
    }

    public void attachView(V view) {
        viewProxy.attachView(view);
    }

    public final void detachView() {
        viewProxy.detachView();
    }

    public abstract void load();
}
