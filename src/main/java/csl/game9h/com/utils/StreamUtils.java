/*
 * Copies an input stream into a file in the background. The returned Completable does nothing
 * until subscribed, then runs the copy on the io scheduler and reports completion or the
 * IOException on the main thread.
 */
package csl.game9h.com.utils;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class StreamUtils {

    public static Completable copyStreamToFile(@NonNull InputStream is, @NonNull File dstFile) {
        return Completable.fromAction(() -> copyStream(is, dstFile))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private static void copyStream(@NonNull InputStream is, @NonNull File dstFile) throws IOException {
        OutputStream os = null;
        // The file is opened from the start, so earlier content is replaced, and the copy moves 8
        // KiB at a time until read returns -1.
        try {
            os = new FileOutputStream(dstFile);

            byte[] buf = new byte[8 * 1024];
            int len;
            while ((len = is.read(buf)) != -1) {
                os.write(buf, 0, len);
            }
        } finally {
            // Both streams are closed whether or not the copy succeeded, so this call consumes and
            // closes the caller's input stream. Close errors are ignored so they do not hide the
            // copy's own exception.
            closeQuietly(is);
            closeQuietly(os);
        }
    }

    private static void closeQuietly(@Nullable Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException ignored) { }
    }
}
