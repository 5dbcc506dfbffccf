// Stand-in for the game's Parse server (the Parse REST API under /parse/), served over HTTP on 127.0.0.1. It keeps
// the SaveObject rows (classId, userId, value) in memory and answers only what the Parse Android SDK 1.13.1 sends for
// ParseCloudSaveManager's calls: queries (fields equal to values, $or, limit), creates, updates and fetches by
// objectId, and the cloud function "date", which answers the server's current time in milliseconds.
package com.symenia.games.cloudsave;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class StandInParseServer {
	private static final String OBJECTS = "/parse/classes/SaveObject";
	private static final String DATE_FUNCTION = "/parse/functions/date";
	/** Numbers the objects of every server started in this process, so that no two share an objectId. */
	private static final AtomicInteger objects = new AtomicInteger();

	/** The rows by objectId, each with its fields, objectId, createdAt and updatedAt. */
	private final Map<String, JSONObject> rows = new LinkedHashMap<String, JSONObject>();
	private final HttpServer server;

	public StandInParseServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/parse/", this::handle);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	/** The server's clock, in milliseconds. */
	protected long now() {
		return System.currentTimeMillis();
	}

	/** Stores a row, as a client's save of a new object would. */
	public synchronized void put(String classId, String userId, JSONObject value) throws JSONException {
		save(null, new JSONObject().put("classId", classId).put("userId", userId).put("value", value));
	}

	/** The value of the user's row of the class, or null when there is none. */
	public synchronized JSONObject value(String classId, String userId) throws JSONException {
		JSONArray found = find(new JSONObject().put("classId", classId).put("userId", userId), 1);
		return found.length() == 0 ? null : found.getJSONObject(0).getJSONObject("value");
	}

	private void handle(HttpExchange exchange) throws IOException {
		int status = 200;
		String answer;
		try {
			String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			JSONObject body = new JSONObject(text.isEmpty() ? "{}" : text);
			String method = (String) body.remove("_method");
			JSONObject result = answer(method != null ? method : exchange.getRequestMethod(), exchange.getRequestURI().getPath(), body);
			if (result == null) {
				status = 404;
				result = new JSONObject().put("code", 101).put("error", "Object not found.");
			}
			answer = result.toString();
		} catch (JSONException e) {
			throw new IOException(e);
		}
		byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private synchronized JSONObject answer(String method, String path, JSONObject body) throws JSONException {
		if (path.equals(DATE_FUNCTION))
			return new JSONObject().put("result", now());
		if (!path.startsWith(OBJECTS))
			return null;
		String objectId = path.length() > OBJECTS.length() ? path.substring(OBJECTS.length() + 1) : null;
		if (objectId != null && !rows.containsKey(objectId))
			return null;
		if (method.equals("GET") && objectId != null)
			return rows.get(objectId);
		if (method.equals("GET"))
			return new JSONObject().put("results", find(new JSONObject(body.optString("where", "{}")), body.optInt("limit", Integer.MAX_VALUE)));
		JSONObject row = save(objectId, body);
		return objectId == null ? new JSONObject().put("objectId", row.get("objectId")).put("createdAt", row.get("createdAt"))
				: new JSONObject().put("updatedAt", row.get("updatedAt"));
	}

	/** Creates a row (objectId null) or sets the given fields of an existing one. */
	private JSONObject save(String objectId, JSONObject fields) throws JSONException {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		String time = format.format(new Date(now()));
		JSONObject row = rows.get(objectId);
		if (row == null) {
			objectId = "o" + objects.incrementAndGet();
			row = new JSONObject().put("objectId", objectId).put("createdAt", time);
			rows.put(objectId, row);
		}
		for (Iterator<String> keys = fields.keys(); keys.hasNext();) {
			String key = keys.next();
			row.put(key, fields.get(key));
		}
		return row.put("updatedAt", time);
	}

	private JSONArray find(JSONObject where, int limit) throws JSONException {
		JSONArray found = new JSONArray();
		for (JSONObject row : rows.values())
			if (found.length() < limit && matches(row, where))
				found.put(row);
		return found;
	}

	/** Whether the row has every field of the constraint, or matches one of its "$or" constraints. */
	private static boolean matches(JSONObject row, JSONObject where) throws JSONException {
		for (Iterator<String> keys = where.keys(); keys.hasNext();) {
			String key = keys.next();
			if (key.equals("$or")) {
				JSONArray any = where.getJSONArray(key);
				boolean matched = false;
				for (int i = 0; i < any.length() && !matched; i++)
					matched = matches(row, any.getJSONObject(i));
				if (!matched)
					return false;
			} else if (!where.get(key).equals(row.opt(key))) {
				return false;
			}
		}
		return true;
	}
}
