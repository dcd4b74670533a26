package tv.tok.xmpp;

import android.util.Log;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;

/**
 * Approves a subscription request by sending a subscribed presence to the JID. There is no
 * callback, so send failures and cancellation are only logged.
 */
class TokTvClient$23 extends TokTvClient.ConnectionTask
{
  final TokTvClient client;
  final String jid;

  TokTvClient$23(TokTvClient paramTokTvClient, String paramString)
  {
    paramTokTvClient.super();
    this.client = paramTokTvClient;
    this.jid = paramString;
  }

  @Override
  public void cancel()
  {
    Log.e(TokTvClient.TAG, "unable to send presence subscribed to " + this.jid + " (cancelled)");
  }

  @Override
  public void execute(XMPPTCPConnection paramXMPPTCPConnection)
  {
    Presence localPresence = new Presence(Presence.Type.subscribed);
    localPresence.setTo(this.jid);
    try
    {
      paramXMPPTCPConnection.sendStanza(localPresence);
      return;
    }
    catch (SmackException.NotConnectedException localNotConnectedException)
    {
      Log.e(TokTvClient.TAG, "unable to send presence subscribed to " + this.jid, localNotConnectedException);
    }
  }
}
