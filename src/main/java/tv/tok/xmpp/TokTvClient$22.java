package tv.tok.xmpp;

import android.util.Log;

import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smackx.vcardtemp.VCardManager;
import org.jivesoftware.smackx.vcardtemp.packet.VCard;

import tv.tok.util.StringUtils;

/**
 * Saves a profile vCard and sends presence again when the saved avatar hash differs from the one
 * last known.
 */
class TokTvClient$22 extends TokTvClient.ConnectionTask
{
  final TokTvClient client;
  final String firstName;
  final String lastName;
  final String nickName;
  final byte[] avatar;
  final TokTvClient.LogCallback callback;

  TokTvClient$22(TokTvClient paramTokTvClient, String paramString1, String paramString2, String paramString3, byte[] paramArrayOfByte, TokTvClient.LogCallback paramLogCallback)
  {
    paramTokTvClient.super();
    this.client = paramTokTvClient;
    this.firstName = paramString1;
    this.lastName = paramString2;
    this.nickName = paramString3;
    this.avatar = paramArrayOfByte;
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
    // The vCard is built fresh rather than loaded, so only these four fields are in what gets
    // saved.
    VCard localVCard = new VCard();
    localVCard.setFirstName(this.firstName);
    localVCard.setLastName(this.lastName);
    localVCard.setNickName(this.nickName);
    localVCard.setAvatar(this.avatar);
    int j;
    try
    {
      VCardManager.getInstanceFor(paramXMPPTCPConnection).saveVCard(localVCard);
      // The flag keeps the success path outside the try, so callback exceptions are not reported
      // as a save error.
      j = 1;
    }
    catch (Exception localException)
    {
      Log.e(TokTvClient.TAG, "unable to save profile", localException);
      TokTvClient.notifyError(this.client, this.callback, localException);
      j = 0;
    }
    if (j != 0)
    {
      String str = localVCard.getAvatarHash();
      // An unchanged hash sends no extra presence. The stored hash is updated before presence goes
      // out.
      if (!StringUtils.areEqual(this.client.avatarHash, str))
      {
        this.client.avatarHash = str;
        TokTvClient.sendPresence(this.client, true);
      }
      TokTvClient.notifySuccess(this.client, this.callback);
    }
  }
}
