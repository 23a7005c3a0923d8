/*
 * Exposes friend list loading and friendship requests, accepts and deletions to React Native
 * JavaScript, each answering through a Promise. getFriends loads friends off the main thread,
 * converts them to bridge arrays and delivers them on the main thread. The three friendship
 * methods check their ID and send a request through SocialService. On success they start
 * SyncUserIntentService via startSync before resolving. The module listens on the default EventBus
 * from initialize until onCatalystInstanceDestroy and relays FriendsLoadedEvent to JavaScript. The
 * destroy step also cancels a still-running friends subscription.
 */
package com.dradatro.android.content.react.modules;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.dradatro.android.common.contentProvider.BaseContentProviderManager;
import com.dradatro.android.friends.FriendsConfiguration;
import com.dradatro.android.friends.model.communication.RequestBuilder;
import com.dradatro.android.friends.model.data.Friend;
import com.dradatro.android.friends.model.data.FriendsUser;
import com.dradatro.android.friends.model.data.Friendship;
import com.dradatro.android.friends.model.events.FriendsLoadedEvent;
import com.dradatro.android.friends.model.service.SyncUserIntentService;
import com.dradatro.android.network.base.data.Resource;
import com.dradatro.android.network.social.data.friendship.FriendshipStructure;

import java.util.ArrayList;
import java.util.List;

import app.core.CookiePredicate;
import app.core.FriendsLoadTask;
import app.core.FriendsProviderManager;
import app.core.LoadFriendsOperation;
import app.core.ReactEventName;
import app.core.ReactNativeManager;
import app.core.SocialService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observable;
import rx.Scheduler;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Actions;
import rx.internal.operators.OnSubscribeMap;
import rx.internal.operators.OperatorObserveOn;
import rx.internal.operators.OperatorSubscribeOn;
import rx.internal.util.ActionSubscriber;
import rx.internal.util.RxRingBuffer;
import rx.internal.util.ScalarSynchronousObservable;
import rx.schedulers.Schedulers;

public class FriendsModule extends ReactContextBaseJavaModule {
    /**
     * Promise rejection codes that let JavaScript tell a missing friendship ID from a missing
     * friend ID.
     */
    private static final String ERROR_CODE_INVALID_FRIENDSHIP_ID = "200";
    private static final String ERROR_CODE_INVALID_FRIEND_ID = "100";
    private static final String TAG = "FriendsModule";
    private FriendsConfiguration friendsConfiguration;
    /**
     * Holds the latest getFriends subscription so it can be cancelled when the React instance is
     * destroyed. Each new call replaces it.
     */
    private Subscription getFriendsSubscription;

    public FriendsModule(ReactApplicationContext reactContext, FriendsConfiguration friendsConfiguration) {
        super(reactContext);
        this.friendsConfiguration = friendsConfiguration;
    }

    @Override
    public String getName() {
        return TAG;
    }

    @Override
    public void initialize() {
        // Must be matched by the unregister in onCatalystInstanceDestroy, or the default bus keeps
        // a reference to this module after the React instance is gone.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onCatalystInstanceDestroy() {
        EventBus.getDefault().unregister(this);
        // Unsubscribes only if a load was started and has not already finished or been cancelled.
        if (this.getFriendsSubscription != null && !this.getFriendsSubscription.isUnsubscribed()) {
            this.getFriendsSubscription.unsubscribe();
        }
    }

    @Subscribe
    public void onEvent(FriendsLoadedEvent event) {
        // The relayed event carries an empty payload, so JavaScript receives no friend data with
        // it.
        ReactNativeManager.getInstance().sendEvent(ReactEventName.FriendsLoaded.toString(), new Bundle());
    }

