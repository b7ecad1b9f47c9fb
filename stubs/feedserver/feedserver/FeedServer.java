// Stand-in for the club's feed server at data.sportsclub.example, which can't be had here: a small
// HTTP server that answers what the app's request classes ask, from the JSON files in
// stubs/feedserver/data, and draws the images those feeds name as solid placeholders.
package feedserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedServer {

	private static final Map<String, String> PAGES = new HashMap<String, String>();
	private static final Map<String, String> FEEDS = new HashMap<String, String>();

	static {
		PAGES.put("/mobile/iphone/json_iphonehomepage.php", "home.json");
		PAGES.put("/json_iphonemore.php", "more.json");
		PAGES.put("/json_news.php", "news.json");
		PAGES.put("/json_reports_previews.php", "reports.json");
		PAGES.put("/json_galleries.php", "galleries.json");
		FEEDS.put("87", "fixtures.json");
		FEEDS.put("89", "squads.json");
		FEEDS.put("90", "league_premiership.json");
		FEEDS.put("91", "league_academy.json");
		FEEDS.put("92", "league_u19.json");
	}

	private final File data;
	private final HttpServer server;

	/**
	 * Serves the files of the data folder on a free port of 127.0.0.1.
	 */
	public FeedServer(File data) throws IOException {
		this.data = data;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::answer);
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void answer(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
			if (path.startsWith("/images/") && path.endsWith(".png")) {
				send(exchange, 200, "image/png", image(path));
			} else if (PAGES.containsKey(path)) {
				send(exchange, 200, "application/json", read(PAGES.get(path)));
			} else if (path.equals("/tools/feeds") && FEEDS.containsKey(query.get("id"))) {
				send(exchange, 200, "application/json", read(FEEDS.get(query.get("id"))));
			} else if (path.equals("/tools/feeds") && "88".equals(query.get("id"))) {
				send(exchange, 200, "application/json", fixtures("live", null));
			} else if (path.equals("/tools/feeds") && "86".equals(query.get("id")) && query.containsKey("fixture")) {
				send(exchange, 200, "application/json", fixtures(null, query.get("fixture")));
			} else {
				send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			}
		} catch (JSONException e) {
			throw new IOException(e);
		} finally {
			exchange.close();
		}
	}

	/**
	 * The fixtures of fixtures.json with the given status, or the one with the given id.
	 */
	private byte[] fixtures(String status, String id) throws IOException, JSONException {
		JSONArray all = new JSONArray(new String(read("fixtures.json"), StandardCharsets.UTF_8));
		JSONArray picked = new JSONArray();
		for (int i = 0; i < all.length(); i++) {
			JSONObject fixture = all.getJSONObject(i);
			if ((status != null && status.equals(fixture.optString("status")))
					|| (id != null && id.equals(fixture.optString("id")))) {
				picked.put(fixture);
			}
		}
		return picked.toString().getBytes(StandardCharsets.UTF_8);
	}

	/**
	 * A solid square whose colour follows from the image's name, so that images tell apart. The
	 * Home buttons' images carry their word (home_shop.png reads "shop"), as the buttons have none.
	 */
	private static byte[] image(String path) throws IOException {
		BufferedImage image = new BufferedImage(120, 60, BufferedImage.TYPE_INT_RGB);
		Graphics2D graphics = image.createGraphics();
		graphics.setColor(Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.7f, 0.6f));
		graphics.fillRect(0, 0, 120, 60);
		String name = path.substring(path.lastIndexOf('/') + 1, path.length() - ".png".length());
		if (name.startsWith("home_")) {
			graphics.setColor(Color.WHITE);
			graphics.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 16));
			graphics.drawString(name.substring("home_".length()), 8, 36);
		}
		graphics.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	private byte[] read(String name) throws IOException {
		return Files.readAllBytes(new File(data, name).toPath());
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> query = new HashMap<String, String>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					query.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
							URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return query;
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
