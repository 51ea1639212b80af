// Stand-in for the toocms frame image loader: loads an http(s) URL or a local file into an ImageView off the main
// thread. When the system property "shop.server" is set, http(s) URLs go to that server with path and query kept.
package com.toocms.frame.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class ImageLoader {
    private static final String TAG = "ImageLoader";
    private static final int MAX_SIDE = 1024;
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "ImageLoader");
            t.setDaemon(true);
            return t;
        }
    });
    private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(40);
    /** The address each view waits for, so a late result for an old address is dropped (main thread only). */
    private static final Map<ImageView, String> PENDING = new WeakHashMap<ImageView, String>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Bitmap.Config config;
    private final int loadingResId;
    private final int failResId;

    public ImageLoader(Context context) {
        this(context, Bitmap.Config.ARGB_8888, 0, 0);
    }

    public ImageLoader(Context context, Bitmap.Config config, int loadingResId, int failResId) {
        this.config = config == null ? Bitmap.Config.ARGB_8888 : config;
        this.loadingResId = loadingResId;
        this.failResId = failResId;
    }

    /** Shows the image at an http(s) URL or a local path; null, empty or "null" leaves the view alone. */
    public void disPlay(final ImageView view, final String source) {
        if (view == null || source == null || source.trim().isEmpty() || "null".equals(source.trim())) {
            return;
        }
        final String key = source.trim();
        Bitmap cached = CACHE.get(key);
        if (cached != null) {
            PENDING.remove(view);
            view.setImageBitmap(cached);
            return;
        }
        PENDING.put(view, key);
        if (loadingResId != 0) {
            view.setImageResource(loadingResId);
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    bitmap = load(key);
                } catch (Exception e) {
                    Log.w(TAG, "cannot load " + key + ": " + e);
                }
                final Bitmap result = bitmap;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!key.equals(PENDING.get(view))) {
                            return;
                        }
                        PENDING.remove(view);
                        if (result != null) {
                            CACHE.put(key, result);
                            view.setImageBitmap(result);
                        } else if (failResId != 0) {
                            view.setImageResource(failResId);
                        }
                    }
                });
            }
        });
    }

    private Bitmap load(String source) throws Exception {
        byte[] data;
        String lower = source.toLowerCase();
        if (lower.startsWith("http://") || lower.startsWith("https://")) {
            data = fetch(redirect(source));
        } else {
            String path = lower.startsWith("file://") ? source.substring(7) : source;
            java.io.File file = new java.io.File(path);
            if (!file.isFile()) {
                return null;
            }
            data = readAll(new java.io.FileInputStream(file));
        }
        return decode(data);
    }

    /** Sends an http(s) URL to the stand-in server named by "shop.server", keeping its path and query. */
    static String redirect(String url) {
        String server = System.getProperty("shop.server");
        if (server == null || server.trim().isEmpty()) {
            return url;
        }
        server = server.trim();
        while (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        int schemeEnd = url.indexOf("://") + 3;
        int pathStart = url.indexOf('/', schemeEnd);
        int queryStart = url.indexOf('?', schemeEnd);
        if (pathStart < 0 || (queryStart >= 0 && queryStart < pathStart)) {
            pathStart = queryStart;
        }
        String rest = pathStart < 0 ? "/" : url.substring(pathStart);
        if (rest.startsWith("?")) {
            rest = "/" + rest;
        }
        return server + rest;
    }

    private static byte[] fetch(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(15000);
        try {
            if (conn.getResponseCode() / 100 != 2) {
                return null;
            }
            return readAll(conn.getInputStream());
        } finally {
            conn.disconnect();
        }
    }

    private static byte[] readAll(InputStream in) throws Exception {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    private Bitmap decode(byte[] data) {
        if (data == null || data.length == 0) {
            return null;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, bounds);
        int sample = 1;
        while (bounds.outWidth / (sample * 2) >= MAX_SIDE || bounds.outHeight / (sample * 2) >= MAX_SIDE) {
            sample *= 2;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = sample;
        opts.inPreferredConfig = config;
        return BitmapFactory.decodeByteArray(data, 0, data.length, opts);
    }
}
