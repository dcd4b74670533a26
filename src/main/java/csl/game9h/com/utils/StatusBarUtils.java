/*
 * Colors the status bar according to the API level. On Lollipop and later it sets the color
 * through the window. On KitKat it makes the bar translucent, places a colored view of status-bar
 * height in the decor view and pads the content root below it with fitsSystemWindows. Colors go
 * through blendColor first, and older versions are left unchanged.
 */
package csl.game9h.com.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

public class StatusBarUtils {

    public static boolean setTranslucentStatus(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            return true;
        }
        return false;
    }

    public static int getStatusBarHeight(Context context) {
        // Looks the height up by name as the framework's "status_bar_height" dimension.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return context.getResources().getDimensionPixelSize(resourceId);
    }

    public static void setStatusBarColor(Activity activity, int color, int alpha) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // The translucent flag is cleared because it would take precedence over the color
            // given to setStatusBarColor.
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            activity.getWindow().setStatusBarColor(blendColor(color, alpha));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            View statusBarView = createStatusBarView(activity, color, alpha);
            ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
            // Every call on KitKat adds another bar view to the decor view, so repeated calls
            // stack them.
            decorView.addView(statusBarView);
            fitContentBelowStatusBar(activity);
        }
    }

    private static View createStatusBarView(Activity activity, int color, int alpha) {
        View statusBarView = new View(activity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(activity));
        statusBarView.setLayoutParams(params);
        statusBarView.setBackgroundColor(blendColor(color, alpha));
        return statusBarView;
    }

    /**
     * Requires setContentView to have run first, because it pads the first child of the content
     * frame as the root.
     */
    private static void fitContentBelowStatusBar(Activity activity) {
        ViewGroup contentView = (ViewGroup) activity.findViewById(android.R.id.content);
        ViewGroup rootView = (ViewGroup) contentView.getChildAt(0);
        rootView.setFitsSystemWindows(true);
        rootView.setClipToPadding(true);
    }

    // darkens the color by the given alpha, result is always opaque
    private static int blendColor(int color, int alpha) {
        // Example: color 0xFF3366 with alpha 51 gives a ratio of 0.8 and channels 204, 41 and 82,
        // so the result is 0xFFCC2952. Alpha 0 keeps the color and 255 gives black. The input
        // color's own alpha byte is ignored.
        float ratio = 1.0F - alpha / 255.0F;
        int r = (int) ((color >> 16 & 0xff) * ratio + 0.5);
        int g = (int) ((color >> 8 & 0xff) * ratio + 0.5);
        int b = (int) ((color & 0xff) * ratio + 0.5);
        return 0xff000000 | r << 16 | g << 8 | b;
    }
}
