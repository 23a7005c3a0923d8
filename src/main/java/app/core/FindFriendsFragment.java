/*
 * Drives a people-search screen. Text typed into the input becomes a query on
 * FriendsSearchPresenter. The presenter reports back through the FriendSearchView methods at the
 * bottom, which switch between a progress view, an error text and the result list. Views are
 * looked up in onCreateView and wired in onViewCreated, so the presenter and all listeners exist
 * before any callback fires. The text watcher and the scroll listener write the presenter's query,
 * loading flag and page directly, and scrolling to the last row fetches the next page. Adapter
 * callbacks send a friend request or open a profile.
 */
package app.core;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dradatro.android.friends.model.data.Friend;

import java.util.ArrayList;
import java.util.List;

/**
 * This fragment is responsible for searching connections and showing them to the user.
 */
public final class FindFriendsFragment extends FriendsBaseFragment implements TextWatcher, View.OnClickListener, Toolbar.OnMenuItemClickListener, FriendSearchView {

	private Toolbar toolbar;
	private EditText searchInput;
	private TextView errorText;
	private RecyclerView resultList;
	private View progressView;
	View searchBackground;
	View toolbarContainer;

	private FriendsAdapter adapter;
	private LinearLayoutManager layoutManager;

	/**
	 * Created in onCreateView. Its query, loading, hasMore, page, handler and loader fields are
	 * shared state that the text watcher, scroll listener and adapter callbacks below read and
	 * write directly.
	 */
	private FriendsSearchPresenter presenter;

	private View rootView;

	public FindFriendsFragment() {
	}

	/**
	 * Returns a instance of this fragment.
	 *
	 * @param args arguments to initialize the fragment
	 * @return a instance of this fragment
	 */
	public static FindFriendsFragment newInstance(Bundle args) {
		FindFriendsFragment fragment = new FindFriendsFragment();

		// Arguments are never left null, because onViewCreated reads the animateSearch flag from
		// getArguments() without a null check.
		if (args != null) {
			fragment.setArguments(args);
		} else {
			fragment.setArguments(new Bundle());
		}
		return fragment;
	}

	@Override
	public void onStart() {
		super.onStart();
		// The analytics holder is a lazily created shared instance; whichever screen starts first
		// creates it.
		if (AnalyticsHolder.instance == null) {
			AnalyticsHolder.instance = new AnalyticsHolder();
		}
		AnalyticsHolder.instance.tracker.trackScreen(getActivity(), "friends_search");
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_find_friends, container, false);
		toolbar = (Toolbar) rootView.findViewById(R.id.fragment_find_friends_toolbar);
		searchInput = (EditText) rootView.findViewById(R.id.fragment_find_friends_input);
		errorText = (TextView) rootView.findViewById(R.id.fragment_find_friends_error);
		resultList = (RecyclerView) rootView.findViewById(R.id.fragment_find_friends_result_list);
		progressView = rootView.findViewById(R.id.fragment_find_friends_progress);
		searchBackground = rootView.findViewById(R.id.fragment_find_friends_search_background);
		toolbarContainer = rootView.findViewById(R.id.fragment_find_friends_toolbar_container);
		// configuration is inherited from FriendsBaseFragment, and this fragment is passed as the
		// presenter's view.
		presenter = new FriendsSearchPresenter(this, configuration);

		((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);

		// Reading the action bar back right after setSupportActionBar returns the toolbar just
		// installed; both casts require the host to be an AppCompatActivity.
		ActionBar supportActionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
		supportActionBar.setDisplayHomeAsUpEnabled(true);

		return rootView;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		layoutManager = new LinearLayoutManager(getActivity());
		resultList.addOnScrollListener(scrollListener);
		resultList.setLayoutManager(layoutManager);
		adapter = new FriendsAdapter(getActivity(), new ArrayList<ListItem>(), friendListener);
		resultList.setAdapter(adapter);
		searchInput.addTextChangedListener(this);

		toolbar.setNavigationOnClickListener(this);
		toolbar.inflateMenu(R.menu.fragment_friend_find);
		toolbar.setOnMenuItemClickListener(this);

		// With animateSearch set, the search background grows first and the toolbar container
		// turns white when that finishes; otherwise the end state is applied at once.
		if (getArguments().getBoolean("animateSearch", false)) {
			// Posting defers the work until after layout, so the view has a measured width and
			// height. Example: a 300 px wide view with 16 dp padding on a density-2 screen (32 px)
			// gets scaleX = 332 / 300 ≈ 1.11.
			searchBackground.post(new Runnable() {
				@Override
				public void run() {
					float paddingInPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
					float scaleX = (searchBackground.getWidth() + paddingInPx) / searchBackground.getWidth();
					float scaleY = (searchBackground.getHeight() + paddingInPx) / searchBackground.getHeight();
					searchBackground.animate()
							.scaleX(scaleX)
							.scaleY(scaleY)
							.setDuration(200)
							.withEndAction(new Runnable() {
								@Override
								public void run() {
									// Only when the scale animation ends does the container take
									// the white color and the scaled view leave the layout.
									toolbarContainer.setBackgroundColor(getResources().getColor(android.R.color.white));
									searchBackground.setVisibility(View.GONE);
								}
							})
							.start();
				}
			});
		} else {
			toolbarContainer.setBackgroundColor(getResources().getColor(android.R.color.white));
			searchBackground.setVisibility(View.GONE);
		}
	}

