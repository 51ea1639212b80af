// Stand-in for the shop's backend server (which can't be had here): a small HTTP server that answers
// /index.php/Api/<Class>/<method> whatever the host, with replies computed from the state in Store.
package shopserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Logger;

import javax.imageio.ImageIO;

/**
 * Answers HTTP requests on 127.0.0.1. A path under /img/ gets a generated 64×64 PNG in one colour,
 * whose hue comes from the name's hash. A path under /uploads/ gets a file of that base name from
 * a temporary folder. For any other path, the text after /Api/ picks an endpoint registered before
 * the server starts. API answers are JSON with flag, message and data, sent with status 200 even
 * for errors, and a runtime failure gives status 500 with plain text.
 */
public class ShopServer {
	static final Logger LOG = Logger.getLogger("shopserver");
	static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

	/** One endpoint: returns the reply's data (or a Reply), or throws ApiError. */
	public interface Endpoint {
		Object handle(Call c);
	}

	public final Store store;
	private final Map<String, Endpoint> routes = new HashMap<String, Endpoint>();
	private final HttpServer http;
	final File uploads;

	public ShopServer(int port) throws IOException {
		store = Store.load();
		uploads = Files.createTempDirectory("shop-uploads").toFile();
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::serve);
		Accounts.register(this);
		Catalogue.register(this);
		Orders.register(this);
		http.start();
	}

	public static void main(String[] args) throws IOException {
		ShopServer server = new ShopServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		LOG.info("shop server on http://127.0.0.1:" + server.port());
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	/** Registers an endpoint under "Class/method", e.g. "RegisterLogin/login". */
	void route(String classMethod, Endpoint endpoint) {
		routes.put(classMethod, endpoint);
	}

	/** The URL under which an uploaded file or a catalogue image is served. */
	String url(String path) {
		return "http://www.mallserver.example/" + path;
	}

	private void serve(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		try {
			if (path.startsWith("/img/")) {
				send(ex, 200, "image/png", image(path.substring(5)));
				return;
			}
			if (path.startsWith("/uploads/")) {
				File f = new File(uploads, new File(path.substring(9)).getName());
				send(ex, f.isFile() ? 200 : 404, "image/png", f.isFile() ? Files.readAllBytes(f.toPath()) : new byte[0]);
				return;
			}
			int api = path.indexOf("/Api/");
			Endpoint endpoint = api < 0 ? null : routes.get(path.substring(api + 5));
			Map<String, Object> reply = new LinkedHashMap<String, Object>();
			if (endpoint == null) {
				reply.put("flag", "error");
				reply.put("message", "接口不存在");
				reply.put("data", "");
			} else {
				Call call = new Call(this, ex);
				try {
					Object result = endpoint.handle(call);
					Reply r = result instanceof Reply ? (Reply) result : new Reply(result, "请求成功");
					reply.put("flag", "success");
					reply.put("message", r.message);
					reply.put("data", r.data);
					if (r.top != null) {
						r.top.forEach(reply::putIfAbsent);
					}
				} catch (ApiError e) {
					reply.put("flag", "error");
					reply.put("message", e.getMessage());
					reply.put("data", "");
				}
			}
			send(ex, 200, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
		} catch (RuntimeException e) {
			LOG.warning(path + ": " + e);
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	/** A catalogue image: one solid colour picked from its name. */
	private static byte[] image(String name) throws IOException {
		BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		Color color = Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.5f, 0.9f);
		for (int x = 0; x < 64; x++) {
			for (int y = 0; y < 64; y++) {
				img.setRGB(x, y, color.getRGB());
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}
}
