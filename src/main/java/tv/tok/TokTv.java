package tv.tok;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import tv.tok.account.UserSession;
import tv.tok.crash.CrashReporter;

/**
 * Entry point of the TokTV SDK: the host application forwards its application and activity
 * lifecycle here; the SDK fills TokTvConfig and puts a TokTvOverlay on top of each activity
 * that joins.
 *
 * The server and feature settings are read from the application's manifest meta-data:
 * toktv.environment, toktv.xmpp.host, toktv.xmpp.port, toktv.xmpp.domain, toktv.janus.host,
 * toktv.janus.port, toktv.api.url, toktv.location.url,
 * toktv.web.url and the feature switches toktv.chat, toktv.push, toktv.calls, toktv.ringtone,
 * toktv.socialselfie, toktv.analytics, toktv.debug.
 */
public class TokTv
{
  private static final Map<Activity, TokTvOverlay> overlays = new HashMap<>();

  private static boolean buttonVisibility = true;
  private static final int[] buttonForcedPosition = { -1, -1 };
  private static final int[] buttonForcedMargins = { -1, -1, -1, -1 };
  private static final int[] overlayForcedMargins = { -1, -1, -1, -1 };

  private static TokTvInjectedAuthHandler injectedAuthHandler;
  private static TokTvSocialSelfieDataProvider socialSelfieDataProvider;
  private static TokTvAnalyticsEventsReceiver analyticsEventsReceiver;

  //
  // application lifecycle
  //

  public static void onApplicationCreate(Application application)
  {
    TokTvConfig.appContext = application.getApplicationContext();
    TokTvConfig.appPackageName = application.getPackageName();
    TokTvConfig.logTag = "TokTv";
    TokTvConfig.sessionId = UUID.randomUUID().toString();
    TokTvConfig.deviceId = Settings.Secure.getString(application.getContentResolver(), Settings.Secure.ANDROID_ID);
    if(TokTvConfig.deviceId == null)
    {
      TokTvConfig.deviceId = TokTvConfig.sessionId;
    }

    PackageManager pm = application.getPackageManager();
    ApplicationInfo appInfo = application.getApplicationInfo();
    TokTvConfig.appLabel = String.valueOf(pm.getApplicationLabel(appInfo));
    TokTvConfig.minSdkVersion = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? appInfo.minSdkVersion : Build.VERSION_CODES.JELLY_BEAN;
    TokTvConfig.buildType = (appInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0 ? "debug" : "release";
    TokTvConfig.picturesDirName = TokTvConfig.appLabel;
    try
    {
      PackageInfo packageInfo = pm.getPackageInfo(application.getPackageName(), 0);
      TokTvConfig.versionName = packageInfo.versionName;
      TokTvConfig.versionCode = packageInfo.versionCode;
    }
    catch(PackageManager.NameNotFoundException e)
    {
      TokTvConfig.versionName = "";
    }

    Bundle meta = null;
    try
    {
      meta = pm.getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA).metaData;
    }
    catch(PackageManager.NameNotFoundException e)
    {
      // no meta-data: defaults below
    }
    if(meta == null)
    {
      meta = new Bundle();
    }
    TokTvConfig.environment = meta.getString("toktv.environment", "production");
    TokTvConfig.apiBaseUrl = meta.getString("toktv.api.url");
    // where GeoLocationReporter posts the user's position (none: no reports)
    TokTvConfig.locationUrl = meta.getString("toktv.location.url");
    TokTvConfig.webBaseUrl = meta.getString("toktv.web.url");
    TokTvConfig.debugEnabled = meta.getBoolean("toktv.debug", false);
    TokTvConfig.chatEnabled = meta.getBoolean("toktv.chat", false);
    TokTvConfig.pushEnabled = meta.getBoolean("toktv.push", false);
    TokTvConfig.callsEnabled = meta.getBoolean("toktv.calls", false);
    TokTvConfig.ringtoneEnabled = meta.getBoolean("toktv.ringtone", false);
    TokTvConfig.socialSelfieEnabled = meta.getBoolean("toktv.socialselfie", false);
    TokTvConfig.analyticsEnabled = meta.getBoolean("toktv.analytics", false);

    String host = meta.getString("toktv.xmpp.host", "127.0.0.1");
    ServerSettings.getInstance(application).save(host, meta.getInt("toktv.xmpp.port", 5222),
        meta.getString("toktv.xmpp.domain", host), meta.getString("toktv.janus.host", host),
        meta.getInt("toktv.janus.port", 8989));

    CrashReporter.init(application);
    TokTvAnalyticsHelper.trackSDKInit(application);
  }

  public static void onApplicationTerminate(Application application)
  {
    for(TokTvOverlay overlay : overlays.values())
    {
      if(overlay.isStarted())
      {
        overlay.stop();
      }
    }
    overlays.clear();
  }

