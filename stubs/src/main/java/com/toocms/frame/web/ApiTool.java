// Stand-in for the app framework's HTTP client: sends each request to the server named by the system
// property shop.server (keeping the path), and answers the listener on the main thread.
package com.toocms.frame.web;

import android.os.Handler;
import android.os.Looper;

import cn.zero.android.common.util.JSONUtils;

import com.lidroid.xutils.http.RequestParams;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ApiTool {
	private static final ExecutorService POOL = Executors.newCachedThreadPool();
	private static final String BOUNDARY = "----ApiToolBoundary7MA4YWxkTrZu0gW";

	public void getApi(String url, RequestParams params, ApiListener listener) {
		send("GET", url, params, listener);
	}

	public void postApi(String url, RequestParams params, ApiListener listener) {
		send("POST", url, params, listener);
	}

	private void send(final String method, final String url, final RequestParams params, final ApiListener listener) {
		final Handler main = new Handler(Looper.getMainLooper());
		POOL.execute(new Runnable() {
			@Override
			public void run() {
				String body;
				try {
					body = request(method, url, params);
				} catch (IOException e) {
					body = null;
				}
				final String reply = body;
				main.post(new Runnable() {
					@Override
					public void run() {
						deliver(url, reply, listener);
					}
				});
			}
		});
	}

	private static void deliver(String url, String body, ApiListener listener) {
		Map<String, String> map = JSONUtils.parseKeyAndValueToMap(body);
		if ("success".equals(map.get("flag"))) {
			listener.onComplete(url, body);
			return;
		}
		if (map.get("message") == null) {
			map = new HashMap<String, String>(map);
			map.put("message", "网络连接失败，请稍后再试");
		}
		listener.onError(map);
	}

	/** The URL as the app wrote it, with scheme and host replaced by the shop.server property when set. */
	private static String target(String url) {
		String server = System.getProperty("shop.server");
		if (server == null || server.isEmpty()) {
			return url;
		}
		int path = url.indexOf('/', url.indexOf("//") + 2);
		return server + (path < 0 ? "" : url.substring(path));
	}

	private static String request(String method, String url, RequestParams params) throws IOException {
		StringBuilder query = new StringBuilder();
		for (String[] p : params.query) {
			if (p[1] != null) {
				query.append(query.length() == 0 ? "?" : "&").append(encode(p[0])).append('=').append(encode(p[1]));
			}
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(target(url) + query).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(30000);
		conn.setRequestMethod(method);
		if (method.equals("POST")) {
			conn.setDoOutput(true);
			boolean multipart = false;
			for (Object[] p : params.body) {
				multipart |= p[1] instanceof File;
			}
			byte[] body = multipart ? multipart(params) : form(params);
			conn.setRequestProperty("Content-Type", multipart ? "multipart/form-data; boundary=" + BOUNDARY
					: "application/x-www-form-urlencoded; charset=UTF-8");
			try (OutputStream out = conn.getOutputStream()) {
				out.write(body);
			}
		}
		try (InputStream in = conn.getInputStream()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			return out.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}

	private static byte[] form(RequestParams params) throws IOException {
		StringBuilder form = new StringBuilder();
		for (Object[] p : params.body) {
			if (p[1] != null) {
				form.append(form.length() == 0 ? "" : "&").append(encode((String) p[0])).append('=')
						.append(encode((String) p[1]));
			}
		}
		return form.toString().getBytes("UTF-8");
	}

	private static byte[] multipart(RequestParams params) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (Object[] p : params.body) {
			if (p[1] == null) {
				continue;
			}
			String head = "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + p[0] + "\"";
			if (p[1] instanceof File) {
				File file = (File) p[1];
				out.write((head + "; filename=\"" + file.getName()
						+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
				out.write(Files.readAllBytes(file.toPath()));
			} else {
				out.write((head + "\r\n\r\n" + p[1]).getBytes("UTF-8"));
			}
			out.write("\r\n".getBytes("UTF-8"));
		}
		out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
		return out.toByteArray();
	}

	private static String encode(String text) throws IOException {
		return URLEncoder.encode(text, "UTF-8");
	}
}
