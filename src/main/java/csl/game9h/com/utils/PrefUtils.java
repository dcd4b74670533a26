/*
 * Stores small app flags and cached values under fixed preference keys by two routes: the default
 * SharedPreferences for the opened-app, device-token, update-time and test-server values, and
 * Prefser for the rest, including whole NewsEntity objects and a string set. Each getter supplies
 * its own default when a key was never written, so callers get false, true, null, -1, "" or an
 * empty set rather than an error. The SharedPreferences writers use apply, except setTestServer,
 * which uses commit.
 */
package csl.game9h.com.utils;

import android.content.Context;
import android.preference.PreferenceManager;

import com.github.pwittchen.prefser.library.rx2.Prefser;

import csl.game9h.com.rest.entity.news.NewsEntity;
import csl.game9h.com.session.UserSession;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

public class PrefUtils {

    /**
     * Reads false until setOpenedApp has run once; nothing in this class sets it back.
     */
    public static boolean hasOpenedApp(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_have_open_app", false);
    }

    public static void setOpenedApp(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("pref_have_open_app", true).apply();
    }

    /**
     * Works like the opened-app flag: false until setUploadedDeviceToken stores true.
     */
    public static boolean hasUploadedDeviceToken(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_have_uploaded_device_token", false);
    }

    public static void setUploadedDeviceToken(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("pref_have_uploaded_device_token", true).apply();
    }


    public static String getLeagueYear(Context context) {
        // A new Prefser is built on every call and none is kept. Returns null when no league year
        // has been saved.
        Prefser pref = new Prefser(context);
        return pref.get("pref_league_year", String.class, null);
    }

    public static void setLeagueYear(Context context, String year) {
        Prefser pref = new Prefser(context);
        pref.put("pref_league_year", year);
    }

    public static int getOpenAlertDay(Context context) {
        Prefser pref = new Prefser(context);
        // -1 means no alert day has been stored yet.
        return pref.get("pref_open_alert_day", Integer.class, -1);
    }

    public static void setOpenAlertDay(Context context, int day) {
        Prefser pref = new Prefser(context);
        pref.put("pref_open_alert_day", day);
    }

    /**
     * dataType 1 to 6 selects news, notice, video, analysis, schedule or club. A type in that
     * range that was never set reads as "刚刚", and any other dataType returns the empty string
     * without reading preferences.
     */
    public static String getUpdateTime(Context context, int dataType) {
        String updateTime = "";
        switch (dataType) {
            case 1:
                updateTime = PreferenceManager.getDefaultSharedPreferences(context).getString("PREF_UPDATE_TIME_NEWS", "刚刚");
                break;
            case 2:
                updateTime = PreferenceManager.getDefaultSharedPreferences(context).getString("PREF_UPDATE_TIME_NOTICE", "刚刚");
                break;
            case 3:
                updateTime = PreferenceManager.getDefaultSharedPreferences(context).getString("PREF_UPDATE_TIME_VIDEO", "刚刚");
                break;
            case 4:
                updateTime = PreferenceManager.getDefaultSharedPreferences(context).getString("PREF_UPDATE_TIME_ANALYSIS", "刚刚");
                break;
            case 5:
                updateTime = PreferenceManager.getDefaultSharedPreferences(context).getString("PREF_UPDATE_TIME_SCHEDULE", "刚刚");
                break;
            case 6:
                updateTime = PreferenceManager.getDefaultSharedPreferences(context).getString("PREF_UPDATE_TIME_CLUB", "刚刚");
                break;
        }
        return updateTime;
    }

    /**
     * Stores currentTimeText under the key chosen by dataType, with the same 1 to 6 mapping as
     * getUpdateTime; any other value writes nothing.
     */
    public static void setUpdateTime(Context context, int dataType) {
        switch (dataType) {
            case 1:
                PreferenceManager.getDefaultSharedPreferences(context).edit().putString("PREF_UPDATE_TIME_NEWS", currentTimeText()).apply();
                break;
            case 2:
                PreferenceManager.getDefaultSharedPreferences(context).edit().putString("PREF_UPDATE_TIME_NOTICE", currentTimeText()).apply();
                break;
            case 3:
                PreferenceManager.getDefaultSharedPreferences(context).edit().putString("PREF_UPDATE_TIME_VIDEO", currentTimeText()).apply();
                break;
            case 4:
                PreferenceManager.getDefaultSharedPreferences(context).edit().putString("PREF_UPDATE_TIME_ANALYSIS", currentTimeText()).apply();
                break;
            case 5:
                PreferenceManager.getDefaultSharedPreferences(context).edit().putString("PREF_UPDATE_TIME_SCHEDULE", currentTimeText()).apply();
                break;
            case 6:
                PreferenceManager.getDefaultSharedPreferences(context).edit().putString("PREF_UPDATE_TIME_CLUB", currentTimeText()).apply();
                break;
        }
    }

