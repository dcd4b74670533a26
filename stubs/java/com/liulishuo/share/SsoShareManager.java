// Stand-in for the library's share to WeChat/Weibo/QQ (vendor SDKs not served): reports cancelled unless a test set the next result.
package com.liulishuo.share;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.liulishuo.share.content.ShareContent;

public final class SsoShareManager {
    private static Boolean nextSuccess;
    private static String nextError;
    private static ShareContent lastContent;

    private SsoShareManager() {
    }

    /** For tests: the next share succeeds (true) or fails with errorMessage (false). */
    public static void setNextResult(boolean success, String errorMessage) {
        nextSuccess = success;
        nextError = errorMessage;
    }

    /** The content of the last share, for tests. */
    public static ShareContent getLastContent() {
        return lastContent;
    }

    public static void share(Activity activity, String shareType, ShareContent content, ShareListener listener) {
        final Boolean success = nextSuccess;
        final String error = nextError;
        nextSuccess = null;
        nextError = null;
        lastContent = content;
        if (listener == null) return;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (success == null) {
                listener.onCancel();
            } else if (success) {
                listener.onSuccess();
            } else {
                listener.onError(error);
            }
        });
    }

    public static class ShareListener {
        public void onSuccess() {
        }

        public void onCancel() {
        }

        public void onError(String message) {
        }
    }
}
