package tv.tok.xmpp;

import android.util.Log;

import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;

import tv.tok.user.User;

/**
 * Sends a friend request as a subscribe presence. Success means only that the stanza was sent, not
 * that the other user accepted.
 */
class TokTvClient$26 extends TokTvClient.ConnectionTask
{
  final TokTvClient client;
  final User user;
  final TokTvClient.LogCallback callback;

  TokTvClient$26(TokTvClient paramTokTvClient, User paramUser, TokTvClient.LogCallback paramLogCallback)
  {
    paramTokTvClient.super();
    this.client = paramTokTvClient;
    this.user = paramUser;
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
    try
    {
      Presence localPresence = new Presence(Presence.Type.subscribe);
      localPresence.setTo(this.user.getJid());
      paramXMPPTCPConnection.sendStanza(localPresence);
    }
    catch (Exception localException)
    {
      Log.e(TokTvClient.TAG, "error while sending friend request", localException);
      TokTvClient.notifyError(this.client, this.callback, localException);
      return;
    }
    TokTvClient.notifySuccess(this.client, this.callback);
  }
}
