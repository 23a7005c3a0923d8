package com.dradatro.android.common.viewmodel;

import android.app.Activity;
import android.view.View;

import com.dradatro.android.common.facebook.FacebookContact;
import com.dradatro.android.common.ui.activities.FacebookFriendsActivity;

import gueei.binding.Command;
import gueei.binding.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * View model of the Facebook friends screen: the friends to invite, each checked by default, and
 * the command that sends the invites.
 */
public class FacebookFriendsViewModel
{
	private final Activity activity;

	public final ArrayList<FriendViewModel> contacts = new ArrayList<FriendViewModel>();

	public FacebookFriendsViewModel(Activity activity)
	{
		this.activity = activity;
	}

	/**
	 * Replaces the listed friends.
	 */
	public void setContacts(List<FacebookContact> friends)
	{
		contacts.clear();
		for (FacebookContact friend : friends)
		{
			contacts.add(new FriendViewModel(friend));
		}
	}

	public Command invite = new Command()
	{
		@Override
		public void Invoke(View view, Object... args)
		{
			if (activity instanceof FacebookFriendsActivity)
				((FacebookFriendsActivity) activity).sendInvites();
		}
	};

	/**
	 * One friend in the list.
	 */
	public static class FriendViewModel
	{
		public final FacebookContact contact;
		public final Observable<String> name;
		public final Observable<Boolean> checked = new Observable<Boolean>(Boolean.class, true);

		public FriendViewModel(FacebookContact contact)
		{
			this.contact = contact;
			this.name = new Observable<String>(String.class, contact.name);
		}

		/**
		 * @return the friend's Facebook id, as the invite lists its recipients
		 */
		@Override
		public String toString()
		{
			return contact.id;
		}
	}
}
