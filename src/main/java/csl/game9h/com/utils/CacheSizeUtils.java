/*
 * Measures and clears the app's internal cache directory together with the external one, leaving
 * the disk work to the folder helpers. Sizing is wrapped in a Single that runs on the io scheduler
 * once subscribed, while clearing returns a Completable chain that sets no scheduler of its own.
 */
package csl.game9h.com.utils;

import android.content.Context;
import android.support.annotation.NonNull;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

public class CacheSizeUtils {
    public static Single<Long> getCacheSize(@NonNull Context context) {
        return Single.fromCallable(() -> calculateCacheSize(context))
                .subscribeOn(Schedulers.io());
    }

    private static long calculateCacheSize(@NonNull Context context) {
        long size = 0L;

        size += FileUriUtils.getFolderSize(context.getCacheDir());

        // The external cache counts only when storage is available and the directory exists,
        // because getExternalCacheDir can return null.
        if (FileUriUtils.isExternalStorageAvailable()) {
            File externalPath = context.getExternalCacheDir();
            if (externalPath != null) {
                size += FileUriUtils.getFolderSize(externalPath);
            }
        }
        return size;
    }

    public static Completable clearCache(@NonNull Context context) {
        Completable task = FileUriUtils.deleteFolder(context.getCacheDir());

        if (FileUriUtils.isExternalStorageAvailable()) {
            File externalPath = context.getExternalCacheDir();
            if (externalPath != null) {
                // andThen starts the external deletion only after the internal one completes, so
                // an error from the first stops the chain.
                task = task.andThen(FileUriUtils.deleteFolder(externalPath));
            }
        }
        return task;
    }
}
