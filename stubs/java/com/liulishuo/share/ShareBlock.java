// Stand-in for the share/login/payment library's entry (vendor SDK wrapper, not served): keeps the config, checks for the WeChat and Weibo apps.
package com.liulishuo.share;

import android.content.Context;
import android.content.pm.PackageManager;

public final class ShareBlock {
    private static ShareBlockConfig config;

    private ShareBlock() {
    }

    public static void init(Context context, ShareBlockConfig shareBlockConfig) {
        config = shareBlockConfig;
    }

    public static ShareBlockConfig getConfig() {
        return config;
    }

    public static boolean isWeiBoInstalled(Context context) {
        return isInstalled(context, "com.sina.weibo");
    }

    public static boolean isWeiXinInstalled(Context context) {
        return isInstalled(context, "com.tencent.mm");
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
