/*
 * Stands in for the app's backend, the maker's web service, which can't be had. A small HTTP server on this machine
 * (127.0.0.1) that answers the paths the app calls: app.core.WebServiceAction (G2 WebService), the G1
 * com.dradatro.android.webservice.ApiClient/Webservice paths, with the request and response classes of
 * at.dradatro.server.comm.resources.data.* as JSON (gson). It keeps users (e-mail, password, profile, avatar,
 * abilities), their measurements, the open sessions (tokens) and promo codes in memory, and applies the rules the
 * app expects of it: a wrong password or unknown user is refused (402), an e-mail can't register twice (403),
 * a reset for an unknown e-mail fails (404), a request without a valid token is refused (401).
 * The social and user services (SocialEndpoint, UserEndpoint: friendships, user search, JSON:API in snake case), the
 * posts of shares and the leaderboard statistics work over the same users and measurements.
 * Start: BackendServer.start(0) in a test (then System.setProperty("server.url", server.url()) before the app
 * starts), or `java com.dradatro.backend.BackendServer [port]` (default 8080) with the app's class path.
 */
package com.dradatro.backend;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import at.dradatro.server.comm.resources.data.auth.CheckUserExistRequest;
import at.dradatro.server.comm.resources.data.auth.CheckUserExistResponse;
import at.dradatro.server.comm.resources.data.auth.LoginFacebookUserRequest;
import at.dradatro.server.comm.resources.data.auth.LoginUserRequest;
import at.dradatro.server.comm.resources.data.auth.LoginUserResponse;
import at.dradatro.server.comm.resources.data.auth.RegisterRequest;
import at.dradatro.server.comm.resources.data.auth.RegisterUserRequest;
import at.dradatro.server.comm.resources.data.auth.ResetPasswordRequest;
import at.dradatro.server.comm.resources.data.auth.v2.LoginV2Request;
import at.dradatro.server.comm.resources.data.auth.v2.LoginV2Response;
import at.dradatro.server.comm.resources.data.promotion.RedeemPromoCodeRequest;
import at.dradatro.server.comm.resources.data.promotion.RedeemPromoCodeResponse;
import at.dradatro.server.comm.resources.data.user.BodyMeasurements;
import at.dradatro.server.comm.resources.data.user.MeResponse;
import at.dradatro.server.comm.resources.data.user.MeasureGroup;
import at.dradatro.server.comm.resources.data.user.UploadAvatarResponse;
import at.dradatro.server.comm.resources.data.user.UserData;
import at.dradatro.server.comm.resources.data.user.UserInfo;
import at.dradatro.server.comm.resources.data.user.UserSettings;
import at.dradatro.server.comm.resources.data.user.UserSettingsResponse;

public final class BackendServer
{
	static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
	/**
	 * Only password accounts are held to this: register skips the check when an access token is
	 * sent, and updateUser applies it to a new password. A 5-character password gives 400
	 * invalid_password.
	 */
	static final int MIN_PASSWORD = 6;

	/** A promo code's status answers, as app.core.WebService.validStatusCodes reads them. */
	static final int PROMO_OK = 0, PROMO_UNKNOWN = 1, PROMO_USED = 2, PROMO_LOGIN_REQUIRED = 3;

	/** One account with what the server keeps of it. */
	public static final class Account
	{
		/**
		 * Taken from nextUserId, so ids start at 1001 and rise by one; it is the key of accounts
		 * and the value stored in tokens.
		 */
		public final int id;
		/**
		 * Replaced as a whole by updateUser; responses get a gson copy of it, so changes made to a
		 * response never reach the stored profile.
		 */
		public UserData data;
		/**
		 * Null for accounts made by loginV2 through a sign-in service and for a social register
		 * without a password; such accounts fail hasPassword and get 404 on a password reset.
		 */
		String password;
		/**
		 * Together with providerToken this is what byProvider matches for the Facebook login, the
		 * login v2 services and the facebook_id search.
		 */
		String provider;
		String providerToken;
		/**
		 * Raw uploaded bytes, served back unchanged by avatar() with the content type image/jpeg.
		 */
		public byte[] avatar;
		/**
		 * redeem adds an ability only if it is missing, so each name appears at most once; me()
		 * turns the list into a map of name to true.
		 */
		public final List<String> abilities = new ArrayList<String>();
		/** the user's measurements by their time (ms) */
		public final TreeMap<Long, JsonObject> measurements = new TreeMap<Long, JsonObject>();

		Account(int id, UserData data)
		{
			this.id = id;
			this.data = data;
		}

		/**
		 * A null stored password never matches, even a null one sent by the app, so accounts
		 * without a password can't log in this way.
		 */
		public boolean hasPassword(String password)
		{
			return this.password != null && this.password.equals(password);
		}
	}

	/**
	 * Checked exception that route and its helpers throw to end a request: handle sends its status
	 * with the JSON body built here.
	 */
	static final class Answer extends Exception
	{
		final int status;
		final String body;

		Answer(int status, String error, String message)
		{
			super(message);
			this.status = status;
			JsonObject json = new JsonObject();
			json.addProperty("error", error);
			json.addProperty("message", message);
			// The body always has the form {"error": ..., "message": ...}, e.g.
			// {"error":"unauthorized","message":"not logged in"} for 401.
			this.body = json.toString();
		}
	}

	private final Gson gson = new Gson();
	private final HttpServer http;
	/**
	 * Starts with five flags set to true; setAppSetting changes them, and appSettings() hands out
	 * a copy with userLoggedIn added.
	 */
	private final JsonObject appSettings = new JsonObject();
	/**
	 * Insertion order is registration order, so account(email), byProvider, user search and ties
	 * in the leaderboard all follow the order in which users were created.
	 */
	private final Map<Integer, Account> accounts = new LinkedHashMap<Integer, Account>();
	/**
	 * Maps each open token to its user id; every login or register adds a token, and logout
	 * removes only the one it was sent with, so a user can hold several.
	 */
	private final Map<String, Integer> tokens = new HashMap<String, Integer>();
	/** promo code -> ability it grants; each code is redeemed once */
	private final Map<String, String> promoCodes = new HashMap<String, String>();
	/**
	 * Codes redeemed by anyone; once a code is here every later redeem of it answers PROMO_USED,
	 * even for another user.
	 */
	private final java.util.Set<String> redeemedCodes = new java.util.HashSet<String>();
	/** e-mails a password reset was sent to, in order */
	public final List<String> resetMails = new ArrayList<String>();
	/**
	 * Shared by register and loginV2 and never reused, so ids stay unique even when a request
	 * later fails.
	 */
	private int nextUserId = 1001;
	/**
	 * One counter for all users, so a measurement's serverId is unique across the whole server.
	 */
	private long nextMeasurementId = 1;

