/*
 * Adapts FileDownloader's callback to one that also passes the url. A failure becomes an Exception
 * that carries the url, and onComplete is called after onSuccess or onError. All three run on the
 * main thread, where FileDownloader posts them.
 */
package tv.tok.net;

import android.content.Context;

import java.io.File;

import tv.tok.media.FileDownloader;

/**
 * Downloads one url into the cache and reports the url with its file; onComplete follows either
 * outcome.
 */
public class DownloadHelper {

    /**
     * Only onSuccess must be implemented; onError and onComplete do nothing by default.
     */
    public abstract static class Callback {
        public abstract void onSuccess(String url, File file);

        public void onError(Exception e) {
        }

        public void onComplete() {
        }
    }

    public static void download(Context context, final String url, final Callback callback) {
        FileDownloader.download(context, url, new FileDownloader.DownloadCallback() {
            @Override
            public void onDownloaded(File file) {
                callback.onSuccess(url, file);
                callback.onComplete();
            }

            @Override
            public void onFailed() {
                callback.onError(new Exception("unable to download " + url));
                callback.onComplete();
            }
        });
    }
}
