package tv.tok.xmpp;

import android.util.Log;

import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smackx.iqregister.AccountManager;

/**
 * Changes the account password with Smack's AccountManager and reports success or failure to the
 * callback.
 */
class TokTvClient$17 extends TokTvClient.ConnectionTask
{
  final TokTvClient client;
  final String password;
  final TokTvClient.LogCallback callback;

  TokTvClient$17(TokTvClient paramTokTvClient, String paramString, TokTvClient.LogCallback paramLogCallback)
  {
    paramTokTvClient.super();
    this.client = paramTokTvClient;
    this.password = paramString;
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
    AccountManager localAccountManager = AccountManager.getInstance(paramXMPPTCPConnection);
    int j;
    try
    {
      localAccountManager.changePassword(this.password);
      // The flag keeps notifySuccess outside the try. Otherwise an exception thrown by the
      // callback would be caught and reported as a second, error outcome.
      j = 1;
    }
    catch (Exception localException)
    {
      Log.e(TokTvClient.TAG, "unable to change password", localException);
      TokTvClient.notifyError(this.client, this.callback, localException);
      j = 0;
    }
    if (j != 0)
      TokTvClient.notifySuccess(this.client, this.callback);
  }
}
