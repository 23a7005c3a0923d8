/*
 * Shows a friends overview list of requests and suggestions, built by FriendsPresenter2, which
 * calls back into the view methods here. onCreateView finds the views, and onViewCreated creates
 * the presenter. onStart and onStop register and remove a connectivity receiver that toggles a
 * no-connection banner and refreshes. onResume refreshes and may start a one-time sync service,
 * and onDestroy releases the presenter's request helper and detaches the view. Adapter callbacks
 * change a friend's status locally, redraw the row and then call friendRequests. Button rows open
 * the suggestions or search screens, or a contacts-permission dialog.
 */
package app.core;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.dradatro.android.friends.model.data.Friend;
import com.dradatro.android.friends.model.service.SyncUserIntentService;
import com.dradatro.android.friends.view.FindFriendsActivity;
import com.dradatro.android.friends.view.FriendSuggestionsActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the friends overview with requests and suggestions.
 */
public final class FriendsOverviewFragment extends FriendsBaseFragment implements FriendSuggestionsView, View.OnClickListener, Toolbar.OnMenuItemClickListener {

	RecyclerView friendsList;
	LinearLayoutManager layoutManager;
	private SwipeRefreshLayout swipeRefresh;
	private Toolbar toolbar;
	private View noConnectionInfo;
	/**
	 * Created in onViewCreated. The receiver and adapter listener reach into its view, items,
	 * showMore and friendRequests fields directly, and onDestroy sets its view to null.
	 */
	private FriendsPresenter2 presenter;
	private FriendsAdapter adapter;
	private View rootView;

