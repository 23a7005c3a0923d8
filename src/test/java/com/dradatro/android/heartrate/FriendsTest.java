/*
 * Drives the friends feature against one BackendServer started for the class, which the app
 * reaches through the server.url system property. Users are registered through the server's own
 * API; signIn() puts one's id and token into UserSession and WebService, and signOut() clears the
 * WebService token after each test. The screens are built with Robolectric: waitFor() moves the
 * main looper's clock on in 100 ms steps, and runStartedServices() runs each started
 * SyncUserIntentService on the test thread. The tests check both what the screens list and the
 * friendships and status codes the server returns.
 */
package com.dradatro.android.heartrate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Method;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core.FriendItem;
import app.core.FriendsAdapter;
import app.core.FriendsOverviewFragment;
import app.core.ListItem;
import app.core.UserSession;
import app.core.WebService;
import com.dradatro.android.friends.model.service.SyncUserIntentService;
import com.dradatro.android.friends.view.FindFriendsActivity;
import com.dradatro.android.heartrate.pro.R;
import com.dradatro.backend.BackendServer;

/**
 * Friends: a user finds another by name and sends him a request, the other accepts it, and both then have each other
 * as friends. The social and user-search calls go to the backend's replacement (BackendServer), whose users are
 * registered through its API.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest
{
	static BackendServer server;
	/**
	 * Registration replies, each holding the user's userId and accessToken, kept for the whole
	 * class.
	 */
	static JsonObject alice, bob;

	@BeforeClass
	public static void startServer() throws Exception
	{
		server = BackendServer.start(0);
		System.setProperty("server.url", server.url());
		alice = register(server, "alice@example.com", "Alice", "Adams");
		bob = register(server, "bob@example.com", "Bob", "Builder");
		// The third user is not kept: he is reached only through the phone's contacts.
		register(server, "carol@example.com", "Carol", "Clark");
	}

	@After
	public void signOut()
	{
		WebService.setUserToken(null);
	}

	@AfterClass
	public static void stopServer()
	{
		// Cleared so that later test classes don't send requests to the stopped server.
		System.clearProperty("server.url");
		server.stop();
	}

	@Test
	public void userFindsAnotherSendsARequestTheOtherAcceptsAndBothAreFriends() throws Exception
	{
		StartTest.launch();
		signIn(alice);
		Activity overview = openOverview();
		// the search button of the overview's toolbar opens the user search
		overview.findViewById(R.id.fragment_friend_overview_search).performClick();
		// nextStarted passes over other started activities until it reaches the search screen's
		// intent.
		Intent search = nextStarted(FindFriendsActivity.class);
		Activity find = Robolectric.buildActivity(FindFriendsActivity.class, search).setup().get();
		((EditText) find.findViewById(R.id.fragment_find_friends_input)).setText("bob");
		// Waits until the search lists exactly one row.
		waitFor(() -> rows(find, R.id.fragment_find_friends_result_list).size() == 1);
		assertEquals("Bob Builder", rows(find, R.id.fragment_find_friends_result_list).get(0).friend.friendsUser.getName());

		// the add button of Bob's row sends the request
		RecyclerView results = (RecyclerView) find.findViewById(R.id.fragment_find_friends_result_list);
		results.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.list_item_friend_action).performClick();
		// The request counts as sent once the server stores a friendship; the idle after it lets
		// the screen handle the reply.
		waitFor(() -> server.friendships.size() == 1);
		AppStart.idle();
		assertEquals("no error after the request", View.GONE, find.findViewById(R.id.fragment_find_friends_error).getVisibility());
		BackendServer.Friendship friendship = server.friendships.get(0);
		// Requester, receiver and status as the server stored them.
		assertEquals(id(alice) + " " + id(bob) + " pending", friendship.requester + " " + friendship.receiver + " " + friendship.status);

		// Bob opens his friends overview: the request is there, he accepts it
		signIn(bob);
		Activity bobsOverview = openOverview();
		List<FriendItem> requests = rows(bobsOverview, R.id.fragment_friend_overview_list);
		assertEquals(1, requests.size());
		assertEquals("Alice Adams", requests.get(0).friend.friendsUser.getName());
		RecyclerView list = (RecyclerView) bobsOverview.findViewById(R.id.fragment_friend_overview_list);
		// items holds section titles as well as friend rows, so the adapter position is looked up
		// in it, not in the FriendItem list.
		int position = ((FriendsAdapter) list.getAdapter()).items.indexOf(requests.get(0));
		list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.list_item_friend_request_accept).performClick();
		waitFor(() -> server.friends(id(alice), id(bob)));
		// The server has the acceptance; running the started sync service brings it into the local
		// data before the overview is built again.
		runStartedServices();
		Activity bobsFriends = openOverview();
		assertTrue(sectionTitles(bobsFriends).contains(friendsTitle(1)));
		// The first row's friendship status has to read 2 once the request is accepted.
		assertEquals(2, rows(bobsFriends, R.id.fragment_friend_overview_list).get(0).friend.friendship.status);

		// Alice sees Bob among her friends
		signIn(alice);
		Activity alicesOverview = openOverview();
		assertTrue(sectionTitles(alicesOverview).contains(friendsTitle(1)));
		FriendItem friend = rows(alicesOverview, R.id.fragment_friend_overview_list).get(0);
		assertEquals("Bob Builder", friend.friend.friendsUser.getName());
		assertEquals(2, friend.friend.friendship.status);
	}

	@Test
	public void searchWithAnEndedSessionShowsNoConnection() throws Exception
	{
		StartTest.launch();
		JsonObject dave = register(server, "dave@example.com", "Dave", "Doe");
		signIn(dave);
		// the session ended on the server (logged out elsewhere): the search is refused
		call(server, "POST", "/auth/logout", token(dave), "");
		// Built without an intent; signIn has already set the token the server no longer accepts.
		Activity find = Robolectric.buildActivity(FindFriendsActivity.class).setup().get();
		((EditText) find.findViewById(R.id.fragment_find_friends_input)).setText("bob");
		TextView error = (TextView) find.findViewById(R.id.fragment_find_friends_error);
		waitFor(() -> error.getVisibility() == View.VISIBLE);
		// The refused search shows no_connection and hides the result list.
		assertEquals(find.getString(R.string.no_connection), error.getText().toString());
		assertEquals(View.GONE, find.findViewById(R.id.fragment_find_friends_result_list).getVisibility());
	}

	@Test
	public void contactsWhoUseTheServiceAreSuggested() throws Exception
	{
		StartTest.launch();
		signIn(alice);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_CONTACTS);
		// The permission and a provider under the contacts authority give the suggestions screen
		// the two addresses of Contacts below.
		Robolectric.setupContentProvider(Contacts.class, android.provider.ContactsContract.AUTHORITY);
		// the overview's "find more friends" offer opens the suggestions
		Activity suggestions = Robolectric.buildActivity(com.dradatro.android.friends.view.FriendSuggestionsActivity.class,
				new Intent().putExtra("autoConnectFacebook", false)).setup().get();
		// The contact's address differs in letter case from the registered one and still matches.
		waitFor(() -> rows(suggestions, R.id.fragment_friend_suggestions_list).size() == 1);
		// of the contacts' addresses only Carol's belongs to a user
		assertEquals("Carol Clark", rows(suggestions, R.id.fragment_friend_suggestions_list).get(0).friend.friendsUser.getName());
	}

	@Test
	public void onlyTheReceiverAcceptsAndTwoUsersAreAskedOnce() throws Exception
	{
		JsonObject eve = register(server, "eve@example.com", "Eve", "Stone");
		JsonObject fay = register(server, "fay@example.com", "Fay", "Stone");
		// data[0].id names the friendship; the part before its first '-' is the number used below,
		// with the receiver's id appended after a '-'.
		String asked = call(server, "POST", "/social/v1/users/" + id(eve) + "/friendships", token(eve), friendshipRequest(fay))
				.getAsJsonArray("data").get(0).getAsJsonObject().get("id").getAsString();
		String number = asked.split("-")[0];
		// Eve can't accept her own request, nor ask Fay again, nor can Fay ask her back while it is open
		assertEquals(403, send(server, "PATCH", "/social/v1/users/" + id(eve) + "/friendships/" + asked, token(eve), ACCEPT).statusCode());
		assertEquals(409, send(server, "POST", "/social/v1/users/" + id(fay) + "/friendships", token(fay), friendshipRequest(eve)).statusCode());
		// nor is Eve's session good for Fay's friendships
		assertEquals(403, send(server, "PATCH", "/social/v1/users/" + id(fay) + "/friendships/" + number + "-" + id(fay), token(eve), ACCEPT).statusCode());
		// The receiver's own token on the receiver's id succeeds; call() fails the test on any
		// status outside 2xx.
		call(server, "PATCH", "/social/v1/users/" + id(fay) + "/friendships/" + number + "-" + id(fay), token(fay), ACCEPT);
		assertTrue(server.friends(id(eve), id(fay)));
	}

	// the phone's contacts: two e-mail addresses, one of them of a user of the service (not yet a friend of anyone)
	public static class Contacts extends android.content.ContentProvider
	{
		@Override
		public boolean onCreate()
		{
			return true;
		}

		@Override
		public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order)
		{
			android.database.MatrixCursor cursor = new android.database.MatrixCursor(projection);
			cursor.addRow(new Object[] { "Carol@Example.com", "1" });
			cursor.addRow(new Object[] { "dan@example.com", "1" });
			return cursor;
		}

		@Override
		public String getType(android.net.Uri uri)
		{
			return null;
		}

		@Override
		public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values)
		{
			return null;
		}

		@Override
		public int delete(android.net.Uri uri, String selection, String[] args)
		{
			return 0;
		}

		@Override
		public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args)
		{
			return 0;
		}
	}

	static void signIn(JsonObject user)
	{
		// The same token goes into UserSession and WebService; screens opened after this act as
		// that user.
		UserSession.getInstance().userId.set((long) id(user));
		UserSession.getInstance().accessToken.set(token(user));
		WebService.setUserToken(token(user));
	}

	// the friends overview in a host activity; it syncs the friendships when shown, which the test runs as Android would
	static Activity openOverview() throws Exception
	{
		// A bare AppCompatActivity hosts the fragment in a frame with a generated id; commitNow
		// adds it at once, so its views exist before idle().
		AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
		FrameLayout frame = new FrameLayout(host);
		frame.setId(View.generateViewId());
		host.setContentView(frame);
		host.getSupportFragmentManager().beginTransaction().add(frame.getId(), FriendsOverviewFragment.newInstance(new Bundle())).commitNow();
		AppStart.idle();
		runStartedServices();
		return host;
	}

	// runs the services the app started (the friendship sync), one after the other on this thread
	static void runStartedServices() throws Exception
	{
		// Takes started services one by one from the shadow until none is left; those of other
		// classes are dropped.
		for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null;)
		{
			if (started.getComponent().getClassName().equals(SyncUserIntentService.class.getName()))
			{
				IntentService service = Robolectric.buildIntentService(SyncUserIntentService.class, started).create().get();
				// onHandleIntent is protected, so it is called through reflection, synchronously
				// on the test thread rather than on IntentService's worker.
				Method handle = SyncUserIntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
				handle.setAccessible(true);
				handle.invoke(service, started);
			}
		}
		// Lets the main looper handle what the services posted.
		AppStart.idle();
	}

	static Intent nextStarted(Class<?> type)
	{
		// Takes started activities in order; those before the match are dropped, and no match
		// fails the test.
		for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;)
		{
			if (started.getComponent() != null && started.getComponent().getClassName().equals(type.getName()))
			{
				return started;
			}
		}
		throw new AssertionError(type.getSimpleName() + " was not started");
	}

	static List<FriendItem> rows(Activity activity, int listId)
	{
		List<FriendItem> friends = new ArrayList<>();
		RecyclerView list = (RecyclerView) activity.findViewById(listId);
		// A list with no adapter yet gives an empty list, so waitFor can poll before the screen
		// has loaded.
		if (list.getAdapter() != null)
		{
			for (ListItem item : ((FriendsAdapter) list.getAdapter()).items)
			{
				// Only FriendItem rows are kept; section titles and other items are skipped.
				if (item instanceof FriendItem)
				{
					friends.add((FriendItem) item);
				}
			}
		}
		return friends;
	}

	static List<String> sectionTitles(Activity overview)
	{
		List<String> titles = new ArrayList<>();
		RecyclerView list = (RecyclerView) overview.findViewById(R.id.fragment_friend_overview_list);
		for (ListItem item : ((FriendsAdapter) list.getAdapter()).items)
		{
			if (item instanceof app.core.TextItem)
			{
				titles.add(((app.core.TextItem) item).text);
			}
		}
		return titles;
	}

	static String friendsTitle(int count)
	{
		// friends_count formatted with the count, for example 1, to compare with the overview's
		// section titles.
		return RuntimeEnvironment.getApplication().getString(R.string.friends_count, count);
	}

	static void waitFor(java.util.function.BooleanSupplier done) throws Exception
	{
		// the main looper's clock goes on 100 ms a round (the search waits 500 ms for more typing)
		for (int i = 0; i < 50 && !done.getAsBoolean(); i++)
		{
			shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
			AppStart.idle();
		}
		assertTrue("timed out", done.getAsBoolean());
	}

	// ---- users on the server

	/** Registers a user through the server's API; the answer holds his userId and accessToken. */
	static JsonObject register(BackendServer server, String email, String firstName, String lastName) throws Exception
	{
		// All users share one password; the names are placed into the JSON text as they are, so
		// they must hold no quote or backslash.
		return call(server, "POST", "/auth/register", null, "{\"email\":\"" + email + "\",\"password\":\"secret1\",\"userData\":{\"firstName\":\""
				+ firstName + "\",\"lastName\":\"" + lastName + "\"}}");
	}

	static int id(JsonObject user)
	{
		return user.get("userId").getAsInt();
	}

	static String token(JsonObject user)
	{
		return user.get("accessToken").getAsString();
	}

	/** A request to the server as another device would send it; a refusal fails the test. */
	static JsonObject call(BackendServer server, String method, String path, String token, String body) throws Exception
	{
		HttpResponse<String> response = send(server, method, path, token, body);
		// Passes only for 2xx: status / 100, for example 201 / 100 = 2; the body becomes the
		// failure message.
		assertEquals(response.body(), 2, response.statusCode() / 100);
		return JsonParser.parseString(response.body()).getAsJsonObject();
	}

	static HttpResponse<String> send(BackendServer server, String method, String path, String token, String body) throws Exception
	{
		// method() takes any verb, which lets the same helper send PATCH; the body is sent with
		// every method, an empty string included.
		HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(server.url() + path)).method(method, HttpRequest.BodyPublishers.ofString(body));
		if (token != null)
		{
			request.header("Authorization", "Bearer " + token);
		}
		// A new HttpClient per request; the reply body is read as a String.
		return HttpClient.newHttpClient().send(request.build(), HttpResponse.BodyHandlers.ofString());
	}

	/** The body of a friendship request to the user. */
	static String friendshipRequest(JsonObject friend)
	{
		// A friendship of status pending whose friend relationship points at the user's id.
		return "{\"data\":{\"type\":\"friendship\",\"attributes\":{\"status\":\"pending\"},\"relationships\":{\"friend\":{\"data\":{\"id\":\""
				+ id(friend) + "\",\"type\":\"user\"}}}}}";
	}

	/**
	 * PATCH body that sets a friendship's status to accepted; the friendship itself is named in
	 * the path.
	 */
	static final String ACCEPT = "{\"data\":{\"type\":\"friendship\",\"attributes\":{\"status\":\"accepted\"}}}";
}
