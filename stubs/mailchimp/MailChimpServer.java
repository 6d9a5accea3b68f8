/*
 * Stand-in for the MailChimp service, which cannot be reached from here: answers MailChimp API 1.3's
 * listSubscribe for one API key and one list, which it keeps. Start it with
 * java -cp target/classes mailchimp.MailChimpServer <api key> <list id> <port>
 * and point the app at it with the system property mailchimp.url=http://127.0.0.1:<port>/1.3/
 */
package mailchimp;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class MailChimpServer {
	private final String apiKey;
	private final String listId;
	private final Set<String> members = new HashSet<>();
	private HttpServer server;

	public MailChimpServer(String apiKey, String listId) {
		this.apiKey = apiKey;
		this.listId = listId;
	}

	/** Starts on the given loopback port, 0 for a free one, and returns the port. */
	public int start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public synchronized boolean holds(String emailAddress) {
		return members.contains(emailAddress);
	}

	private void handle(HttpExchange exchange) throws IOException {
		Map<String, String> parameters = parse(exchange.getRequestURI().getRawQuery());
		parameters.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), "UTF-8")));
		String reply;
		if (!"listSubscribe".equals(parameters.get("method"))) {
			reply = "{\"error\":\"Method not found\",\"code\":-32601}";
		} else if (!apiKey.equals(parameters.get("apikey"))) {
			reply = "{\"error\":\"Invalid MailChimp API Key\",\"code\":104}";
		} else if (!listId.equals(parameters.get("id"))) {
			reply = "{\"error\":\"Invalid MailChimp List ID\",\"code\":200}";
		} else {
			reply = String.valueOf(subscribe(parameters.get("email_address")));
		}
		byte[] body = reply.getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/**
	 * Adds the address to the list at once. MailChimp's API 1.3 listSubscribe defaults to double
	 * opt-in: it first sends a confirmation mail and only lists the address once that mail is
	 * confirmed.
	 */
	private synchronized boolean subscribe(String emailAddress) {
		return emailAddress != null && emailAddress.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s.]+") && members.add(emailAddress);
	}

	private static Map<String, String> parse(String form) throws IOException {
		Map<String, String> parameters = new HashMap<>();
		if (form != null && !form.isEmpty()) {
			for (String pair : form.split("&")) {
				int equals = pair.indexOf('=');
				String name = equals < 0 ? pair : pair.substring(0, equals);
				String value = equals < 0 ? "" : pair.substring(equals + 1);
				parameters.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
			}
		}
		return parameters;
	}

	public static void main(String[] args) throws IOException {
		int port = new MailChimpServer(args[0], args[1]).start(Integer.parseInt(args[2]));
		System.out.println("MailChimp stand-in at http://127.0.0.1:" + port + "/1.3/");
	}
}
