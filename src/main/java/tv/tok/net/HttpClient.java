/*
 * Each call opens one HttpURLConnection. request encodes params as UTF-8 form data, appends it to
 * the query for a GET or writes it as the body for a POST, and then waits for the status code. A
 * status outside 2xx disconnects and throws IOException. Otherwise the open connection and its
 * stream come back in an HttpResponse, and the caller must close the stream. get forces GET on the
 * options object it is given.
 */
package tv.tok.net;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Plain HTTP requests of the SDK (ads, downloads, location reports).
 */
public class HttpClient {

    public enum Method {
        GET,
        POST
    }

    public static class RequestOptions {
        public Method method = Method.GET;
        /** Form parameters: the query of a GET, the url-encoded body of a POST. */
        public Map<String, String> params;
        public boolean followRedirects = true;
        public boolean useCache = false;
        public boolean cacheResponse = true;
        /** The caller reads the body as a stream (large downloads). */
        public boolean streamResponse = false;
        /** The request runs on its own (no user waits for it). */
        public boolean background = false;
    }

    public static class HttpResponse {
        private final HttpURLConnection connection;
        private final InputStream input;

        HttpResponse(HttpURLConnection connection, InputStream input) {
            this.connection = connection;
            this.input = input;
        }

        public InputStream getInputStream() {
            return input;
        }

        /**
         * Returns -1 when the length is unknown or too large for an int.
         */
        public int getContentLength() {
            return connection.getContentLength();
        }
    }

    public static HttpResponse get(Context context, String url, RequestOptions options) throws IOException {
        // Changes the caller's object, so options reused later remain GET.
        options.method = Method.GET;
        return request(context, url, options);
    }

    public static HttpResponse execute(Context context, String url, RequestOptions options) throws IOException {
        return request(context, url, options);
    }

    public static HttpResponse request(Context context, String url, RequestOptions options) throws IOException {
        String form = null;
        if (options.params != null) {
            StringBuilder sb = new StringBuilder();
            // Parameters follow the map's iteration order. Keys and values must be non-null,
            // because URLEncoder.encode throws on null.
            for (Map.Entry<String, String> p : options.params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                // Example: the key a with the value "x y" encodes as a=x+y.
                sb.append(URLEncoder.encode(p.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(p.getValue(), "UTF-8"));
            }
            form = sb.toString();
        }
        if (form != null && options.method == Method.GET) {
            url += (url.contains("?") ? "&" : "?") + form;
        }
        HttpURLConnection conn = (HttpURLConnection)new URL(url).openConnection();
        conn.setInstanceFollowRedirects(options.followRedirects);
        conn.setUseCaches(options.useCache);
        conn.setRequestMethod(options.method.name());
        // A POST without params sends no body at all.
        if (form != null && options.method == Method.POST) {
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = conn.getOutputStream();
            try {
                out.write(form.getBytes("UTF-8"));
            } finally {
                out.close();
            }
        }
        // Sends the request and blocks until the status line arrives; a network failure throws
        // IOException here.
        int code = conn.getResponseCode();
        // Integer division groups the codes: 204 / 100 is 2 and succeeds, while 302 / 100 is 3, so
        // an unfollowed redirect counts as an error.
        if (code / 100 != 2) {
            conn.disconnect();
            throw new IOException("HTTP " + code + " for " + url);
        }
        return new HttpResponse(conn, conn.getInputStream());
    }
}
