/*
 * Wraps list access so that errors from a null list, an out-of-range position or a list that
 * refuses the change are printed and turned into a null or false result instead of being thrown.
 * isEmpty treats null as empty.
 */
package csl.game9h.com.utils;

import android.support.annotation.Nullable;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.List;

public final class ListUtils {

    @Nullable
    public static <T> T getItem(List<T> list, int position) {
        // A null result looks the same as a null element stored at that position; for example,
        // position 5 in a two-element list gives null.
        T item = null;
        try {
            item = list.get(position);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return item;
    }

    public static <T> T removeAt(List<T> list, int position) {
        T item = null;
        try {
            item = list.remove(position);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return item;
    }

    public static <T> boolean removeItem(List<T> list, T item) {
        boolean removed = false;
        try {
            removed = list.remove(item);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return removed;
    }

    public static boolean isEmpty(List list) {
        return list == null || list.isEmpty();
    }
}
