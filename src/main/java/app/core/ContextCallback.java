package app.core;

import android.content.Context;

/**
 * A web-service listener bound to a context. Results are passed on to onSuccess only while the
 * subclass still has a context.
 */
public abstract class ContextCallback implements ResultListener2 {

    protected abstract Context getContext();

    @Override
    public void onResult(int status, Object body) {
        if (getContext() != null) {
            onSuccess(status, body);
        }
    }

    /**
     * A successful result; nothing by default.
     */
    public void onSuccess(int requestId, Object result) {
    }
}
