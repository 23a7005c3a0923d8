package app.core;

import android.content.Intent;

import com.dradatro.android.friends.view.FindFriendsActivity;

/**
 * Opens the friends screen from the manager's current activity, which must be non-null when this
 * runs.
 */
public final class ShowFriendManagementTask implements Runnable {
    private final ReactNativeManager manager;

    public ShowFriendManagementTask(ReactNativeManager reactNativeManager) {
        this.manager = reactNativeManager;
    }

    @Override
    public final void run() {
        this.manager.currentActivity.startActivity(new Intent(this.manager.currentActivity, FindFriendsActivity.class));
    }
}
