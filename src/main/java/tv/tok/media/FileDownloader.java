/*
 * Maps each url to a cache file named by NameNormalizer under toktv-downloads. If that file
 * exists, the callback is posted at once. Otherwise a two-thread pool streams the body into a
 * ".part" file and renames it into place, then posts success or failure to the main thread. Only a
 * completed rename creates the final file, so an existing file is treated as a full download.
 */
package tv.tok.media;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import tv.tok.net.HttpClient;
import tv.tok.progress.ProgressTracker;
import tv.tok.util.IoUtils;
import tv.tok.util.NameNormalizer;

/**
 * Downloads files (sounds, pictures, videos) into the app's cache once; later calls for the same
 * url get the cached file. The callback runs on the main thread.
 */
public class FileDownloader {

    public interface DownloadCallback {
        void onDownloaded(File file);

        void onFailed();
    }

    private static final ExecutorService executor = Executors.newFixedThreadPool(2);
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void download(Context context, String url, DownloadCallback callback) {
        download(context, url, callback, null);
    }

    /**
     * @param progress told the share of the bytes downloaded (may be null)
     */
    public static void download(final Context context, final String url, final DownloadCallback callback,
                                final ProgressTracker progress) {
        // Two urls that normalize to the same name share one cache file.
        final File file = new File(new File(context.getCacheDir(), "toktv-downloads"), NameNormalizer.normalize(url));
        if (file.exists()) {
            // Posted even when the file is cached, so the callback always runs later on the main
            // thread and never inside download.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onDownloaded(file);
                }
            });
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                File part = new File(file.getPath() + ".part");
                InputStream in = null;
                OutputStream out = null;
                boolean ok = false;
                try {
                    // If the directory cannot be created, opening the part file throws and the
                    // download is reported as failed.
                    file.getParentFile().mkdirs();
                    HttpClient.RequestOptions options = new HttpClient.RequestOptions();
                    // HttpClient.get forces the method to GET on these options.
                    options.streamResponse = true;
                    HttpClient.HttpResponse response = HttpClient.get(context, url, options);
                    long length = response.getContentLength();
                    long done = 0;
                    in = response.getInputStream();
                    out = new FileOutputStream(part);
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        done += n;
                        // The length is -1 when the server sends no Content-Length, and then no
                        // progress is reported. Example: 4096 of 16384 bytes gives 25.
                        if (progress != null && length > 0) {
                            progress.setProgress((int)(done * 100 / length));
                        }
                    }
                    // Closed before the rename so that all bytes are on disk, then set to null so
                    // the finally block does not close it a second time.
                    out.close();
                    out = null;
                    // A false return from renameTo is reported as onFailed.
                    ok = part.renameTo(file);
                } catch (Exception e) {
                    ok = false;
                } finally {
                    IoUtils.closeQuietly(in);
                    IoUtils.closeQuietly(out);
                    // Removes a leftover part after a failure; after a successful rename the part
                    // path no longer exists, so this does nothing.
                    part.delete();
                }
                final boolean success = ok;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            callback.onDownloaded(file);
                        } else {
                            callback.onFailed();
                        }
                    }
                });
            }
        });
    }
}
