/*
 * Stands in for Pushwoosh's server (its JSON API, POST <base>/json/1.3/<method> with {"request": {...}}), which the
 * Pushwoosh SDK (com.pushwoosh:pushwoosh) calls. A small HTTP server on 127.0.0.1 that keeps the registered devices
 * (hardware id -> push token), their tags and the messages reported as delivered or opened, in memory. The SDK asks
 * the base URL it keeps in its preferences ("com.pushwoosh.pushnotifications", "pw_base_url"); point it at url().
 */
package com.dradatro.backend;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public final class PushwooshServer
{
	private final HttpServer http;
	/** Hardware id -> push token of each registered device. */
	public final Map<String, String> devices = new HashMap<String, String>();
	private final Map<String, JsonObject> tags = new HashMap<String, JsonObject>();
	/** Method names in the order they were called. */
	public final List<String> calls = new ArrayList<String>();
	/** Hashes of the messages reported delivered (messageDeliveryEvent) and opened (pushStat). */
	public final List<String> delivered = new ArrayList<String>(), opened = new ArrayList<String>();

	private PushwooshServer() throws IOException
	{
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/json/1.3/", this::handle);
		http.start();
	}

	public static PushwooshServer start() throws IOException
	{
		return new PushwooshServer();
	}

	/** The base URL the SDK puts the method name after. */
	public String url()
	{
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/json/1.3/";
	}

	public void stop()
	{
		http.stop(0);
	}

	public synchronized JsonObject tags(String hwid)
	{
		return tags.containsKey(hwid) ? tags.get(hwid).deepCopy() : new JsonObject();
	}

	private void handle(HttpExchange exchange) throws IOException
	{
		String method = exchange.getRequestURI().getPath().substring("/json/1.3/".length());
		JsonObject answer = new JsonObject();
		JsonObject response = new JsonObject();
		int status = 200;
		try
		{
			JsonObject request = JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(),
					StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonObject("request");
			String hwid = request.has("hwid") ? request.get("hwid").getAsString() : null;
			synchronized (this)
			{
				calls.add(method);
				switch (method)
				{
					case "registerDevice":
						devices.put(hwid, request.get("push_token").getAsString());
						break;
					case "unregisterDevice":
						devices.remove(hwid);
						break;
					case "setTags":
						JsonObject stored = tags.computeIfAbsent(hwid, h -> new JsonObject());
						request.getAsJsonObject("tags").entrySet().forEach(e -> stored.add(e.getKey(), e.getValue()));
						break;
					case "getTags":
						response.add("result", tags(hwid));
						break;
					case "messageDeliveryEvent":
						delivered.add(request.get("hash").getAsString());
						break;
					case "pushStat":
						opened.add(request.get("hash").getAsString());
						break;
					case "applicationOpen":
					case "setBadge":
					case "postEvent":
					case "registerUser":
					case "setAttributes":
					case "setPurchase":
					case "getInApps":
						break;
					default:
						status = 404;
				}
			}
		}
		catch (RuntimeException e)
		{
			status = 400;
		}
		answer.addProperty("status_code", status);
		answer.addProperty("status_message", status == 200 ? "OK" : "bad request: " + method);
		answer.add("response", status == 200 ? response : null);
		byte[] out = answer.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, out.length);
		try (OutputStream stream = exchange.getResponseBody())
		{
			stream.write(out);
		}
	}
}
