/*
 * Sends a form POST with HttpURLConnection and reads the whole body as one JSON object. Any
 * non-200 status, any exception (network, encoding or JSON) and any non-object body give null, and
 * the connection is disconnected on every path.
 */
package cn.m4399.recharge.util.http;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import cn.m4399.recharge.util.Logger;

/** Blocking HTTP: call it off the main thread. */
public class HttpStack {

    /**
     * Each call returns a new stack; the class keeps no state.
     */
    public static HttpStack newStack() {
        return new HttpStack();
    }

    /** POSTs params as a form and parses the answer as a JSON object; null on any failure. */
    public JSONObject requestJson(String url, Map<String, String> params) {
        HttpURLConnection conn = null;
        try {
            StringBuilder form = new StringBuilder();
            // E.g. {"order":"a b"} becomes "order=a+b". A null value is sent as "null", and the
            // pairs follow the map's iteration order.
            for (Map.Entry<String, String> e : params.entrySet()) {
                form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(e.getKey(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
            }
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Allows up to 15 s to connect and another 15 s for each read.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            // Writing a body makes HttpURLConnection send a POST.
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(form.toString().getBytes("UTF-8"));
            }
            // Any status other than 200, other 2xx codes included, gives null without reading the
            // body.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] buf = new byte[4096];
                // read returns -1 at the end of the stream, which ends the loop.
                for (int n; (n = in.read(buf)) > 0; ) {
                    body.write(buf, 0, n);
                }
            }
            // A body that is not a JSON object throws JSONException, caught below as null.
            return new JSONObject(body.toString("UTF-8"));
        } catch (Exception e) {
            Logger.warn("requestJson %s: %s", url, e);
            return null;
        } finally {
            // Runs after the returns above too, so every opened connection is disconnected.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
