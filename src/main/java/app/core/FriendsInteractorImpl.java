/*
 * Sends friendship requests, accepts and denials for the current user to the social service as
 * asynchronous Retrofit calls. Each response updates the friend's friendship status in place and
 * reports the HTTP code to the callback. On success it also starts the sync service with the
 * friends configuration. Failures and error responses set a fallback status and report the
 * response code, or -500 when no response arrived.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.dradatro.android.friends.FriendsConfiguration;
import com.dradatro.android.friends.model.communication.RequestBuilder;
import com.dradatro.android.friends.model.data.Friend;
import com.dradatro.android.friends.model.service.SyncUserIntentService;
import com.dradatro.android.network.social.data.friendship.FriendshipStructure;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FriendsInteractorImpl implements FriendsInteractor {

    /**
     * Used to start the sync service; because the constructor takes a FragmentActivity, the
     * activity itself is held here.
     */
    final Context context;
    final FriendsCallback callback;
    private final FriendsConfiguration configuration;

    public FriendsInteractorImpl(final FragmentActivity context, FriendsCallback listener, final FriendsConfiguration friendsConfiguration) {
        this.context = context;
        callback = listener;
        configuration = friendsConfiguration;
    }

    @Override
    public final void requestFriend(final Friend friend) {
        // The string form of the user info identifies the current user in the call; the request
        // body comes from RequestBuilder.
        final Call<FriendshipStructure> call = SocialService.getInstance().requestFriendshipV1(UserSession.getInstance().userInfo.get().toString(), RequestBuilder.getRequestFriendshipRequest(friend));
        call.enqueue(new Callback<FriendshipStructure>() {
            @Override
            public void onResponse(final Call<FriendshipStructure> call, final Response<FriendshipStructure> response) {
                if (response.isSuccessful()) {
                    Logger.forTag("BaseFriendsInteractorImpl").info("Request: " + response.code());
                    // On success the friend is given status 4 and marked as initiator before the
                    // callback sees it, and then a sync runs.
                    friend.friendship.status = 4;
                    friend.friendship.initiator = true;
                    // The callback receives the same Friend object that was just changed.
                    callback.onRequested(response.code(), friend);
                    startSync();
                } else {
                    handleFailure(response);
                }
            }

            @Override
            public void onFailure(final Call<FriendshipStructure> call, final Throwable t) {
                // The throwable is not passed on; the null response makes handleFailure report
                // -500 and log "null".
                handleFailure(null);
            }

            private void handleFailure(final Response<FriendshipStructure> response) {
                Logger.forTag("BaseFriendsInteractorImpl").info("Request failed: " + response);
                // A failed request resets the status to 0.
                friend.friendship.status = 0;
                callback.onRequested(response == null ? -500 : response.code(), friend);
            }
        });
    }

    @Override
    public final void acceptFriend(final Friend friend) {
        // Start time for the logged duration, measured until the response arrives.
        final long time = System.currentTimeMillis();
        final FriendshipStructure friendshipStructure1 = RequestBuilder.getAcceptFriendshipRequest(friend);
        // The accept targets the existing friendship by its id.
        final Call<FriendshipStructure> call = SocialService.getInstance().acceptFriendshipV1(UserSession.getInstance().userInfo.get().toString(), friend.friendship.getId(), friendshipStructure1);
        call.enqueue(new Callback<FriendshipStructure>() {
            @Override
            public void onResponse(final Call<FriendshipStructure> call, final Response<FriendshipStructure> response) {
                if (response.isSuccessful()) {
                    final long execTime = System.currentTimeMillis() - time;
                    Logger.forTag("BaseFriendsInteractorImpl").info("Accept: " + response.code() + ", duration: " + execTime);
                    // Sets status 2 on success; a failed accept puts the status back to 4.
                    friend.friendship.status = 2;
                    callback.onAccepted(response.code(), friend);
                    startSync();
                } else {
                    handleFailure(response);
                }
            }

            @Override
            public void onFailure(final Call<FriendshipStructure> call, final Throwable t) {
                handleFailure(null);
            }

            private void handleFailure(final Response<FriendshipStructure> response) {
                Logger.forTag("BaseFriendsInteractorImpl").info("Accept failed: " + response);
                friend.friendship.status = 4;
                callback.onAccepted(response == null ? -500 : response.code(), friend);
            }
        });
    }

    @Override
    public final void denyFriend(final Friend friend) {
        // Denying deletes the friendship by its id.
        final Call<FriendshipStructure> call = SocialService.getInstance().deleteFriendshipV1(UserSession.getInstance().userInfo.get().toString(), friend.friendship.getId());
        call.enqueue(new Callback<FriendshipStructure>() {
            @Override
            public void onResponse(final Call<FriendshipStructure> call, final Response<FriendshipStructure> response) {
                if (response.isSuccessful()) {

                    Logger.forTag("BaseFriendsInteractorImpl").info("Deny: " + response.code());
                    // Sets status 8 on success; a failed deny leaves the status at 4.
                    friend.friendship.status = 8;
                    callback.onDenied(response.code());
                    startSync();
                } else {
                    handleFailure(response);
                }
            }

            @Override
            public void onFailure(final Call<FriendshipStructure> call, final Throwable t) {
                handleFailure(null);
            }

            private void handleFailure(final Response<FriendshipStructure> response) {
                Logger.forTag("BaseFriendsInteractorImpl").info("Deny failed: " + response);
                friend.friendship.status = 4;
                callback.onDenied(response == null ? -500 : response.code());
            }
        });
    }

    /**
     * Passes the configuration as the "friendsConfig" extra; in this class it is called only after
     * a successful response.
     */
    public final void startSync() {
        final Intent intent = new Intent(context, SyncUserIntentService.class);
        intent.putExtra("friendsConfig", configuration);
        context.startService(intent);
    }
}
