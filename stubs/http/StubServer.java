/*
 * Stand-in: the one HTTP process that serves the stand-ins of outside servers for runs on this
 * machine (not part of the program). Each stand-in is a class beside this file implementing
 * Stand; scripts/services.sh compiles them all and names them on the command line.
 * Usage: java -cp DIR StubServer PORT StandClass...
 */
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class StubServer {

	/** A stand-in: the path it serves under and its handler. */
	public interface Stand extends HttpHandler {
		String path();
	}

	public static void main(String[] args) throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 50);
		for (int i = 1; i < args.length; i++) {
			Stand stand = (Stand) Class.forName(args[i]).getDeclaredConstructor().newInstance();
			server.createContext(stand.path(), stand);
			System.out.println("stand-in " + args[i] + " on " + stand.path());
		}
		server.start();
	}

	public static String body(HttpExchange exchange) throws IOException {
		InputStream in = exchange.getRequestBody();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

	/** The parameters of a query string or form body, decoded and sorted by name. */
	public static Map<String, String> query(String raw) throws IOException {
		Map<String, String> map = new TreeMap<String, String>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int i = pair.indexOf('=');
				if (i > 0) {
					map.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
				}
			}
		}
		return map;
	}

	/** The settings file named by the system property, by default the checkout's src/main/resources/sysconfig.properties. */
	public static Properties settings(String property) throws IOException {
		Properties p = new Properties();
		try (InputStreamReader in = new InputStreamReader(new FileInputStream(
				System.getProperty(property, "src/main/resources/sysconfig.properties")), StandardCharsets.UTF_8)) {
			p.load(in);
		}
		return p;
	}

	/** The first group of the pattern's first match in text, or null. */
	public static String find(Pattern pattern, String text) {
		Matcher m = pattern.matcher(text);
		return m.find() ? m.group(1) : null;
	}

	public static void answer(HttpExchange exchange, int status, String contentType, String text) throws IOException {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", contentType + "; charset=UTF-8");
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}
}
