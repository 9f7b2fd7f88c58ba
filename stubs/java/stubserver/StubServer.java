// Stand-in for the app's backend, which can't be had here: an HTTP server on 127.0.0.1 that answers
// each action the app sends, computed from the request, the seed data in stubs/data and what the app
// has posted. Files under stubs/data/img and stubs/data/web are served as they are, and so are the
// pictures uploaded to the FTP picture server (InteractActions.ftpRoot), under its webPath.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.dravator.main.common.HttpParams;

public class StubServer {

	/** One action of the API: gets the request's fields, returns the reply to send as JSON. */
	public interface Action {
		Object handle(Map<String, String> params) throws Exception;
	}

	public static final String BASE = "http://127.0.0.1:" + HttpParams.SERVER_PORT + "/";
	static final Gson gson = new Gson();
	private static final Map<String, Action> actions = new HashMap<String, Action>();
	private static HttpServer server;

	public static synchronized void start() throws IOException {
		if (server != null)
			return;
		actions.clear();
		NewsActions.register();
		UserActions.register();
		InteractActions.register();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", HttpParams.SERVER_PORT), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				serve(exchange);
			}
		});
		server.start();
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	public static void register(String action, Action a) {
		actions.put(action, a);
	}

	/** The reply convention: {"status":..., "data":...}. */
	public static Map<String, Object> reply(int status, Object data) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("status", status);
		m.put("data", data);
		return m;
	}

	/** A seed data file, stubs/data/NAME.json. */
	static JsonElement data(String name) throws IOException {
		return JsonParser.parseString(new String(Files.readAllBytes(new File("stubs/data", name + ".json").toPath()), "UTF-8"));
	}

	private static void serve(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().substring(1);
		byte[] body;
		String type = "application/json; charset=utf-8";
		int code = 200;
		try {
			// seed files, and the pictures uploaded to the FTP picture server (under its webPath)
			File file = path.startsWith("img/") || path.startsWith("web/") ? new File("stubs/data", path) : InteractActions.served(path);
			if (file != null && file.isFile()) {
				body = Files.readAllBytes(file.toPath());
				type = path.endsWith(".html") ? "text/html; charset=utf-8" : path.endsWith(".jpg") ? "image/jpeg" : "image/png";
			} else if (actions.containsKey(path)) {
				Map<String, String> params = new HashMap<String, String>();
				parse(exchange.getRequestURI().getRawQuery(), params);
				parse(new String(readAll(exchange.getRequestBody()), "UTF-8"), params);
				body = gson.toJson(actions.get(path).handle(params)).getBytes("UTF-8");
			} else {
				code = 404;
				body = ("no such action: " + path).getBytes("UTF-8");
			}
		} catch (Exception e) {
			code = 500;
			body = String.valueOf(e).getBytes("UTF-8");
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(code, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private static void parse(String form, Map<String, String> params) throws IOException {
		if (form == null || form.isEmpty())
			return;
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;)
			out.write(buf, 0, n);
		return out.toByteArray();
	}
}
