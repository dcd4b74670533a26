package tv.tok.xmpp;

import android.util.Log;

import java.util.Collection;

import org.jivesoftware.smack.tcp.XMPPTCPConnection;

/**
 * Loads the member list of a room and returns the collection through the callback.
 */
class TokTvClient$32 extends TokTvClient.ConnectionTask
{
  final TokTvClient client;
  final String roomJid;
  final TokTvClient.LogCallback callback;

  TokTvClient$32(TokTvClient paramTokTvClient, String paramString, TokTvClient.LogCallback paramLogCallback)
  {
    paramTokTvClient.super();
    this.client = paramTokTvClient;
    this.roomJid = paramString;
    this.callback = paramLogCallback;
  }

  @Override
  public void cancel()
  {
    TokTvClient.notifyError(this.client, this.callback, new Exception("operation cancelled"));
  }

  @Override
  public void execute(XMPPTCPConnection paramXMPPTCPConnection)
  {
    Collection localCollection;
    try
    {
      localCollection = TokTvClient.loadGroupChatMembers(this.client, paramXMPPTCPConnection, this.roomJid);
    }
    catch (Exception localException)
    {
      Log.e(TokTvClient.TAG, "unable to load group chat members");
      TokTvClient.notifyError(this.client, this.callback, localException);
      // A null collection marks the failure path. If loadGroupChatMembers itself returned null,
      // the callback would never be called.
      localCollection = null;
    }
    if (localCollection != null)
      TokTvClient.notifyResult(this.client, this.callback, localCollection);
  }
}
