/*
 * Callable that runs FriendsModule.loadFriends for one user, so the load can run wherever a
 * Callable is accepted and settle the given React promise.
 */
package app.core;

import android.content.Context;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.dradatro.android.content.react.modules.FriendsModule;

import java.util.concurrent.Callable;

public final class FriendsLoadTask implements Callable {
    private final Context context;
    private final String userId;
    private final Promise promise;

    public FriendsLoadTask(ReactApplicationContext context, String userId, Promise promise) {
        this.context = context;
        this.userId = userId;
        this.promise = promise;
    }

    @Override
    public final Object call() throws Exception {
        return FriendsModule.loadFriends(this.context, this.userId, this.promise);
    }
}
