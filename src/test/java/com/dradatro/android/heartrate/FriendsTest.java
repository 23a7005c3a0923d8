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

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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
import com.dradatro.android.friends.model.service.SyncUserIntentService;
import com.dradatro.android.friends.view.FindFriendsActivity;
import com.dradatro.android.heartrate.pro.R;

/**
 * Friends: a user finds another by name and sends him a request, the other accepts it, and both then have each other
 * as friends. The server's social and user-search calls go to a loopback stand-in that keeps users and friendships
 * (each user sees a friendship under his own id) and answers in the service's JSON:API form.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest
{
	static HttpServer server;
	static final Map<String, String> NAMES = new TreeMap<>();
	// friendship number -> {requester, receiver, status}
	static final List<String[]> FRIENDSHIPS = new ArrayList<>();
	static volatile boolean down;
	static final Map<String, String> EMAILS = new TreeMap<>();

	@BeforeClass
	public static void startServer() throws Exception
	{
		NAMES.put("7", "Alice Adams");
		NAMES.put("8", "Bob Builder");
		NAMES.put("9", "Carol Clark");
		EMAILS.put("bob@example.com", "8");
		EMAILS.put("carol@example.com", "9");
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", FriendsTest::answer);
		server.start();
		System.setProperty("server.url", "http://127.0.0.1:" + server.getAddress().getPort());
	}

	@AfterClass
	public static void stopServer()
	{
		System.clearProperty("server.url");
		server.stop(0);
	}

	@Test
	public void userFindsAnotherSendsARequestTheOtherAcceptsAndBothAreFriends() throws Exception
	{
		FRIENDSHIPS.clear();
		StartTest.launch();
		signIn("7");
		Activity overview = openOverview();
		// the search button of the overview's toolbar opens the user search
		overview.findViewById(R.id.fragment_friend_overview_search).performClick();
		Intent search = nextStarted(FindFriendsActivity.class);
		Activity find = Robolectric.buildActivity(FindFriendsActivity.class, search).setup().get();
		((EditText) find.findViewById(R.id.fragment_find_friends_input)).setText("bob");
		waitFor(() -> rows(find, R.id.fragment_find_friends_result_list).size() == 1);
		assertEquals("Bob Builder", rows(find, R.id.fragment_find_friends_result_list).get(0).friend.friendsUser.getName());

		// the add button of Bob's row sends the request
		RecyclerView results = (RecyclerView) find.findViewById(R.id.fragment_find_friends_result_list);
		results.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.list_item_friend_action).performClick();
		waitFor(() -> FRIENDSHIPS.size() == 1);
		assertEquals("7 8 pending", String.join(" ", FRIENDSHIPS.get(0)));

		// Bob opens his friends overview: the request is there, he accepts it
		signIn("8");
		Activity bobsOverview = openOverview();
		List<FriendItem> requests = rows(bobsOverview, R.id.fragment_friend_overview_list);
		assertEquals(1, requests.size());
		assertEquals("Alice Adams", requests.get(0).friend.friendsUser.getName());
		RecyclerView list = (RecyclerView) bobsOverview.findViewById(R.id.fragment_friend_overview_list);
		int position = ((FriendsAdapter) list.getAdapter()).items.indexOf(requests.get(0));
		list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.list_item_friend_request_accept).performClick();
		waitFor(() -> FRIENDSHIPS.get(0)[2].equals("accepted"));
		runStartedServices();
		Activity bobsFriends = openOverview();
		assertTrue(sectionTitles(bobsFriends).contains(friendsTitle(1)));
		assertEquals(2, rows(bobsFriends, R.id.fragment_friend_overview_list).get(0).friend.friendship.status);

		// Alice sees Bob among her friends
		signIn("7");
		Activity alicesOverview = openOverview();
		assertTrue(sectionTitles(alicesOverview).contains(friendsTitle(1)));
		FriendItem bob = rows(alicesOverview, R.id.fragment_friend_overview_list).get(0);
		assertEquals("Bob Builder", bob.friend.friendsUser.getName());
		assertEquals(2, bob.friend.friendship.status);
	}

	@Test
	public void searchWhileTheServiceFailsShowsNoConnection() throws Exception
	{
		FRIENDSHIPS.clear();
		StartTest.launch();
		signIn("7");
		Activity find = Robolectric.buildActivity(FindFriendsActivity.class).setup().get();
		down = true;
		try
		{
			((EditText) find.findViewById(R.id.fragment_find_friends_input)).setText("bob");
			TextView error = (TextView) find.findViewById(R.id.fragment_find_friends_error);
			waitFor(() -> error.getVisibility() == View.VISIBLE);
			assertEquals(find.getString(R.string.no_connection), error.getText().toString());
			assertEquals(View.GONE, find.findViewById(R.id.fragment_find_friends_result_list).getVisibility());
		}
		finally
		{
			down = false;
		}
	}

	@Test
	public void contactsWhoUseTheServiceAreSuggested() throws Exception
	{
		FRIENDSHIPS.clear();
		StartTest.launch();
		signIn("7");
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_CONTACTS);
		Robolectric.setupContentProvider(Contacts.class, android.provider.ContactsContract.AUTHORITY);
		// the overview's "find more friends" offer opens the suggestions
		Activity suggestions = Robolectric.buildActivity(com.dradatro.android.friends.view.FriendSuggestionsActivity.class,
				new Intent().putExtra("autoConnectFacebook", false)).setup().get();
		waitFor(() -> rows(suggestions, R.id.fragment_friend_suggestions_list).size() == 1);
		// of the contacts' addresses only Carol's belongs to a user
		assertEquals("Carol Clark", rows(suggestions, R.id.fragment_friend_suggestions_list).get(0).friend.friendsUser.getName());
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

	static void signIn(String userId)
	{
		UserSession.getInstance().userId.set(Long.valueOf(userId));
		UserSession.getInstance().accessToken.set("token-" + userId);
	}

	// the friends overview in a host activity; it syncs the friendships when shown, which the test runs as Android would
	static Activity openOverview() throws Exception
	{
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
		for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null;)
		{
			if (started.getComponent().getClassName().equals(SyncUserIntentService.class.getName()))
			{
				IntentService service = Robolectric.buildIntentService(SyncUserIntentService.class, started).create().get();
				Method handle = SyncUserIntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
				handle.setAccessible(true);
				handle.invoke(service, started);
			}
		}
		AppStart.idle();
	}

	static Intent nextStarted(Class<?> type)
	{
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
		if (list.getAdapter() != null)
		{
			for (ListItem item : ((FriendsAdapter) list.getAdapter()).items)
			{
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

	// ---- the loopback stand-in of the social and user-search service

	static void answer(HttpExchange exchange)
	{
		try
		{
			java.io.InputStream in = exchange.getRequestBody();
			if ("gzip".equals(exchange.getRequestHeaders().getFirst("Content-Encoding")))
			{
				in = new java.util.zip.GZIPInputStream(in);
			}
			String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			String path = exchange.getRequestURI().getPath();
			String method = exchange.getRequestMethod();
			String reply = null;
			int status = 200;
			Matcher friendships = Pattern.compile("/social/v1/users/(\\w+)/friendships(?:/(\\d+)-\\w+)?").matcher(path);
			if (down)
			{
				status = 503;
				reply = "{}";
			}
			else if (method.equals("POST") && path.equals("/user/v1/user_searches"))
			{
				Matcher name = Pattern.compile("\"name\":\"([^\"]*)\"").matcher(body);
				Matcher email = Pattern.compile("\"any_email\":\"([^\"]*)\"").matcher(body);
				List<String> byEmail = new ArrayList<>();
				if (email.find())
				{
					for (String address : email.group(1).toLowerCase().split(","))
					{
						byEmail.add(EMAILS.get(address));
					}
				}
				StringBuilder users = new StringBuilder();
				StringBuilder included = new StringBuilder();
				for (Map.Entry<String, String> user : NAMES.entrySet())
				{
					if (name.find(0) && user.getValue().toLowerCase().contains(name.group(1).toLowerCase()) || byEmail.contains(user.getKey()))
					{
						users.append(users.length() == 0 ? "" : ",").append("{\"id\":\"").append(user.getKey()).append("\",\"type\":\"user\"}");
						included.append(included.length() == 0 ? "" : ",").append(user(user.getKey(), false));
					}
				}
				reply = "{\"data\":[{\"id\":\"search\",\"type\":\"user_search\",\"relationships\":{\"users\":{\"data\":[" + users
						+ "]}}}],\"included\":[" + included + "],\"meta\":{\"more_data_available\":false}}";
			}
			else if (friendships.matches() && method.equals("POST"))
			{
				Matcher friend = Pattern.compile("\"friend\":\\{\"data\":\\[?\\{\"id\":\"(\\w+)\"").matcher(body);
				friend.find();
				FRIENDSHIPS.add(new String[] { friendships.group(1), friend.group(1), "pending" });
				reply = "{\"data\":[" + friendship(FRIENDSHIPS.size() - 1, friendships.group(1)) + "]}";
				status = 201;
			}
			else if (friendships.matches() && method.equals("PATCH"))
			{
				String[] friendship = FRIENDSHIPS.get(Integer.parseInt(friendships.group(2)));
				friendship[2] = "accepted";
				reply = "{\"data\":[" + friendship(Integer.parseInt(friendships.group(2)), friendships.group(1)) + "]}";
			}
			else if (friendships.matches() && method.equals("GET"))
			{
				StringBuilder data = new StringBuilder();
				StringBuilder included = new StringBuilder();
				for (int i = 0; i < FRIENDSHIPS.size(); i++)
				{
					String[] f = FRIENDSHIPS.get(i);
					String me = friendships.group(1);
					if (me.equals(f[0]) || me.equals(f[1]))
					{
						data.append(data.length() == 0 ? "" : ",").append(friendship(i, me));
						included.append(included.length() == 0 ? "" : ",").append(user(me.equals(f[0]) ? f[1] : f[0], true));
					}
				}
				reply = "{\"data\":[" + data + "],\"included\":[" + included + "]}";
			}
			else
			{
				status = 404;
				reply = "{}";
			}
			byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().add("Content-Type", "application/json");
			exchange.sendResponseHeaders(status, bytes.length);
			try (OutputStream out = exchange.getResponseBody())
			{
				out.write(bytes);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	// friendship i as the user "me" sees it: its id is the number and his id, the friend is the other one
	static String friendship(int i, String me)
	{
		String[] f = FRIENDSHIPS.get(i);
		String other = me.equals(f[0]) ? f[1] : f[0];
		return "{\"id\":\"" + i + "-" + me + "\",\"type\":\"friendship\",\"attributes\":{\"status\":\"" + f[2] + "\",\"initiator\":"
				+ me.equals(f[0]) + ",\"created_at\":1,\"updated_at\":2},\"relationships\":{\"friend\":{\"data\":[{\"id\":\"" + other
				+ "\",\"type\":\"user\"}]}}}";
	}

	static String user(String id, boolean withAvatar)
	{
		String[] name = NAMES.get(id).split(" ");
		return "{\"id\":\"" + id + "\",\"type\":\"user\",\"attributes\":{\"first_name\":\"" + name[0] + "\",\"last_name\":\"" + name[1] + "\""
				+ (withAvatar ? ",\"avatar_url\":\"\"" : "") + "}}";
	}
}
