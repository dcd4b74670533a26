/*
 * Posts one report's JSON to the endpoint named in resources and throws on any I/O failure or
 * non-200 status, which CrashQueue treats as a failed attempt.
 */
package tv.tok.crash;

import android.content.Context;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import tv.tok.R;
import tv.tok.util.IoUtils;

class CrashSender {

    public static void send(Context context, CrashReport report) throws Exception {
        String endpointUrl = context.getString(R.string.toktv_cr_endpointUrl);
        String userAgent = System.getProperty("http.agent");
        String requestBody = report.toJson();
        int responseCode;

        // setFollowRedirects is a static setting, so it applies to every HttpURLConnection in the
        // process, not just this one.
        HttpURLConnection.setFollowRedirects(true);
        URL requestUrl = new URL(endpointUrl);
        HttpURLConnection connection = (HttpURLConnection) requestUrl.openConnection();

        // A 20-second connect and 30-second read timeout bound how long the worker thread can
        // block on one report.
        connection.setConnectTimeout(20 * 1000);
        connection.setReadTimeout(30 * 1000);
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("User-Agent", userAgent);
        connection.setRequestProperty("Cache-Control", "max-age=0");
        connection.setRequestProperty("Content-Type", "application/json");

        BufferedWriter writer = null;
        try {
            // Without an explicit charset the writer uses the platform default encoding.
            writer = new BufferedWriter(new OutputStreamWriter(connection.getOutputStream()));
            writer.write(requestBody);
            writer.flush();
        } finally {
            IoUtils.closeQuietly(writer);
        }

        try {
            responseCode = connection.getResponseCode();
            // Only 200 counts as success, so 201 or 204 also raise an exception and lead to a
            // retry.
            if (responseCode != HttpURLConnection.HTTP_OK) {
                throw new IOException("response code " + responseCode);
            }
        } finally {
            connection.disconnect();
        }
    }

}