	private BackendServer(int port) throws IOException
	{
		for (String setting : new String[] { "showRateDialog", "enableCrossPromoScreen", "loginRequiredForPromoCode", "dradatroLogin", "facebookLogin" })
			appSettings.addProperty(setting, true);
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::handle);
		http.start();
	}

	/** Starts the server on 127.0.0.1; port 0 takes any free port. */
	public static BackendServer start(int port) throws IOException
	{
		return new BackendServer(port);
	}

	public static void main(String[] args) throws IOException
	{
		// An argument that is not a number ends start-up with NumberFormatException.
		BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("backend listening on " + server.url());
	}

	public String url()
	{
		// Reads the bound port, so after start(0) it reports the port the system actually chose.
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	public void stop()
	{
		http.stop(0);
	}

	/** A code the promo dialog can redeem once; it grants the ability to the user who redeems it. */
	public synchronized void addPromoCode(String code, String ability)
	{
		// Adding a code again replaces its ability but does not clear redeemedCodes, so a code
		// already redeemed stays used.
		promoCodes.put(code, ability);
	}

	/**
	 * Case-insensitive linear search; email must not be null, so callers check for null before
	 * calling.
	 */
	public synchronized Account account(String email)
	{
		for (Account account : accounts.values())
		{
			if (email.equalsIgnoreCase(account.data.getEmail()))
				return account;
		}
		return null;
	}

	/** Number of open sessions (tokens) of the user. */
	public synchronized int sessions(String email)
	{
		// An unknown e-mail gives 0; otherwise it counts the tokens that name the user's id.
		Account account = account(email);
		int count = 0;
		for (Integer id : tokens.values())
			if (account != null && id == account.id)
				count++;
		return count;
	}

	// ---- dispatch

	private void handle(HttpExchange exchange) throws IOException
	{
		// Stays 200 unless a POST to friendships succeeds or an error answer sets another status.
		int status = 200;
		String type = "application/json; charset=utf-8";
		byte[] out;
		try
		{
			// the social and user services' client gzips its request bodies
			byte[] in = read("gzip".equals(exchange.getRequestHeaders().getFirst("Content-Encoding"))
					? new java.util.zip.GZIPInputStream(exchange.getRequestBody()) : exchange.getRequestBody());
			Object result;
			// All routing runs under this server's lock, the same lock the public synchronized
			// methods take, so requests and test calls such as addPromoCode or setAppSetting see
			// the maps in one state.
			synchronized (this)
			{
				result = route(exchange, in);
			}
			// a new friendship is a created resource: 201, as the app's friend screens expect
			if (exchange.getRequestMethod().equals("POST") && exchange.getRequestURI().getPath().endsWith("/friendships"))
				status = 201;
			// Avatars and bundle zips are both byte arrays, and both go out as image/jpeg.
			if (result instanceof byte[])
			{
				type = "image/jpeg";
				out = (byte[]) result;
			}
			else
			{
				// A null result (logout, reset and the like) becomes "{}", Gson trees are sent as
				// they are, and other objects are serialised by gson.
				out = (result == null ? "{}" : result instanceof JsonElement ? result.toString() : gson.toJson(result))
						.getBytes(StandardCharsets.UTF_8);
			}
		}
		catch (Answer answer)
		{
			// Expected refusals keep their own status and JSON body.
			status = answer.status;
			out = answer.body.getBytes(StandardCharsets.UTF_8);
		}
		catch (RuntimeException e)
		{
			// Any other runtime failure becomes 400 bad_request, for example malformed JSON from
			// gson, a non-numeric value read with getAsLong, or a missing field that leads to a
			// NullPointerException; a null message is sent as "null".
			status = 400;
			out = new Answer(400, "bad_request", String.valueOf(e.getMessage())).body.getBytes(StandardCharsets.UTF_8);
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		// Headers go out first with the exact body length, then the body.
		exchange.sendResponseHeaders(status, out.length);
		// Closing the response body ends the exchange.
		try (OutputStream stream = exchange.getResponseBody())
		{
			stream.write(out);
		}
	}

	/**
	 * Tries fixed routes first, then the social family, then POST-only paths, then the patterns;
	 * anything unmatched ends in 404, and a non-POST outside the earlier routes ends in 405.
	 */
	private Object route(HttpExchange exchange, byte[] in) throws Answer
	{
		String method = exchange.getRequestMethod();
		String path = exchange.getRequestURI().getPath();
		String body = new String(in, StandardCharsets.UTF_8);
		Matcher m;
		// Needs no token: the answer only reports userLoggedIn as false when there is none.
		if (method.equals("GET") && path.equals("/settings/app"))
			return appSettings(exchange);
		// Avatars are public: any client can fetch any user's avatar without a token.
		if (method.equals("GET") && (m = Pattern.compile("/users/(\\d+)/avatar").matcher(path)).matches())
			return avatar(Integer.parseInt(m.group(1)));
		if (method.equals("GET") && path.startsWith("/assets/"))
			return assets(exchange, path);
		// Checked before the POST-only rule because these services also take GET, PATCH and
		// DELETE; the prefix alone decides, so "/socialx" also goes there.
		if (path.startsWith("/social") || path.startsWith("/user/v1/") || path.startsWith("/statistics/"))
			return social(exchange, method, path, body);
		if (!method.equals("POST"))
			throw new Answer(405, "method_not_allowed", method + " " + path);
		// Exact matches only; a trailing slash or extra segment falls through to the patterns and
		// usually to 404.
		switch (path)
		{
			case "/auth/register":
			case "/auth/register_user":
				return register(body);
			case "/auth/login":
				return login(gson.fromJson(body, LoginUserRequest.class));
			case "/auth/login/facebook":
				return loginFacebook(gson.fromJson(body, LoginFacebookUserRequest.class));
			case "/auth/user_exists":
				return userExists(gson.fromJson(body, CheckUserExistRequest.class));
			case "/auth/password/reset":
				return resetPassword(gson.fromJson(body, ResetPasswordRequest.class));
			// Without a token this removes nothing and still answers {}; other tokens of the same
			// user stay open.
			case "/auth/logout":
				tokens.remove(token(exchange));
				return null;
			case "/auth/login_skipped":
				return null;
			// A POST here, as the app sends it; user() answers 401 when the token is unknown.
			case "/users/me":
				return me(user(exchange));
			case "/users/me/settings":
				return settings(user(exchange));
			case "/promotions/redeem":
				return redeem(exchange, gson.fromJson(body, RedeemPromoCodeRequest.class));
			case "/heart_rates/sync":
				return syncHeartRates(user(exchange), object(body));
			case "/heart_rates/delete":
				return deleteHeartRates(user(exchange), object(body));
		}
		// The provider segment allows only lower-case letters and underscores, e.g.
		// /auth/v2/login/google.
		if ((m = Pattern.compile("/auth/v2/login/([a-z_]+)").matcher(path)).matches())
			return loginV2(m.group(1), gson.fromJson(body, LoginV2Request.class));
		// Covers /users/ID and /users/ID/SUB; owner() runs before the sub-path is looked at, so a
		// wrong token gives 401 and another user's id gives 403, before an unknown sub-path gives
		// 404.
		if ((m = Pattern.compile("/users/(\\d+)(/[a-z_]+)?").matcher(path)).matches())
		{
			Account account = owner(exchange, Integer.parseInt(m.group(1)));
			String sub = m.group(2) == null ? "" : m.group(2);
			switch (sub)
			{
				case "":
					return updateUser(account, object(body));
				case "/avatar":
					// Gets the raw bytes rather than the body string, because the UTF-8 decoding
					// of the string would alter binary image data.
					return uploadAvatar(exchange, account, in);
				case "/heart_rates":
					return storeHeartRates(account, object(body).getAsJsonArray("heartRates"));
				case "/body_measurements":
					return bodyMeasurements(account, object(body));
			}
		}
		// Reached by POSTs that match no route, and by /users/ID sub-paths the switch does not
		// list.
		throw new Answer(404, "not_found", path);
	}

	// ---- accounts and sessions

	private Object register(String body) throws Answer
	{
		// Both register paths accept both request forms: the body is parsed once as a tree and
		// read as RegisterUserRequest here and as RegisterRequest further on.
		JsonObject json = object(body);
		RegisterUserRequest request = gson.fromJson(json, RegisterUserRequest.class);
		UserData data = request.getUserData() != null ? request.getUserData() : new UserData();
		// A top-level e-mail wins over the one inside userData.
		String email = request.getEmail() != null ? request.getEmail() : data.getEmail();
		String password = request.getPassword();
		// A request with an access token counts as a Facebook sign-up: no password is required,
		// and the token becomes the account's providerToken.
		boolean social = request.getAccessToken() != null;
		if (email == null || !EMAIL.matcher(email).matches())
			throw new Answer(400, "invalid_email", "invalid e-mail address: " + email);
		if (!social && (password == null || password.length() < MIN_PASSWORD))
			throw new Answer(400, "invalid_password", "the password needs at least " + MIN_PASSWORD + " characters");
		// Runs before an id is taken, so a refused duplicate (found case-insensitively) uses up no
		// user id.
		if (account(email) != null)
			throw new Answer(403, "user_already_exists", "a user with this e-mail exists already");
		// the G1 short form (RegisterRequest) carries name, gender, country and birthday beside the e-mail
		RegisterRequest shortForm = gson.fromJson(json, RegisterRequest.class);
		// The short form fills only the fields userData left null, so a value sent in userData
		// always wins.
		if (data.getFirstName() == null)
			data.setFirstName(shortForm.getFirstName());
		if (data.getLastName() == null)
			data.setLastName(shortForm.getLastName());
		if (data.getGender() == null)
			data.setGender(shortForm.getGender());
		if (data.getCountryCode() == null)
			data.setCountryCode(shortForm.getCountryCode());
		if (data.getBirthday() == null)
			data.setBirthday(shortForm.getBirthday());
		// The e-mail and id are written into data, so responses and later lookups see the values
		// the server chose.
		Account account = new Account(nextUserId++, data);
		data.setId(account.id);
		data.setEmail(email);
		data.setRegistered(true);
		// A new random uidt is made for each account; the login responses hand it out again.
		data.setUidt(UUID.randomUUID().toString());
		account.password = password;
		if (social)
		{
			account.provider = "facebook";
			account.providerToken = request.getAccessToken();
		}
		accounts.put(account.id, account);
		// Registering also logs the user in: the new token is returned as both accessToken and
		// sessionId.
		String token = openSession(account);
		// one answer for both forms: RegisterUserResponse (userId, accessToken, uidt) and RegisterResponse
		// (userId, sessionId, email)
		JsonObject answer = new JsonObject();
		// The fields of both response forms are in one object, so a client of either form finds
		// its own fields.
		answer.addProperty("userId", account.id);
		answer.addProperty("accessToken", token);
		answer.addProperty("sessionId", token);
		answer.addProperty("uidt", data.getUidt());
		answer.addProperty("email", email);
		return answer;
	}

	/**
	 * An unknown e-mail and a wrong password give the same 402 answer.
	 */
	private LoginUserResponse login(LoginUserRequest request) throws Answer
	{
		Account account = request.getEmail() == null ? null : account(request.getEmail());
		// request.getPassword() may be null, which hasPassword refuses.
		if (account == null || !account.hasPassword(request.getPassword()))
			throw new Answer(402, "invalid_credentials", "wrong e-mail or password");
		return loginResponse(account);
	}

	/**
	 * Finds the account whose stored Facebook token equals the one sent, as saved by a social
	 * register or a facebook login v2.
	 */
	private LoginUserResponse loginFacebook(LoginFacebookUserRequest request) throws Answer
	{
		Account account = byProvider("facebook", request.getAccessToken());
		if (account == null)
			throw new Answer(402, "unknown_user", "no user is connected with this Facebook login");
		return loginResponse(account);
	}

	/**
	 * Every login opens a new token and leaves older ones valid, which is what sessions() counts.
	 */
	private LoginUserResponse loginResponse(Account account)
	{
		LoginUserResponse response = new LoginUserResponse();
		response.setUserId((long) account.id);
		response.setAccessToken(openSession(account));
		response.setUidt(account.data.getUidt());
		return response;
	}

	/**
	 * Login v2: "dradatro" checks e-mail and password; the sign-in services (facebook, google, docomo, ...) name
	 * their user by the token the app got from them, and a first login registers that user.
	 */
	private LoginV2Response loginV2(String provider, LoginV2Request request) throws Answer
	{
		// "dradatro" checks e-mail and password like login; any other provider segment is treated
		// as a sign-in service.
		Account account;
		boolean created = false;
		if (provider.equals("dradatro"))
		{
			account = request.getUsername() == null ? null : account(request.getUsername());
			if (account == null || !account.hasPassword(request.getPassword()))
				throw new Answer(402, "invalid_credentials", "wrong e-mail or password");
		}
		else
		{
			// The service's identity is the username, or the password when there is no username;
			// e.g. provider google with password "abc" finds or creates the account linked to
			// google/abc.
			String identity = request.getUsername() != null ? request.getUsername() : request.getPassword();
			if (identity == null)
				throw new Answer(401, "invalid_token", "no token of the sign-in service");
			// An unknown identity registers a new account with no e-mail or password, so only this
			// login reaches it afterwards.
			account = byProvider(provider, identity);
			if (account == null)
			{
				UserData data = new UserData();
				account = new Account(nextUserId++, data);
				data.setId(account.id);
				data.setUidt(UUID.randomUUID().toString());
				data.setRegistered(true);
				account.provider = provider;
				account.providerToken = identity;
				accounts.put(account.id, account);
				created = true;
			}
		}
		LoginV2Response response = new LoginV2Response();
		response.setUserId((long) account.id);
		response.setAccessToken(openSession(account));
		response.setUidt(account.data.getUidt());
		// The response gets a copy, so overriding registered on the next line leaves the stored
		// flag true.
		response.setMe(copy(account.data));
		// Here registered means the account was created by this call: true on a first
		// sign-in-service login, false for dradatro and for returning users.
		response.getMe().setRegistered(created);
		return response;
	}

	private CheckUserExistResponse userExists(CheckUserExistRequest request)
	{
		boolean exists = request.getEmail() != null && account(request.getEmail()) != null;
		// Either an e-mail or a Facebook id can prove existence; fbUserId is compared as text with
		// stored Facebook tokens, so 42 matches the token "42".
		if (request.getFbUserId() != null)
			exists |= byProvider("facebook", String.valueOf(request.getFbUserId())) != null;
		CheckUserExistResponse response = new CheckUserExistResponse();
		response.setExists(exists);
		return response;
	}

	private Object resetPassword(ResetPasswordRequest request) throws Answer
	{
		Account account = request.getEmail() == null ? null : account(request.getEmail());
		// Accounts without a password get 404 just like unknown e-mails.
		if (account == null || account.password == null)
			throw new Answer(404, "unknown_user", "no user with this e-mail");
		// Records the stored e-mail rather than the one sent, so a reset asked for with different
		// letter case is listed in the account's own spelling.
		resetMails.add(account.data.getEmail());
		return null;
	}

	/**
	 * Tokens are random UUIDs, and each call adds one more.
	 */
	private String openSession(Account account)
	{
		String token = UUID.randomUUID().toString();
		tokens.put(token, account.id);
		return token;
	}

	private Account byProvider(String provider, String identity)
	{
		// Returns the first match in registration order; a null identity never matches.
		for (Account account : accounts.values())
			if (provider.equals(account.provider) && identity != null && identity.equals(account.providerToken))
				return account;
		return null;
	}

	/**
	 * Only the "Bearer " scheme counts; the seven characters of that prefix are cut off. A missing
	 * header or another scheme gives null, which matches no token.
	 */
	private static String token(HttpExchange exchange)
	{
		String header = exchange.getRequestHeaders().getFirst("Authorization");
		return header != null && header.startsWith("Bearer ") ? header.substring(7) : null;
	}

	/** The user the request's token names. */
	private Account user(HttpExchange exchange) throws Answer
	{
		// A null or unknown token gives 401.
		Integer id = tokens.get(token(exchange));
		if (id == null)
			throw new Answer(401, "unauthorized", "not logged in");
		return accounts.get(id);
	}

	/** The user of the path, who must be the one the token names. */
	private Account owner(HttpExchange exchange, int userId) throws Answer
	{
		// The token is checked first, so a request without a valid token gets 401 even for another
		// user's path.
		Account account = user(exchange);
		// A valid token for another id gives 403, e.g. user 1001 posting to /users/1002.
		if (account.id != userId)
			throw new Answer(403, "forbidden", "user " + account.id + " can't change user " + userId);
		return account;
	}

	// ---- profile

	private MeResponse me(Account account)
	{
		// A copy of the profile, so the response can't alter the stored data.
		UserInfo info = new UserInfo();
		info.setUserData(copy(account.data));
		// Settings are not stored: every call returns a fresh, default UserSettings.
		info.setUserSettings(new UserSettings());
		// The ability list becomes a map of name to true, e.g. ["gold"] gives {"gold": true}.
		HashMap<String, Boolean> abilities = new HashMap<String, Boolean>();
		for (String ability : account.abilities)
			abilities.put(ability, true);
		MeResponse response = new MeResponse();
		response.setUserInfo(info);
		response.setAbilities(abilities);
		return response;
	}

	/**
	 * Only the e-mail is filled in; the other settings fields stay at their defaults.
	 */
	private UserSettingsResponse settings(Account account)
	{
		UserSettingsResponse response = new UserSettingsResponse();
		response.setEmail(account.data.getEmail());
		return response;
	}

	/** Takes the profile fields the request has; id, e-mail owner, avatar and membership stay the server's. */
	private Object updateUser(Account account, JsonObject changes) throws Answer
	{
		// Removes the fields the server owns before anything else, so a client can't set them
		// through this call.
		for (String kept : Arrays.asList("id", "avatarUrl", "membershipStatus", "subscriptions", "registered", "uidt", "createdAt"))
			changes.remove(kept);
		// All checks run before anything is changed, so a 400 or 403 leaves the account as it was;
		// the user's own e-mail in another letter case passes because other is then this account.
		if (changes.has("email") && !changes.get("email").isJsonNull())
		{
			String email = changes.get("email").getAsString();
			Account other = account(email);
			if (!EMAIL.matcher(email).matches())
				throw new Answer(400, "invalid_email", "invalid e-mail address: " + email);
			if (other != null && other != account)
				throw new Answer(403, "user_already_exists", "a user with this e-mail exists already");
		}
		String password = null;
		// The password is taken out of the changes, so it goes only to account.password and not
		// into the merged profile.
		if (changes.has("password") && !changes.get("password").isJsonNull())
		{
			password = changes.remove("password").getAsString();
			if (password.length() < MIN_PASSWORD)
				throw new Answer(400, "invalid_password", "the password needs at least " + MIN_PASSWORD + " characters");
		}
		if (changes.has("birthday") && changes.get("birthday").isJsonPrimitive() && changes.get("birthday").getAsJsonPrimitive().isString())
		{
			// the old screens send the day as yyyy-MM-dd, the user data keeps it in milliseconds (UTC)
			String day = changes.get("birthday").getAsString();
			try
			{
				// A date string becomes midnight UTC in milliseconds, e.g. "1990-05-17" gives
				// 642902400000; a numeric birthday passes through unchanged.
				changes.addProperty("birthday", java.time.LocalDate.parse(day).atStartOfDay(java.time.ZoneOffset.UTC).toInstant().toEpochMilli());
			}
			catch (java.time.format.DateTimeParseException e)
			{
				throw new Answer(400, "invalid_birthday", "invalid birthday: " + day);
			}
		}
		// Merges through JSON: the current profile is serialised, every remaining change
		// overwrites its key, and gson reads the result back as a new UserData.
		JsonObject merged = gson.toJsonTree(account.data).getAsJsonObject();
		for (Map.Entry<String, JsonElement> change : changes.entrySet())
			merged.add(change.getKey(), change.getValue());
		account.data = gson.fromJson(merged, UserData.class);
		if (password != null)
			account.password = password;
		// Returns a copy of the new profile, not the stored object.
		return copy(account.data);
	}

	private UploadAvatarResponse uploadAvatar(HttpExchange exchange, Account account, byte[] in) throws Answer
	{
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		// A multipart upload gives the content of its first file part; any other body is taken
		// whole as the image.
		byte[] image = type != null && type.startsWith("multipart/form-data") ? part(type, in) : in;
		if (image == null || image.length == 0)
			throw new Answer(400, "no_image", "the upload holds no image");
		account.avatar = image;
		String host = exchange.getRequestHeaders().getFirst("Host");
		// The URL uses the Host the request came in on, so the app fetches the avatar at the
		// address it used; the v parameter is the hash of the bytes, so a new image usually gives
		// a different URL.
		String url = "http://" + (host != null ? host : "127.0.0.1:" + http.getAddress().getPort()) + "/users/" + account.id
				+ "/avatar?v=" + Arrays.hashCode(image);
		account.data.setAvatarUrl(url);
		UploadAvatarResponse response = new UploadAvatarResponse();
		response.setAvatarUrl(url);
		return response;
	}

	/**
	 * Unknown users and users without an avatar both give 404.
	 */
	private byte[] avatar(int userId) throws Answer
	{
		Account account = accounts.get(userId);
		if (account == null || account.avatar == null)
			throw new Answer(404, "not_found", "no avatar");
		return account.avatar;
	}

	/** The content of the first file part of a multipart body. */
	static byte[] part(String contentType, byte[] body)
	{
		// The boundary comes from the Content-Type, with or without quotes; without one there is
		// no file part, and uploadAvatar answers 400 no_image.
		Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
		if (!boundary.find())
			return null;
		// ISO-8859-1 maps each byte to exactly one char and back, so binary file content survives
		// being split as text.
		String text = new String(body, StandardCharsets.ISO_8859_1);
		String delimiter = "--" + boundary.group(1);
		// Splitting on "--" plus the boundary leaves each part as its headers, a blank line and
		// its content.
		for (String part : text.split(Pattern.quote(delimiter)))
		{
			// Headers end at the first blank line; parts without headers or without a filename
			// (plain form fields) are skipped.
			int start = part.indexOf("\r\n\r\n");
			if (start < 0 || !part.substring(0, start).contains("filename="))
				continue;
			String content = part.substring(start + 4);
			// Drops the CRLF that stands before the next delimiter, e.g.
			// "...filename=\"a.jpg\"\r\n\r\nDATA\r\n" gives DATA.
			if (content.endsWith("\r\n"))
				content = content.substring(0, content.length() - 2);
			return content.getBytes(StandardCharsets.ISO_8859_1);
		}
		return null;
	}

	// ---- promo codes and settings

	private RedeemPromoCodeResponse redeem(HttpExchange exchange, RedeemPromoCodeRequest request) throws Answer
	{
		// Promo answers are always HTTP 200; the outcome is in statusCode and message.
		RedeemPromoCodeResponse response = new RedeemPromoCodeResponse();
		// The token is optional here, so redeem never answers 401 and reports PROMO_LOGIN_REQUIRED
		// instead.
		Integer userId = tokens.get(token(exchange));
		String ability = request.getCode() == null ? null : promoCodes.get(request.getCode());
		// The order of checks decides the status: an unknown code is reported even to users who
		// are not logged in, and a used code is reported as used to anyone.
		if (ability == null)
		{
			response.setStatusCode(PROMO_UNKNOWN);
			response.setMessage("unknown promo code");
		}
		else if (redeemedCodes.contains(request.getCode()))
		{
			response.setStatusCode(PROMO_USED);
			response.setMessage("the promo code was redeemed already");
		}
		else if (userId == null)
		{
			response.setStatusCode(PROMO_LOGIN_REQUIRED);
			response.setMessage("log in to redeem the promo code");
		}
		else
		{
			// The code is used up even when the user already had the ability.
			redeemedCodes.add(request.getCode());
			if (!accounts.get(userId).abilities.contains(ability))
				accounts.get(userId).abilities.add(ability);
			response.setStatusCode(PROMO_OK);
			response.setMessage("redeemed: " + ability);
			// Answers with the user's whole ability map after the redeem, built the same way as in
			// me().
			response.setAbilities(me(accounts.get(userId)).getAbilities());
		}
		return response;
	}

	/** The app settings the server hands out (AppSettings); userLoggedIn is added per request. */
	public synchronized void setAppSetting(String name, boolean value)
	{
		appSettings.addProperty(name, value);
	}

	private JsonObject appSettings(HttpExchange exchange)
	{
		// A copy, so userLoggedIn (true when the request's token is open) is never stored in the
		// shared settings.
		JsonObject settings = appSettings.deepCopy();
		settings.addProperty("userLoggedIn", tokens.containsKey(token(exchange)));
		return settings;
	}

	// ---- measurements

	/** Stores the measurements (each named by its time) and answers with all of the user's measurements. */
	private JsonObject syncHeartRates(Account account, JsonObject request) throws Answer
	{
		// userId in the body is optional; when sent it must be the token's user, otherwise 403.
		if (request.has("userId") && request.get("userId").getAsLong() != account.id)
			throw new Answer(403, "forbidden", "the measurements are not the logged-in user's");
		return storeHeartRates(account, request.getAsJsonArray("heartRates"));
	}

	/**
	 * Items are stored one by one, so when a later item lacks measuredAt or heartRate the earlier
	 * ones are already stored when the 400 is sent.
	 */
	private JsonObject storeHeartRates(Account account, JsonArray heartRates) throws Answer
	{
		if (heartRates == null)
			throw new Answer(400, "bad_request", "no heartRates");
		for (JsonElement element : heartRates)
		{
			JsonObject item = element.getAsJsonObject();
			if (!item.has("measuredAt") || !item.has("heartRate"))
				throw new Answer(400, "bad_request", "a measurement needs measuredAt and heartRate");
			store(account, item.get("measuredAt").getAsLong(), item);
		}
		// Answers with every measurement of the user, oldest first, because measurements is
		// ordered by time.
		JsonArray all = new JsonArray();
		for (JsonObject measurement : account.measurements.values())
			all.add(measurement);
		JsonObject answer = new JsonObject();
		answer.add("heartRates", all);
		return answer;
	}

	/**
	 * Each measure group becomes a measurement keyed by its date, and the answer lists the server
	 * id and update time of each.
	 */
	private BodyMeasurements bodyMeasurements(Account account, JsonObject request) throws Answer
	{
		List<MeasureGroup> groups = new ArrayList<MeasureGroup>();
		for (JsonElement element : request.getAsJsonArray("measureGroups"))
		{
			JsonObject group = element.getAsJsonObject();
			if (!group.has("date"))
				throw new Answer(400, "bad_request", "a measure group needs its date");
			long date = group.get("date").getAsLong();
			JsonObject item = new JsonObject();
			item.addProperty("measuredAt", date);
			// A group without heartRate or type gives JSON null for that field.
			item.add("heartRate", group.get("heartRate"));
			item.add("type", group.get("type"));
			// A group with the date of an existing measurement updates it rather than adding one.
			JsonObject stored = store(account, date, item);
			MeasureGroup answer = new MeasureGroup();
			answer.setDate(date);
			answer.setId(stored.get("serverId").getAsLong());
			answer.setUpdatedAt(stored.get("updatedAt").getAsLong());
			groups.add(answer);
		}
		BodyMeasurements response = new BodyMeasurements();
		response.setMeasureGroups(groups);
		return response;
	}

	/**
	 * Deletes by timestamp, i.e. the measuredAt key; unknown timestamps are ignored and not
	 * counted, so {"deleted": 1} for one hit out of two.
	 */
	private JsonObject deleteHeartRates(Account account, JsonObject request)
	{
		int deleted = 0;
		for (JsonElement element : request.getAsJsonArray("sessions"))
		{
			// A body without sessions fails here with a runtime exception, which handle turns into
			// 400.
			if (account.measurements.remove(element.getAsJsonObject().get("timestamp").getAsLong()) != null)
				deleted++;
		}
		JsonObject answer = new JsonObject();
		answer.addProperty("deleted", deleted);
		return answer;
	}

	/**
	 * Upsert by time: a new time gets the next serverId; a known time keeps its serverId and takes
	 * every sent field except serverId, while fields it does not resend stay as they were.
	 */
	private JsonObject store(Account account, long measuredAt, JsonObject item)
	{
		JsonObject stored = account.measurements.get(measuredAt);
		if (stored == null)
		{
			stored = new JsonObject();
			stored.addProperty("serverId", nextMeasurementId++);
			account.measurements.put(measuredAt, stored);
		}
		for (Map.Entry<String, JsonElement> field : item.entrySet())
		{
			if (!field.getKey().equals("serverId"))
				stored.add(field.getKey(), field.getValue());
		}
		// updatedAt is set on every store, even when no field changed.
		stored.addProperty("updatedAt", System.currentTimeMillis());
		return stored;
	}

	// ---- assets: React Native bundle archives (AssetsEndpoint)

	private final List<JsonObject> bundles = new ArrayList<JsonObject>();
	/**
	 * Zip bytes by file name; addBundle keeps it in step with bundles.
	 */
	private final Map<String, byte[]> bundleFiles = new HashMap<String, byte[]>();

	/**
	 * Publishes a bundle archive (a zip) of a version for a platform: the bundle list offers it with its download
	 * URL and the MD5 of the zip, and the URL serves the zip.
	 */
	public synchronized void addBundle(String version, String platform, byte[] zip) throws Exception
	{
		// The file name is built from platform and version, e.g.
		// "react_native_bundle_android_1.2.zip"; publishing the same pair again replaces the zip
		// but adds a second list entry.
		String file = "react_native_bundle_" + platform + "_" + version + ".zip";
		JsonObject attributes = new JsonObject();
		attributes.addProperty("version", version);
		attributes.addProperty("platform", platform);
		attributes.addProperty("download_url", url() + "/assets/bundles/" + file);
		// The MD5 is written as 32 lower-case hex digits, with leading zeros kept by %032x.
		attributes.addProperty("md5_checksum", String.format("%032x",
				new java.math.BigInteger(1, java.security.MessageDigest.getInstance("MD5").digest(zip))));
		JsonObject archive = new JsonObject();
		archive.addProperty("id", file);
		archive.addProperty("type", "react_native_archive");
		archive.add("attributes", attributes);
		bundles.add(archive);
		bundleFiles.put(file, zip);
	}

	/**
	 * The bundle list holds the archives whose attributes match every filter[react_native_archives.NAME] query
	 * parameter, newest version first; /assets/bundles/FILE is an archive's zip.
	 */
	private Object assets(HttpExchange exchange, String path) throws Answer
	{
		// substring(16) cuts off "/assets/bundles/"; an unknown file name falls through to the
		// check below and gets 404.
		if (path.startsWith("/assets/bundles/") && bundleFiles.containsKey(path.substring(16)))
			return bundleFiles.get(path.substring(16));
		if (!path.equals("/assets/v4/bundles/react_native_bundle.json"))
			throw new Answer(404, "not_found", path);
		Map<String, String> filter = new HashMap<String, String>();
		// getQuery returns the decoded query, so percent-encoded brackets in a filter still match.
		String query = exchange.getRequestURI().getQuery();
		for (String pair : query == null ? new String[0] : query.split("&"))
		{
			// Parameters that are not filters are ignored, e.g.
			// ?filter[react_native_archives.platform]=android&x=1 filters by platform alone.
			Matcher m = Pattern.compile("filter\\[react_native_archives\\.([a-z_]+)\\]=(.*)").matcher(pair);
			if (m.matches())
				filter.put(m.group(1), m.group(2));
		}
		List<JsonObject> matching = new ArrayList<JsonObject>();
		for (JsonObject archive : bundles)
		{
			JsonObject attributes = archive.getAsJsonObject("attributes");
			// Every filter must match exactly; an archive without the named attribute is left out.
			boolean matches = true;
			for (Map.Entry<String, String> e : filter.entrySet())
				matches &= attributes.has(e.getKey()) && attributes.get(e.getKey()).getAsString().equals(e.getValue());
			if (matches)
				matching.add(archive);
		}
		// Arguments are swapped so the newest version comes first, e.g. 9.10.0 before 9.9.1.
		matching.sort((a, b) -> compareVersions(b.getAsJsonObject("attributes").get("version").getAsString(),
				a.getAsJsonObject("attributes").get("version").getAsString()));
		JsonArray data = new JsonArray();
		matching.forEach(data::add);
		JsonObject document = new JsonObject();
		document.add("data", data);
		return document;
	}

	/** Compares dotted versions part by part as numbers: 9.10.0 is newer than 9.9.1. */
	static int compareVersions(String a, String b)
	{
		// Shorter versions are padded with 0, so "1.2" equals "1.2.0".
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++)
		{
			int c = Integer.compare(versionPart(x, i), versionPart(y, i));
			if (c != 0)
				return c;
		}
		return 0;
	}

	/** The leading digits of part i ("1-beta" gives 1); a missing part counts as 0. */
	private static int versionPart(String[] parts, int i)
	{
		// The regex keeps the leading digits of the part; with none, e.g. "beta", the part counts
		// as 0.
		String digits = i < parts.length ? parts[i].replaceAll("^(\\d*).*$", "$1") : "";
		return digits.isEmpty() ? 0 : Integer.parseInt(digits);
	}

	// ---- social: friendships, user search, posts of shares, leaderboard

	/**
	 * A friendship between two users: the requester asks, the receiver accepts, either of them deletes it. Each of the
	 * two has it as his own resource, named "<id>-<his user id>".
	 */
	public static final class Friendship
	{
		/**
		 * id is its position in friendships plus one, which lets social() look it up by index;
		 * receiver is the user who was asked.
		 */
		public final int id, requester, receiver;
		/**
		 * Goes from "pending" to "accepted" only through acceptFriendship.
		 */
		public String status = "pending";
		final long createdAt = System.currentTimeMillis();
		long updatedAt = createdAt;
		/**
		 * Null while the friendship stands; set on delete, after which the entry stays in the list
		 * with this time.
		 */
		Long deletedAt;

		Friendship(int id, int requester, int receiver)
		{
			this.id = id;
			this.requester = requester;
			this.receiver = receiver;
		}

		boolean involves(int userId)
		{
			return requester == userId || receiver == userId;
		}
	}

	/** all friendships in the order they were asked for, deleted ones too (marked by deletedAt) */
	public final List<Friendship> friendships = new ArrayList<Friendship>();
	/** the posts of shares (postKey, parameters, the sharing user's id if logged in) with their id and message */
	public final List<JsonObject> posts = new ArrayList<JsonObject>();

	/**
	 * Matches in order: user search, share posts, leaderboard, then friendships; anything else
	 * under these prefixes gets 404 rather than 405.
	 */
	private Object social(HttpExchange exchange, String method, String path, String body) throws Answer
	{
		Matcher m;
		// Searching needs a valid token (401 otherwise), and the searcher is left out of the
		// results.
		if (method.equals("POST") && path.equals("/user/v1/user_searches"))
			return searchUsers(user(exchange), first(object(body).get("data")).getAsJsonObject().getAsJsonObject("attributes"));
		// Posting needs no token; when there is none the post's userId is null.
		if (method.equals("POST") && path.equals("/social_media/posts"))
			return post(exchange, object(body));
		// Post ids run from 1 to the number of posts; larger ids fall through to 404.
		if (method.equals("GET") && (m = Pattern.compile("/social_media/posts/([1-9]\\d*)").matcher(path)).matches()
				&& Integer.parseInt(m.group(1)) <= posts.size())
			return posts.get(Integer.parseInt(m.group(1)) - 1);
		if (method.equals("POST") && (m = Pattern.compile("/statistics/leaderboard/([a-z_]+)").matcher(path)).matches())
			return leaderboard(exchange, m.group(1), object(body));
		if ((m = Pattern.compile("/social/v1/users/(\\d+)/friendships(?:/([1-9]\\d*)-(\\d+))?").matcher(path)).matches())
		{
			// The path user must be the token's user; a request for another user's friendships
			// gets 403.
			Account me = owner(exchange, Integer.parseInt(m.group(1)));
			if (m.group(2) == null && method.equals("GET"))
				return friendshipsOf(me, null);
			if (m.group(2) == null && method.equals("POST"))
				return requestFriendship(me, first(object(body).get("data")).getAsJsonObject());
			// The friendship id indexes the list directly, since ids are positions plus one.
			Friendship friendship = m.group(2) != null && Integer.parseInt(m.group(2)) <= friendships.size()
					? friendships.get(Integer.parseInt(m.group(2)) - 1) : null;
			// Deleted friendships, ones the user is not part of, and a suffix other than the path
			// user's id all give 404, e.g. user 1002 must use "3-1002", not "3-1001".
			if (friendship == null || friendship.deletedAt != null || !friendship.involves(me.id) || !m.group(3).equals(m.group(1)))
				throw new Answer(404, "not_found", "no friendship " + m.group(2) + "-" + m.group(3));
			if (method.equals("PATCH"))
				return acceptFriendship(me, friendship, first(object(body).get("data")).getAsJsonObject());
			if (method.equals("DELETE"))
			{
				// Deleting marks the friendship with the same time for deletedAt and updatedAt and
				// answers with it; either party may delete, pending or accepted.
				friendship.deletedAt = friendship.updatedAt = System.currentTimeMillis();
				return friendshipsOf(me, friendship);
			}
		}
		// Also reached by other methods on a friendship, e.g. GET of "3-1002".
		throw new Answer(404, "not_found", method + " " + path);
	}

	/** Users by "name" (part of first and last name), "any_email" or "facebook_id" (comma-separated), without the searcher. */
	private JsonObject searchUsers(Account searcher, JsonObject search) throws Answer
	{
		// Only the first filter entry counts; an empty filter throws, which handle turns into 400.
		Map.Entry<String, JsonElement> filter = search.getAsJsonObject("filter").entrySet().iterator().next();
		List<String> values = Arrays.asList(filter.getValue().getAsString().toLowerCase().split(","));
		List<Account> found = new ArrayList<Account>();
		for (Account account : accounts.values())
		{
			String name = (account.data.getFirstName() == null ? "" : account.data.getFirstName()) + " "
					+ (account.data.getLastName() == null ? "" : account.data.getLastName());
			boolean match;
			// name uses only the first value and matches any part of "first last", e.g. "ann"
			// finds "Joanna Smith"; the e-mail and Facebook filters need a whole value to match.
			if (filter.getKey().equals("name"))
				match = name.toLowerCase().contains(values.get(0).trim());
			else if (filter.getKey().equals("any_email"))
				match = account.data.getEmail() != null && values.contains(account.data.getEmail().toLowerCase());
			else if (filter.getKey().equals("facebook_id"))
				match = "facebook".equals(account.provider) && values.contains(account.providerToken);
			else
				throw new Answer(400, "invalid_filter", "no search by " + filter.getKey());
			if (match && account != searcher)
				found.add(account);
		}
		// Pages are 1-based, 20 users by default; a page number below 1 counts as 1.
		int size = search.has("page_size") ? search.get("page_size").getAsInt() : 20;
		// The start is capped at the number found, e.g. with 45 found and page_size 20, page 3
		// starts at 40 and page 5 is empty.
		int from = Math.min(found.size(), (Math.max(1, search.has("page_number") ? search.get("page_number").getAsInt() : 1) - 1) * size);
		JsonArray users = new JsonArray();
		JsonArray included = new JsonArray();
		for (Account account : found.subList(from, Math.min(found.size(), from + size)))
		{
			users.add(reference(account.id));
			included.add(userResource(account));
		}
		// The search answers one user_search resource whose relationships point to the users
		// found, with their profiles in included.
		JsonObject searchResource = resource("user_search-" + searcher.id, "user_search", null);
		searchResource.add("relationships", relationship("users", users));
		JsonObject meta = new JsonObject();
		// With 45 found and size 20, page 2 (from 20) reports more data, since 40 < 45; page 3
		// (from 40) does not, since 60 is not below 45.
		meta.addProperty("more_data_available", from + size < found.size());
		JsonObject answer = document(searchResource, included);
		answer.add("meta", meta);
		return answer;
	}

	private JsonObject requestFriendship(Account me, JsonObject request) throws Answer
	{
		// The friend comes from relationships.friend.data, an object or the first of an array; a
		// missing or unknown id gives 404.
		JsonElement friendRef = request.has("relationships") ? request.getAsJsonObject("relationships").getAsJsonObject("friend").get("data") : null;
		Account friend = friendRef == null ? null : accounts.get(Integer.parseInt(first(friendRef).getAsJsonObject().get("id").getAsString()));
		if (friend == null)
			throw new Answer(404, "unknown_user", "no such user");
		if (friend == me)
			throw new Answer(400, "bad_request", "a user can't be his own friend");
		// Any standing friendship between the two, pending or accepted and asked by either side,
		// gives 409; after a delete a new request is accepted and gets a new id.
		for (Friendship friendship : friendships)
			if (friendship.deletedAt == null && friendship.involves(me.id) && friendship.involves(friend.id))
				throw new Answer(409, "friendship_exists", "the users are friends or asked already");
		// The id is list size plus one, which keeps id and position in step since entries are
		// never removed.
		Friendship friendship = new Friendship(friendships.size() + 1, me.id, friend.id);
		friendships.add(friendship);
		return friendshipsOf(me, friendship);
	}

	private JsonObject acceptFriendship(Account me, Friendship friendship, JsonObject request) throws Answer
	{
		JsonObject attributes = request.getAsJsonObject("attributes");
		// Only a change of status to "accepted" is allowed; a missing status fails and becomes 400
		// in handle.
		if (attributes == null || !"accepted".equals(attributes.get("status").getAsString()))
			throw new Answer(400, "bad_request", "a friendship can only be accepted");
		// Only the receiver may accept, and only while pending: the requester, or a second accept,
		// gets 403.
		if (friendship.receiver != me.id || !friendship.status.equals("pending"))
			throw new Answer(403, "forbidden", "only the receiver accepts a pending request");
		friendship.status = "accepted";
		friendship.updatedAt = System.currentTimeMillis();
		return friendshipsOf(me, friendship);
	}

	/** The user's friendships (or the one given) as he sees them, with the friends included. */
	private JsonObject friendshipsOf(Account me, Friendship only)
	{
		// With only null it lists every friendship of the user, deleted ones included with
		// deleted_at; otherwise just the given one.
		JsonArray data = new JsonArray();
		JsonArray included = new JsonArray();
		for (Friendship friendship : friendships)
		{
			// Skips all but the given one, or, when none is given, those the user is not part of.
			if (only != null ? friendship != only : !friendship.involves(me.id))
				continue;
			// The friend is the other party, whichever side the user is on.
			int friend = friendship.requester == me.id ? friendship.receiver : friendship.requester;
			JsonObject attributes = new JsonObject();
			attributes.addProperty("status", friendship.status);
			// initiator is true when this user asked for the friendship.
			attributes.addProperty("initiator", friendship.requester == me.id);
			attributes.addProperty("created_at", friendship.createdAt);
			attributes.addProperty("updated_at", friendship.updatedAt);
			attributes.addProperty("deleted_at", friendship.deletedAt);
			// The id ends with the viewer's id, so friendship 3 appears as "3-1001" to one user
			// and "3-1002" to the other.
			JsonObject resource = resource(friendship.id + "-" + me.id, "friendship", attributes);
			JsonArray friendRef = new JsonArray();
			friendRef.add(reference(friend));
			resource.add("relationships", relationship("friend", friendRef));
			data.add(resource);
			included.add(userResource(accounts.get(friend)));
		}
		return document(data, included);
	}

	/** Are the two users friends (an accepted friendship, not deleted)? */
	public synchronized boolean friends(int userId, int otherId)
	{
		// Pending and deleted friendships don't count; leaderboard calls this while already
		// holding the lock, which Java monitors allow.
		for (Friendship friendship : friendships)
			if (friendship.deletedAt == null && friendship.status.equals("accepted") && friendship.involves(userId) && friendship.involves(otherId))
				return true;
		return false;
	}

	/** Stores the post of a share and answers with its message and link for each social network. */
	private JsonObject post(HttpExchange exchange, JsonObject request) throws Answer
	{
		// A request without parameters is checked against an empty object and gets 400 for the
		// missing heart_rate.
		JsonObject parameters = request.has("parameters") ? request.getAsJsonObject("parameters") : new JsonObject();
		// Only the "heart_rate" post key is known; a missing key gives the message "no post for
		// null".
		if (!request.has("postKey") || !request.get("postKey").getAsString().equals("heart_rate"))
			throw new Answer(400, "unknown_post_key", "no post for " + request.get("postKey"));
		// The heart rate must be whole digits, as a string or a JSON number, e.g. "72" or 72, but
		// not 72.5.
		if (!parameters.has("heart_rate") || !parameters.get("heart_rate").getAsString().matches("\\d+"))
			throw new Answer(400, "bad_request", "a heart rate post needs the heart_rate");
		JsonObject stored = request.deepCopy();
		// Post ids are list positions plus one, matching the GET route.
		stored.addProperty("id", posts.size() + 1);
		// The sharer's id when the token is valid, otherwise JSON null.
		stored.addProperty("userId", tokens.get(token(exchange)));
		stored.addProperty("message", "My heart rate: " + parameters.get("heart_rate").getAsString() + " bpm");
		posts.add(stored);
		JsonObject post = new JsonObject();
		post.add("message", stored.get("message"));
		post.addProperty("url", url() + "/social_media/posts/" + stored.get("id").getAsInt());
		JsonObject answer = new JsonObject();
		// The same message and link go under facebook, twitter and gplus, e.g. "My heart rate: 72
		// bpm" with .../social_media/posts/1.
		for (String network : new String[] { "facebook", "twitter", "gplus" })
			answer.add(network, post);
		return answer;
	}

	/**
	 * The ranking of the statistic over the users' stored measurements in the range the query names (year, month 1 to
	 * 12, week of the year; none: all time): "repetitions" counts a user's measurements, "max_repetitions" is his
	 * highest heart rate. friends_only takes the logged-in user and his friends, user_id one user; equal values share a
	 * rank. The body's offset and limit page the entries; userEntry is the logged-in user's entry.
	 */
	private JsonObject leaderboard(HttpExchange exchange, String type, JsonObject page) throws Answer
	{
		// Only the two named statistics exist; others get 404.
		if (!type.equals("repetitions") && !type.equals("max_repetitions"))
			throw new Answer(404, "not_found", "no statistic " + type);
		Map<String, String> query = new HashMap<String, String>();
		// Each query parameter must contain '='; one without it throws and handle answers 400.
		if (exchange.getRequestURI().getQuery() != null)
			for (String parameter : exchange.getRequestURI().getQuery().split("&"))
				query.put(parameter.substring(0, parameter.indexOf('=')), parameter.substring(parameter.indexOf('=') + 1));
		Integer me = tokens.get(token(exchange));
		// A friends-only ranking needs a valid token (401 otherwise); me is therefore non-null
		// wherever friends_only is checked below.
		if ("true".equals(query.get("friends_only")) && me == null)
			throw new Answer(401, "unauthorized", "log in to see the friends' ranking");
		List<JsonObject> entries = new ArrayList<JsonObject>();
		for (Account account : accounts.values())
		{
			// Keeps the logged-in user and the users with an accepted, standing friendship with
			// them.
			if ("true".equals(query.get("friends_only")) && account.id != me && !friends(me, account.id))
				continue;
			float value = 0;
			for (Map.Entry<Long, JsonObject> measurement : account.measurements.entrySet())
			{
				// Dates are read in the JVM's default time zone and locale, which also decide
				// where week numbers start.
				java.util.Calendar day = java.util.Calendar.getInstance();
				day.setTimeInMillis(measurement.getKey());
				// Any range parameter given must match; months run 1 to 12, so Calendar's 0-based
				// month gets 1 added.
				if (query.containsKey("year") && day.get(java.util.Calendar.YEAR) != Integer.parseInt(query.get("year"))
						|| query.containsKey("month") && day.get(java.util.Calendar.MONTH) + 1 != Integer.parseInt(query.get("month"))
						|| query.containsKey("week") && day.get(java.util.Calendar.WEEK_OF_YEAR) != Integer.parseInt(query.get("week")))
					continue;
				// repetitions counts the measurements in range; max_repetitions keeps the highest
				// heartRate among them.
				value = type.equals("repetitions") ? value + 1 : Math.max(value, measurement.getValue().get("heartRate").getAsFloat());
			}
			// Users with a value of 0 (nothing in range, or a highest heart rate of 0) are left
			// out.
			if (value > 0)
			{
				JsonObject entry = new JsonObject();
				entry.addProperty("userId", account.id);
				entry.addProperty("value", value);
				entries.add(entry);
			}
		}
		// Highest value first; the list sort is stable, so equal values keep registration order.
		entries.sort((a, b) -> Float.compare(b.get("value").getAsFloat(), a.get("value").getAsFloat()));
		JsonObject answer = new JsonObject();
		JsonArray listed = new JsonArray();
		for (int i = 0; i < entries.size(); i++)
		{
			JsonObject entry = entries.get(i);
			// An entry equal to the one before takes that entry's rank, e.g. values 10, 8, 8, 5
			// give ranks 1, 2, 2, 4.
			entry.addProperty("rank", i > 0 && entry.get("value").equals(entries.get(i - 1).get("value")) ? entries.get(i - 1).get("rank").getAsInt() : i + 1);
			// userEntry is set wherever the user ranks, even when user_id or paging leaves the
			// entry out of entries.
			if (me != null && entry.get("userId").getAsInt() == me)
				answer.add("userEntry", entry);
			// user_id narrows the list after ranking, so the entry keeps its overall rank.
			if (!query.containsKey("user_id") || query.get("user_id").equals(entry.get("userId").getAsString()))
				listed.add(entry);
		}
		// offset is capped at the list size and limit defaults to the whole list, e.g. 7 listed
		// with offset 5 and limit 5 gives entries 5 and 6.
		int offset = page.has("offset") ? Math.min(listed.size(), page.get("offset").getAsInt()) : 0;
		int limit = page.has("limit") ? page.get("limit").getAsInt() : listed.size();
		JsonArray paged = new JsonArray();
		for (int i = offset; i < Math.min(listed.size(), offset + limit); i++)
			paged.add(listed.get(i));
		answer.add("entries", paged);
		return answer;
	}

	/** A user's public profile as a JSON:API resource. */
	private JsonObject userResource(Account account)
	{
		JsonObject attributes = new JsonObject();
		attributes.addProperty("first_name", account.data.getFirstName());
		attributes.addProperty("last_name", account.data.getLastName());
		// A missing avatar is sent as an empty string; names and country code may be JSON null.
		attributes.addProperty("avatar_url", account.data.getAvatarUrl() == null ? "" : account.data.getAvatarUrl());
		attributes.addProperty("country_code", account.data.getCountryCode());
		return resource(String.valueOf(account.id), "user", attributes);
	}

	private static JsonObject resource(String id, String type, JsonObject attributes)
	{
		JsonObject resource = new JsonObject();
		resource.addProperty("id", id);
		resource.addProperty("type", type);
		// References to users pass no attributes and get only id and type.
		if (attributes != null)
			resource.add("attributes", attributes);
		return resource;
	}

	/**
	 * A user reference for relationships, with the full profile expected in included.
	 */
	private static JsonObject reference(int userId)
	{
		return resource(String.valueOf(userId), "user", null);
	}

	/**
	 * Builds {"NAME": {"data": [...]}}.
	 */
	private static JsonObject relationship(String name, JsonArray data)
	{
		JsonObject relation = new JsonObject();
		relation.add("data", data);
		JsonObject relationships = new JsonObject();
		relationships.add(name, relation);
		return relationships;
	}

	private static JsonObject document(JsonElement data, JsonArray included)
	{
		JsonObject document = new JsonObject();
		// A single resource is wrapped in a one-element array, so data is always an array.
		if (data.isJsonObject())
		{
			JsonArray list = new JsonArray();
			list.add(data);
			data = list;
		}
		document.add("data", data);
		document.add("included", included);
		return document;
	}

	/** A JSON:API "data" member: the object, or the first of an array. */
	private static JsonElement first(JsonElement data) throws Answer
	{
		// A missing, null or empty data member gives 400 "no data".
		if (data == null || data.isJsonNull() || data.isJsonArray() && data.getAsJsonArray().size() == 0)
			throw new Answer(400, "bad_request", "no data");
		return data.isJsonArray() ? data.getAsJsonArray().get(0) : data;
	}

	// ---- helpers

	private UserData copy(UserData data)
	{
		// A gson round trip makes an independent UserData, so changes to the copy, such as
		// setRegistered in loginV2, leave the stored one alone.
		return gson.fromJson(gson.toJson(data), UserData.class);
	}

	private static JsonObject object(String body)
	{
		// An empty or blank body counts as {}; JSON that is not an object throws, which handle
		// turns into 400.
		return body.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
	}

	private static byte[] read(InputStream in) throws IOException
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int count;
		// Reads until end of stream in 4096-byte steps, so gzipped bodies come out fully
		// decompressed.
		while ((count = in.read(buffer)) != -1)
			bytes.write(buffer, 0, count);
		return bytes.toByteArray();
	}
}
