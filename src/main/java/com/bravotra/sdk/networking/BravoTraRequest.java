package com.bravotra.sdk.networking;

import android.os.Handler;
import android.os.Looper;

import com.bravotra.sdk.utils.BravotraSettings;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * A small HTTP client for the SDK's own servers (log reports, DMP). The request runs on its own
 * thread and the callback is posted to the main thread, so a caller holding a lock when it calls
 * post() is never called back before it returns.
 */
public class BravoTraRequest {

    private static final int TIMEOUT = 10000;

    private final String url;
    private final Map<String, String> headers = new LinkedHashMap<>();
    private JSONObject data;

    public BravoTraRequest(String url) {
        this.url = BravotraSettings.resolveUrl(url);
    }

    public void setHeader(String name, String value) {
        headers.put(name, value);
    }

    public void setData(JSONObject data) {
        this.data = data;
    }

    public void post(final AsyncCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final Object[] result = send();
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            @SuppressWarnings("unchecked")
                            Map<String, List<String>> h = (Map<String, List<String>>) result[2];
                            if (callback != null) callback.onComplete((Integer) result[0], result[1], h);
                        }
                    });
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) callback.onError(e);
                        }
                    });
                }
            }
        }, "BravoTraRequest").start();
    }

    private Object[] send() throws Exception {
        byte[] body = (data == null ? "" : data.toString()).getBytes(Charset.forName("UTF-8"));
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            for (Map.Entry<String, String> header : headers.entrySet()) {
                // the length is the body's length in bytes, set below
                if (!"Content-Length".equalsIgnoreCase(header.getKey())) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            connection.setFixedLengthStreamingMode(body.length);
            OutputStream out = connection.getOutputStream();
            out.write(body);
            out.close();

            int status = connection.getResponseCode();
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            ByteArrayOutputStream response = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) response.write(buffer, 0, n);
                in.close();
            }
            return new Object[]{status, response.toString("UTF-8"), connection.getHeaderFields()};
        } finally {
            connection.disconnect();
        }
    }
}
