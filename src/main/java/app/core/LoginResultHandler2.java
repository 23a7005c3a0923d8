/*
 * Reacts to the single sign-on result on the start screen. On LOGIN_SUCCESS it runs the post-login
 * actions and subscribes ActivityCallback to their outcome, moved to the computation scheduler and
 * then to the main thread, and keeps that subscription in the activity's SubscriptionSet. Any
 * other result opens LoginActivity for a result with request code 999.
 */
package app.core;

import com.dradatro.android.common.appstart.StartActivity;
import com.dradatro.android.common.logincomponent.LoginActivity;

import rx.schedulers.Schedulers;

public final class LoginResultHandler2 implements Consumer3 {
    private final StartActivity activity;

    public LoginResultHandler2(StartActivity startActivity) {
        this.activity = startActivity;
    }

    @Override
    public final void call(Object obj) {
        StartActivity startActivity = this.activity;
        SsoLoginResult ssoLoginResult = (SsoLoginResult) obj;
        switch (ssoLoginResult) {
            case LOGIN_SUCCESS: {
                PostLoginActionHandler postLoginActionHandler = new PostLoginActionHandler();
                SubscriptionSet subscriptionSet = startActivity.subscriptions;
                Observable2 observable2 = postLoginActionHandler.resultSubject;
                OperatorType operator = OperatorType.Holder.INSTANCE;
                // Wraps the handler's subject with the operator type's singleton instance before
                // any scheduling.
                Observable2 lift = Observable2.create(new ObservableImpl(observable2.onSubscribe, operator));
                TaskScheduler computation = Schedulers.computation();
                int i = BufferSize.DEFAULT;
                Observable2 observed;
                // A ScheduledObservable switches schedulers itself; any other observable gets an
                // ObserveOnOperator with the default buffer size. The same choice is made again
                // for the main thread.
                if (lift instanceof ScheduledObservable) {
                    observed = ((ScheduledObservable) lift).observeOn(computation);
                } else {
                    ObserveOnOperator observeOnOperator = new ObserveOnOperator<>(computation, i);
                    observed = Observable2.create(new ObservableImpl(lift.onSubscribe, observeOnOperator));
                }
                TaskScheduler mainThread = UiSchedulers.mainThread();
                Observable2 subscribed = observed instanceof ScheduledObservable
                        ? ((ScheduledObservable) observed).observeOn(mainThread)
                        : Observable2.create(new ObservableImpl(observed.onSubscribe, new ObserveOnOperator<>(mainThread, i)));
                ActivityCallback activityCallback = new ActivityCallback(startActivity);
                Consumer3 errorHandler = ErrorHandler.INSTANCE;
                SubscriptionFactory.DefaultAction defaultAction = SubscriptionFactory.defaultType();
                // Errors go to ErrorHandler.
                subscriptionSet.add(Observable2.subscribe(new ObservableWithAction(activityCallback, errorHandler, defaultAction), subscribed));
                // Subscribing before this call lets the subscriber get the true value that
                // onLoginStarted emits synchronously when no actions are queued.
                postLoginActionHandler.onLoginStarted();
                return;
            }
            default:
                startActivity.startActivityForResult(LoginActivity.createIntent(startActivity), 999);
                return;
        }
    }
}
