package tv.tok.xmpp;

import android.util.Log;

import java.util.Date;

import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smackx.muc.MultiUserChat;

/**
 * Joins a room with nickname and since date through joinGroupChat. Unlike TokTvClient$30, it
 * passes no password and uses no enter step.
 */
class TokTvClient$31 extends TokTvClient.ConnectionTask
{
  final TokTvClient client;
  final TokTvClient.LogCallback callback;
  final String roomJid;
  final String nickname;
  final Date since;

  TokTvClient$31(TokTvClient paramTokTvClient, TokTvClient.LogCallback paramLogCallback, String paramString1, String paramString2, Date paramDate)
  {
    paramTokTvClient.super();
    this.client = paramTokTvClient;
    this.callback = paramLogCallback;
    this.roomJid = paramString1;
    this.nickname = paramString2;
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
    if (this.client.currentUser == null)
    {
      TokTvClient.notifyError(this.client, this.callback, new Exception("user not registered"));
      return;
    }
    // getMultiUserChat runs outside the try, so an exception there reaches neither the log nor the
    // callback.
    MultiUserChat localMultiUserChat = TokTvClient.getMultiUserChat(this.client, paramXMPPTCPConnection, this.roomJid);
    int i;
    try
    {
      TokTvClient.joinGroupChat(this.client, this.client.currentUser, localMultiUserChat, this.nickname, this.since);
      i = 1;
    }
    catch (Exception localException)
    {
      Log.e(TokTvClient.TAG, "unable to join group chat " + this.roomJid, localException);
      // On failure the callback goes to recover instead of notifyError.
      this.client.recover(this.callback);
      i = 0;
    }
    if (i != 0)
      TokTvClient.notifySuccess(this.client, this.callback);
  }
}
