package tv.tok.xmpp;

import android.util.Log;

import java.util.Date;

import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smackx.muc.MultiUserChat;

/**
 * Enters and joins an existing room with the given nickname, password and since date, then reports
 * success or the error.
 */
class TokTvClient$30 extends TokTvClient.ConnectionTask
{
  final TokTvClient client;
  final TokTvClient.LogCallback callback;
  final String roomJid;
  final String nickname;
  final String password;
  final Date since;

  TokTvClient$30(TokTvClient paramTokTvClient, TokTvClient.LogCallback paramLogCallback, String paramString1, String paramString2, String paramString3, Date paramDate)
  {
    paramTokTvClient.super();
    this.client = paramTokTvClient;
    this.callback = paramLogCallback;
    this.roomJid = paramString1;
    this.nickname = paramString2;
    this.password = paramString3;
    this.since = paramDate;
  }

  @Override
  public void cancel()
  {
    TokTvClient.notifyError(this.client, this.callback, new Exception("operation cancelled"));
  }

  @Override
  public void execute(XMPPTCPConnection paramXMPPTCPConnection)
  {
    // A registered current user is required; without one, the task reports an error and does not
    // touch the room.
    if (this.client.currentUser == null)
    {
      TokTvClient.notifyError(this.client, this.callback, new Exception("user not registered"));
      return;
    }
    MultiUserChat localMultiUserChat = TokTvClient.getMultiUserChat(this.client, paramXMPPTCPConnection, this.roomJid);
    int i;
    try
    {
      TokTvClient.enterAndJoinGroupChat(this.client, paramXMPPTCPConnection, this.client.currentUser, localMultiUserChat, this.nickname, this.password, this.since);
      // The flag keeps notifySuccess outside the try, so a callback exception is not reported as a
      // join failure.
      i = 1;
    }
    catch (Exception localException)
    {
      Log.e(TokTvClient.TAG, "unable to enter and join group chat " + this.roomJid, localException);
      TokTvClient.notifyError(this.client, this.callback, localException);
      i = 0;
    }
    if (i != 0)
      TokTvClient.notifySuccess(this.client, this.callback);
  }
}
