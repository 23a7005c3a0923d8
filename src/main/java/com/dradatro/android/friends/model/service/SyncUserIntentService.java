package com.dradatro.android.friends.model.service;

import android.app.IntentService;
import android.content.Intent;

import com.dradatro.android.friends.model.data.Friend;
import com.dradatro.android.friends.model.data.Friendship;
import com.dradatro.android.friends.model.events.FriendsLoadedEvent;
import com.dradatro.android.network.social.data.friendship.FriendshipStructure;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import app.core.FriendsProviderManager;
import app.core.FriendsResponseParser;
import app.core.LoadFriendsOperation;
import app.core.Logger;
import app.core.SaveFriendsOperation;
import app.core.SocialService;
import app.core.UserSession;
import retrofit2.Response;

/**
 * Brings the stored friendships of the signed-in user in line with the server: reads all his
 * friendships (with the friends' profiles included), stores them, and deletes the stored ones the
 * server marks deleted or no longer has. Posts a FriendsLoadedEvent when done, with success false
 * when the server could not be read (the stored friendships then stay as they were).
 */
public class SyncUserIntentService extends IntentService {

	public SyncUserIntentService() {
		super("SyncUserIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if (!UserSession.getInstance().isLoggedIn()) {
			EventBus.getDefault().post(new FriendsLoadedEvent(false));
			return;
		}
		final String userId = UserSession.getInstance().user.getId().toString();
		final FriendsProviderManager manager = FriendsProviderManager.getInstance(this);
		try {
			final Map<String, String> include = new HashMap<>();
			include.put("include", "friend");
			final Response<FriendshipStructure> response = SocialService.getInstance()
					.getFriendshipsV1(userId, Collections.<String, String>emptyMap(), include, null).execute();
			if (!response.isSuccessful()) {
				Logger.forTag("SyncUserIntentService").info("sync failed: " + response.code());
				EventBus.getDefault().post(new FriendsLoadedEvent(false));
				return;
			}
			final List<Friend> remote = FriendsResponseParser.fromFriendships(response.body(), userId);
			final ArrayList<Friend> toSave = new ArrayList<>();
			final ArrayList<Friend> toDelete = new ArrayList<>();
			final HashSet<String> remoteIds = new HashSet<>();
			for (Friend friend : remote) {
				remoteIds.add(friend.friendship.id);
				(friend.friendship.status == Friendship.STATUS_DELETED ? toDelete : toSave).add(friend);
			}
			final LoadFriendsOperation stored = new LoadFriendsOperation(manager, userId, 0, false);
			stored.execute();
			for (Friend friend : stored.getResult()) {
				if (!remoteIds.contains(friend.friendship.id)) {
					toDelete.add(friend);
				}
			}
			final SaveFriendsOperation save = new SaveFriendsOperation(manager, toDelete, toSave);
			save.execute();
			EventBus.getDefault().post(new FriendsLoadedEvent(Boolean.TRUE.equals(save.getResult())));
		} catch (Exception e) {
			Logger.forTag("SyncUserIntentService").error(e, "sync");
			EventBus.getDefault().post(new FriendsLoadedEvent(false));
		}
	}
}