    @ReactMethod
    public void getFriends(final String userId, final Promise promise) {
        // FriendsLoadTask does the blocking load when subscribed and also receives the promise.
        Observable friendsObservable = Observable.fromCallable(new FriendsLoadTask(getReactApplicationContext(), userId, promise));
        // Each emitted friend list is turned into a bridge array. Because of the subscribeOn
        // below, this runs on the io thread, before delivery to the main thread.
        CookiePredicate<List<Friend>, WritableArray> toWritableArray = friends -> FriendsModule.this.friendsListToWritableArray(friends);
        Observable mappedObservable = Observable.create(new OnSubscribeMap(friendsObservable, toWritableArray));

        // load on the io scheduler
        Scheduler ioScheduler = Schedulers.io();
        Observable subscribedObservable;
        if (mappedObservable instanceof ScalarSynchronousObservable) {
            subscribedObservable = ((ScalarSynchronousObservable) mappedObservable).scalarScheduleOn(ioScheduler);
        } else {
            // Subscribing on the io scheduler makes both the callable and the mapping run on a
            // background thread.
            subscribedObservable = Observable.create(new OperatorSubscribeOn(mappedObservable, ioScheduler, true));
        }

        // deliver the result on the main thread
        Scheduler mainScheduler = AndroidSchedulers.mainThread();
        int bufferSize = RxRingBuffer.SIZE;
        Observable observedObservable;
        if (subscribedObservable instanceof ScalarSynchronousObservable) {
            observedObservable = ((ScalarSynchronousObservable) subscribedObservable).scalarScheduleOn(mainScheduler);
        } else {
            // With delayError false, an error can overtake undelivered items. Up to
            // RxRingBuffer.SIZE items are buffered while waiting for the main thread.
            OperatorObserveOn observeOn = new OperatorObserveOn<>(mainScheduler, false, bufferSize);
            observedObservable = subscribedObservable.lift(observeOn);
        }

        // onNext resolves the promise and errors reject it.
        Action1<WritableArray> onNext = friendsArray -> promise.resolve(friendsArray);
        Action1<Throwable> onError = throwable -> promise.reject(throwable);
        Action0 onCompleted = Actions.empty();
        // ActionSubscriber routes the array to the resolve action and any thrown exception to the
        // reject action. The returned subscription is kept for cancellation.
        this.getFriendsSubscription = observedObservable.subscribe(new ActionSubscriber(onNext, onError, onCompleted));
    }

    /**
     * Runs the load operation synchronously on the calling thread. If anything throws, the promise
     * is rejected and an empty list is still returned, so the caller gets a list in both cases.
     */
    public static List<Friend> loadFriends(Context context, String userId, Promise promise) throws Exception {
        List<Friend> result = new ArrayList<>();
        try {
            FriendsProviderManager friendsManager = FriendsProviderManager.getInstance(context);
            BaseContentProviderManager.ContentProviderManagerOperation friendsLoadOperation = new LoadFriendsOperation(friendsManager, userId, 0, true);
            friendsLoadOperation.execute();
            // The raw operation result is cast to a list of Friend without a check.
            result = (List) friendsLoadOperation.getResult();
        } catch (Exception e) {
            promise.reject(e);
        }
        return result;
    }

    @ReactMethod
    public void requestFriendship(String userId, String friendId, final Promise promise) {
        // isEmpty covers both null and an empty string. The promise is rejected with
        // ERROR_CODE_INVALID_FRIEND_ID and no request is sent.
        if (TextUtils.isEmpty(friendId)) {
            promise.reject(ERROR_CODE_INVALID_FRIEND_ID, "requestFriendship error: friendId is invalid!");
            return;
        }
        // Only the friend's ID is set on the user, and the friendship has no ID yet.
        // RequestBuilder turns this object into the request body.
        Friend friendObjectToRequest = new Friend(new FriendsUser(friendId, null, null, null, null, null, null), new Friendship(null, 2, userId, friendId, true));
        FriendshipStructure friendshipStructure = RequestBuilder.getRequestFriendshipRequest(friendObjectToRequest);
        SocialService.getInstance().requestFriendshipV1(userId, friendshipStructure).enqueue(new Callback<FriendshipStructure>() {
            @Override
            public void onResponse(Call<FriendshipStructure> call, Response<FriendshipStructure> response) {
                if (response.isSuccessful()) {
                    FriendsModule.this.startSync();
                    WritableMap map = Arguments.createMap();
                    // The new friendship ID is read from the first resource in the response data
                    // and returned to JavaScript as friendshipId.
                    map.putString("friendshipId", ((Resource) response.body().getData().get(0)).getId());
                    promise.resolve(map);
                    return;
                }
                // A non-2xx HTTP status rejects with an IllegalStateException. onFailure covers
                // transport errors, such as no network.
                promise.reject(new IllegalStateException("response is not successful!"));
            }

            @Override
            public void onFailure(Call<FriendshipStructure> call, Throwable t) {
                promise.reject(t);
            }
        });
    }

