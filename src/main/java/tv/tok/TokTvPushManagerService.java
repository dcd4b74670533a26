/*
 * Exposes a PushService binder whose onPush passes each push to handlePush. handlePush parses the
 * JSON and branches on the type: an invite starts the ringtone service when enabled, and a message
 * becomes a system notification. Both branches drop a push whose aps.to field matches none of the
 * logged-in user's id, username or email. The boolean result reports only whether the type was
 * recognised; later validation failures are logged but still count as handled.
 */
package tv.tok;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import tv.tok.account.UserSession;
import tv.tok.sysnotification.SystemNotification;
import tv.tok.ui.conference.RingtoneService;
import tv.tok.user.User;
import tv.tok.util.StringUtils;

/**
 * Handles "invite" and "message" push notifications delivered through a bound binder.
 */
public class TokTvPushManagerService extends Service
{
  private static final String logTag = TokTvConfig.logTag + ".TokTvPush";

  private Binder binder;

  @Override
  public void onCreate()
  {
    super.onCreate();

    binder = new PushService.PushServiceStub()
    {
      @Override
      public boolean onPush(String type, String json, int iconId, String title, String intentClassName) throws RemoteException
      {
        // The version check runs first, so below Jelly Bean nothing is parsed and false is
        // returned.
        return TokTvConfig.isJellyBeanOrLater() && handlePush(type, json, iconId, title, intentClassName);
      }
    };
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId)
  {
    // When started without a binding, the service does no work and asks not to be restarted if it
    // is killed.
    return START_NOT_STICKY;
  }

  @Override
  @Nullable
  public IBinder onBind(Intent intent)
  {
    return binder;
  }

  private boolean handlePush(String type, String json, int iconId, String title, String intentClassName)
  {
    // A null type or JSON string, or JSON that fails to parse, returns false so the caller knows
    // the push was not consumed.
    if(type == null || json == null)
    {
      return false;
    }

    JSONObject object;
    try
    {
      object = new JSONObject(json);
    }
    catch(JSONException e)
    {
      return false;
    }

    boolean handled = false;
    if("invite".equals(type))
    {
      handleInvite(object);
      handled = true;
    }
    else if("message".equals(type))
    {
      // A class name that is null or cannot be loaded leaves intentClass null. handleMessage then
      // falls back to the app's launch intent.
      Class<? extends Activity> intentClass;
      try
      {
        intentClass = (Class<? extends Activity>)Class.forName(intentClassName);
      }
      catch(Exception e)
      {
        intentClass = null;
        Log.w(logTag, "Invalid notification class: " + intentClassName);
      }

      handleMessage(object, iconId, title, intentClass);
      handled = true;
    }

    // Types other than invite and message return false.
    return handled;
  }

  private void handleInvite(JSONObject data)
  {
    // Only a missing aps object aborts here. optString returns an empty string when to is absent,
    // and after trimming a blank value is treated as no recipient, so the invite is accepted.
    String to = null;
    try
    {
      JSONObject aps = data.getJSONObject("aps");
      to = StringUtils.emptyToNull(StringUtils.trim(aps.optString("to")));
    }
    catch(Exception e)
    {
      Log.w(logTag, "invalid invite push notification message structure", e);
      return;
    }

    if(to != null)
    {
      if(!UserSession.isLoggedIn())
      {
        Log.w(logTag, "invalid push notification message, 'to' field in notification but no logged user");
        return;
      }

      User user = UserSession.getCurrentUser();
      // Example: a to value equal to the current user's email passes. A value matching none of id,
      // username or email, or no current user at all, rejects the invite.
      if(user == null
        || (!to.equals(user.getId())
        && !to.equals(user.getUsername())
        && !to.equals(user.getEmail())))
      {
        Log.w(logTag, "invalid push notification message, 'to' field not matching with last logged user");
        return;
      }
    }

    // An accepted invite only starts RingtoneService, and only when ringtone is enabled; otherwise
    // nothing further happens here.
    if(TokTvConfig.ringtoneEnabled)
    {
      Intent intent = new Intent(this, RingtoneService.class);
      startService(intent);
    }
  }

  private void handleMessage(JSONObject data, int iconId, String title, Class<? extends Activity> intentClass)
  {
    // Messages are dropped while SocialLoginManager holds an activity.
    if(SocialLoginManager.getInstance().getActivity() != null)
    {
      return;
    }

    String sound;
    String to;
    String body;
    try
    {
      final JSONObject aps = data.getJSONObject("aps");
      // sound and alert.body are read with getString, so a missing one throws and aborts through
      // the catch. to is read with optString and may be absent.
      sound = StringUtils.emptyToNull(StringUtils.trim(aps.getString("sound")));
      to = StringUtils.emptyToNull(StringUtils.trim(aps.optString("to")));
      final JSONObject alert = aps.getJSONObject("alert");
      body = StringUtils.emptyToNull(StringUtils.trim(alert.getString("body")));
    }
    catch(Exception e)
    {
      Log.w(logTag, "invalid message push notification message structure", e);
      return;
    }

    // Checks run in order: sound, then recipient, then body. The first failure logs a warning and
    // returns without a notification.
    if(sound == null)
    {
      Log.w(logTag, "invalid message push notification message structure, sound is empty, null or missing");
      return;
    }

    if(to != null)
    {
      if(!UserSession.isLoggedIn())
      {
        Log.w(logTag, "invalid push notification message, 'to' field in notification but no logged user");
        return;
      }

      User user = UserSession.getCurrentUser();
      if(user == null
          || (!to.equals(user.getId())
          && !to.equals(user.getUsername())
          && !to.equals(user.getEmail())))
      {
        Log.w(logTag, "invalid push notification message, 'to' field not matching with last logged user");
        return;
      }
    }

    if(body == null)
    {
      Log.w(logTag, "invalid message push notification message structure, body is empty, null or missing");
      return;
    }

    Intent clickIntent = null;
    if(intentClass != null)
    {
      clickIntent = new Intent(this, intentClass);
    }

    // fall back to the app's launch intent, icon and label where they are missing
    if(iconId == 0 || StringUtils.isEmpty(title) || clickIntent == null)
    {
      // Only the values still missing are filled in. A NameNotFoundException leaves them as they
      // were, and the notification is still shown. getLaunchIntentForPackage returns null when the
      // package has no launch activity, so clickIntent can still be null.
      try
      {
        PackageManager pm = getPackageManager();
        if(clickIntent == null)
        {
          clickIntent = pm.getLaunchIntentForPackage(getPackageName());
        }

        ApplicationInfo ai = pm.getApplicationInfo(getPackageName(), 0);
        if(iconId == 0)
        {
          iconId = ai.icon;
        }

        if(StringUtils.isEmpty(title))
        {
          title = pm.getApplicationLabel(ai).toString();
        }
      }
      catch(PackageManager.NameNotFoundException e)
      {
        com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
      }
    }

    // iconId, title and clickIntent are now either the caller's values or the app's own icon,
    // label and launch intent taken from the fallback above.
    SystemNotification.showNotificationFromUrl(this, SystemNotification.Type.MESSAGE, iconId, title, body, sound, new long[]{ 0, 250 }, clickIntent);
  }
}