    /**
     * Builds "今天" plus the 24-hour hour and a two-digit minute, so 9:05 gives "今天9:05". The hour
     * is not padded, and the stored text has no date, so reading it on a later day still shows 今天.
     */
    public static String currentTimeText() {
        Calendar ca = Calendar.getInstance();
        String timeText = "";
        int year = ca.get(Calendar.YEAR);
        int month = ca.get(Calendar.MONTH) + 1;
        int day = ca.get(Calendar.DATE);
        String minute;
        if (ca.get(Calendar.MINUTE) >= 10) {
            minute = String.valueOf(ca.get(Calendar.MINUTE));
        } else {
            minute = "0" + String.valueOf(ca.get(Calendar.MINUTE));
        }
        timeText = "今天" + ca.get(Calendar.HOUR_OF_DAY) + ":" + minute;
        return timeText;
    }

    public static void setSplashImageUrl(Context context, String url) {
        Prefser pref = new Prefser(context);
        pref.remove("pref_splash_image_url");
        pref.put("pref_splash_image_url", url);
    }

    public static String getSplashImageUrl(Context context) {
        Prefser pref = new Prefser(context);
        // Returns "" when no splash image URL has been saved.
        return pref.get("pref_splash_image_url", String.class, "");
    }

    public static void setSplashImageHref(Context context, String href) {
        Prefser pref = new Prefser(context);
        pref.remove("pref_splash_image_href");
        // A null href is stored as "", so getSplashImageHref gives "" both when the href was never
        // set and when it was cleared with null.
        pref.put("pref_splash_image_href", href == null ? "" : href);
    }

    public static String getSplashImageHref(Context context) {
        Prefser pref = new Prefser(context);
        return pref.get("pref_splash_image_href", String.class, "");
    }

    public static void setSystemMessage(Context context, String message) {
        Prefser pref = new Prefser(context);
        // The key includes the current user id from UserSession, so each user has a separate
        // message. getSystemMessage finds it only while the same user is signed in.
        pref.remove("pref_system_message_" + UserSession.getInstance().getUserId());
        pref.put("pref_system_message_" + UserSession.getInstance().getUserId(), message);
    }

    public static String getSystemMessage(Context context) {
        Prefser pref = new Prefser(context);
        return pref.get("pref_system_message_" + UserSession.getInstance().getUserId(), String.class, null);
    }

    public static boolean isFirstOpenLottery(Context context) {
        Prefser pref = new Prefser(context);
        // True until setFirstOpenLottery stores false; the match flag below works the same way.
        return pref.get("pref_first_open_lottery", Boolean.class, true);
    }

    public static void setFirstOpenLottery(Context context) {
        Prefser pref = new Prefser(context);
        pref.put("pref_first_open_lottery", false);
    }

    public static boolean isFirstOpenMatch(Context context) {
        Prefser pref = new Prefser(context);
        return pref.get("pref_first_open_match", Boolean.class, true);
    }

    public static void setFirstOpenMatch(Context context) {
        Prefser pref = new Prefser(context);
        pref.put("pref_first_open_match", false);
    }

    public static void setSavedNews(Context context, NewsEntity news) {
        Prefser pref = new Prefser(context);
        // Stores the whole NewsEntity under this key, and getSavedNews reads it back or returns
        // null if it is absent. The notice, video and evaluation pairs below follow the same
        // pattern, each with its own key.
        pref.put("pref_save_news_entity", news);
    }

    public static NewsEntity getSavedNews(Context context) {
        Prefser pref = new Prefser(context);
        return pref.get("pref_save_news_entity", NewsEntity.class, null);
    }

    public static void setNewsNotice(Context context, NewsEntity news) {
        Prefser pref = new Prefser(context);
        pref.put("pref_news_notice_entity", news);
    }

    public static NewsEntity getNewsNotice(Context context) {
        Prefser pref = new Prefser(context);
        return pref.get("pref_news_notice_entity", NewsEntity.class, null);
    }

    public static void setNewsVideo(Context context, NewsEntity news) {
        Prefser pref = new Prefser(context);
        pref.put("pref_news_video_entity", news);
    }

    public static NewsEntity getNewsVideo(Context context) {
        Prefser pref = new Prefser(context);
        return pref.get("pref_news_video_entity", NewsEntity.class, null);
    }

    public static void setNewsEvaluation(Context context, NewsEntity news) {
        Prefser pref = new Prefser(context);
        pref.put("pref_news_evaluation_entity", news);
    }

    public static NewsEntity getNewsEvaluation(Context context) {
        Prefser pref = new Prefser(context);
        return pref.get("pref_news_evaluation_entity", NewsEntity.class, null);
    }

    public static Set<String> getNewsSet(Context context) {
        Prefser pref = new Prefser(context);
        // An unset key gives a new empty HashSet rather than null.
        return pref.get("news_set", Set.class, new HashSet<>());
    }

    /**
     * The set comes before the Context here, unlike the other setters.
     */
    public static void setNewsSet(Set<String> newsSet, Context context) {
        Prefser pref = new Prefser(context);
        pref.put("news_set", newsSet);
    }

    public static boolean isTestServer(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_test_server", false);
    }

    public static void setTestServer(Context context, boolean testServer) {
        // commit writes synchronously, so the flag is persisted before this method returns, unlike
        // the apply calls elsewhere.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("pref_test_server", testServer).commit();
    }
}
