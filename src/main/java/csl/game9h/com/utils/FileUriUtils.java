/*
 * Helpers for files: a FileProvider Uri, existence and storage checks, a recursive folder size,
 * and emptying a folder off the main thread. getFolderSize and deleteContents both walk subfolders
 * depth first, and a null listing, as for a path that is not a folder, counts as empty.
 */
package csl.game9h.com.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

public class FileUriUtils {

    /**
     * A content:// Uri of the manifest's FileProvider, so a camera app may write the file.
     */
    public static Uri getUri(Context context, File file) {
        // The authority is the package name plus ".fileprovider", the same one ApkInstaller uses;
        // it must match a provider declared in the manifest, or getUriForFile throws.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }

    public static boolean exists(File file) {
        return file != null && file.exists();
    }

    public static boolean isExternalStorageAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isStorageAvailable() {
        return isExternalStorageAvailable();
    }

    public static long getFolderSize(File folder) {
        long size = 0L;
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                // A subfolder adds the length of what it holds, not a length of its own.
                size += file.isDirectory() ? getFolderSize(file) : file.length();
            }
        }
        return size;
    }

    /**
     * Deletes what the folder holds on an io thread; the folder itself stays.
     */
    public static Completable deleteFolder(File folder) {
        // Nothing is deleted until the Completable is subscribed; the deletion then runs on the io
        // scheduler.
        return Completable.fromAction(() -> deleteContents(folder))
                .subscribeOn(Schedulers.io());
    }

    private static void deleteContents(File folder) {
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                // A subfolder is emptied first because File.delete removes only empty directories;
                // the result of each delete is not checked.
                if (file.isDirectory()) {
                    deleteContents(file);
                }
                file.delete();
            }
        }
    }
}
