/*
 * Stand-in for the app's back-end servers (news, canteen orders, reports, electricity, picture upload and the
 * smart server of areas and buildings), which can't be had here. One JDK HttpServer, on 127.0.0.1 port 80
 * (stubs/hosts points the code's host names there) and port 8080 (the smart_server setting), serves every path
 * the app calls from an in-memory store seeded by stubs/data.json: answers are computed from the store and
 * writes change it. An unknown path answers 404.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BackendServer {
	public static final int PAGE = 2; // orders a page
	public static JSONObject store;
	private static boolean started;

	// (Re)loads the seed data; binds the ports the first time.
	public static synchronized void start() throws IOException, JSONException {
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		String seed = new String(Files.readAllBytes(Paths.get("stubs/data.json")), StandardCharsets.UTF_8);
		store = new JSONObject(seed.replace("${today}", today).replace("${month}", today.substring(0, 7)));
		for (JSONObject order : list("orders")) {
			fill(order);
		}
		if (!started) {
			for (int port : new int[] { 80, 8080 }) {
				HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
				server.createContext("/", BackendServer::handle);
				server.start();
			}
			started = true;
		}
	}

	public static List<JSONObject> list(String name) throws JSONException {
		return list(store.getJSONArray(name));
	}

	public static JSONObject find(String name, String key, String value) throws JSONException {
		for (JSONObject item : list(name)) {
			if (item.getString(key).equals(value)) {
				return item;
			}
		}
		return null;
	}

	private static List<JSONObject> list(JSONArray array) throws JSONException {
		List<JSONObject> items = new ArrayList<>();
		for (int i = 0; i < array.length(); i++) {
			items.add(array.getJSONObject(i));
		}
		return items;
	}

	// An order as the app reads it: canteen and customer fields, its amount and dish count, "" for what it lacks.
	private static void fill(JSONObject order) throws JSONException {
		JSONObject canteen = find("canteens", "CtID", order.getString("CtID"));
		JSONObject user = find("users", "MID", order.getString("MID"));
		for (String key : new String[] { "CtName", "CtPhone", "CtPic" }) {
			order.put(key, canteen.get(key));
		}
		for (String key : new String[] { "UserTel", "UserAddress" }) {
			order.put(key, user.get(key));
		}
		order.put("return_code", order.optString("return_code", "0"));
		for (String key : new String[] { "SignUser", "SignTel", "SignDept", "SlUserMemo", "prepay_id", "out_trade_no",
				"UserMemo", "refundtime" }) {
			order.put(key, order.optString(key));
		}
		double amount = 0;
		int count = 0;
		for (JSONObject dish : list(order.getJSONArray("dishes"))) {
			amount += dish.getDouble("PartPrice") * dish.getInt("PartNum");
			count += dish.getInt("PartNum");
		}
		order.put("Amount", amount);
		order.put("dcNum", count);
	}

	private static boolean unpaid(JSONObject order) {
		return order.optString("BookState").equals("1") && order.optString("UserType").equals("2")
				&& !order.optString("return_code").equals("1");
	}

	// "dzf": online orders not yet paid; otherwise that BookState, unpaid ones left to "dzf"
	private static boolean inState(JSONObject order, String state) {
		return state.equals("dzf") ? unpaid(order) : !unpaid(order) && order.optString("BookState").equals(state);
	}

	private static void handle(HttpExchange exchange) throws IOException {
		Object reply;
		try {
			synchronized (BackendServer.class) {
				reply = route(exchange.getRequestURI().getPath().split("/"), query(exchange.getRequestURI().getRawQuery()),
						exchange.getRequestBody().readAllBytes(), exchange.getRequestHeaders().getFirst("Content-Type"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			reply = 500;
		}
		int status = 200;
		if (reply == null) {
			status = 404;
			reply = "no such interface";
		} else if (reply instanceof Integer) {
			status = (Integer) reply;
			reply = "{\"error\":" + status + "}";
		}
		String text = reply.toString();
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type",
				(text.startsWith("<") ? "text/html" : "application/json") + ";charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		exchange.getResponseBody().write(bytes);
		exchange.close();
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> query = new HashMap<>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				String[] kv = pair.split("=", 2);
				query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
			}
		}
		return query;
	}

	// p: the path's parts, "/a/b/c/x/y" -> ["", a, b, c, x, y]; null answers 404, a number answers that status
	private static Object route(String[] p, Map<String, String> q, byte[] body, String contentType) throws JSONException {
		String name = p.length > 3 ? p[1] + "/" + p[2] + "/" + p[3] : "";
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		switch (name) {
		case "dshwcf/DshApp/GetNewsList":
			return store.getJSONArray("news");
		case "dshwcf/DshApp/GetNewsInfo": {
			JSONObject news = find("news", "ID", q.get("id"));
			if (news == null) {
				return null;
			}
			news.put("Clicks", String.valueOf(news.getInt("Clicks") + 1));
			return "<html><head><meta charset=\"utf-8\"></head><body><h3>" + news.getString("title") + "</h3><p>"
					+ news.getString("CFrom") + " " + news.getString("UpdateTime") + "</p></body></html>";
		}
		case "cyfw/cyfwWcf/GetMyBookInfo":
			return orders(p[4], p[5].replace('T', ' ').replace('H', ':'), p[6]);
		case "cyfw/cyfwWcf/DelCyBookInfo":
			return remove("orders", "ID", p[4]);
		case "cyfw/cyfwWcf/GetBookInfo_Item": {
			JSONObject order = find("orders", "ID", p[4]);
			return order == null ? null : order.getJSONArray("dishes");
		}
		case "cyfw/cyfwWcf/GetBookInfo":
			return find("orders", "ID", p[4]);
		case "cyfw/cyfwWcf/ReplyDingDan": {
			JSONObject reply = new JSONObject(new String(body, StandardCharsets.UTF_8));
			JSONObject order = find("orders", "ID", reply.getString("ID"));
			if (order == null) {
				return null;
			}
			boolean paid = order.getString("UserType").equals("2") && order.getString("return_code").equals("1");
			order.put("BookState", reply.getString("BookState"));
			order.put("SlUserMemo", reply.getString("SlUserMemo"));
			order.put("SlUserID", reply.getString("SlUserID"));
			if (reply.getString("BookState").equals("0") && paid) {
				order.put("refundtime", now);
			}
			return "ok";
		}
		case "cyfw/cyfwWcf/IsCyfwUser": {
			JSONObject user = find("users", "MID", p[4]);
			return user != null && user.getBoolean("staff") ? "ok" : "no";
		}
		case "cyfw/cyfwWcf/GetNotAcceptCount": {
			int count = 0;
			for (JSONObject order : list("orders")) {
				if (inState(order, "1") && find("canteens", "CtID", order.getString("CtID")).getString("staff").equals(p[4])) {
					count++;
				}
			}
			return String.valueOf(count);
		}
		case "cyfw/cyfwWcf/GetBaoBiao":
			return report(p[4].equals("pandaun"), p[5]);
		case "hydf/kdelec/getDailyAmp":
			for (JSONObject room : list("rooms")) {
				if (room.getString("roomid").equals(q.get("roomid")) && room.getString("xiaoquid").equals(q.get("xiaoquid"))) {
					return new JSONObject().put("data", room.getJSONArray("data"));
				}
			}
			return new JSONObject().put("data", new JSONArray());
		case "smart/qy/saveqy":
			return save("areas", "qyid", body);
		case "smart/qy/updateqy":
			return update("areas", "qyid", body);
		case "smart/qy/deleteqy":
			return remove("areas", "qyid", p[4]);
		case "smart/qy/savely":
			return save("buildings", "lyid", body);
		case "smart/qy/updately":
			return update("buildings", "lyid", body);
		case "smart/qy/deletely":
			return remove("buildings", "lyid", p[4]);
		case "hwlh/upload/upload":
			return upload(q.get("id"), body, contentType == null ? "" : contentType);
		default:
			return null;
		}
	}

	// The user's orders in that state placed before the time, newest first, a page of them
	private static JSONArray orders(String mid, String before, String state) throws JSONException {
		List<JSONObject> found = new ArrayList<>();
		for (JSONObject order : list("orders")) {
			if (order.getString("MID").equals(mid) && inState(order, state) && order.getString("dcTime").compareTo(before) < 0) {
				found.add(order);
			}
		}
		found.sort((a, b) -> b.optString("dcTime").compareTo(a.optString("dcTime")));
		return new JSONArray(found.subList(0, Math.min(PAGE, found.size())));
	}

	// Orders placed in the period (a date or a month), cancelled ones left out: per canteen the order count and
	// amount with delivery fees (settlement), or per dish the portions sold, most first (ranking).
	private static JSONArray report(boolean settlement, String period) throws JSONException {
		Map<String, double[]> rows = new LinkedHashMap<>();
		for (JSONObject order : list("orders")) {
			String state = order.getString("BookState");
			if (!order.getString("dcTime").startsWith(period) || state.equals("0") || state.equals("5")) {
				continue;
			}
			if (settlement) {
				double[] row = rows.computeIfAbsent(order.getString("CtName"), k -> new double[2]);
				row[0]++;
				row[1] += order.getDouble("Amount") + order.getDouble("psf");
			} else {
				for (JSONObject dish : list(order.getJSONArray("dishes"))) {
					rows.computeIfAbsent(dish.getString("CpName"), k -> new double[2])[0] += dish.getInt("PartNum");
				}
			}
		}
		List<Map.Entry<String, double[]>> entries = new ArrayList<>(rows.entrySet());
		if (!settlement) {
			entries.sort((a, b) -> Double.compare(b.getValue()[0], a.getValue()[0]));
		}
		JSONArray result = new JSONArray();
		for (Map.Entry<String, double[]> entry : entries) {
			result.put(new JSONObject().put("name", entry.getKey()).put("num", (int) entry.getValue()[0])
					.put("amount", entry.getValue()[1]));
		}
		return result;
	}

	private static JSONObject save(String name, String key, byte[] body) throws JSONException {
		JSONObject item = new JSONObject(new String(body, StandardCharsets.UTF_8));
		int id = 0;
		for (JSONObject other : list(name)) {
			id = Math.max(id, Integer.parseInt(other.getString(key)));
		}
		item.put(key, String.valueOf(id + 1));
		store.getJSONArray(name).put(item);
		return item;
	}

	private static JSONObject update(String name, String key, byte[] body) throws JSONException {
		JSONObject changes = new JSONObject(new String(body, StandardCharsets.UTF_8));
		JSONObject item = find(name, key, changes.getString(key));
		if (item != null) {
			for (Iterator<String> fields = changes.keys(); fields.hasNext();) {
				String field = fields.next();
				item.put(field, changes.get(field));
			}
		}
		return item;
	}

	private static String remove(String name, String key, String value) throws JSONException {
		JSONArray items = store.getJSONArray(name);
		for (int i = 0; i < items.length(); i++) {
			if (items.getJSONObject(i).getString(key).equals(value)) {
				items.remove(i);
				return "ok";
			}
		}
		return null;
	}

	// multipart/form-data with the picture as "imgFile": stored, answered with its code; none or empty: 400
	private static Object upload(String id, byte[] body, String contentType) throws JSONException {
		String data = new String(body, StandardCharsets.ISO_8859_1);
		String boundary = "\r\n--" + contentType.substring(contentType.indexOf("boundary=") + 9);
		int part = data.indexOf("name=\"imgFile\"");
		int start = part < 0 ? -1 : data.indexOf("\r\n\r\n", part) + 4;
		int end = start < 4 ? -1 : data.indexOf(boundary, start);
		if (end <= start) {
			return 400;
		}
		JSONArray uploads = store.getJSONArray("uploads");
		String code = "img" + (uploads.length() + 1);
		uploads.put(new JSONObject().put("id", id).put("code", code).put("size", end - start));
		return new JSONObject().put("code", code);
	}
}
