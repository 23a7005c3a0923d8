/*
 * Runs the app's pre- and post-login actions one after another, then emits true on resultSubject.
 * The actions come from the application's LoginConfigProvider. Each action receives this handler
 * as its listener, and its call to either onLoginStarted or onLoginFinished polls the next one, so
 * the queue drains in order.
 */
package app.core;

import com.dradatro.android.common.util.DradatroBaseApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

public final class PostLoginActionHandler implements LoginListener {
    public LoginObserver<Boolean> resultSubject = LoginObserver.create();
    private Queue<LoginCallbackRegistrar> pendingActions = new LinkedBlockingQueue<>();

    public PostLoginActionHandler() {
        DradatroBaseApplication instance = DradatroBaseApplication.getInstance();
        if (instance instanceof LoginConfigProvider) {
            LoginProviderConfig loginConfig = ((LoginConfigProvider) instance).getLoginConfig();
            List arrayList = new ArrayList(1);
            arrayList.add(loginConfig.preLoginAction);
            arrayList.add(loginConfig.postLoginAction);
            this.pendingActions.addAll(arrayList);
            return;
        }
        // Without a LoginConfigProvider the queue stays empty, so the first onLoginStarted emits
        // true right away.
        Logger.forTag("PostLoginActionInteractor").warning("No LoginConfigProvider present - cannot handle postLoginActions");
    }

    @Override
    public final void onLoginStarted() {
        if (this.pendingActions.isEmpty()) {
            this.resultSubject.onNext(Boolean.valueOf(true));
        } else {
            // poll removes the action, so each one runs once; an action that never calls back
            // stops the chain, and nothing is emitted.
            this.pendingActions.poll().addLoginListener(this);
        }
    }

    @Override
    public final void onLoginFinished() {
        onLoginStarted();
    }
}
