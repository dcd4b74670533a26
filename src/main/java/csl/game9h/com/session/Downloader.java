/*
 * Deletes any old file, enqueues the URL with DownloadManager, then polls that download by its id
 * on the main looper. Each poll reads the status and byte counts, reports progress, and
 * reschedules itself every 500 ms until the download succeeds, fails or disappears. The listener
 * field is read on each poll, so it can be set after download is called.
 */
package csl.game9h.com.session;

import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import java.io.File;

/**
 * Downloads one file through the system DownloadManager and reports its progress on the main
 * thread every half second.
 */
public class Downloader {

    public interface DownloadListener {
        void onProgress(int progress);

        void onComplete(@NonNull File file);

        void onFailed();
    }

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private DownloadListener listener;

    public Downloader(Context context) {
        // The application context keeps the Downloader from holding an Activity alive while it
        // polls.
        this.context = context.getApplicationContext();
    }

    /**
     * False when the user has switched the system's download manager off.
     */
    public boolean isAvailable() {
        try {
            // An unknown package name throws IllegalArgumentException, which counts as
            // unavailable; the default and enabled states pass.
            int state = context.getPackageManager().getApplicationEnabledSetting("com.android.providers.downloads");
            return state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                    && state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER
                    && state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    public void setDownloadListener(DownloadListener listener) {
        this.listener = listener;
    }

    public void download(String url, File file, String fileName, String title, String mimeType) {
        // A leftover file at the destination is removed before the request is made.
        if (file.exists()) {
            file.delete();
        }
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url))
                .setTitle(title)
                .setDescription(fileName)
                .setMimeType(mimeType)
                .setDestinationUri(Uri.fromFile(file));
        long id = manager.enqueue(request);
        // The first poll runs on a later pass of the main loop; the Runnable reposts itself, so
        // each download call runs one chain of polls.
        handler.post(new Runnable() {
            @Override
            public void run() {
                Cursor cursor = manager.query(new DownloadManager.Query().setFilterById(id));
                if (cursor == null) {
                    // A null cursor ends polling without any callback.
                    return;
                }
                try {
                    if (!cursor.moveToFirst()) {
                        // No row for the id means the download is gone, and that counts as a
                        // failure.
                        notifyFailed();
                        return;
                    }
                    int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                    if (status == DownloadManager.STATUS_SUCCESSFUL) {
                        if (listener != null) {
                            listener.onProgress(100);
                            listener.onComplete(file);
                        }
                    } else if (status == DownloadManager.STATUS_FAILED) {
                        notifyFailed();
                    } else {
                        long done = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                        long total = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                        if (listener != null && total > 0) {
                            // The product is computed in long before the cast: 2,500,000 of
                            // 10,000,000 bytes gives 250,000,000 / 10,000,000 = 25. An unknown
                            // total of -1 skips the report but polling continues.
                            listener.onProgress((int) (done * 100 / total));
                        }
                        // Pending, running and paused downloads are polled again after half a
                        // second.
                        handler.postDelayed(this, 500);
                    }
                } finally {
                    // Closed on every path, including the early returns.
                    cursor.close();
                }
            }
        });
    }

    private void notifyFailed() {
        if (listener != null) {
            listener.onFailed();
        }
    }
}
