// Stand-in for Umeng analytics (vendor service): keeps the started configuration and the page
// being shown; sends nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    private static UMAnalyticsConfig config;
    private static String currentPage;

    public static class UMAnalyticsConfig {
        final Context context;
        final String appKey;
        final String channel;

        public UMAnalyticsConfig(Context context, String appKey, String channel) {
            this.context = context;
            this.appKey = appKey;
            this.channel = channel;
        }
    }

    public static void startWithConfigure(UMAnalyticsConfig configure) {
        config = configure;
    }

    public static void onPageStart(String page) {
        currentPage = page;
    }

    public static void onPageEnd(String page) {
        if (page != null && page.equals(currentPage)) {
            currentPage = null;
        }
    }

    /**
     * onResume and onPause do nothing in this stub, while Umeng's agent uses them to time the
     * session of each activity.
     */
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
