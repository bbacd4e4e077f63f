// Stand-in for the magazine's server (not to be had here): one small JDK-only HTTP and HTTPS
// server that serves the content folder (setting hebdo.content, default stubs/content). Files are
// served as they are; hash.json and hash.plist are computed from the bytes of the folder's files;
// login.php checks user and password against users.txt beside it; the push register call and the
// REMP hits are answered and, like every request, recorded and printed.
package magazine;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class MagazineServer implements HttpHandler {

	private static final String STARTED = "magazine.server.started";
	private static final List<String> requests = new ArrayList<String>();
	private static File content = new File(System.getProperty("hebdo.content", "stubs/content"));
	private static HttpServer http;
	private static HttpsServer https;

	/** Starts the server once in this JVM, on ports 80 and 443 of this machine. */
	public static synchronized void start() throws Exception {
		if (System.getProperty(STARTED) != null) {
			return;
		}
		MagazineServer handler = new MagazineServer();
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("hebdo.http.port", 80)), 50);
		http.createContext("/", handler);
		http.start();
		String keystore = System.getProperty("hebdo.keystore");
		if (keystore != null && new File(keystore).exists()) {
			char[] password = "changeit".toCharArray();
			KeyStore ks = KeyStore.getInstance("JKS");
			FileInputStream in = new FileInputStream(keystore);
			ks.load(in, password);
			in.close();
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(ks, password);
			SSLContext ssl = SSLContext.getInstance("TLS");
			ssl.init(kmf.getKeyManagers(), null, null);
			https = HttpsServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("hebdo.https.port", 443)), 50);
			https.setHttpsConfigurator(new HttpsConfigurator(ssl));
			https.createContext("/", handler);
			https.start();
		}
		System.setProperty(STARTED, "true");
		System.out.println("[server] serving " + content.getAbsolutePath());
	}

	/** Stops the server started by this class, as if the machine went away. */
	public static synchronized void stop() {
		if (http != null) {
			http.stop(0);
			http = null;
		}
		if (https != null) {
			https.stop(0);
			https = null;
		}
		System.clearProperty(STARTED);
	}

	/** The content folder served from now on. */
	public static synchronized void setContent(File folder) {
		content = folder;
	}

	/** Every request so far, as path?query, oldest first. */
	public static synchronized List<String> requests() {
		return new ArrayList<String>(requests);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String query = exchange.getRequestURI().getRawQuery();
		String request = query == null ? path : path + "?" + query;
		File root;
		synchronized (MagazineServer.class) {
			requests.add(request);
			root = content;
		}
		System.out.println("[server] " + exchange.getRequestMethod() + " " + request);
		try {
			File file = new File(root, path).getCanonicalFile();
			if (!file.getPath().startsWith(root.getCanonicalPath())) {
				send(exchange, 403, "forbidden");
			} else if (path.endsWith("/login.php")) {
				send(exchange, 200, login(new File(file.getParentFile(), "users.txt"), parse(query)));
			} else if (path.endsWith("/register.php") || path.startsWith("/remp/")) {
				send(exchange, 200, "{\"status\":200}");
			} else if (file.isFile()) {
				send(exchange, 200, Files.readAllBytes(file.toPath()));
			} else if (file.getName().equals("hash.json") && file.getParentFile().isDirectory()) {
				send(exchange, 200, hashJson(file.getParentFile()));
			} else if (file.getName().equals("hash.plist") && file.getParentFile().isDirectory()) {
				send(exchange, 200, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<plist version=\"1.0\"><string>"
						+ hash(file.getParentFile(), ".plist") + "</string></plist>\n");
			} else {
				send(exchange, 404, "not found");
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(exchange, 500, String.valueOf(e));
		}
	}

	private static String login(File users, Map<String, String> params) throws IOException {
		String given = params.get("username") + ":" + params.get("password");
		if (users.isFile()) {
			for (String line : Files.readAllLines(users.toPath(), StandardCharsets.UTF_8)) {
				if (line.trim().equals(given)) {
					return "{\"status\":200,\"data\":" + (System.currentTimeMillis() / 1000L + 3600) + "}";
				}
			}
		}
		return "{\"status\":401,\"data\":0}";
	}

	private static String hashJson(File folder) throws Exception {
		StringBuilder json = new StringBuilder("{");
		for (File file : files(folder, ".json")) {
			if (json.length() > 1) {
				json.append(',');
			}
			json.append('"').append(file.getName()).append("\":\"").append(hash(file)).append('"');
		}
		return json.append('}').toString();
	}

	private static String hash(File folder, String ending) throws Exception {
		StringBuilder all = new StringBuilder();
		for (File file : files(folder, ending)) {
			all.append(hash(file));
		}
		return all.toString();
	}

	private static List<File> files(File folder, String ending) {
		List<File> found = new ArrayList<File>();
		File[] all = folder.listFiles();
		Arrays.sort(all);
		for (File file : all) {
			if (file.isFile() && file.getName().endsWith(ending) && !file.getName().startsWith("hash.")) {
				found.add(file);
			}
		}
		return found;
	}

	private static String hash(File file) throws Exception {
		byte[] digest = MessageDigest.getInstance("SHA-1").digest(Files.readAllBytes(file.toPath()));
		StringBuilder hex = new StringBuilder();
		for (byte b : digest) {
			hex.append(String.format("%02x", b));
		}
		return hex.toString();
	}

	private static Map<String, String> parse(String query) throws IOException {
		Map<String, String> params = new TreeMap<String, String>();
		if (query != null) {
			for (String pair : query.split("&")) {
				String[] kv = pair.split("=", 2);
				params.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
			}
		}
		return params;
	}

	private static void send(HttpExchange exchange, int status, String body) throws IOException {
		send(exchange, status, body.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
