package tv.tok;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Per-installation SDK settings: the debug switch and the key of the signed-in user, which
 * names the user's own preference file.
 */
public class TokTvSettings
{
  private static TokTvSettings instance;

  private final SharedPreferences preferences;

  private TokTvSettings(Context context)
  {
    preferences = TokTvConfig.getPreferences(context);
  }

  public static synchronized TokTvSettings getInstance(Context context)
  {
    if(instance == null)
    {
      instance = new TokTvSettings(context.getApplicationContext());
    }
    return instance;
  }

  public boolean isDebugEnabled()
  {
    return preferences.getBoolean("debugEnabled", TokTvConfig.debugEnabled);
  }

  public void setDebugEnabled(boolean enabled)
  {
    preferences.edit().putBoolean("debugEnabled", enabled).apply();
  }

  /**
   * Key of the signed-in user ("anonymous" when nobody is signed in).
   */
  public String getUserKey()
  {
    return preferences.getString("userKey", "anonymous");
  }

  public void setUserKey(String userKey)
  {
    preferences.edit().putString("userKey", userKey == null ? "anonymous" : userKey).apply();
  }
}
