/*
 * Sets a view's background to the current theme's selectable-item drawable, read through a
 * TypedArray that is recycled once the drawable has been taken.
 */
package csl.game9h.com.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.View;

public class ViewUtils {
    public static void setSelectableBackground(@NonNull Context context, View v) {
        TypedArray ta = context.obtainStyledAttributes(new int[]{android.R.attr.selectableItemBackground});
        v.setBackground(ta.getDrawable(0));
        ta.recycle();
    }

    public static void setSelectableBorderlessBackground(@NonNull Context context, View v) {
        // The borderless attribute is only read on API 21 and up; on older versions the view keeps
        // its existing background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            TypedArray ta = context.obtainStyledAttributes(new int[]{android.R.attr.selectableItemBackgroundBorderless});
            v.setBackground(ta.getDrawable(0));
            ta.recycle();
        }
    }
}
