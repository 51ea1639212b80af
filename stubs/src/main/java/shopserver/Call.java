// Part of the shop server stand-in: one request's parameters (query, form or multipart) and files.
package shopserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

class Call {
	final ShopServer server;
	final Store store;
	private final Map<String, String> params = new HashMap<String, String>();
	private final Map<String, String> files = new HashMap<String, String>();

	Call(ShopServer server, HttpExchange ex) throws IOException {
		this.server = server;
		this.store = server.store;
		decode(ex.getRequestURI().getRawQuery());
		byte[] body = ex.getRequestBody().readAllBytes();
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("multipart/form-data")) {
			multipart(body, type.substring(type.indexOf("boundary=") + 9));
		} else {
			decode(new String(body, StandardCharsets.UTF_8));
		}
	}

	/** A text parameter, or null when it was not sent. */
	String p(String name) {
		return params.get(name);
	}

	/** A text parameter that must be present and not empty. */
	String need(String name) {
		String value = params.get(name);
		if (value == null || value.isEmpty()) {
			throw new ApiError("缺少参数" + name);
		}
		return value;
	}

	/** The URL of an uploaded file as the server serves it, or null when none came. */
	String fileUrl(String name) {
		String stored = files.get(name);
		return stored == null ? null : server.url("uploads/" + stored);
	}

	private void decode(String form) {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
			params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
	}

	private void multipart(byte[] body, String boundary) throws IOException {
		// ISO-8859-1 keeps one char per byte, so file bytes survive the split.
		String text = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : text.split("--" + boundary)) {
			int head = part.indexOf("\r\n\r\n");
			if (head < 0) {
				continue;
			}
			String headers = part.substring(0, head);
			String content = part.substring(head + 4, Math.max(head + 4, part.length() - 2));
			String name = attribute(headers, "name");
			if (name == null) {
				continue;
			}
			if (attribute(headers, "filename") != null) {
				String stored = UUID.randomUUID() + ".png";
				Files.write(new File(server.uploads, stored).toPath(), content.getBytes(StandardCharsets.ISO_8859_1));
				files.put(name, stored);
			} else {
				params.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
			}
		}
	}

	private static String attribute(String headers, String key) {
		int at = headers.indexOf(" " + key + "=\"");
		if (at < 0) {
			return null;
		}
		int start = at + key.length() + 3;
		return headers.substring(start, headers.indexOf('"', start));
	}
}
