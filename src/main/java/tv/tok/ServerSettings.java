package tv.tok;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The servers the SDK connects to: XMPP host, port and domain, and the Janus server of calls. The values come from the
 * application's manifest meta-data (read by TokTv.onApplicationCreate) and are kept in the
 * SDK preferences, so services started in another process find them too.
 */
public class ServerSettings
{
  private static ServerSettings instance;

  private final SharedPreferences preferences;

  private ServerSettings(Context context)
  {
    preferences = TokTvConfig.getPreferences(context);
  }

  public static synchronized ServerSettings getInstance(Context context)
  {
    if(instance == null)
    {
      instance = new ServerSettings(context.getApplicationContext());
    }
    return instance;
  }

  void save(String host, int port, String xmppDomain, String janusHost, int janusPort)
  {
    preferences.edit()
        .putString("server.host", host)
        .putInt("server.port", port)
        .putString("server.domain", xmppDomain)
        .putString("janus.host", janusHost)
        .putInt("janus.port", janusPort)
        .apply();
  }

  public String getHost()
  {
    return preferences.getString("server.host", "127.0.0.1");
  }

  public int getPort()
  {
    return preferences.getInt("server.port", 5222);
  }

  public String getXmppDomain()
  {
    return preferences.getString("server.domain", getHost());
  }

  /**
   * The Janus (WebRTC) server of the calls.
   */
  public String getJanusHost()
  {
    return preferences.getString("janus.host", getHost());
  }

  public int getJanusPort()
  {
    return preferences.getInt("janus.port", 8989);
  }

  /**
   * The service that answers the SDK's own IQs (device tokens, group photos): the XMPP domain.
   */
  public String getServerName()
  {
    return getXmppDomain();
  }
}
