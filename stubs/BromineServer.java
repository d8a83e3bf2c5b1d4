// Stand-in for Bromine's server in front of a Selenium RC node, and for the site under test.
// It takes Selenium RC commands, runs them in HtmlUnit through Selenium's WebDriverCommandProcessor,
// records each command with its answer as Bromine's log of the run, and serves a small address search.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.thoughtworks.selenium.webdriven.WebDriverCommandProcessor;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import org.openqa.selenium.htmlunit.HtmlUnitDriver;

import static java.nio.charset.StandardCharsets.UTF_8;

public class BromineServer {
	public static final List<String> log = Collections.synchronizedList(new ArrayList<String>());
	private static final Map<String, WebDriverCommandProcessor> sessions = new ConcurrentHashMap<String, WebDriverCommandProcessor>();
	private static final String[] addresses = {"Kerkstraat 1, Amsterdam", "Kerkstraat 12, Utrecht", "Dorpsweg 5, Utrecht", "Molenlaan 3, Delft"};

	public static void main(String[] args) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(Integer.parseInt(args[0])), 0);
		server.createContext("/selenium-server/driver/", BromineServer::command);
		server.createContext("/", BromineServer::site);
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
	}

	private static Map<String, String> form(String encoded) {
		Map<String, String> fields = new HashMap<String, String>();
		for (String pair : encoded == null ? new String[0] : encoded.split("&")) {
			String[] field = pair.split("=", 2);
			fields.put(URLDecoder.decode(field[0], UTF_8), URLDecoder.decode(field[1], UTF_8));
		}
		return fields;
	}

	private static void command(HttpExchange exchange) throws IOException {
		Map<String, String> fields = form(new String(exchange.getRequestBody().readAllBytes(), UTF_8));
		List<String> arguments = new ArrayList<String>();
		for (int i = 1; fields.containsKey("" + i); i++)
			arguments.add(fields.get("" + i));
		String cmd = fields.get("cmd"), id = fields.get("sessionId"), answer = "OK";
		try {
			if (cmd.equals("getNewBrowserSession")) {
				id = UUID.randomUUID().toString();
				sessions.put(id, new WebDriverCommandProcessor(arguments.get(1), new HtmlUnitDriver(true)));
				answer = "OK," + id;
			} else if (cmd.equals("testComplete")) {
				sessions.remove(id).stop();
			} else if (!cmd.equals("customCommand")) {
				String value = sessions.get(id).doCommand(cmd, arguments.toArray(new String[0]));
				answer = value == null ? "OK" : "OK," + value;
			}
		} catch (Exception e) {
			answer = "ERROR: " + e.getMessage();
		}
		String line = id + " " + cmd + " " + arguments + " " + answer;
		System.out.println(line);
		log.add(line);
		send(exchange, answer, "text/plain");
	}

	private static void site(HttpExchange exchange) throws IOException {
		String where = form(exchange.getRequestURI().getRawQuery()).get("where"), result = "";
		if (where != null) {
			List<String> hits = new ArrayList<String>();
			for (String address : addresses)
				if (address.toLowerCase().contains(where.toLowerCase()))
					hits.add(address);
			result = hits.size() == 1 ? "<img id=imageholder src=map.png alt=Map><p id=map-adress>" + hits.get(0)
					: "<ul id=map-list><li>" + String.join("<li>", hits) + "</ul>";
		}
		send(exchange, "<html><body><form action=/><input id=where name=where><input type=submit id=search></form>" + result, "text/html");
	}

	private static void send(HttpExchange exchange, String body, String type) throws IOException {
		byte[] bytes = body.getBytes(UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
		exchange.sendResponseHeaders(200, bytes.length);
		exchange.getResponseBody().write(bytes);
		exchange.close();
	}
}
