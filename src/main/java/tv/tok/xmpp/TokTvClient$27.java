package tv.tok.xmpp;

import android.util.Log;

import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;

import tv.tok.notification.NotificationPolicy;
import tv.tok.user.User;

/**
 * Accepts a friend request: it approves the user's subscription with subscribed, then asks for the
 * reverse subscription with subscribe.
 */
class TokTvClient$27 extends TokTvClient.ConnectionTask
{
  final TokTvClient client;
  final User user;
  final TokTvClient.LogCallback callback;

  TokTvClient$27(TokTvClient paramTokTvClient, User paramUser, TokTvClient.LogCallback paramLogCallback)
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
      Presence localPresence2 = new Presence(Presence.Type.subscribed);
      localPresence2.setTo(this.user.getJid());
      paramXMPPTCPConnection.sendStanza(localPresence2);
      // If this second send fails, the subscribed presence has already gone out, yet the callback
      // receives the error.
      Presence localPresence1 = new Presence(Presence.Type.subscribe);
      localPresence1.setTo(this.user.getJid());
      paramXMPPTCPConnection.sendStanza(localPresence1);
    }
    catch (Exception localException)
    {
      Log.e(TokTvClient.TAG, "error while accepting friend request", localException);
      TokTvClient.notifyError(this.client, this.callback, localException);
      return;
    }
    // Runs only after both stanzas were sent.
    NotificationPolicy.onFriendRequestAccepted(this.user);
    TokTvClient.notifySuccess(this.client, this.callback);
  }
}
