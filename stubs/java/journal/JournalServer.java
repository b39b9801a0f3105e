/*
 * A stand-in for the journal's web server (journal.example, www.journal.example), which can't be
 * had here. It reads the small data set in stubs/data and answers the paths the app asks for by
 * filtering it. The app reaches it through Java's http.proxyHost/http.proxyPort, so its code keeps
 * the server's own addresses.
 */
package journal;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class JournalServer {

	private static final File DATA = new File("stubs/data");
	private static HttpServer server;

	/**
	 * Starts the server once, on a free port of 127.0.0.1, and returns that port.
	 */
	public static synchronized int start() throws IOException {
		if (server == null) {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			server.createContext("/", JournalServer::answer);
			server.start();
		}
		return server.getAddress().getPort();
	}

	private static void answer(HttpExchange exchange) throws IOException {
		byte[] body;
		try {
			body = route(exchange.getRequestURI().getPath());
		} catch (Exception e) {
			body = null;
		}
		if (body == null) {
			exchange.sendResponseHeaders(404, -1);
		} else {
			exchange.sendResponseHeaders(200, body.length);
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		}
		exchange.close();
	}

	/**
	 * The body for a path, or null for a 404.
	 */
	private static byte[] route(String path) throws Exception {
		if (path.equals("/")) {
			return "ok".getBytes(StandardCharsets.UTF_8);
		}
		String[] parts = path.substring(1).split("/");
		String arg = parts.length > 1 ? parts[1] : null;
		JSONArray result;
		switch (parts[0]) {
		case "app-get-secoes":
		case "app-get-suplementos":
			result = read(parts[0].substring("app-get-".length()));
			break;
		case "app-get-fasciculos":
			result = editions(arg);
			break;
		case "app-get-artigos":
			result = matching(read("artigos"), "Id_Edicao", arg);
			break;
		case "app-get-conteudo-artigo":
			JSONArray found = matching(read("conteudos"), "Id", arg);
			return found.length() == 0 ? null : found.get(0).toString().getBytes(StandardCharsets.UTF_8);
		case "files":
			File file = new File(DATA, "files/" + new File(arg).getName());
			return file.isFile() ? Files.readAllBytes(file.toPath()) : null;
		default:
			return null;
		}
		return result == null ? null : result.toString().getBytes(StandardCharsets.UTF_8);
	}

	/**
	 * Every edition, newest first (year, then volume, then number); with an id, only those newer
	 * than that edition, and null when there is no such edition.
	 */
	private static JSONArray editions(String id) throws Exception {
		JSONArray all = read("fasciculos");
		List<JSONObject> list = new ArrayList<>();
		for (int i = 0; i < all.length(); i++) {
			list.add(all.getJSONObject(i));
		}
		Comparator<JSONObject> newest = Comparator.comparingInt((JSONObject e) -> e.optInt("ano"))
				.thenComparingInt(e -> e.optInt("volume")).thenComparingInt(e -> e.optInt("edicao"));
		list.sort(newest.reversed());
		JSONObject since = null;
		if (id != null) {
			JSONArray found = matching(all, "id", id);
			if (found.length() == 0) {
				return null;
			}
			since = found.getJSONObject(0);
		}
		JSONArray result = new JSONArray();
		for (JSONObject edition : list) {
			if (since == null || newest.compare(edition, since) > 0) {
				result.put(edition);
			}
		}
		return result;
	}

	/**
	 * The items whose key holds the given number.
	 */
	private static JSONArray matching(JSONArray items, String key, String value) throws Exception {
		JSONArray result = new JSONArray();
		for (int i = 0; i < items.length(); i++) {
			if (String.valueOf(items.getJSONObject(i).optInt(key)).equals(value)) {
				result.put(items.getJSONObject(i));
			}
		}
		return result;
	}

	private static JSONArray read(String name) throws Exception {
		return new JSONArray(new String(Files.readAllBytes(new File(DATA, name + ".json").toPath()),
				StandardCharsets.UTF_8));
	}
}
