/*
 * Sends HTTP requests straight to a BackendServer, with no app in between. One server on port 0
 * serves every test of the class, and post() writes a JSON body with an optional bearer token and
 * returns the status code together with the parsed JSON reply. Registration, token checks, logout
 * and promo redemption are each judged by the HTTP status or the statusCode field the server
 * answers.
 */
package com.dradatro.android.heartrate;

import static org.junit.Assert.assertEquals;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.dradatro.backend.BackendServer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Rules of the stand-in backend that the account screens don't reach: a second registration of an e-mail, requests
 * without or with another user's token, and promo codes.
 */
public class BackendTest
{
	/**
	 * Shared by all tests of the class, so users and promo codes made in one test stay for the
	 * others; each test therefore registers addresses of its own.
	 */
	static BackendServer server;

	@BeforeClass
	public static void start() throws Exception
	{
		server = BackendServer.start(0);
	}

	@AfterClass
	public static void stop()
	{
		server.stop();
	}

	@Test
	public void anEmailRegistersOnce()
	{
		assertEquals(200, post("/auth/register", null, "{\"email\":\"once@example.com\",\"password\":\"secret1\"}").status);
		// The same address in other letter case gets 403, so the server compares addresses without
		// regard to case; a three-letter password gets 400.
		assertEquals(403, post("/auth/register", null, "{\"email\":\"ONCE@example.com\",\"password\":\"other12\"}").status);
		assertEquals(400, post("/auth/register", null, "{\"email\":\"short@example.com\",\"password\":\"abc\"}").status);
	}

	@Test
	public void theTokenNamesTheUser()
	{
		String ann = token(post("/auth/register", null, "{\"email\":\"a@example.com\",\"password\":\"secret1\"}"));
		Reply bob = post("/auth/register", null, "{\"email\":\"b@example.com\",\"password\":\"secret1\"}");
		// No token gives 401; ann's token returns her own userData; and the same token is refused
		// with 403 on the other user's id.
		assertEquals(401, post("/users/me", null, "{}").status);
		assertEquals("a@example.com", post("/users/me", ann, "{}").json.getAsJsonObject("userInfo")
				.getAsJsonObject("userData").get("email").getAsString());
		assertEquals(403, post("/users/" + bob.json.get("userId").getAsInt(), ann, "{\"firstName\":\"Eve\"}").status);

		post("/auth/logout", ann, "");
		// After logout the same token gives 401, so logout ends that token on the server.
		assertEquals(401, post("/users/me", ann, "{}").status);
	}

	@Test
	public void aPromoCodeIsRedeemedOnceAndGrantsItsAbility()
	{
		server.addPromoCode("HEART1", "pro");
		String token = token(post("/auth/register", null, "{\"email\":\"promo@example.com\",\"password\":\"secret1\"}"));
		// The codes the test expects: 3 without a token, 1 for an unknown code, 0 on the first
		// redemption and 2 on a repeat by the same user.
		assertEquals(3, post("/promotions/redeem", null, "{\"code\":\"HEART1\"}").json.get("statusCode").getAsInt());
		assertEquals(1, post("/promotions/redeem", token, "{\"code\":\"NOPE\"}").json.get("statusCode").getAsInt());
		assertEquals(0, post("/promotions/redeem", token, "{\"code\":\"HEART1\"}").json.get("statusCode").getAsInt());
		assertEquals(2, post("/promotions/redeem", token, "{\"code\":\"HEART1\"}").json.get("statusCode").getAsInt());
		assertEquals(true, post("/users/me", token, "{}").json.getAsJsonObject("abilities").get("pro").getAsBoolean());
	}

	/**
	 * Status and parsed body of one reply; json is filled for error statuses too.
	 */
	static final class Reply
	{
		int status;
		JsonObject json;
	}

	static String token(Reply reply)
	{
		assertEquals(200, reply.status);
		return reply.json.get("accessToken").getAsString();
	}

	static Reply post(String path, String token, String body)
	{
		try
		{
			HttpURLConnection connection = (HttpURLConnection) new URL(server.url() + path).openConnection();
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			if (token != null)
				connection.setRequestProperty("Authorization", "Bearer " + token);
			connection.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
			Reply reply = new Reply();
			reply.status = connection.getResponseCode();
			// HttpURLConnection throws from getInputStream() for statuses from 400 up, so those
			// replies are read from the error stream.
			InputStream in = reply.status < 400 ? connection.getInputStream() : connection.getErrorStream();
			// The \A delimiter makes the Scanner return the whole stream as one token; every
			// reply, error or not, has to be a JSON object or parsing fails.
			reply.json = JsonParser.parseString(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getAsJsonObject();
			return reply;
		}
		catch (Exception e)
		{
			// I/O and parse failures become test failures, so callers need no throws clause.
			throw new AssertionError(e);
		}
	}
}
