/*
 * Keeps a downloaded group-photo background in step with a URL stored in the user preferences.
 * fetchBackground downloads only when the URL changes, then records the file path, URL and
 * timestamp and deletes the previous file. On a change from an earlier background it can also
 * fetch a group photo. The outcome goes into one pending slot held in static fields under a shared
 * lock, and is handed once to the most recently added listener on the main thread, or kept until a
 * listener is attached. loadBackgroundBitmap decodes the stored file, scaled down to a requested
 * width.
 */
package tv.tok.i;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import tv.tok.TokTvConfig;
import tv.tok.net.DownloadHelper;
import tv.tok.media.FileDownloader;
import tv.tok.util.StringUtils;

public class GroupPhotoManager {

    public interface PhotoListener {

        /**
         * localPhotoPath is null when the photo download failed or no photo was fetched.
         */
        void onResult(boolean success, String localPhotoPath, boolean loadGroupPhoto);
    }

    private static final String TAG = TokTvConfig.logTag + ".GroupPhotoManager";

    private final static Handler mainHandler = new Handler(Looper.getMainLooper());

    private final static Object lock = new Object();

    /**
     * The newest listener sits at index 0, and only that one receives results.
     */
    private final static List<PhotoListener> listeners = new ArrayList<PhotoListener>();

    /**
     * A single slot, so a newer result overwrites one still waiting for a listener.
     */
    private static boolean hasPending = false;

    private static boolean pendingSuccess = false;

    private static String pendingPath = null;

    private static boolean pendingNotify = false;

    /**
     * Duplicates are ignored. A result can only be pending while the list is empty, because
     * setPendingResult flushes at once otherwise, so flushing on the step from zero to one
     * listener is enough.
     */
    public static void addListener(PhotoListener listener) {
        synchronized (lock) {
            if (!listeners.contains(listener)) {
                listeners.add(0, listener);
                if (listeners.size() == 1) {
                    flushPending();
                }
            }
        }
    }

    /**
     * Removing the front listener makes the next newest one the receiver of later results.
     */
    public static void removeListener(PhotoListener listener) {
        synchronized (lock) {
            listeners.remove(listener);
        }
    }

    private static void setPendingResult(boolean success, String path, boolean notify) {
        synchronized (lock) {
            hasPending = true;
            pendingSuccess = success;
            pendingPath = path;
            pendingNotify = notify;
            flushPending();
        }
    }

    /**
     * The slot is cleared before notifying, so each result is delivered at most once; the nested
     * synchronized from callers is allowed because the lock is reentrant.
     */
    private static void flushPending() {
        synchronized (lock) {
            if (hasPending && listeners.size() != 0) {
                boolean _success = pendingSuccess;
                String _path = pendingPath;
                boolean _notify = pendingNotify;

                hasPending = false;
                pendingSuccess = false;
                pendingPath = null;
                pendingNotify = false;

                PhotoListener first = listeners.get(0);
                notifyListener(first, _success, _path, _notify);
            }
        }
    }

    /**
     * On the main thread the listener runs at once, still inside the lock; from other threads it
     * is posted and runs later, even if the listener was removed meanwhile.
     */
    private static void notifyListener(final PhotoListener listener, boolean success, String path, boolean loadGroupPhoto) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            listener.onResult(success, path, loadGroupPhoto);
        } else {
            final boolean _success = success;
            final String _path = path;
            final boolean _loadGroupPhoto = loadGroupPhoto;
            mainHandler.post(new Runnable() {

                public void run() {
                    listener.onResult(_success, _path, _loadGroupPhoto);
                }
            });
        }
    }

    /**
     * The stored-URL check runs on the calling thread, and an equal URL returns without
     * downloading.
     */
    public static void fetchBackground(final Context context, final String url, final boolean notifyOnChange, final boolean loadGroupPhoto, final String groupphotoUrl, final boolean notifyListeners) {
        SharedPreferences preferences = TokTvConfig.getUserPreferences(context);
        String downloadedUrl = preferences.getString("groupphotobg.url", null);
        final long timestamp = System.currentTimeMillis();

        // download only when the url differs from the stored one
        if (downloadedUrl != null && downloadedUrl.equals(url)) {
            // nothing to update
            return;
        }

        DownloadHelper.download(context, url, new DownloadHelper.Callback() {

            public void onSuccess(String sourceUrl, File file) {
                SharedPreferences preferences = TokTvConfig.getUserPreferences(context);
                String currUrl = preferences.getString("groupphotobg.url", null);
                // Checked again because an overlapping fetch of the same URL may already have
                // stored it; only the first completion updates the preferences.
                if (currUrl == null || !url.equals(currUrl)) {
                    String oldPath = preferences.getString("groupphotobg.file", null);

                    SharedPreferences.Editor editor = preferences.edit();
                    // apply writes to disk in the background, but later reads of these preferences
                    // already see the new values.
                    editor.putString("groupphotobg.file", file.getAbsolutePath());
                    editor.putString("groupphotobg.url", url);
                    editor.putLong("groupphotobg.ts", timestamp);
                    editor.apply();

                    // delete the previous file
                    if (oldPath != null) {
                        File oldFile = new File(oldPath);
                        if (oldFile.exists()) {
                            oldFile.delete();
                        }
                    }

                    // notify listeners
                    if (notifyOnChange && currUrl != null) {
                        if (loadGroupPhoto && !StringUtils.isEmpty(groupphotoUrl)) {
                            // the result is kept until a listener is attached
                            FileDownloader.download(context, groupphotoUrl, new FileDownloader.DownloadCallback() {

                                public void onDownloaded(File file) {
                                    setPendingResult(true, file.getAbsolutePath(), notifyListeners);
                                }

                                public void onFailed() {
                                    setPendingResult(false, null, notifyListeners);
                                }
                            });
                        } else {
                            // Without a photo download, success equals loadGroupPhoto, so a
                            // requested photo with an empty URL reports success with a null path.
                            setPendingResult(loadGroupPhoto, null, notifyListeners);
                        }
                    }
                }
            }

            // Failures leave the preferences untouched, so the next call with the same URL tries
            // the download again.
            public void onComplete() {
            }

            public void onError(Exception e) {
            }
        });
    }

    public static Bitmap loadBackgroundBitmap(final Context context, int width) {
        SharedPreferences preferences = TokTvConfig.getUserPreferences(context);
        String path = preferences.getString("groupphotobg.file", null);

        Bitmap backgroundBitmap = null;
        if (path != null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first decode reads only the image size, without allocating pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);

            // Example: a 2000 px wide file and width 720 give ratio 2.78 and inSampleSize 3, which
            // the decoder may round down to a power of two. An unreadable file leaves outWidth at
            // -1, so no sampling is applied and decodeFile returns null.
            float ratio = (float) options.outWidth / (float) width;
            options.inJustDecodeBounds = false;
            if (ratio > 1) {
                options.inSampleSize = Math.round(ratio);
            }

            try {
                // Catching Throwable also covers OutOfMemoryError, in which case null is returned.
                backgroundBitmap = BitmapFactory.decodeFile(path, options);
            } catch (Throwable t) {
                Log.e(TAG, "error while loading group photo background", t);
            }
        }

        return backgroundBitmap;
    }
}
