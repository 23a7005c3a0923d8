package app.core;

import android.app.Application;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Runs the single sign-on check (SsoLoginCallable) off the main thread and hands its outcome to
 * the listener on the main thread.
 */
public final class SsoLoginManager {

    /**
     * Receives the outcome of a check.
     */
    public interface Listener {
        void onSsoResult(SsoLoginResult result);
    }

    private final Application application;
    private final Listener listener;
    private Subscription subscription;

    /**
     * A manager without a listener (the login session's) only owns checks that its user runs
     * itself; start() needs a listener.
     */
    public SsoLoginManager(Application application, Listener listener) {
        this.application = application;
        this.listener = listener;
    }

    /**
     * Starts a check; one that is still running is dropped first.
     */
    public void start() {
        stop();
        subscription = Observable.fromCallable(new SsoLoginCallable(this, application)::call)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<SsoLoginResult>() {
                    @Override
                    public void call(SsoLoginResult result) {
                        listener.onSsoResult(result);
                    }
                });
    }

    /**
     * Drops a running check, so its outcome is not delivered.
     */
    public void stop() {
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
    }
}
