// Stand-in for the library's third-party login (WeChat/Weibo/QQ, vendor SDKs not served): reports cancelled unless a test set the next result.
package com.liulishuo.share;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class SsoLoginManager {
    private static String[] nextSuccess;
    private static String nextError;
    private static LoginListener pending;

    private SsoLoginManager() {
    }

    /** For tests: the next login succeeds with these values. */
    public static void setNextSuccess(String accessToken, String openId, long expiresIn, String unionId) {
        nextSuccess = new String[]{accessToken, openId, String.valueOf(expiresIn), unionId};
        nextError = null;
    }

    /** For tests: the next login fails with this message. */
    public static void setNextError(String message) {
        nextError = message;
        nextSuccess = null;
    }

    public static void login(Activity activity, String type, LoginListener listener) {
        final String[] success = nextSuccess;
        final String error = nextError;
        nextSuccess = null;
        nextError = null;
        pending = listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            LoginListener l = pending;
            pending = null;
            if (l == null) return;
            if (success != null) {
                l.onSuccess(success[0], success[1], Long.parseLong(success[2]), success[3]);
            } else if (error != null) {
                l.onError(error);
            } else {
                l.onCancel();
            }
        });
    }

    /** Drops the listener of a login still under way. */
    public static void recycle() {
        pending = null;
    }

    public static class LoginListener {
        public void onSuccess(String accessToken, String openId, long expiresIn, String unionId) {
        }

        public void onError(String message) {
        }

        public void onCancel() {
        }
    }
}