	/**
	 * Used to update the UI when the network state changes
	 */
	private BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The presenter already exists here, because onViewCreated runs before onStart
			// registers this receiver.
			NetworkInfo activeNetworkInfo = ((ConnectivityManager) presenter.context.getSystemService(Context.CONNECTIVITY_SERVICE))
					.getActiveNetworkInfo();
			boolean connected = activeNetworkInfo != null && activeNetworkInfo.isConnected();
			// When connected, the no-connection banner is hidden (showEmptyState) and the list
			// refreshes. When disconnected, the banner is shown (showLoading).
			if (connected) {
				presenter.view.showEmptyState();
			} else {
				presenter.view.showLoading();
			}
			if (connected) {
				presenter.refresh();
			}
		}
	};

	public FriendsOverviewFragment() {
	}

	/**
	 * Returns the instance of this fragment
	 *
	 * @param args arguments for the fragment
	 * @return a instance of this fragment
	 */
	public static FriendsOverviewFragment newInstance(Bundle args) {
		// Arguments are never left null, because setLoadingMore and hideLoading copy
		// getArguments() whole into their intents.
		if (args == null) {
			args = new Bundle();
		}
		FriendsOverviewFragment fragment = new FriendsOverviewFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_friend_overview, container, false);

		friendsList = (RecyclerView) rootView.findViewById(R.id.fragment_friend_overview_list);
		toolbar = (Toolbar) rootView.findViewById(R.id.fragment_friend_overview_toolbar);
		noConnectionInfo = rootView.findViewById(R.id.fragment_friend_overview_no_connection_info);
		// Tapping the no-connection banner retries by refreshing.
		noConnectionInfo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				presenter.refresh();
			}
		});

		swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.fragment_friend_overview_swipe_refresh_layout);
		swipeRefresh.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.accent));
		swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				presenter.refresh();
			}
		});

		return rootView;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Paired with unregisterReceiver in onStop, so network broadcasts arrive only while the
		// fragment is started.
		getActivity().registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		if (AnalyticsHolder.instance == null) {
			AnalyticsHolder.instance = new AnalyticsHolder();
		}
		AnalyticsHolder.instance.tracker.trackScreen(getActivity(), "friends");
	}

	//------------------------------------------------------------------------------------
	// LIFECYCLE METHODS
	//------------------------------------------------------------------------------------

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		toolbar.setNavigationOnClickListener(this);
		toolbar.inflateMenu(R.menu.fragment_friend_overview);
		toolbar.setOnMenuItemClickListener(this);

		layoutManager = new LinearLayoutManager(getActivity());
		friendsList.setLayoutManager(layoutManager);

		presenter = new FriendsPresenter2(getActivity(), this, configuration);
	}

	@Override
	public void onResume() {
		super.onResume();

		// Refreshes on every resume, including returns from the suggestion and search screens
		// opened below.
		presenter.refresh();

		if (configuration.syncFriendsWhenShown) {
			// The flag is cleared before the service starts, so the sync runs once for this
			// configuration object rather than on every resume. The configuration itself travels
			// to SyncUserIntentService as an extra.
			configuration.syncFriendsWhenShown = false;
			Intent serviceIntent = new Intent(getActivity(), SyncUserIntentService.class);
			serviceIntent.putExtra("friendsConfig", configuration);
			getActivity().startService(serviceIntent);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		getActivity().unregisterReceiver(connectivityReceiver);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// After the view is set to null, the listener methods that check presenter.view stop
		// acting.
		presenter.friendRequests.unregister2();
		presenter.view = null;
	}

	//------------------------------------------------------------------------------------
	// LISTENER
	//------------------------------------------------------------------------------------

	private FriendsAdapter.FriendsAdapterListener listener = new FriendsAdapter.DefaultFriendsAdapterListener() {

		@Override
		public void onFriendClicked(Friend friend) {
			// Starts the refresh spinner, marks the friendship as status 8, redraws the row, then
			// accepts the request through friendRequests.
			if (presenter.view != null) {
				presenter.view.dismiss();
				FriendItem item = new FriendItem(friend);
				friend.friendship.status = 8;
				presenter.view.addFriend(item);
				presenter.friendRequests.acceptFriend(friend);
			}
		}

		@Override
		public void onFriendCancelClicked(Friend friend) {
			if (presenter.view != null) {
				presenter.view.dismiss();
				presenter.friendRequests.denyFriend(friend);
			}
		}

		@Override
		public void onFriendAccepted(Friend friend) {
			// Only updates the local status to 2 and redraws the row; no request is sent here.
			friend.friendship.status = 2;
			FriendItem item = new FriendItem(friend);
			presenter.view.addFriend(item);
		}

		@Override
		public void onFriendActionClicked(Friend friend) {
			// Rows with status 2 open the profile tagged as coming from the overview; all other
			// rows are tagged as suggestions.
			String source = (friend.friendship.status == 2) ? "overview" : "suggestions";
			FriendsHelper.openProfile(getContext(), friend.friendsUser, source);
		}

		@Override
		public void onFriendAvatarClicked(Friend friend) {
			// Same flow as in the search screen: status 4 initiated by this user, but preceded by
			// the refresh spinner and sent through friendRequests.
			if (presenter.view != null) {
				presenter.view.dismiss();
				FriendItem item = new FriendItem(friend);
				friend.friendship.status = 4;
				friend.friendship.initiator = true;
				presenter.view.addFriend(item);
				presenter.friendRequests.requestFriend(friend);
			}
		}

		@Override
		public void onOfferClicked(ListButton offer) {
			if (presenter.view != null) {
				// Dispatches on the button type. 0 expands suggestions. 1 and 2 open the
				// suggestions screen with autoConnectFacebook false or true. 3 opens the search
				// screen, and 4 starts the contacts-permission dialog. Any other type does
				// nothing.
				int type = offer.type;
				if (type == 0) {
					presenter.showMore = true;
					if (presenter.view != null) {
						// replace the "show more" button with the remaining suggestions
						ListButton showMore = new ListButton(R.string.show_more, R.drawable.friends_circle_add, 0);
						int index = presenter.items.indexOf(showMore);
						if (index != -1) {
							ArrayList list = new ArrayList<>();
							// With showMore set, addSuggestions fills a fresh list, and the part
							// starting one position before the button replaces it. Example: a
							// button at index 5 gives list.subList(4, list.size()).
							presenter.addSuggestions(list);
							presenter.view.replaceItems(showMore, list.subList(index - 1, list.size()));
							return;
						}
						// Reached only when no button is found; the presenter then rebuilds its
						// whole item list instead.
						presenter.rebuildItems();
					}
					return;
				}
				if (1 == type) {
					presenter.view.setLoadingMore(false);
					return;
				}
				if (2 == type) {
					presenter.view.setLoadingMore(true);
					return;
				}
				if (4 == type) {
					presenter.view.showError();
					return;
				}
				if (3 == type) {
					presenter.view.hideLoading();
				}
			}
		}
	};

	//------------------------------------------------------------------------------------
	// VIEW METHODS
	//------------------------------------------------------------------------------------

	@Override
	public void showFriends(List<ListItem> items) {
		// Scrolls at once to the first expandable item, with an offset computed from the list's
		// current height.
		layoutManager.scrollToPositionWithOffset(FriendsHelper.indexOfFirstExpandable(items), FriendsHelper.computeOffset(getActivity(), friendsList.getHeight()));
	}

	@Override
	public void showSuggestions(final ArrayList items) {
		// The adapter is created on the first call; later calls only replace its contents, so the
		// list keeps a single adapter.
		if (adapter == null) {
			adapter = new FriendsAdapter(getActivity(), items, listener);
		} else {
			adapter.items.clear();
			adapter.items.addAll(items);
			adapter.notifyDataSetChanged();
		}

		if (friendsList.getAdapter() == null) {
			friendsList.setAdapter(adapter);
		}

		// The scroll waits for the next layout pass so the height used for the offset is measured.
		// The listener removes itself first, so it runs once per call.
		friendsList.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				if (friendsList != null && friendsList.getViewTreeObserver() != null) {
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
						// deprecated method, but OK for pre-JellyBean API
						friendsList.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					} else {
						friendsList.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					}
				}
				if (friendsList == null) {
					return;
				}

				layoutManager.scrollToPositionWithOffset(
						FriendsHelper.indexOfFirstExpandable((List) items),
						FriendsHelper.computeOffset(getActivity(), friendsList.getHeight())
				);
				friendsList.setLayoutManager(layoutManager);
			}
		});


	}

	@Override
	public void showLoading() {
		// Shows the no-connection banner; the connectivity receiver calls this when the network is
		// lost.
		noConnectionInfo.setVisibility(View.VISIBLE);
	}

	@Override
	public void dismiss() {
		// Turns the swipe-refresh spinner on; the adapter listener calls this before each accept,
		// deny or request.
		swipeRefresh.setRefreshing(true);
	}

	@Override
	public void showDone() {
		swipeRefresh.setRefreshing(false);
	}

	@Override
	public void showEmptyState() {
		noConnectionInfo.setVisibility(View.GONE);
	}

	@Override
	public void setLoadingMore(boolean fromNoContacts) {
		Intent activityIntent = new Intent(getActivity(), FriendSuggestionsActivity.class);
		// The extras are the fragment's arguments, and the boolean decides whether the suggestions
		// screen starts a Facebook connect on its own.
		Bundle extras = getArguments();
		activityIntent.putExtras(extras);
		activityIntent.putExtra("autoConnectFacebook", fromNoContacts);
		getActivity().startActivity(activityIntent);
	}

	@Override
	public void hideLoading() {
		Intent activityIntent = new Intent(getActivity(), FindFriendsActivity.class);
		Bundle extras = getArguments();
		activityIntent.putExtras(extras);
		getActivity().startActivity(activityIntent);
	}

	@Override
	public void replaceItems(ListItem item, List<ListItem> offers) {
		// Example: items [A, B, button, C] with offers X and Y become [A, B, X, Y, C]. Nothing is
		// inserted if removing the button left the list empty, and nothing changes if the button
		// is absent.
		int index = adapter.items.indexOf(item);
		if (index != -1) {
			adapter.items.remove(index);
			adapter.notifyItemRemoved(index);
			if (!adapter.items.isEmpty()) {
				adapter.items.addAll(index, offers);
				adapter.notifyItemRangeInserted(index, offers.size());
			}
		}
	}

	@Override
	public void addFriend(FriendItem friend) {
		adapter.updateItem(friend);
	}

	@Override
	public void updateFriend(FriendItem friendItem) {
		final int position = adapter.items.indexOf(friendItem);
		if (position != -1) {
			// findViewHolderForAdapterPosition returns null for rows that are not laid out, and
			// the instanceof check rejects those, so off-screen rows get no animation.
			RecyclerView.ViewHolder holder = friendsList.findViewHolderForAdapterPosition(position);
			if (holder instanceof FriendViewHolder2) {
				FriendViewHolder2 viewHolder = (FriendViewHolder2) holder;
				viewHolder.acceptButtonAnimator.start();
				viewHolder.acceptTick.setVisibility(View.VISIBLE);

				viewHolder.acceptAnimatorSet.start();
				// The decline animation's listener receives this holder, so it can act on the same
				// row when the animation ends.
				viewHolder.declineAnimation.setAnimationListener(new FriendDeclineAnimationListener(viewHolder));
				viewHolder.declineButton.startAnimation(viewHolder.declineAnimation);
			}
		}
	}

	@Override
	public void showError() {
		// The loop runs at most twice. First pass: if the flag is still true and no rationale is
		// due, a dialog whose OK requests READ_CONTACTS and clears the flag is shown. If a
		// rationale is due, that pass's dialog is shown. Otherwise the flag is false and no
		// rationale is due, so permanentlyDenied becomes true. The second pass then builds and
		// shows a dialog whose button opens the app's system settings page.
		boolean permanentlyDenied = false;
		while (true) {
			AlertDialog.Builder permissionConfirmationDialogBuilder = new AlertDialog.Builder(getActivity());
			permissionConfirmationDialogBuilder.setTitle(getResources().getString(R.string.contacts_get_permission_title));
			permissionConfirmationDialogBuilder.setMessage(getResources().getString(R.string.contacts_get_permission_message));
			final SharedPreferences showJustificationFirst = getActivity().getSharedPreferences("showJustificationFirst", 0);
			// The flag lives under the same name as its preferences file and stays true until the
			// first OK in this dialog is pressed.
			if (showJustificationFirst.getBoolean("showJustificationFirst", true)) {
				// first request: ask and remember that the justification was shown
				permissionConfirmationDialogBuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 1);
						SharedPreferences.Editor editor = showJustificationFirst.edit();
						editor.putBoolean("showJustificationFirst", false);
						editor.commit();
					}
				});
			} else if (permanentlyDenied) {
				permissionConfirmationDialogBuilder.setPositiveButton(R.string.dialog_permission_show_permission_overview, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent();
						intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
						// The package: URI points the application details settings screen at this
						// app.
						Uri uri = Uri.parse("package:" + getActivity().getApplication().getPackageName());
						intent.setData(uri);
						dialog.dismiss();
						getActivity().startActivity(intent);
					}
				});
			} else {
				permissionConfirmationDialogBuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 1);
					}
				});
			}
			final boolean checkForQuickJustification = getActivity().getSharedPreferences("showJustificationFirst", 0).getBoolean("showJustificationFirst", true);
			if (checkForQuickJustification && !permanentlyDenied
					&& !ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.READ_CONTACTS)) {
				permissionConfirmationDialogBuilder.show();
				return;
			}
			if (permanentlyDenied || ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.READ_CONTACTS)) {
				permissionConfirmationDialogBuilder.show();
				return;
			}
			// no rationale is shown anymore: build the dialog again, pointing to the app settings
			permanentlyDenied = true;
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Refreshes only when the first result is a grant and a fresh permission check confirms
		// it. A denial or an empty result array does nothing.
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
				presenter.refresh();
			}
		}

	}

	@Override
	public void onClick(View v) {
		// Only the toolbar's navigation icon registers this listener, so a click here navigates
		// back.
		getActivity().onBackPressed();
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		// Only the search item acts, opening FindFriendsActivity through hideLoading; every click
		// is reported as handled.
		if (item.getItemId() == R.id.fragment_friend_overview_search) {
			hideLoading();
		}
		return true;
	}
}
