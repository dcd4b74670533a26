/*
 * Keeps a content view clear of the soft keyboard by padding its bottom by the keyboard's height
 * whenever the window layout changes. It also has static calls to show or hide the keyboard. On
 * KitKat and later the constructor registers the listener on the decor view, and addLayoutListener
 * and removeLayoutListener detach and reattach it without registering it twice. On older versions
 * nothing is registered.
 */
package csl.game9h.com.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

public class KeyboardHelper {
    /**
     * The listener reads decorView and contentView only when a layout pass fires, which is after
     * the constructor has assigned them.
     */
    ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();

            //获取当前界面可视部分
            decorView.getWindowVisibleDisplayFrame(r);

            //获取屏幕的高度
            int screenHeight = decorView.getContext().getResources().getDisplayMetrics().heightPixels;

            //此处就是用来获取键盘的高度的， 在键盘没有弹出的时候 此高度为0 键盘弹出的时候为一个正数
            int keyboardHeight = screenHeight - r.bottom;

            // Example: a 1920-pixel screen whose visible frame ends at 1200 gets 720 pixels of
            // bottom padding. Padding changes only when it differs, because setPadding triggers
            // another layout pass and another call here. Left, top and right padding are reset to
            // 0.
            if (keyboardHeight != 0) {
                if (contentView.getPaddingBottom() != keyboardHeight) {
                    contentView.setPadding(0, 0, 0, keyboardHeight);
                }
            } else {
                if (contentView.getPaddingBottom() != 0) {
                    contentView.setPadding(0, 0, 0, 0);
                }
            }
        }
    };

    private View contentView;
    private View decorView;

    public KeyboardHelper(Activity activity, View contentView) {
        this.decorView = activity.getWindow().getDecorView();
        this.contentView = contentView;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            decorView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        }
    }

    public void addLayoutListener() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Removing first means repeated calls still leave a single registration.
            decorView.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
            decorView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        }
    }

    public void removeLayoutListener() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            decorView.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        }
    }

    public static boolean showKeyboard(View view) {
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        return imm.showSoftInput(view, 0);
    }

    public static boolean hideKeyboard(View view) {
        view.clearFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        return imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
