package tv.tok.xmpp;

import android.util.Log;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.roster.packet.RosterPacket;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;

import tv.tok.user.User;
import tv.tok.user.UserManager;
import tv.tok.xmpp.extroster.ExtRosterUser;

/**
 * Rejects a friend request by denying the subscription with unsubscribed, removing the user from
 * the roster, and setting the local status to NONE.
 */
class TokTvClient$28 extends TokTvClient.ConnectionTask
{
  final TokTvClient client;
  final User user;
  final TokTvClient.LogCallback callback;

  TokTvClient$28(TokTvClient paramTokTvClient, User paramUser, TokTvClient.LogCallback paramLogCallback)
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
      Presence localPresence = new Presence(Presence.Type.unsubscribed);
      localPresence.setTo(this.user.getJid());
      paramXMPPTCPConnection.sendStanza(localPresence);
      // If the roster removal fails, the unsubscribed presence has already been sent and the local
      // status is left unchanged.
      RosterPacket.Item localItem = new RosterPacket.Item(this.user.getJid(), null);
      localItem.setItemType(RosterPacket.ItemType.remove);
      RosterPacket localRosterPacket = new RosterPacket();
      localRosterPacket.setType(IQ.Type.set);
      localRosterPacket.addRosterItem(localItem);
      TokTvClient.sendIq(this.client, paramXMPPTCPConnection, localRosterPacket);
    }
    catch (Exception localException)
    {
      Log.e(TokTvClient.TAG, "error while rejecting friend request", localException);
      TokTvClient.notifyError(this.client, this.callback, localException);
      return;
    }
    UserManager.setFriendStatus(this.client.context, this.user, ExtRosterUser.FriendStatus.NONE);
    // Unlike TokTvClient$25, success is reported at once, with no delay.
    TokTvClient.notifySuccess(this.client, this.callback);
  }
}
