package tv.tok.xmpp;

import android.util.Log;

import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smackx.muc.MultiUserChat;

/**
 * Changes a room's subject and reports success or the error.
 */
class TokTvClient$33 extends TokTvClient.ConnectionTask
{
  final TokTvClient client;
  final String roomJid;
  final String subject;
  final TokTvClient.LogCallback callback;

  TokTvClient$33(TokTvClient paramTokTvClient, String paramString1, String paramString2, TokTvClient.LogCallback paramLogCallback)
  {
    paramTokTvClient.super();
    this.client = paramTokTvClient;
    this.roomJid = paramString1;
    this.subject = paramString2;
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
    // getMultiUserChat runs outside the try, so an exception there reaches neither the log nor the
    // callback.
    MultiUserChat localMultiUserChat = TokTvClient.getMultiUserChat(this.client, paramXMPPTCPConnection, this.roomJid);
    int i;
    try
    {
      localMultiUserChat.changeSubject(this.subject);
      i = 1;
    }
    catch (Exception localException)
    {
      Log.e(TokTvClient.TAG, "unable to change group chat subject", localException);
      TokTvClient.notifyError(this.client, this.callback, localException);
      i = 0;
    }
    // Success is reported outside the try, so callback exceptions are not reported as a subject
    // change error.
    if (i != 0)
      TokTvClient.notifySuccess(this.client, this.callback);
  }
}
