/*
 * Runs the delivery posted by onLoadFinished, checking host.isActive again because the host may
 * have become inactive between posting and running.
 */
package app.core;

final class PresenterResultRunnable implements Runnable {
    final PresenterLoaderCallbacks callbacks;
    final BasePresenter presenter;

    PresenterResultRunnable(PresenterLoaderCallbacks callbacks, BasePresenter presenter) {
        this.callbacks = callbacks;
        this.presenter = presenter;
    }

    @Override
    public final void run() {
        if (callbacks.host.isActive()) {
            callbacks.holder.deliverPresenter(this.presenter);
        }
    }
}
