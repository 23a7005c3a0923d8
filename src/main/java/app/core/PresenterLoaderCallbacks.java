/*
 * Keeps a presenter in a support loader and hands it to a holder. onCreateLoader asks the holder
 * for a new presenter and wraps it in PresenterLoader, whose background load returns that same
 * instance. onLoadFinished then posts a PresenterResultRunnable, which calls deliverPresenter only
 * if the host is still active when it runs. The constructor picks an activity or fragment host.
 */
package app.core;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;
import android.support.v7.app.AppCompatActivity;

public final class PresenterLoaderCallbacks<T extends BasePresenter> implements LoaderManager.LoaderCallbacks {
    final PresenterHolder<T> holder;
    public final LoaderHost host;

    public PresenterLoaderCallbacks(AppCompatActivity appCompatActivity, PresenterHolder presenterHolder) {
        this.host = new ActivityLoaderHost(appCompatActivity);
        this.holder = presenterHolder;
    }

    /**
     * The second fragment is cast to PresenterHolder, so it must implement that interface or a
     * ClassCastException is thrown.
     */
    public PresenterLoaderCallbacks(BaseFragment baseFragment, BaseFragment baseFragment2) {
        this.host = new FragmentLoaderHost(baseFragment);
        this.holder = (PresenterHolder) baseFragment2;
    }

    @Override
    public final Loader<T> onCreateLoader(int i, Bundle bundle) {
        return new PresenterLoader<>(this.host.getContext(), holder.createPresenter());
    }

    @Override
    public final void onLoaderReset(Loader loader) {
    }

    @Override
    public final void onLoadFinished(Loader loader, Object result) {
        BasePresenter presenter = (BasePresenter) result;
        if (this.host.isActive()) {
            // Delivery is deferred to a later message on the current thread's looper instead of
            // running inside the loader callback.
            new Handler().post(new PresenterResultRunnable(this, presenter));
        }
    }

    public interface PresenterHolder<T> {
        void deliverPresenter(T t);

        T createPresenter();
    }

    static final class PresenterLoader<T extends BasePresenter> extends AsyncTaskLoader<T> {
        private T presenter;

        @Override
        public final T loadInBackground() {
            return presenter;
        }

        public PresenterLoader(Context context, T t) {
            super(context);
            this.presenter = t;
            // Marking content changed here makes the first onStartLoading force a load.
            onContentChanged();
        }

        @Override
        protected final void onStartLoading() {
            super.onStartLoading();
            if (takeContentChanged()) {
                forceLoad();
            }
        }

        @Override
        protected final void onReset() {
            super.onReset();
            this.presenter.load();
        }
    }
}
