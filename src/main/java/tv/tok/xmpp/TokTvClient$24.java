package tv.tok.xmpp;

import android.util.Log;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;

/**
 * Broadcasts available or unavailable presence with no recipient set. The task has no callback, so
 * send failures and cancellation are only logged.
 */
class TokTvClient$24 extends TokTvClient.ConnectionTask
{
  final TokTvClient client;
  final boolean available;

  TokTvClient$24(TokTvClient paramTokTvClient, boolean paramBoolean)
  {
    paramTokTvClient.super();
    this.client = paramTokTvClient;
    this.available = paramBoolean;
  }

  @Override
  public void cancel()
  {
    Log.e(TokTvClient.TAG, "unable to send presence, operation cancelled");
  }

  @Override
  public void execute(XMPPTCPConnection paramXMPPTCPConnection)
  {
    try
    {
      paramXMPPTCPConnection.sendStanza(new Presence(this.available ? Presence.Type.available : Presence.Type.unavailable));
      return;
    }
    catch (SmackException.NotConnectedException localNotConnectedException)
    {
      Log.e(TokTvClient.TAG, "unable to send presence", localNotConnectedException);
    }
  }
}