  /**
   * Wraps the base context of the SDK's own activities; the SDK keeps the host's locale and
   * resources, so the context is returned as it is.
   */
  public static Context onAttachBaseContext(Context newBase)
  {
    return newBase;
  }

  //
  // activity lifecycle
  //

  public static void onActivityCreate(Activity activity, Bundle savedInstanceState)
  {
    if(TokTvConfig.appContext == null)
    {
      Log.e("TokTv", "onApplicationCreate was not called, the overlay stays off");
      return;
    }
    TokTvOverlay overlay = overlays.get(activity);
    if(overlay == null)
    {
      overlay = new TokTvOverlay(activity);
      overlays.put(activity, overlay);
    }
    overlay.suspend();
  }

  public static void onActivityResume(Activity activity)
  {
    TokTvOverlay overlay = overlays.get(activity);
    if(overlay != null && !overlay.isStarted())
    {
      overlay.start();
    }
  }

  public static void onActivityPause(Activity activity)
  {
    TokTvOverlay overlay = overlays.get(activity);
    if(overlay != null)
    {
      overlay.onHostPause();
      if(overlay.isStarted())
      {
        overlay.stop();
      }
    }
  }

  public static void onActivityDestroy(Activity activity)
  {
    TokTvOverlay overlay = overlays.remove(activity);
    if(overlay != null && overlay.isStarted())
    {
      overlay.stop();
    }
  }

  public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data)
  {
    TokTvOverlay overlay = overlays.get(activity);
    if(overlay != null)
    {
      overlay.handleActivityResult(requestCode, resultCode, data);
    }
  }

  /**
   * @return true when the SDK consumed the back press (the host must not handle it)
   */
  public static boolean onActivityBackPressed(Activity activity)
  {
    TokTvOverlay overlay = overlays.get(activity);
    return overlay != null && overlay.handleBackPressed();
  }

  //
  // button and overlay placement
  //

  public static void setButtonVisibility(boolean visible)
  {
    buttonVisibility = visible;
    for(TokTvOverlay overlay : overlays.values())
    {
      overlay.refreshVisibility();
    }
  }

  public static boolean getButtonVisibility()
  {
    return buttonVisibility;
  }

  /**
   * @return horizontal and vertical position forced by the host (values above zero win over the style)
   */
  public static int[] getButtonForcedPosition()
  {
    return buttonForcedPosition;
  }

  /**
   * @return left, top, right, bottom button margins forced by the host (-1: use the style)
   */
  public static int[] getButtonForcedMargins()
  {
    return buttonForcedMargins;
  }

  /**
   * @return left, top, right, bottom overlay margins forced by the host (-1: use the style)
   */
  public static int[] getOverlayForcedMargins()
  {
    return overlayForcedMargins;
  }

  //
  // host integration
  //

  public static void setInjectedAuthHandler(TokTvInjectedAuthHandler handler)
  {
    injectedAuthHandler = handler;
  }

  /**
   * Asks the host to sign the user in (the host answers with setUserIdentity).
   *
   * @return false when the host did not install an auth handler
   */
  public static boolean requestLogin()
  {
    if(injectedAuthHandler == null)
    {
      return false;
    }
    injectedAuthHandler.onLoginActionRequested();
    return true;
  }

  /**
   * Asks the host to sign the user out (the host answers with clearUserIdentity).
   *
   * @return false when the host did not install an auth handler
   */
  public static boolean requestLogout()
  {
    if(injectedAuthHandler == null)
    {
      return false;
    }
    injectedAuthHandler.onLogoutActionRequested();
    return true;
  }

  public static void setSocialSelfieDataProvider(TokTvSocialSelfieDataProvider provider)
  {
    socialSelfieDataProvider = provider;
    // the host's match is known now: its ad, if the overlay attached before it was
    MicManager.getInstance().activate();
  }

  public static TokTvSocialSelfieDataProvider getSocialSelfieDataProvider()
  {
    return socialSelfieDataProvider;
  }

  /**
   * The host does not want the user's position reported.
   */
  public static void optOutLocationServices(Context context)
  {
    TokTvConfig.locationUrl = null;
  }

  public static TokTvAnalyticsEventsReceiver getAnalyticsEventsReceiver()
  {
    return analyticsEventsReceiver;
  }

  /**
   * Signs the user in to the chat server with a credential of the host (for example
   * "access_token" and the host's session token).
   */
  public static void setUserIdentity(String grantType, String value)
  {
    SocialLoginManager.getInstance().startLogin(grantType, value, null, null);
  }

  /**
   * Signs the user out of the chat server when the host's credential of that type goes away.
   */
  public static void clearUserIdentity(String grantType)
  {
    if(UserSession.isLoggedIn())
    {
      UserSession.logout(SocialLoginManager.getInstance().getActivity(), null);
    }
  }
}
