/*
 * Holds process-wide configuration in public static fields, with no synchronization, and offers
 * shared helpers. The helpers cover debug logging gated on TokTvSettings, the library-wide and
 * per-user SharedPreferences files, locale mapping, temp and pictures directories, and a
 * main-process check. Fields such as logTag and picturesDirName are read by the helpers, so they
 * need to be assigned before those helpers are used.
 */
package tv.tok;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;
import android.os.Process;
import android.util.Log;

import java.io.File;
import java.util.Locale;

public class TokTvConfig
{
  public static String environment;
  public static String buildType;
  public static String picturesDirName;
  public static String logTag;
  public static boolean debugEnabled;
  public static String locationUrl;
  public static String versionName;
  public static String deviceId;
  public static String sessionId;

  /**
   * Feature switches start as false and change only when other code assigns them.
   */
  public static boolean analyticsEnabled = false;
  public static boolean chatEnabled = false;
  public static boolean pushEnabled = false;
  public static boolean callsEnabled = false;
  public static boolean ringtoneEnabled = false;
  public static boolean socialSelfieEnabled = false;

  public static String apiBaseUrl;
  public static String webBaseUrl;
  public static String appPackageName;
  public static String appLabel;

  public static int versionCode;
  public static int minSdkVersion;

  /**
   * Both logDebug overloads read the debug setting through this context, so it has to be set
   * before any debug logging happens.
   */
  @SuppressLint("StaticFieldLeak")
  public static Context appContext;

  public static void logDebug(String logTag, String message)
  {
    if(TokTvSettings.getInstance(appContext).isDebugEnabled())
    {
      Log.d(logTag, message);
    }
  }

  public static void logDebug(String logTag, String message, Throwable error)
  {
    if(TokTvSettings.getInstance(appContext).isDebugEnabled())
    {
      Log.d(logTag, message, error);
    }
  }

  public static SharedPreferences getPreferences(Context context)
  {
    return context.getSharedPreferences("toktv", Context.MODE_PRIVATE);
  }

  /**
   * Each user key gets its own preferences file, named toktv_ plus the key, so per-user values
   * such as analytics custom dimensions stay apart. A change of user key in TokTvSettings switches
   * which file is read.
   */
  public static SharedPreferences getUserPreferences(Context context)
  {
    return context.getSharedPreferences("toktv_"+TokTvSettings.getInstance(context).getUserKey(), Context.MODE_PRIVATE);
  }

  public static Locale toLocale(String language)
  {
    // Java still uses the legacy code "in" for Indonesian
    if("id".equals(language))
    {
      return new Locale("in");
    }

    return new Locale(language);
  }

  /**
   * Returns the hidden .toktv-temp folder under the app's external files directory. With create
   * false, the returned File may not exist. mkdir creates only this last level, and its success is
   * logged.
   */
  public static File getTempDir(Context context, boolean create)
  {
    File dir = new File(context.getExternalFilesDir(null), ".toktv-temp");
    if(!dir.exists() && create)
    {
      boolean result = dir.mkdir();
      logDebug(logTag, dir.getAbsolutePath() + " created: " + result);
    }

    return dir;
  }

  /**
   * Places picturesDirName inside the public Pictures directory. As with the temp folder, only the
   * final directory is created, and only when create is true.
   */
  public static File getPicturesDir(boolean create)
  {
    File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), picturesDirName);
    if(!dir.exists() && create)
    {
      boolean result = dir.mkdir();
      logDebug(logTag, dir.getAbsolutePath() + " created: " + result);
    }

    return dir;
  }

  public static boolean isJellyBeanOrLater()
  {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
  }

  /**
   * Finds this pid among the running app processes and returns true only when that process's name
   * equals the package name, which is the app's default process. If the pid is not listed, the
   * result stays false.
   */
  public static boolean isMainProcess(Context context)
  {
    boolean result = false;
    int pid = Process.myPid();

    ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
    for(ActivityManager.RunningAppProcessInfo rapi : am.getRunningAppProcesses())
    {
      if(rapi.pid == pid)
      {
        String processName = rapi.processName;
        if(processName.equals(context.getPackageName()))
        {
          result = true;
        }
        break;
      }
    }

    return result;
  }
}
