package csl.game9h.com.utils;

import android.content.Context;
import android.support.annotation.NonNull;

import io.reactivex.x;

import java.io.File;

public class CacheSizeUtils {
    public static x<Long> getCacheSize(@NonNull Context context) {
        return x.a(() -> calculateCacheSize(context))
                .b(io.reactivex.f.a_2.b());
    }

    private static long calculateCacheSize(@NonNull Context context) {
        long size = 0L;

        size += FileUriUtils.getFolderSize(context.getCacheDir());

        if (FileUriUtils.isExternalStorageAvailable()) {
            File externalPath = context.getExternalCacheDir();
            if (externalPath != null) {
                size += FileUriUtils.getFolderSize(externalPath);
            }
        }
        return size;
    }

    public static io.reactivex.a_2 clearCache(@NonNull Context context) {
        io.reactivex.a_2 task = FileUriUtils.deleteFolder(context.getCacheDir());

        if (FileUriUtils.isExternalStorageAvailable()) {
            File externalPath = context.getExternalCacheDir();
            if (externalPath != null) {
                task = task.b(FileUriUtils.deleteFolder(externalPath));
            }
        }
        return task;
    }
}
