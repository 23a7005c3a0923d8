/*
 * Loads the current user's friends from the local friends content provider into two in-memory
 * lists and tells the listener when they are ready. One list comes from a LoadFriendsOperation
 * built with arguments 2 and true, and the other from one built with 4 and false. A reload runs
 * whenever a successful FriendsLoadedEvent arrives on the main thread, or whenever refreshFriends
 * is called. The constructor registers with the default EventBus, so unregister2 has to be called
 * to stop event delivery. The getters hand out the same list objects that each reload clears and
 * refills.
 */
package app.core;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.dradatro.android.common.contentProvider.BaseContentProviderManager;
import com.dradatro.android.friends.FriendsConfiguration;
import com.dradatro.android.friends.model.data.Friend;
import com.dradatro.android.friends.model.events.FriendsLoadedEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CachedFriendsList extends FriendsInteractorImpl implements FriendsList {
    private final FriendsConfiguration configuration2;
    private Context context2;
    /**
     * Filled only by reloadFriends; getCachedFriends returns this same object, so holders see it
     * emptied and refilled on every reload.
     */
    private ArrayList<Friend> cachedFriends;
    private FriendsList.Listener listener;
    private ArrayList<Friend> pendingFriends;

    public CachedFriendsList(FragmentActivity activity, FriendsPresenter2 friendsPresenter2, FriendsConfiguration friendsConfiguration) {
        super(activity, friendsPresenter2, friendsConfiguration);
        context2 = activity;
        listener = friendsPresenter2;
        configuration2 = friendsConfiguration;
        cachedFriends = new ArrayList();
        pendingFriends = new ArrayList();
        // Registration happens last, after both lists exist, so an event delivered to
        // reloadFriends never finds a null list.
        EventBus.getDefault().register(this);
    }

    @Override
    public final void unregister2() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FriendsLoadedEvent success) {
        // On a failed load the lists are left as they were, but the listener is still called so it
        // does not wait forever.
        if (success.success) {
            reloadFriends();
        } else {
            listener.onFriendsLoaded();
        }
    }

    @Override
    public final void refreshFriends() {
        reloadFriends();
    }

    private void reloadFriends() {
        // Both lists are cleared first so results from an earlier load never pile up with the new
        // ones.
        pendingFriends.clear();
        cachedFriends.clear();
        BaseContentProviderManager.ContentProviderManagerOperation cachedOperation = new LoadFriendsOperation(FriendsProviderManager.getInstance(context2), UserSession.getInstance().user.getId().toString(), 2, true);
        cachedOperation.execute();
        // getResult is read right after execute and cast to a raw List; its elements are copied
        // into the kept list.
        cachedFriends.addAll((List) cachedOperation.getResult());
        BaseContentProviderManager.ContentProviderManagerOperation pendingOperation = new LoadFriendsOperation(FriendsProviderManager.getInstance(context2), UserSession.getInstance().user.getId().toString(), 4, false);
        pendingOperation.execute();
        pendingFriends.addAll((List) pendingOperation.getResult());
        // Called only after both lists are filled, so the listener can read either getter at once.
        listener.onFriendsLoaded();
    }

    @Override
    public final boolean hasPendingFriends() {
        return pendingFriends.size() > 0;
    }

    @Override
    public final ArrayList getPendingFriends() {
        // Returns the live list, not a copy; changes made by the caller show up here.
        return pendingFriends;
    }

    @Override
    public final boolean hasCachedFriends() {
        return cachedFriends.size() > 0;
    }

    @Override
    public final ArrayList getCachedFriends() {
        return cachedFriends;
    }
}
