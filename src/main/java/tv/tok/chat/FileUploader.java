/*
 * Sends one attachment to the API server and returns where it can be fetched. uploadBytes wraps a
 * byte array as a stream with its exact length, and uploadStream sends that stream as the POST
 * body in 8 KB chunks, reports percent progress and then reads the reply text. The caller's length
 * fixes the request size before any byte is written.
 */
package tv.tok.chat;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import tv.tok.TokTvConfig;
import tv.tok.progress.ProgressTracker;
import tv.tok.util.IoUtils;

/**
 * Uploads chat attachments: an HTTP POST of the file to {apiBaseUrl}/files?name=…; the reply body
 * is the URL the file can be downloaded from.
 */
class FileUploader {

    static String uploadBytes(byte[] data, String fileName, String mimeType, ProgressTracker progress)
            throws IOException, InterruptedException {
        return uploadStream(new ByteArrayInputStream(data), data.length, fileName, mimeType, progress);
    }

    static String uploadStream(InputStream input, long length, String fileName, String mimeType, ProgressTracker progress)
            throws IOException, InterruptedException {
        URL url = new URL(TokTvConfig.apiBaseUrl + "/files?name=" + URLEncoder.encode(fileName, "UTF-8"));
        HttpURLConnection conn = (HttpURLConnection)url.openConnection();
        try {
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", mimeType);
            // The body is streamed without being buffered, so length must match the number of
            // bytes input actually yields.
            conn.setFixedLengthStreamingMode(length);
            OutputStream out = conn.getOutputStream();
            try {
                byte[] buffer = new byte[8192];
                long sent = 0;
                int n;
                while ((n = input.read(buffer)) != -1) {
                    // Checked once per chunk, so interrupting the thread stops the upload at the
                    // next 8 KB boundary with InterruptedException.
                    if (Thread.currentThread().isInterrupted()) {
                        throw new InterruptedException();
                    }
                    out.write(buffer, 0, n);
                    sent += n;
                    // Guards the division for an empty upload; sent * 100 is computed as a long,
                    // e.g. 16384 of 20000 bytes gives 1638400 / 20000 = 81.
                    if (length > 0) {
                        progress.setProgress((int)(sent * 100 / length));
                    }
                }
            } finally {
                IoUtils.closeQuietly(out);
            }
            // Any status outside 200–299 becomes an IOException, and the reply body is then not
            // read.
            if (conn.getResponseCode() / 100 != 2) {
                throw new IOException("upload failed: HTTP " + conn.getResponseCode());
            }
            InputStream in = conn.getInputStream();
            try {
                StringBuilder sb = new StringBuilder();
                byte[] buffer = new byte[1024];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    sb.append(new String(buffer, 0, n, "UTF-8"));
                }
                return sb.toString().trim();
            } finally {
                IoUtils.closeQuietly(in);
            }
        } finally {
            // Runs on every exit, including exceptions and interruption.
            conn.disconnect();
        }
    }
}