    @ReactMethod
    public void acceptFriendship(String userId, String friendshipId, final Promise promise) {
        if (TextUtils.isEmpty(friendshipId)) {
            promise.reject(ERROR_CODE_INVALID_FRIENDSHIP_ID, "acceptFriendship error: friendshipId is invalid!");
            return;
        }
        // Unlike requestFriendship, the user record here holds the calling user's own ID and the
        // friendship holds the existing friendship ID.
        Friend friendToConfirm = new Friend(new FriendsUser(userId, null, null, null, null, null, null), new Friendship(friendshipId, 2, userId, null, true));
        FriendshipStructure friendshipStructure = RequestBuilder.getAcceptFriendshipRequest(friendToConfirm);
        SocialService.getInstance().acceptFriendshipV1(userId, friendshipId, friendshipStructure).enqueue(new Callback<FriendshipStructure>() {
            @Override
            public void onResponse(Call<FriendshipStructure> call, Response<FriendshipStructure> response) {
                if (response.isSuccessful()) {
                    FriendsModule.this.startSync();
                    // Acceptance resolves with null and returns none of the response data.
                    promise.resolve(null);
                    return;
                }
                promise.reject(new IllegalStateException("response is not successful!"));
            }

            @Override
            public void onFailure(Call<FriendshipStructure> call, Throwable t) {
                promise.reject(t);
            }
        });
    }

    @ReactMethod
    public void deleteFriendship(String userId, String friendshipId, final Promise promise) {
        if (TextUtils.isEmpty(friendshipId)) {
            promise.reject(ERROR_CODE_INVALID_FRIENDSHIP_ID, "deleteFriendship error: friendshipId is invalid!");
            return;
        }
        // Deletion sends no request body, only the two IDs.
        SocialService.getInstance().deleteFriendshipV1(userId, friendshipId).enqueue(new Callback<FriendshipStructure>() {
            @Override
            public void onResponse(Call<FriendshipStructure> call, Response<FriendshipStructure> response) {
                if (response.isSuccessful()) {
                    FriendsModule.this.startSync();
                    promise.resolve(null);
                    return;
                }
                promise.reject(new IllegalStateException("response is not successful!"));
            }

            @Override
            public void onFailure(Call<FriendshipStructure> call, Throwable t) {
                promise.reject(t);
            }
        });
    }

    /**
     * Also callable directly from JavaScript, and run by each friendship method after a successful
     * change. The configuration travels to SyncUserIntentService as the friendsConfig extra.
     */
    @ReactMethod
    public void startSync() {
        Intent intent = new Intent(getReactApplicationContext(), SyncUserIntentService.class);
        intent.putExtra("friendsConfig", this.friendsConfiguration);
        getReactApplicationContext().startService(intent);
    }

    /**
     * Builds one map per friend in list order, with timestamps as doubles because bridge numbers
     * are doubles. An empty list yields an empty array.
     */
    private WritableArray friendsListToWritableArray(List<Friend> friends) {
        WritableArray friendsArray = Arguments.createArray();
        for (Friend friend : friends) {
            WritableMap friendMap = Arguments.createMap();
            friendMap.putString("friendshipId", friend.friendship.id);
            friendMap.putString("friendId", friend.friendship.friendId);
            friendMap.putInt("status", friend.friendship.status);
            friendMap.putDouble("updatedAt", friend.friendship.updatedAt);
            friendMap.putDouble("createdAt", friend.friendship.createdAt);
            friendMap.putBoolean("initiator", friend.friendship.initiator);
            friendMap.putString("friendFirstName", friend.friendsUser.firstName);
            friendMap.putString("friendLastName", friend.friendsUser.lastName);
            friendMap.putString("friendAvatarURL", friend.friendsUser.avatarUrl);
            friendsArray.pushMap(friendMap);
        }
        return friendsArray;
    }
}