	//------------------------------------------------------------------------------------
	// LISTENERS
	//------------------------------------------------------------------------------------

	private final FriendsAdapter.FriendsAdapterListener friendListener = new FriendsAdapter.DefaultFriendsAdapterListener() {

		@Override
		public void onFriendAvatarClicked(Friend friend) {
			// Marks the friendship as status 4 initiated by this user, redraws the matching row
			// through the view, then sends the request through the presenter's loader.
			FriendItem item = new FriendItem(friend);
			friend.friendship.status = 4;
			friend.friendship.initiator = true;
			presenter.view.updateResult(item);
			presenter.loader.requestFriend(friend);
		}

		@Override
		public void onFriendActionClicked(Friend friend) {
			FriendsHelper.openProfile(getContext(), friend.friendsUser, "search");
		}
	};

	private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			// Runs on every scroll step. With an empty list both values are -1 (NO_POSITION and a
			// count of 0 minus 1), so the check also passes then.
			int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
			int lastPosition = layoutManager.getItemCount() - 1;
			if (lastVisiblePosition == lastPosition) {
				// load the next page unless a request is running or nothing more is available
				if (!presenter.loading && presenter.hasMore) {
					// Setting loading before the request stops later scroll events from asking for
					// the same page again until the presenter resets the flag.
					presenter.loading = true;
					presenter.loader.searchByName(presenter.query, presenter.page + 1);
				}
			}
		}
	};

	//------------------------------------------------------------------------------------
	// TextWatcher
	//------------------------------------------------------------------------------------

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// The trimmed text becomes the presenter's query, so input of only spaces counts as empty
		// and hides the clear action.
		presenter.query = s.toString().trim();
		if (presenter.query.isEmpty()) {
			presenter.view.setSearchEnabled(false);
			return;
		}
		presenter.view.setSearchEnabled(true);
		// search only for at least 3 characters, delayed while the user is typing
		if (!TextUtils.isEmpty(presenter.query) && presenter.query.length() >= 3) {
			// Example: after typing "ab" nothing is searched. After "abc" the progress view
			// appears and message 0 is queued for 500 ms later. Each further keystroke drops the
			// pending message and restarts the delay, so only a pause in typing triggers the
			// search.
			presenter.view.showEmptyResults();
			presenter.handler.removeCallbacksAndMessages(null);
			presenter.handler.sendEmptyMessageDelayed(0, 500L);
		}
	}

	//------------------------------------------------------------------------------------
	// OnClickListener
	//------------------------------------------------------------------------------------

	@Override
	public void onClick(View v) {
		// Only the toolbar's navigation icon registers this listener, so any click here navigates
		// back.
		getActivity().onBackPressed();
	}

	//------------------------------------------------------------------------------------
	// View
	//------------------------------------------------------------------------------------

	@Override
	public void hideLoading() {
		// Ends a search with nothing found: the list and progress are hidden and the no-results
		// text fades in through showErrorMessage.
		resultList.setVisibility(View.GONE);
		progressView.setVisibility(View.GONE);
		showErrorMessage(R.string.no_results);
	}

	@Override
	public void showResults(List<ListItem> items) {
		errorText.setVisibility(View.GONE);
		progressView.setVisibility(View.GONE);
		// Fading in only when the list was hidden keeps later updates to an already visible list
		// from flashing.
		if (resultList.getVisibility() != View.VISIBLE) {
			// fade in search results
			resultList.setVisibility(View.VISIBLE);
			resultList.setAlpha(0);
			resultList.animate()
					.alpha(1);
		}
		// The adapter's whole list is replaced, so after each call exactly the given items are
		// shown.
		adapter.items.clear();
		adapter.items.addAll(items);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void clearResults() {
		// Hides the same views as hideLoading, but shows the no-connection text instead.
		resultList.setVisibility(View.GONE);
		progressView.setVisibility(View.GONE);
		showErrorMessage(R.string.no_connection);
	}

	private void showErrorMessage(int res) {
		errorText.setText(res);
		// Alpha is reset to 0 before the view is made visible, so the text fades in again even if
		// it was already showing.
		errorText.setAlpha(0);
		errorText.setVisibility(View.VISIBLE);
		errorText.animate()
				.alpha(1);
	}

	@Override
	public void showMessage(String message) {
		// Setting the text triggers afterTextChanged, so an empty string takes the empty-query
		// path there and hides the clear action.
		searchInput.setText(message);
	}

	@Override
	public void setSearchEnabled(boolean enabled) {
		// findItem returns null when the menu does not hold the item, for example before
		// onViewCreated inflates it.
		MenuItem menuItem = toolbar.getMenu().findItem(R.id.fragment_friend_find_clear);
		if (menuItem != null) {
			menuItem.setVisible(enabled);
		}
	}

	@Override
	public void showEmptyResults() {
		// Leaves only the progress view visible; afterTextChanged calls this each time it
		// schedules a search.
		errorText.setVisibility(View.GONE);
		resultList.setVisibility(View.GONE);
		progressView.setVisibility(View.VISIBLE);
	}

	@Override
	public void showLoading() {
		// Only hides the progress view; the list and error text keep their current state.
		progressView.setVisibility(View.GONE);
	}

	@Override
	public void updateResult(FriendItem item) {
		// The adapter finds and redraws the row matching this item.
		adapter.updateItem(item);
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		// Every menu item clears the search field; showMessage describes what follows from that.
		presenter.view.showMessage("");
		return true;
	}
}
